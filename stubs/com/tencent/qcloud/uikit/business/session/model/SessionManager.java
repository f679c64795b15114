/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the served Tencent IM SDK (com.tencent.imsdk) where it can. */
package com.tencent.qcloud.uikit.business.session.model;

import android.util.Log;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.TUIKit;
import com.tencent.qcloud.uikit.business.chat.c2c.model.LocalImStore;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** The logged-in user's one-to-one conversations, from the IM SDK or (without it) from LocalImStore. */
public class SessionManager {
    private static final String TAG = "SessionManager";
    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /** callBack.onSuccess gets a List<SessionInfo>, newest first (empty when no one is logged in). */
    public void loadSession(IUIKitCallBack callBack) {
        List<SessionInfo> sessions = new ArrayList<>();
        if (!TUIKit.isSdkReady()) {
            for (LocalImStore.Conversation conversation : LocalImStore.getInstance().conversations()) {
                sessions.add(session(conversation.getPeer(), conversation.getUnread(), conversation.getLastMessage()));
            }
        } else {
            try {
                List<TIMConversation> all = TIMManager.getInstance().getConversationList();
                if (all != null) {
                    for (TIMConversation conversation : all) {
                        if (conversation.getType() == TIMConversationType.C2C && conversation.getPeer() != null
                                && !conversation.getPeer().isEmpty()) {
                            sessions.add(session(conversation.getPeer(), conversation.getUnreadMessageNum(),
                                    conversation.getLastMsg()));
                        }
                    }
                }
            } catch (Throwable t) {
                Log.w(TAG, "getConversationList failed", t);
                if (callBack != null) {
                    callBack.onError(TAG, -1, String.valueOf(t.getMessage()));
                }
                return;
            }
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

    private static SessionInfo session(String peer, long unread, TIMMessage last) {
        SessionInfo info = new SessionInfo();
        info.setPeer(peer);
        info.setUnRead(unread);
        MessageInfo lastInfo = MessageInfoUtil.fromTIMMessage(last);
        info.setLastMessage(lastInfo);
        info.setLastMessageTime(lastInfo == null ? 0 : lastInfo.getMsgTime());
        return info;
    }
}
