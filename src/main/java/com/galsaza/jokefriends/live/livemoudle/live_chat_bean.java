/*
 * Holds one row of the live-room chat list, which is either a text line or a gift line with an
 * icon and a count. Every field is a mutable String. isadmin is also a String, so callers compare
 * it as text rather than as a boolean.
 */
package com.galsaza.jokefriends.live.livemoudle;

/**
 * 直播间聊天列表的一行。
 */
public class live_chat_bean {
    private String userId;
    private String name;
    private String text;
    /**
     * gifturl and giftNum are set only on gift rows. On text rows they stay null.
     */
    private String gifturl;
    private String giftNum;
    /**
     * Admin marker, kept as a String.
     */
    private String isadmin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getGifturl() {
        return gifturl;
    }

    public void setGifturl(String gifturl) {
        this.gifturl = gifturl;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public String getIsadmin() {
        return isadmin;
    }

    public void setIsadmin(String isadmin) {
        this.isadmin = isadmin;
    }
}
