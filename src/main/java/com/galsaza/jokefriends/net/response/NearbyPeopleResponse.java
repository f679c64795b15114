/*
 * Holds the value part of a nearby-people result: a list of UserInfo entries, each with a user's
 * id, name, avatar and two ornament images, VIP details, signature, gender, distance and last
 * active time. Unlike most classes in this package it does not extend BaseResponse, so it carries
 * no status fields of its own.
 */
package com.galsaza.jokefriends.net.response;

import java.util.List;

/**
 * The "value" of the nearby-people answer.
 */
public class NearbyPeopleResponse {

    /**
     * Null until setUserInfo is called, so readers must check for null before iterating.
     */
    private List<UserInfo> userInfo;

    public List<UserInfo> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<UserInfo> userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * gender "0"/"1"; distance in km as text.
     */
    public static class UserInfo {
        /**
         * Spelled dyId with a lowercase d here, unlike dyID in the follow, login and profile
         * classes. Code copying ids between these classes must use the matching accessor names.
         */
        private String dyId;
        private String nickName;
        private String headPortraitUrl;
        private String headOrnamentUp;
        private String headOrnamentDown;
        private VipInfo vipInfo;
        private String signature;
        private String gender;
        /**
         * Stored as text, not a number, so sorting by distance needs parsing first. Compared as
         * text, "2.5" comes after "10", because '1' sorts before '2'.
         */
        private String distance;
        private String latelyTime; // 最近活跃时间

        public String getDyId() {
            return dyId;
        }

        public void setDyId(String dyId) {
            this.dyId = dyId;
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

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getLatelyTime() {
            return latelyTime;
        }

        public void setLatelyTime(String latelyTime) {
            this.latelyTime = latelyTime;
        }
    }
}
