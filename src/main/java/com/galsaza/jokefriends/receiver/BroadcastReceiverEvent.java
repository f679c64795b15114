package com.galsaza.jokefriends.receiver;

/**
 * desc: 属性要public,否则要get和set，否则 JSON.toJSONString 将为空
 */
public class BroadcastReceiverEvent {
    /**
     * Kept public so JSON.toJSONString includes action and value.
     */
    public String action;
    public int value;
}
