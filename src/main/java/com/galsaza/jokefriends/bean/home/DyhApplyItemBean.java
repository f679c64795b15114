/*
 * Carries one request to join the user's club, with the applicant's profile and the request date.
 * Only status can be written, so a request's state can be changed in place once it is answered.
 */
package com.galsaza.jokefriends.bean.home;

/**
 * A request to join the user's club, with the applicant's profile. status: 1 agreed, 2 refused.
 */
public class DyhApplyItemBean {

    /**
     * This id names the request itself, while dyId names the person who sent it.
     */
    private String id; // 申请id
    private String dyId; // 申请人
    private String nickName;
    private String headUrl;
    private String signature;
    private String joinDate;
    private int status;

    public String getId() {
        return id;
    }

    public String getDyId() {
        return dyId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getSignature() {
        return signature;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
