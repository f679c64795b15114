/*
 * Describes a topic found by search, with an int id, title, icon and two counts.
 * TopicInfoResponse.Value.TopicInfo extends this class without adding fields, so a field added
 * here reaches both topic lists.
 */
package com.galsaza.jokefriends.net.response;

/**
 * A topic in search results.
 */
public class SearchTopicInfo {

    /**
     * Int fields read 0 when never set, so id 0 cannot be told apart from a missing id.
     */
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
