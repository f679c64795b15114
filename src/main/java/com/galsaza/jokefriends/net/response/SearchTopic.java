/*
 * Carries topic search results as a count plus two lists of SearchTopicInfo, followTopics and
 * topics. No code here ties count to either list's size, so the three can disagree. A field that
 * is never set stays at 0 for the count or null for a list. Both lists are kept by reference
 * through the constructor and setters.
 */
package com.galsaza.jokefriends.net.response;

import java.util.List;

public class SearchTopic {

    private int count;
    private List<SearchTopicInfo> followTopics;
    private List<SearchTopicInfo> topics;

    public SearchTopic() {
    }

    public SearchTopic(int count, List<SearchTopicInfo> followTopics, List<SearchTopicInfo> topics) {
        this.count = count;
        this.followTopics = followTopics;
        this.topics = topics;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SearchTopicInfo> getFollowTopics() {
        return followTopics;
    }

    public void setFollowTopics(List<SearchTopicInfo> followTopics) {
        this.followTopics = followTopics;
    }

    public List<SearchTopicInfo> getTopics() {
        return topics;
    }

    public void setTopics(List<SearchTopicInfo> topics) {
        this.topics = topics;
    }

    @Override
    public String toString() {
        // Each list prints through List.toString, which calls toString on every SearchTopicInfo
        // entry, so long result lists give long log lines.
        return "SearchTopic{" +
                "count=" + count +
                ", followTopics=" + followTopics +
                ", topics=" + topics +
                '}';
    }
}
