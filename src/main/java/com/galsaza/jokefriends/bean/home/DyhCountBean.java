package com.galsaza.jokefriends.bean.home;

/**
 * Number of unread join requests for the user's club (订阅号/社群).
 */
public class DyhCountBean {

    private int count;
    private String clubId;

    public int getCount() {
        return count;
    }

    public String getClubId() {
        return clubId;
    }
}
