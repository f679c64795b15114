/*
 * Reads errCode and errMsg from the join response; callers compare errCode as a string.
 */
package com.galsaza.jokefriends.live.livemoudle;

/**
 * joinfansClub 的返回：errCode "0" 成功，"8" 余额不足。
 */
public class JoinfansClubBean {
    private String errCode;
    private String errMsg;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
