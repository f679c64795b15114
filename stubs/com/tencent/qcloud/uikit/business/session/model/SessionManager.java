/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.session.model;

import com.tencent.qcloud.uikit.business.chat.c2c.model.LocalImStore;
import com.tencent.qcloud.uikit.business.chat.c2c.model.LocalMessage;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The logged-in user's one-to-one conversations, from LocalImStore. */
public class SessionManager {
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** callBack.onSuccess gets a List<SessionInfo>, newest first (empty when no one is logged in). */
    public void loadSession(IUIKitCallBack callBack) {
        List<SessionInfo> sessions = new ArrayList<>();
        for (LocalImStore.Conversation conversation : LocalImStore.getInstance().conversations()) {
            sessions.add(session(conversation.getPeer(), conversation.getUnread(), conversation.getLastMessage()));
        }
        Collections.sort(sessions, new Comparator<SessionInfo>() {
            @Override
            public int compare(SessionInfo a, SessionInfo b) {
                return Long.compare(b.getLastMessageTime(), a.getLastMessageTime());
            }
        });
        if (callBack != null) {
            callBack.onSuccess(sessions);
        }
    }

    private static SessionInfo session(String peer, long unread, LocalMessage last) {
        SessionInfo info = new SessionInfo();
        info.setPeer(peer);
        info.setUnRead(unread);
        MessageInfo lastInfo = MessageInfoUtil.fromTIMMessage(last);
        info.setLastMessage(lastInfo);
        info.setLastMessageTime(lastInfo == null ? 0 : lastInfo.getMsgTime());
        return info;
    }
}
