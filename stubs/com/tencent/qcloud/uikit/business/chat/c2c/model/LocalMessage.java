/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.chat.c2c.model;

import com.tencent.imsdk.TIMMessage;

/**
 * A one-to-one message as LocalImStore keeps it: sender, time and id besides its elements. One copy per side of a
 * chat, so isSelf is as that side sees it.
 */
public class LocalMessage extends TIMMessage {
    private String msgId = "";
    private String sender;
    private String peer;
    private boolean self = true;
    private long timestamp;

    public boolean isSelf() {
        return self;
    }

    @Override
    public String getSender() {
        return sender;
    }

    public String getMsgId() {
        return msgId;
    }

    /** Seconds. */
    public long timestamp() {
        return timestamp;
    }

    /** The other user of the chat this copy belongs to. */
    public String getPeer() {
        return peer;
    }

    /** The copy that the chat of owner with peer keeps (same elements, id, sender and time). */
    LocalMessage copyFor(String owner, String peer) {
        LocalMessage copy = new LocalMessage();
        for (int i = 0; i < getElementCount(); i++) {
            copy.addElement(getElement(i));
        }
        copy.msgId = msgId;
        copy.sender = sender;
        copy.peer = peer;
        copy.self = owner.equals(sender);
        copy.timestamp = timestamp;
        return copy;
    }

    void stamp(String msgId, String sender, String peer, long timestamp) {
        this.msgId = msgId;
        this.sender = sender;
        this.peer = peer;
        this.self = true;
        this.timestamp = timestamp;
    }
}
