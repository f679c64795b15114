/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the served Tencent IM SDK (com.tencent.imsdk) where it can. */
package com.tencent.qcloud.uikit.business.chat.c2c.model;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * An IM message kept in plain Java, for when the IM SDK's native part is not loaded (a TIMMessage then
 * holds nothing): its elements, sender, time, id and status live in this object. One copy per side of a
 * chat, so isSelf is as that side sees it.
 */
public class LocalMessage extends TIMMessage {
    private final List<TIMElem> elements = new ArrayList<>();
    private String msgId = "";
    private String sender;
    private String peer;
    private boolean self = true;
    private long timestamp;
    private TIMMessageStatus status = TIMMessageStatus.Sending;

    @Override
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elements.add(elem);
        return 0;
    }

    @Override
    public TIMElem getElement(int i) {
        return i >= 0 && i < elements.size() ? elements.get(i) : null;
    }

    @Override
    public int getElementCount() {
        return elements.size();
    }

    @Override
    public boolean isSelf() {
        return self;
    }

    @Override
    public String getSender() {
        return sender;
    }

    @Override
    public String getMsgId() {
        return msgId;
    }

    /** Seconds. */
    @Override
    public long timestamp() {
        return timestamp;
    }

    @Override
    public TIMMessageStatus status() {
        return status;
    }

    /** No SDK conversation stands behind this message (see getPeer). */
    @Override
    public TIMConversation getConversation() {
        return null;
    }

    /** The other user of the chat this copy belongs to. */
    public String getPeer() {
        return peer;
    }

    /** The copy that the chat of owner with peer keeps (same elements, id, sender and time). */
    LocalMessage copyFor(String owner, String peer) {
        LocalMessage copy = new LocalMessage();
        copy.elements.addAll(elements);
        copy.msgId = msgId;
        copy.sender = sender;
        copy.peer = peer;
        copy.self = owner.equals(sender);
        copy.timestamp = timestamp;
        copy.status = status;
        return copy;
    }

    void stamp(String msgId, String sender, String peer, long timestamp) {
        this.msgId = msgId;
        this.sender = sender;
        this.peer = peer;
        this.self = true;
        this.timestamp = timestamp;
    }

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }
}
