/*
 * Plain data holder for one banner entry. BaseMainFragment creates these through
 * JSONUtils.parseArray from the "list" element of a banner response and passes the list to
 * loadBannerSuccess. Values are stored as received: the start and end times stay strings and are
 * not parsed here.
 */
package com.galsaza.jokefriends.module.found;

public class BannerItemBean {

    private String bananaImg;
    private String bananaText;
    private String buttonText;
    private String endTime;
    private String goalUrl;
    /**
     * The int fields default to 0 and the String fields to null when the response omits them,
     * because nothing in this class sets other defaults.
     */
    private int id;
    private int isOpen;
    private int phoneType;
    private String respCode;
    private String respMessage;
    private String startTime;

    public String getBananaImg() {
        return bananaImg;
    }

    public void setBananaImg(String bananaImg) {
        this.bananaImg = bananaImg;
    }

    public String getBananaText() {
        return bananaText;
    }

    public void setBananaText(String bananaText) {
        this.bananaText = bananaText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGoalUrl() {
        return goalUrl;
    }

    public void setGoalUrl(String goalUrl) {
        this.goalUrl = goalUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public String getRespCode() {
        return respCode;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public String getRespMessage() {
        return respMessage;
    }

    public void setRespMessage(String respMessage) {
        this.respMessage = respMessage;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
