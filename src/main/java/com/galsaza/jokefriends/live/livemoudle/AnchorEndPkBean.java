/*
 * Read-only model of the anchorEndPk reply. There are no setters, so values come only from parsing
 * into these fields.
 */
package com.galsaza.jokefriends.live.livemoudle;

/**
 * anchorEndPk 的返回：errCode "0" 表示成功，data.newPushUrl 是结束 PK 后的推流地址。
 */
public class AnchorEndPkBean {
    /**
     * A string, so success is tested by comparing text with "0", not numerically.
     */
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
     * 结束 PK 后的数据。
     */
    public static class DataBean {
        private String newPushUrl;

        public String getNewPushUrl() {
            return newPushUrl;
        }
    }
}
