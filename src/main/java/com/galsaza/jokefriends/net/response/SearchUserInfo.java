/*
 * Describes one user in a search result: an id string, follower count, follow status string,
 * avatar URL, the boolean isV, nickname, a VipInfo and two head ornament strings. It is a plain
 * bean with no checks. The seven-argument constructor leaves out the ornament fields, so they must
 * be set on their own.
 */
package com.galsaza.jokefriends.net.response;

public class SearchUserInfo {

    private String dyID;
    /**
     * Primitive int, so a missing value reads as 0 rather than null.
     */
    private int fansNum;
    private String followSts;
    private String headPortraitUrl;
    /**
     * The accessors for this field are isV() and setV(). A tool that derives property names from
     * accessors therefore sees a property called "v", while one that reads fields directly sees
     * "isV".
     */
    private boolean isV;
    private String nickName;
    private VipInfo vipInfo;
    /**
     * Neither ornament string is set by the seven-argument constructor, so objects built through
     * it keep both null until these setters run.
     */
    private String headOrnamentUp;
    private String headOrnamentDown;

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

    public SearchUserInfo() {
    }

    /**
     * Sets every field except headOrnamentUp and headOrnamentDown.
     */
    public SearchUserInfo(String dyID, int fansNum, String followSts, String headPortraitUrl, boolean isV, String nickName, VipInfo vipInfo) {
        this.dyID = dyID;
        this.fansNum = fansNum;
        this.followSts = followSts;
        this.headPortraitUrl = headPortraitUrl;
        this.isV = isV;
        this.nickName = nickName;
        this.vipInfo = vipInfo;
    }

    public String getDyID() {
        return dyID;
    }

    public void setDyID(String dyID) {
        this.dyID = dyID;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public String getFollowSts() {
        return followSts;
    }

    public void setFollowSts(String followSts) {
        this.followSts = followSts;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public boolean isV() {
        return isV;
    }

    public void setV(boolean v) {
        isV = v;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfo vipInfo) {
        this.vipInfo = vipInfo;
    }

    @Override
    public String toString() {
        // Leaves out headOrnamentUp and headOrnamentDown, so logs built from this string never
        // show them. The nested vipInfo prints through Object's default toString, because VipInfo
        // does not override it.
        return "SearchUserInfo{" +
                "dyID='" + dyID + '\'' +
                ", fansNum=" + fansNum +
                ", followSts='" + followSts + '\'' +
                ", headPortraitUrl='" + headPortraitUrl + '\'' +
                ", isV=" + isV +
                ", nickName='" + nickName + '\'' +
                ", vipInfo=" + vipInfo +
                '}';
    }
}
