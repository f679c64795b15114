/*
 * Holds the profile answer for one user as a list of UserInfo entries. Each entry carries
 * identity, avatar and two ornament images, VIP details, personal details as text, follower,
 * following and like counts, the viewer's follow state, a club badge, and review and role flags.
 * Every field is private and reached only through plain accessors, with no logic in either class.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

import java.util.List;

/**
 * Profile answer; userInfo holds one entry for the requested user.
 */
public class UserInfoResponse extends BaseResponse {

    /**
     * Check that the list is non-null and non-empty before reading entry 0, because the setter
     * accepts any list, including null or an empty one.
     */
    private List<UserInfo> userInfo;

    public List<UserInfo> getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(List<UserInfo> userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * gender "0"/"1"; followSts 1 when the current user follows this one; clubTag 1/2 club badges.
     */
    public static class UserInfo {
        private String dyID;
        private String nickName;
        private String headPortraitUrl;
        private String headOrnamentUp;
        private String headOrnamentDown;
        private VipInfo vipInfo;
        private String signature;
        private String gender;
        private String region;
        /**
         * Birthday, height and weight are plain strings with no format imposed here, so any date
         * or unit parsing happens wherever they are read.
         */
        private String birthday;
        private String profession;
        private String height;
        private String weight;
        private boolean signatureReview; // 签名审核中
        private String mobilePhone;
        /**
         * These counts are ints that read 0 when never set, so a missing count shows as 0 rather
         * than causing an error.
         */
        private int fansNum;
        private int followNum;
        private int allPraiseNum; // 获赞数
        /**
         * An int that reads 0 when never set, which is not the followed value 1.
         */
        private int followSts;
        /**
         * Reads 0 when never set, which matches neither badge value, 1 or 2.
         */
        private int clubTag;
        private boolean headReview; // 头像审核中
        private boolean nickNameReview; // 昵称审核中
        private boolean audiUser; // 审核员
        /**
         * Like the review and role flags above, a primitive boolean that reads false when never
         * set, so a missing flag counts as false.
         */
        private boolean powerUser;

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

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public boolean isSignatureReview() {
            return signatureReview;
        }

        public void setSignatureReview(boolean signatureReview) {
            this.signatureReview = signatureReview;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public void setMobilePhone(String mobilePhone) {
            this.mobilePhone = mobilePhone;
        }

        public int getFansNum() {
            return fansNum;
        }

        public void setFansNum(int fansNum) {
            this.fansNum = fansNum;
        }

        public int getFollowNum() {
            return followNum;
        }

        public void setFollowNum(int followNum) {
            this.followNum = followNum;
        }

        public int getAllPraiseNum() {
            return allPraiseNum;
        }

        public void setAllPraiseNum(int allPraiseNum) {
            this.allPraiseNum = allPraiseNum;
        }

        public int getFollowSts() {
            return followSts;
        }

        public void setFollowSts(int followSts) {
            this.followSts = followSts;
        }

        public int getClubTag() {
            return clubTag;
        }

        public void setClubTag(int clubTag) {
            this.clubTag = clubTag;
        }

        public boolean isHeadReview() {
            return headReview;
        }

        public void setHeadReview(boolean headReview) {
            this.headReview = headReview;
        }

        public boolean isNickNameReview() {
            return nickNameReview;
        }

        public void setNickNameReview(boolean nickNameReview) {
            this.nickNameReview = nickNameReview;
        }

        public boolean isAudiUser() {
            return audiUser;
        }

        public void setAudiUser(boolean audiUser) {
            this.audiUser = audiUser;
        }

        public boolean isPowerUser() {
            return powerUser;
        }

        public void setPowerUser(boolean powerUser) {
            this.powerUser = powerUser;
        }
    }
}
