package com.galsaza.jokefriends.bean.content;

/**
 * Whether the user has "插眼" (followed) a joke, and how many users have.
 */
public class DzFollowBean {

    private boolean follow;
    private int count;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
