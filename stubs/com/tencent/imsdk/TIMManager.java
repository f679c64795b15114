/* Stand-in for the Tencent IM SDK (com.tencent.imsdk; its native part can't load on the JVM): only what this project
 * calls. One-to-one chats are kept by the chat kit (LocalImStore); live rooms' groups are kept here, in this process. */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user and the message listeners. Each listener belongs to the user logged in when it was added, so a
 * user logged in for a moment (another phone) can send to the groups of this one.
 */
public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Map<TIMMessageListener, String> listeners = new LinkedHashMap<>();
    private String loginUser;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    /** userSig: the app server's signature for userId; without either the login answers 6017. */
    public void login(String userId, String userSig, TIMCallBack callBack) {
        if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
            callBack.onError(6017, "invalid userId or userSig");
            return;
        }
        synchronized (this) {
            loginUser = userId;
        }
        callBack.onSuccess();
    }

    public void logout(TIMCallBack callBack) {
        synchronized (this) {
            loginUser = null;
        }
        callBack.onSuccess();
    }

    /** The logged-in user, or null. */
    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized void addMessageListener(TIMMessageListener listener) {
        listeners.put(listener, loginUser);
    }

    public synchronized void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(peer);
    }

    /**
     * The service's server API (send_group_msg), as an app's server calls it: text goes to group from the app's
     * administrator account, so every member gets it, on the main thread as the SDK hands messages.
     */
    public void sendGroupMsg(String group, String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.sender = "administrator";
        new Handler(Looper.getMainLooper()).post(() -> deliver(group, msg));
    }

    /** Hands msg, sent to group, to the listeners of the group's other members until one keeps it. */
    void deliver(String group, TIMMessage msg) {
        List<TIMMessageListener> to = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<TIMMessageListener, String> entry : listeners.entrySet()) {
                if (!msg.sender.equals(entry.getValue()) && TIMGroupManager.getInstance().isMember(group, entry.getValue())) {
                    to.add(entry.getKey());
                }
            }
        }
        for (TIMMessageListener listener : to) {
            if (listener.onNewMessages(Collections.singletonList(msg))) {
                return;
            }
        }
    }
}
