/*
 * Read-only model of a live room's online fan club members: total and online counts, plus one
 * record per online member with id, name, avatar, intimacy and level.
 */
package com.galsaza.jokefriends.live.livemoudle;

import java.util.List;

/**
 * fansClubOnlileUserinfo 的返回：直播间在线的粉丝团成员。
 */
public class FansClubOnlileUserinfoBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 在线粉丝数据。
     */
    public static class DataBean {
        private int fansGroupTotal;
        /**
         * A separate count from the server, not derived from the list size, so the two can differ.
         */
        private int fansGroupOnlineTotal;
        private List<OnlineFansClubBean> onlineFansClub;

        public int getFansGroupTotal() {
            return fansGroupTotal;
        }

        public int getFansGroupOnlineTotal() {
            return fansGroupOnlineTotal;
        }

        public List<OnlineFansClubBean> getOnlineFansClub() {
            return onlineFansClub;
        }

        /**
         * 一名在线粉丝。
         */
        public static class OnlineFansClubBean {
            private String userId;
            private String nickName;
            private String headImgeUrl;
            /**
             * A primitive double here, so a missing value reads as 0.0, unlike the boxed Double in
             * FansClubBaseinfoBean.
             */
            private double currentIntimacyValue;
            /**
             * Level number with levelName as its display text; 0 when missing.
             */
            private int currentLevel;
            private String levelName;

            public String getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadImgeUrl() {
                return headImgeUrl;
            }

            public double getCurrentIntimacyValue() {
                return currentIntimacyValue;
            }

            public int getCurrentLevel() {
                return currentLevel;
            }

            public String getLevelName() {
                return levelName;
            }
        }
    }
}
