/*
 * Read-only model of a live room's details: status code, admin flag, two play stream urls and the
 * fan club total.
 */
package com.galsaza.jokefriends.live.livemoudle;

/**
 * getLiveDetailInfoResp 的返回：liveStatus "0" 单播，"1" PK 中；两个播放地址是加密串。
 */
public class GetLiveDetailInfoRespBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 直播间详情。
     */
    public static class DataBean {
        /**
         * A string code; values other than "0" and "1" have no meaning defined here.
         */
        private String liveStatus;
        /**
         * A primitive boolean, so it is false when absent.
         */
        private boolean admin;
        /**
         * Both urls are stored as received; this class does no decoding.
         */
        private String currentPlayStreamUrl;
        private String pkPlayStreamUrl;
        private int fansGroupTotal;

        public String getLiveStatus() {
            return liveStatus;
        }

        public boolean isAdmin() {
            return admin;
        }

        public String getCurrentPlayStreamUrl() {
            return currentPlayStreamUrl;
        }

        public String getPkPlayStreamUrl() {
            return pkPlayStreamUrl;
        }

        public int getFansGroupTotal() {
            return fansGroupTotal;
        }
    }
}
