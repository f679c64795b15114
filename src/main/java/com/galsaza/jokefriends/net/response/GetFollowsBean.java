/*
 * Carries one page of users in a follow or fans list: the outer class holds the list, and each
 * nested Fans entry holds one user's id, nickname, avatar URL, signature and mutual flag, all as
 * strings with plain getters and setters.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

import java.util.List;

/**
 * One page of the follow or fans list.
 */
public class GetFollowsBean extends BaseResponse {

    /**
     * Stays null until setFans is called, so a caller of getFans must allow for a null list as
     * well as an empty page.
     */
    private List<Fans> fans;

    public List<Fans> getFans() {
        return fans;
    }

    public void setFans(List<Fans> fans) {
        this.fans = fans;
    }

    /**
     * mutual "1": the two users follow each other.
     */
    public static class Fans {
        private String dyID;
        private String nickName;
        private String headPortraitUrl;
        private String signature;
        /**
         * Kept as a string, so a mutual-follow check compares text against "1" rather than testing
         * a number or a boolean.
         */
        private String mutual;

        public String getDyID() {
            return dyID;
        }

        public void setDyID(String dyID) {
            this.dyID = dyID;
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

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getMutual() {
            return mutual;
        }

        public void setMutual(String mutual) {
            this.mutual = mutual;
        }
    }
}
