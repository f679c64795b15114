package com.galsaza.jokefriends.net.response;

import com.galsaza.jokefriends.net.BaseResponse;

import java.util.List;

/**
 * One page of topics.
 */
public class TopicInfoResponse extends BaseResponse {

    private Value value;

    public Value getValue() {
        return value;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    public static class Value {
        private List<TopicInfo> topics;

        public List<TopicInfo> getTopics() {
            return topics;
        }

        public void setTopics(List<TopicInfo> topics) {
            this.topics = topics;
        }

        public static class TopicInfo {
            private int id;
            private String title;
            private String icon;
            private int joins; // 内容数
            private int followNum; // 关注数

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIcon() {
                return icon;
            }

            public void setIcon(String icon) {
                this.icon = icon;
            }

            public int getJoins() {
                return joins;
            }

            public void setJoins(int joins) {
                this.joins = joins;
            }

            public int getFollowNum() {
                return followNum;
            }

            public void setFollowNum(int followNum) {
                this.followNum = followNum;
            }
        }
    }
}
