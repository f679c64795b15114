/*
 * Read-only model of a running PK. Behind the status pair sits data.pkInfo, with both sides' gift
 * counts, elapsed seconds, the opponent's play url and the opponent's profile. The nesting goes
 * reply, data, pkInfo, pkAnchorInfo, and any level is null if the reply omits it, so check each
 * before reading further.
 */
package com.galsaza.jokefriends.live.livemoudle;

/**
 * getPkInfo 的返回：PK 双方的礼物数、已进行的秒数和对方主播信息。
 */
public class GetPkInfoBean {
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
     * PK 数据。
     */
    public static class DataBean {
        private PkInfoBean pkInfo;

        public PkInfoBean getPkInfo() {
            return pkInfo;
        }

        /**
         * PK 信息，time 为已进行的秒数。
         */
        public static class PkInfoBean {
            /**
             * currentAnchorNum is this side's count and pkAnchornum the opponent's; comparing them
             * gives the leader, e.g. 12 against 8 puts this anchor ahead by 4.
             */
            private int currentAnchorNum;
            private int pkAnchornum;
            /**
             * To show a countdown, subtract this from the PK length, which this class does not
             * hold; e.g. a 300-second length with time 120 leaves 180.
             */
            private int time;
            private String pkAnchorPlayStreamUrl;
            private PkAnchorInfoBean pkAnchorInfo;

            public int getCurrentAnchorNum() {
                return currentAnchorNum;
            }

            public int getPkAnchornum() {
                return pkAnchornum;
            }

            public int getTime() {
                return time;
            }

            public String getPkAnchorPlayStreamUrl() {
                return pkAnchorPlayStreamUrl;
            }

            public PkAnchorInfoBean getPkAnchorInfo() {
                return pkAnchorInfo;
            }

            /**
             * 对方主播。
             */
            public static class PkAnchorInfoBean {
                private String userId;
                private String nickName;
                private String headIconUrl;

                public String getUserId() {
                    return userId;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getHeadIconUrl() {
                    return headIconUrl;
                }
            }
        }
    }
}
