/*
 * Describes the gift-list response: a list of gifts, each with an id, name, icon address and
 * price. Only getters exist, so the values come from parsing the response.
 */
package com.galsaza.jokefriends.live.livemoudle;

import java.util.List;

/**
 * giftInfoList 的返回：礼物列表。
 */
public class GiftInfoListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个礼物，giftPrice 为钻石数。
     */
    public static class DataBean {
        private String giftId;
        private String giftName;
        private String giftIconUrl;
        /**
         * A whole number of diamonds, so totals can be added as ints.
         */
        private int giftPrice;

        public String getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftIconUrl() {
            return giftIconUrl;
        }

        public int getGiftPrice() {
            return giftPrice;
        }
    }
}
