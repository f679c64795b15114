/*
 * An immutable message: the description is fixed in the constructor, has no setter, and is only
 * read afterward.
 */
package com.galsaza.jokefriends.live.livemoudle;

/**
 * EventBus 消息：desc 为一个昵称（"@TA"）或标记，如 "nopk"、"pkloadingview_dismiss"。
 */
public class EventBusUtilBean {
    private String desc;

    public EventBusUtilBean(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
