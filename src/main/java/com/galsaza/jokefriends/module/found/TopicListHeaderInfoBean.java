/*
 * Plain getter and setter holder for a topic header's title, icon, description and two counts,
 * with no checks or conversion.
 */
package com.galsaza.jokefriends.module.found;

/**
 * Header of a topic page.
 */
public class TopicListHeaderInfoBean {

    /**
     * Strings never set stay null and counts never set stay 0, and the getters return them as they
     * are.
     */
    private String title;
    private String icon;
    private String desc;
    private int joins; // 内容数
    private int followNum; // 关注数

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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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
