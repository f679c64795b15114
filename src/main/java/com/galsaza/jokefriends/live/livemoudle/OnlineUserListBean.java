/*
 * Describes the contribution-ranking response for one live room. NetWorkUtils parses it with Gson,
 * so field names must match the JSON keys. It shows the size of userList as the online count and
 * loads the head images of the first three entries. The four int totals are carried along for
 * other screens.
 */
package com.galsaza.jokefriends.live.livemoudle;

import java.util.List;

/**
 * onlineUserList 的返回：本场贡献榜。
 */
public class OnlineUserListBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 榜单数据。
     */
    public static class DataBean {
        /**
         * Count-style values are ints, so a missing key reads as 0.
         */
        private int totalConsumeMasonryNum;
        private int userRanking;
        private int myMasonryNum;
        private int needMasonryNum;
        /**
         * This can be null when the key is absent. NetWorkUtils treats null as an empty list.
         */
        private List<UserListBean> userList;

        public int getTotalConsumeMasonryNum() {
            return totalConsumeMasonryNum;
        }

        public int getUserRanking() {
            return userRanking;
        }

        public int getMyMasonryNum() {
            return myMasonryNum;
        }

        public int getNeedMasonryNum() {
            return needMasonryNum;
        }

        public List<UserListBean> getUserList() {
            return userList;
        }

        /**
         * 榜单中的一位用户。
         */
        public static class UserListBean {
            private String userId;
            private String nickName;
            /**
             * The spelling must stay as it is, because it must match the response key and
             * NetWorkUtils reads this getter.
             */
            private String headImgeUrl;
            private int consumeMasonryNum;

            public String getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadImgeUrl() {
                return headImgeUrl;
            }

            public int getConsumeMasonryNum() {
                return consumeMasonryNum;
            }
        }
    }
}
