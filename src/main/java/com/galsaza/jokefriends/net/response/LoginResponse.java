/*
 * Holds the account data from a login or registration as private fields with plain accessor pairs:
 * identity and profile fields, then role flags, then contact and third-party details. There is no
 * logic here. Each field is reached only through its getter and setter, so a new field needs both
 * to be usable.
 */
package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

/**
 * Login/register answer. The thirdParty* and password fields are filled in locally before the
 * account is saved.
 */
public class LoginResponse extends BaseResponse {

    /**
     * Account id string, spelled dyID as in the follow and profile classes of this package.
     */
    private String dyID;
    /**
     * Token from this login. It stays null until setToken is called.
     */
    private String token;
    private String nickName;
    private String region;
    /**
     * This and the two flags below are primitive booleans, so they read false when never set. An
     * absent flag therefore cannot be told apart from an explicit false.
     */
    private boolean powerUser;
    private boolean audiUser; // 审核员
    private boolean register; // 新注册用户
    /**
     * The mobile number is kept as text, so leading zeros or a country prefix stay exactly as
     * given.
     */
    private String mobilePhone;
    private String password;
    private String headPortraitUrl;
    private String backgroundWall; // 背景墙
    /**
     * The five thirdParty fields describe the linked external account and are separate from
     * nickName and headPortraitUrl, which hold the app's own profile. Setting one group leaves the
     * other unchanged.
     */
    private String thirdPartyID;
    private String thirdPartyUnionId;
    private String thirdPartyNickName;
    private String thirdPartySex;
    private String thirdPartyHeadUrl;

    public String getDyID() {
        return dyID;
    }

    public void setDyID(String dyID) {
        this.dyID = dyID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean isPowerUser() {
        return powerUser;
    }

    public void setPowerUser(boolean powerUser) {
        this.powerUser = powerUser;
    }

    public boolean isAudiUser() {
        return audiUser;
    }

    public void setAudiUser(boolean audiUser) {
        this.audiUser = audiUser;
    }

    public boolean isRegister() {
        return register;
    }

    public void setRegister(boolean register) {
        this.register = register;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHeadPortraitUrl() {
        return headPortraitUrl;
    }

    public void setHeadPortraitUrl(String headPortraitUrl) {
        this.headPortraitUrl = headPortraitUrl;
    }

    public String getBackgroundWall() {
        return backgroundWall;
    }

    public void setBackgroundWall(String backgroundWall) {
        this.backgroundWall = backgroundWall;
    }

    public String getThirdPartyID() {
        return thirdPartyID;
    }

    public void setThirdPartyID(String thirdPartyID) {
        this.thirdPartyID = thirdPartyID;
    }

    public String getThirdPartyUnionId() {
        return thirdPartyUnionId;
    }

    public void setThirdPartyUnionId(String thirdPartyUnionId) {
        this.thirdPartyUnionId = thirdPartyUnionId;
    }

    public String getThirdPartyNickName() {
        return thirdPartyNickName;
    }

    public void setThirdPartyNickName(String thirdPartyNickName) {
        this.thirdPartyNickName = thirdPartyNickName;
    }

    public String getThirdPartySex() {
        return thirdPartySex;
    }

    public void setThirdPartySex(String thirdPartySex) {
        this.thirdPartySex = thirdPartySex;
    }

    public String getThirdPartyHeadUrl() {
        return thirdPartyHeadUrl;
    }

    public void setThirdPartyHeadUrl(String thirdPartyHeadUrl) {
        this.thirdPartyHeadUrl = thirdPartyHeadUrl;
    }
}
