/*
 * Read-only model of a live user's profile and spending: id, nickname, avatar, diamonds and gifts
 * spent, and fan club level and name.
 */
package com.galsaza.jokefriends.live.livemoudle;

/**
 * getUserInfo 的返回：直播用户资料与消费统计。
 */
public class GetUserInfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 用户数据。
     */
    public static class DataBean {
        private String userId;
        private String nickName;
        private String headIconUrl;
        /**
         * The spending counters and the level are ints and read as 0 when missing; the strings
         * read as null.
         */
        private int consumptionDiamond;
        private int consumptionGiftTotal;
        /**
         * The level number, paired with fansGroupName as its display name.
         */
        private int fansGroupLevel;
        private String fansGroupName;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadIconUrl() {
            return headIconUrl;
        }

        public int getConsumptionDiamond() {
            return consumptionDiamond;
        }

        public int getConsumptionGiftTotal() {
            return consumptionGiftTotal;
        }

        public int getFansGroupLevel() {
            return fansGroupLevel;
        }

        public String getFansGroupName() {
            return fansGroupName;
        }
    }
}
