/*
 * Holds only the errCode and errMsg status pair, with no data part, for calls whose outcome is
 * success or an error message.
 */
package com.galsaza.jokefriends.live.livemoudle;

/**
 * certificationAnchor / modifyAnchorInfo 的返回。
 */
public class CertificationAnchorBean {
    private String errCode;
    private String errMsg;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }
}
