/*
 * Extends the IM text element with a nickname field, so one object carries both the text and who
 * sent it.
 */
package com.galsaza.jokefriends.live.livemoudle;

import com.tencent.imsdk.TIMTextElem;

/**
 * 直播间群聊的文本消息元素，另带发送者昵称（只在本端对象上）。
 */
public class LiveElementBean extends TIMTextElem {
    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
