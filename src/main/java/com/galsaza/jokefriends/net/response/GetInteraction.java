/*
 * Holds one page of interaction messages. Each Interactions entry pairs a comment or reply with
 * the joke it was left on, so one row carries both the commenter's details and a summary of the
 * joke's own content. The only logic is getTextType, which sorts a comment into one of three
 * labels from its type and its text.
 */
package com.galsaza.jokefriends.net.response;

import android.text.TextUtils;

import com.galsaza.jokefriends.net.BaseResponse;

import java.util.List;

/**
 * One page of interaction messages: comments and replies on the user's jokes.
 */
public class GetInteraction extends BaseResponse {

    private List<Interactions> interactions;

    public List<Interactions> getInteractions() {
        return interactions;
    }

    public void setInteractions(List<Interactions> interactions) {
        this.interactions = interactions;
    }

    /**
     * One comment or reply; type != 0 marks an image comment. contentType "3" image, "4" video.
     */
    public static class Interactions {
        private String dyContentID; // 段子id
        private String commentID;
        private String nickName;
        private String headPortraitUrl;
        private VipInfo vipInfo;
        private String commentContent;
        /**
         * A primitive int, so it reads 0 when never set, and getTextType then treats the comment
         * as text only.
         */
        private int type;
        private String replyToNickName;
        private String uploadDate;
        /**
         * Describes the joke's content together with contentText, contentUrl and videoDisplay, not
         * the comment itself. It is kept as a string code, so compare it as text.
         */
        private String contentType;
        private String contentText;
        private String contentUrl;
        private String videoDisplay;

        public String getDyContentID() {
            return dyContentID;
        }

        public void setDyContentID(String dyContentID) {
            this.dyContentID = dyContentID;
        }

        public String getCommentID() {
            return commentID;
        }

        public void setCommentID(String commentID) {
            this.commentID = commentID;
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

        public VipInfo getVipInfo() {
            return vipInfo;
        }

        public void setVipInfo(VipInfo vipInfo) {
            this.vipInfo = vipInfo;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public void setCommentContent(String commentContent) {
            this.commentContent = commentContent;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getReplyToNickName() {
            return replyToNickName;
        }

        public void setReplyToNickName(String replyToNickName) {
            this.replyToNickName = replyToNickName;
        }

        public String getUploadDate() {
            return uploadDate;
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }

        public String getContentUrl() {
            return contentUrl;
        }

        public void setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
        }

        public String getVideoDisplay() {
            return videoDisplay;
        }

        public void setVideoDisplay(String videoDisplay) {
            this.videoDisplay = videoDisplay;
        }

        /**
         * "图文", "纯图片" (image comments, type != 0) or "纯文字", for analytics.
         */
        public String getTextType() {
            // Any non-zero type counts as an image comment, and its text then decides the label.
            // TextUtils.isEmpty treats both null and "" as no text. Example: type 2 with
            // commentContent null gives "纯图片", while type 2 with "haha" gives "图文".
            if (type != 0) {
                return TextUtils.isEmpty(commentContent) ? "纯图片" : "图文";
            }
            // Reached only for type 0, whatever commentContent holds, so a type-0 entry with empty
            // text is still labelled "纯文字".
            return "纯文字";
        }
    }
}
