/*
 * Holds one comment or reply: who wrote it and who it answers, its text, images and @-mentions,
 * its like and praise state, and its level and hot flags. A few methods derive answers from the
 * raw fields. isReview and isHotComment test int codes, isLike reads a "1"/"0" string, and
 * getCommentTextType labels the content from its images and text.
 */
package com.galsaza.jokefriends.net.response;

import android.text.TextUtils;

import com.galsaza.jokefriends.bean.content.AtUserVO;
import com.galsaza.jokefriends.net.bean.CommentImageBean;
import com.galsaza.jokefriends.util.ListUtils;

import java.util.List;

public class BaseReply {

    private String nickName; // 昵称

    private String headPortraitUrl; // 头像

    private boolean isV;// 是否认证
    /**
     * Starts at 1, so isReview is true until setCommentType sets another value.
     */
    private int commentType = 1;//1 一级评论  2 二级评论
    private int praiseNum;// 点赞次数
    private String replyToDyNickName;//评论的昵称
    private List<CommentImageBean> imgs; // 图片

    private String headOrnamentUp;//头饰上
    private String headOrnamentDown;//头饰下

    /**
     * imageId and imageUrl are stored apart from imgs; getCommentTextType looks only at imgs.
     */
    private String imageId;// 图片Id
    private String imageUrl;

    private List<AtUserVO> atUserVOS;//@的好友

    public List<AtUserVO> getAtUserVOS() {
        return atUserVOS;
    }

    public void setAtUserVOS(List<AtUserVO> atUserVOS) {
        this.atUserVOS = atUserVOS;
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

    private int commentID;// 评论ID
    /**
     * Kept as a string; isLike, setLike, getIsLike and setIsLike give a boolean view and a raw
     * view of the same field.
     */
    private String isLike;
    private String replyID;// 回复id
    private String replyDyID;// 回复人ID
    private int replyToCommentID;//回复的评论id
    private String replyToDyID;// 被回复人的ID
    private String uploadDate;// 评论时间
    private String contextText;// 评论
    private VipInfo vipInfo;
    private int sendState;
    private int hotComment;// 1普通2热门评论

    /**
     * True only for commentType 1, which includes the default value.
     */
    public boolean isReview() {
        return commentType == 1;
    }

    public int getCommentType() {
        return commentType;
    }

    public int getHotComment() {
        return hotComment;
    }

    public void setHotComment(int hotComment) {
        this.hotComment = hotComment;
    }

    /**
     * Only the value 2 counts as hot; the default 0 and the value 1 both give false.
     */
    public boolean isHotComment() {
        return hotComment == 2;
    }

    /**
     * Picks a label from two checks. If there are images, an empty text gives the pure-image label
     * and any text gives the image-and-text label. With no images, text gives the pure-text label,
     * and no text leaves the result null. For example, one image with contextText "" gives the
     * pure-image label. TextUtils.isEmpty treats null and "" alike.
     */
    public String getCommentTextType() {
        String type = null;
        if (!ListUtils.isEmpty(getImgs())) {
            //有图片
            if (TextUtils.isEmpty(getContextText())) {
                //纯图片
                type = "纯图片";
            } else {
                type = "图文";
            }
        } else {
            //无图片
            if (!TextUtils.isEmpty(getContextText())) {
                type = "纯文字";
            }
        }
        return type;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public int getReplyToCommentID() {
        return replyToCommentID;
    }

    public void setReplyToCommentID(int replyToCommentID) {
        this.replyToCommentID = replyToCommentID;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    public boolean isV() {
        return isV;
    }

    public void setV(boolean v) {
        isV = v;
    }

    public List<CommentImageBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<CommentImageBean> imgs) {
        this.imgs = imgs;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Only the exact string "1" counts as liked. Comparing from the literal's side means a null
     * isLike gives false without an exception.
     */
    public boolean isLike() {
        return "1".equals(isLike);
    }

    /**
     * Always stores "1" or "0", so getIsLike afterwards returns one of those two.
     */
    public void setLike(boolean like) {
        isLike = like ? "1" : "0";
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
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

    public String getReplyToDyNickName() {
        return replyToDyNickName;
    }

    public void setReplyToDyNickName(String replyToDyNickName) {
        this.replyToDyNickName = replyToDyNickName;
    }

    public int getCommentID() {
        return commentID;
    }

    public void setCommentID(int commentID) {
        this.commentID = commentID;
    }

    public String getReplyID() {
        return replyID;
    }

    public void setReplyID(String replyID) {
        this.replyID = replyID;
    }

    public String getReplyDyID() {
        return replyDyID;
    }

    public void setReplyDyID(String replyDyID) {
        this.replyDyID = replyDyID;
    }

    public String getReplyToDyID() {
        return replyToDyID;
    }

    public void setReplyToDyID(String replyToDyID) {
        this.replyToDyID = replyToDyID;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public String getContextText() {
        return contextText;
    }

    public void setContextText(String contextText) {
        this.contextText = contextText;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }
}
