/*
 * Extends the IM SDK's TIMMessage with one extra chat type string, read and written through plain
 * accessors.
 */
package com.galsaza.jokefriends.live.livemoudle;

import com.tencent.imsdk.TIMMessage;

public class chatbean extends TIMMessage {
         private String chattype;

    public String getChattype() {
        return chattype;
    }

    public void setChattype(String chattype) {
        this.chattype = chattype;
    }
}
