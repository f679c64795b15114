package com.tencent.qcloud.uikit.event;

/**
 * Carries a count of chat messages in its public size field.
 */
public class LoadChatMessagesEvent {

    public int size;

    public LoadChatMessagesEvent(int size) {
        this.size = size;
    }
}
