/*
 * Plain bean of an account's id, nickname and four counters, read and written through getters and
 * setters with no checks.
 */
package com.galsaza.jokefriends.net.response;

/**
 * The account that already holds a phone number or third-party account, shown before rebinding.
 */
public class BindUserInfo {

    /**
     * Kept as text and passed through unchanged; strings never set stay null and counts stay 0.
     */
    private String dyId;
    private String nickName;
    private int followNum; // 关注数
    private int fanNum; // 粉丝数
    private int publishNum; // 发布数
    private int collectNum; // 收藏数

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

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFanNum() {
        return fanNum;
    }

    public void setFanNum(int fanNum) {
        this.fanNum = fanNum;
    }

    public int getPublishNum() {
        return publishNum;
    }

    public void setPublishNum(int publishNum) {
        this.publishNum = publishNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }
}
