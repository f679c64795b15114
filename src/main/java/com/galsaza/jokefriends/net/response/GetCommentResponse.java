/*
 * One page of a joke's comments: a total count, a text flag for further pages, and a list of
 * CommentsNewBean rows. Each row carries its author, content, images, mentions, like data and
 * reply data, plus fields used only locally for send state, row kind and an attached feed ad. The
 * helpers marked serialize = false derive flags and labels from the stored codes without adding
 * output fields.
 */
package com.galsaza.jokefriends.net.response;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.galsaza.jokefriends.bean.content.AtUserVO;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.bean.CommentImageBean;
import com.galsaza.jokefriends.util.ListUtils;

import java.util.List;

/**
 * One page of a joke's comments.
 */
public class GetCommentResponse extends BaseResponse {

    /**
     * The overall total, separate from how many rows commentsNew holds.
     */
    private int count; // 评论总数
    /**
     * Stored as text; compare it with "true", since nothing here converts it.
     */
    private String commentHaveMore; // "true"/"false"
    /**
     * Null when never set, so callers must check before iterating.
     */
    private List<CommentsNewBean> commentsNew;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCommentHaveMore() {
        return commentHaveMore;
    }

    public void setCommentHaveMore(String commentHaveMore) {
        this.commentHaveMore = commentHaveMore;
    }

    public List<CommentsNewBean> getCommentsNew() {
        return commentsNew;
    }

    public void setCommentsNew(List<CommentsNewBean> commentsNew) {
        this.commentsNew = commentsNew;
    }

    /**
     * A top-level comment with its first replies. Rows built locally are either a comment being
     * sent (sendState 1 sending, 2 failed, 0 sent) or an ad (type 66, adView set).
     */
    public static class CommentsNewBean {

        private String commentID; // 评论ID
        private String commentDyID; // 评论人ID
        private String nickName;
        private String headPortraitUrl;
        private String headOrnamentUp; // 头饰上
        private String headOrnamentDown; // 头饰下
        private VipInfo vipInfo;
        private String contextText; // 评论内容
        private List<CommentImageBean> imgs; // 图片
        private List<AtUserVO> atUserVOS; // @的好友
        private String uploadDate; // 评论时间
        private int praiseNum; // 点赞次数
        private String isLike; // "1" 已赞
        private int replyNum; // 回复数
        private List<BaseReply> reply; // 前几条回复
        private int commentType; // 1 审核中
        private int hotComment; // 1普通 2热门评论
        private boolean bestComment; // 神评
        /**
         * Defaults to 0, so rows parsed from the server count as sent.
         */
        private int sendState;
        private int type;
        /**
         * The ad object for ad rows; the annotations on its accessors keep it out of JSON in both
         * directions.
         */
        private TTFeedAd adView;

        public String getCommentID() {
            return commentID;
        }

        public void setCommentID(String commentID) {
            this.commentID = commentID;
        }

        public String getCommentDyID() {
            return commentDyID;
        }

        public void setCommentDyID(String commentDyID) {
            this.commentDyID = commentDyID;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public void setHeadPortraitUrl(String headPortraitUrl) {
            this.headPortraitUrl = headPortraitUrl;
        }

        public String getHeadOrnamentUp() {
            return headOrnamentUp;
        }

        public void setHeadOrnamentUp(String headOrnamentUp) {
            this.headOrnamentUp = headOrnamentUp;
        }

        public String getHeadOrnamentDown() {
            return headOrnamentDown;
        }

        public void setHeadOrnamentDown(String headOrnamentDown) {
            this.headOrnamentDown = headOrnamentDown;
        }

        public VipInfo getVipInfo() {
            return vipInfo;
        }

        public void setVipInfo(VipInfo vipInfo) {
            this.vipInfo = vipInfo;
        }

        public String getContextText() {
            return contextText;
        }

        public void setContextText(String contextText) {
            this.contextText = contextText;
        }

        public List<CommentImageBean> getImgs() {
            return imgs;
        }

        public void setImgs(List<CommentImageBean> imgs) {
            this.imgs = imgs;
        }

        public List<AtUserVO> getAtUserVOS() {
            return atUserVOS;
        }

        public void setAtUserVOS(List<AtUserVO> atUserVOS) {
            this.atUserVOS = atUserVOS;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        public int getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(int praiseNum) {
            this.praiseNum = praiseNum;
        }

        public String getIsLike() {
            return isLike;
        }

        public void setIsLike(String isLike) {
            this.isLike = isLike;
        }

        /**
         * Excluded from serialization so this derived boolean is not written as an extra property
         * next to isLike.
         */
        @JSONField(serialize = false)
        public boolean isLike() {
            // Null-safe: any value other than "1", including null or "0", reads as not liked.
            return "1".equals(isLike);
        }

        public void setLike(boolean like) {
            // Stores "1" or "0", so after this call an unliked row holds "0" rather than null.
            isLike = like ? "1" : "0";
        }

        public int getReplyNum() {
            return replyNum;
        }

        public void setReplyNum(int replyNum) {
            this.replyNum = replyNum;
        }

        public List<BaseReply> getReply() {
            return reply;
        }

        public void setReply(List<BaseReply> reply) {
            this.reply = reply;
        }

        public int getCommentType() {
            return commentType;
        }

        public void setCommentType(int commentType) {
            this.commentType = commentType;
        }

        /**
         * True only when commentType is 1.
         */
        @JSONField(serialize = false)
        public boolean isReview() {
            return commentType == 1;
        }

        public int getHotComment() {
            return hotComment;
        }

        public void setHotComment(int hotComment) {
            this.hotComment = hotComment;
        }

        @JSONField(serialize = false)
        public boolean isHotComment() {
            // Only 2 counts as hot; 1 and the unset default 0 both read false.
            return hotComment == 2;
        }

        /**
         * A plain flag stored as is, not derived from hotComment or commentType.
         */
        public boolean isBestComment() {
            return bestComment;
        }

        public void setBestComment(boolean bestComment) {
            this.bestComment = bestComment;
        }

        public int getSendState() {
            return sendState;
        }

        public void setSendState(int sendState) {
            this.sendState = sendState;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Neither writing nor parsing touches the ad object; it arrives only through setAdView.
         */
        @JSONField(serialize = false, deserialize = false)
        public TTFeedAd getAdView() {
            return adView;
        }

        @JSONField(serialize = false, deserialize = false)
        public void setAdView(TTFeedAd adView) {
            this.adView = adView;
        }

        /**
         * "纯图片", "图文" or "纯文字" for analytics; null without images and text.
         */
        @JSONField(serialize = false)
        public String getCommentTextType() {
            // Images decide first: two images with contextText "" give "纯图片", and the same images
            // with text give "图文".
            if (!ListUtils.isEmpty(imgs)) {
                return TextUtils.isEmpty(contextText) ? "纯图片" : "图文";
            }
            // Without images the result depends only on the text; TextUtils.isEmpty treats null
            // and "" alike here.
            return TextUtils.isEmpty(contextText) ? null : "纯文字";
        }
    }
}
