/*
 * Read-only model of the anchorInfo reply. data stays null when the reply lacks it, so check it
 * before calling getCertificationStatus.
 */
package com.galsaza.jokefriends.live.livemoudle;

/**
 * anchorInfo 的返回：certificationStatus "0" 认证通过，"1" 审核中，"2" 审核失败。
 */
public class AnchorInfoBean {
    private String errCode;
    private String errMsg;
    private DataBean data;

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * 主播认证信息。
     */
    public static class DataBean {
        /**
         * A string code, so it is compared as text, e.g. "1" rather than 1.
         */
        private String certificationStatus;

        public String getCertificationStatus() {
            return certificationStatus;
        }
    }
}
