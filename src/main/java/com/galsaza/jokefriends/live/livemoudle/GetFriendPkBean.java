/*
 * Read-only model of the anchor friend list used for PK: the status pair plus data holding
 * anchorIdList. Only the inner AnchorIdListBean is Serializable, so single entries, not the whole
 * reply, can go into a Bundle or Intent.
 */
package com.galsaza.jokefriends.live.livemoudle;

import java.io.Serializable;
import java.util.List;

/**
 * getFriendPk 的返回：在线的主播好友。
 */
public class GetFriendPkBean {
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
     * 好友列表。
     */
    public static class DataBean {
        /**
         * Null when the reply has no list, and possibly empty when no friend is online.
         */
        private List<AnchorIdListBean> anchorIdList;

        public List<AnchorIdListBean> getAnchorIdList() {
            return anchorIdList;
        }

        /**
         * 一位主播好友（可放进 Bundle）。
         */
        public static class AnchorIdListBean implements Serializable {
            private String userId;
            private String nickName;
            private String headIconUrl;
            /**
             * The friend's live room id, kept as a string beside the user id.
             */
            private String liveId;

            public String getUserId() {
                return userId;
            }

            public String getNickName() {
                return nickName;
            }

            public String getHeadIconUrl() {
                return headIconUrl;
            }

            public String getLiveId() {
                return liveId;
            }
        }
    }
}
