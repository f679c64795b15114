/*
 * Read-only model of a fan club's base info: membership flag, member total, prices, level,
 * intimacy progress and the top three members. Every nested class is Serializable too, which Java
 * serialization needs for the whole object graph, e.g. when put into a Bundle.
 */
package com.galsaza.jokefriends.live.livemoudle;

import java.io.Serializable;
import java.util.List;

/**
 * fansClubBaseinfo 的返回：粉丝团基本信息（可放进 Bundle）。
 */
public class FansClubBaseinfoBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 粉丝团数据。
     */
    public static class DataBean implements Serializable {
        /**
         * Read through isIsFans; false when the reply omits it.
         */
        private boolean isFans;
        private int fansGroupTotal;
        private int discountPrice;
        private int originalPrice;
        private int currentLevel;
        private String currentLevelName;
        /**
         * The next level's intimacy target is an int while the current value is a Double, so
         * progress mixes types, e.g. current 120.5 against a target of 200.
         */
        private int nextLevelIntimacyValue;
        /**
         * A boxed Double, unlike the int fields, so it is null when the reply omits it, and
         * unboxing it then throws NullPointerException.
         */
        private Double currentIntimacyValue;
        /**
         * Nothing here limits the list size, and it is null when absent.
         */
        private List<TopThreeUserBean> topThreeUser;

        public boolean isIsFans() {
            return isFans;
        }

        public int getFansGroupTotal() {
            return fansGroupTotal;
        }

        public int getDiscountPrice() {
            return discountPrice;
        }

        public int getOriginalPrice() {
            return originalPrice;
        }

        public int getCurrentLevel() {
            return currentLevel;
        }

        public String getCurrentLevelName() {
            return currentLevelName;
        }

        public int getNextLevelIntimacyValue() {
            return nextLevelIntimacyValue;
        }

        public Double getCurrentIntimacyValue() {
            return currentIntimacyValue;
        }

        public List<TopThreeUserBean> getTopThreeUser() {
            return topThreeUser;
        }

        /**
         * 粉丝团前三名。
         */
        public static class TopThreeUserBean implements Serializable {
            private String userId;
            private String headIconUrl;

            public String getUserId() {
                return userId;
            }

            public String getHeadIconUrl() {
                return headIconUrl;
            }
        }
    }
}
