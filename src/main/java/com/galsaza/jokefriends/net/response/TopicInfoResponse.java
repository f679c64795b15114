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

        /** A topic of the page, with the fields a searched topic has. */
        public static class TopicInfo extends SearchTopicInfo {
        }
    }
}
