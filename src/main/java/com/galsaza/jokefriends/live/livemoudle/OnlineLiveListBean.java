/*
 * Describes the online live-room list response. Each room entry carries what is needed to open
 * that room: its ids, its group chat id, the anchor's display data and two play-stream addresses.
 * Entries are Serializable, so a whole room can be passed between screens.
 */
package com.galsaza.jokefriends.live.livemoudle;

import java.io.Serializable;
import java.util.List;

/**
 * onlineLiveList 的返回：在线直播间列表。
 */
public class OnlineLiveListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个直播间（可放进 Intent/Bundle）。
     */
    public static class DataBean implements Serializable {
        /**
         * liveId and anchorId have setters, unlike the display fields, so callers can fill or
         * replace them after parsing.
         */
        private String liveId;
        private String anchorId;
        /**
         * The group chat id, which links the room to its IM group.
         */
        private String groupChatId;
        private String nickName;
        private String anchorHeadImg;
        private String title;
        private String coverUrl;
        /**
         * Viewer total as an int; a missing key parses to 0.
         */
        private int watchTotalNum;
        /**
         * Both stream addresses can be replaced after parsing through their setters, for example
         * with a processed address before playback.
         */
        private String playStreamUrl;
        private String pkPlayStreamUrl;

        public String getLiveId() {
            return liveId;
        }

        public void setLiveId(String liveId) {
            this.liveId = liveId;
        }

        public String getAnchorId() {
            return anchorId;
        }

        public void setAnchorId(String anchorId) {
            this.anchorId = anchorId;
        }

        public String getGroupChatId() {
            return groupChatId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getAnchorHeadImg() {
            return anchorHeadImg;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public int getWatchTotalNum() {
            return watchTotalNum;
        }

        public String getPlayStreamUrl() {
            return playStreamUrl;
        }

        public void setPlayStreamUrl(String playStreamUrl) {
            this.playStreamUrl = playStreamUrl;
        }

        public String getPkPlayStreamUrl() {
            return pkPlayStreamUrl;
        }

        public void setPkPlayStreamUrl(String pkPlayStreamUrl) {
            this.pkPlayStreamUrl = pkPlayStreamUrl;
        }
    }
}
