/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.chat.c2c.model;

import com.tencent.imsdk.TIMMessage;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One-to-one chats: knows the chats, holds the current chat's messages (C2CChatProvider), sends through
 * LocalImStore and adds what arrives for the current chat.
 */
public class C2CChatManager {
    private static final String TAG = "C2CChatManager";
    /** Messages fetched when a chat is opened. */
    private static final int PAGE_SIZE = 20;

    private static final C2CChatManager INSTANCE = new C2CChatManager();

    private final Map<String, C2CChatInfo> chatInfos = new HashMap<>();
    private C2CChatInfo currentChatInfo;
    private C2CChatProvider currentProvider;

    private C2CChatManager() {
        LocalImStore.getInstance().setListener(new LocalImStore.Listener() {
            @Override
            public void onNewMessage(String peer, LocalMessage message) {
                C2CChatProvider provider = getCurrentProvider();
                if (peer.equals(provider.getPeer())) {
                    MessageInfo info = MessageInfoUtil.fromTIMMessage(message);
                    if (info != null) {
                        provider.addMessageInfo(info);
                    }
                    if (provider.isOpen()) {
                        LocalImStore.getInstance().markRead(peer);
                    }
                }
            }
        });
    }

    public static C2CChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addChatInfo(C2CChatInfo chatInfo) {
        chatInfos.put(chatInfo.getPeer(), chatInfo);
    }

    /** The known chat with peer, or a new one (then remembered). */
    public synchronized C2CChatInfo getC2CChatInfo(String peer) {
        C2CChatInfo info = chatInfos.get(peer);
        if (info == null) {
            info = new C2CChatInfo();
            info.setPeer(peer);
            chatInfos.put(peer, info);
        }
        return info;
    }

    /** Makes chatInfo the current chat; a different peer gets a fresh, empty provider. */
    public synchronized void setCurrentChatInfo(C2CChatInfo chatInfo) {
        String peer = chatInfo == null ? null : chatInfo.getPeer();
        if (currentProvider == null || peer == null || !peer.equals(currentProvider.getPeer())) {
            currentProvider = new C2CChatProvider(peer);
        }
        currentChatInfo = chatInfo;
    }

    /** Opens chatInfo as the current chat with an empty provider (to be filled by loadChatMessages). */
    public synchronized C2CChatProvider openChat(C2CChatInfo chatInfo) {
        currentChatInfo = chatInfo;
        currentProvider = new C2CChatProvider(chatInfo.getPeer());
        return currentProvider;
    }

    public synchronized C2CChatInfo getCurrentChatInfo() {
        return currentChatInfo;
    }

    public synchronized C2CChatProvider getCurrentProvider() {
        if (currentProvider == null) {
            currentProvider = new C2CChatProvider(currentChatInfo == null ? null : currentChatInfo.getPeer());
        }
        return currentProvider;
    }

    /** Adds a (local) message to the current chat when it belongs to it. */
    public void addMessageInfo(MessageInfo info) {
        C2CChatProvider provider = getCurrentProvider();
        if (info.getPeer() == null || info.getPeer().equals(provider.getPeer())) {
            provider.addMessageInfo(info);
        }
    }

    /** Stores msg in the local history of the chat with peer, sent by the logged-in user. */
    public void saveMessage(TIMMessage msg, String peer, boolean isReaded) {
        LocalImStore.getInstance().save(peer, MessageInfoUtil.toLocal(msg), isReaded);
    }

    /**
     * Sends info to the current chat's peer (info's own peer when there is no current chat). The message
     * is shown at once as sending (unless retry: then it is already in the list), then marked sent or
     * failed; callBack gets the chat's provider or the IM error.
     */
    public void sendC2CMessage(final MessageInfo info, boolean retry, final IUIKitCallBack callBack) {
        final C2CChatProvider provider = getCurrentProvider();
        C2CChatInfo chat = getCurrentChatInfo();
        String peer = chat != null && chat.getPeer() != null ? chat.getPeer() : info.getPeer();
        if (info.getPeer() == null) {
            info.setPeer(peer);
        }
        info.setSelf(true);
        info.setStatus(MessageInfo.MSG_STATUS_SENDING);
        if (retry) {
            provider.updateMessageInfo(info);
        } else {
            provider.addMessageInfo(info);
        }
        LocalMessage local = MessageInfoUtil.toLocal(info.getTIMMessage());
        int code = LocalImStore.getInstance().send(peer, local);
        if (code != 0) {
            sendFailed(info, provider, callBack, code, code == LocalImStore.ERR_NOT_LOGGED_IN ? "未登录" : "对方拒收了你的消息");
            return;
        }
        info.setTIMMessage(local);
        info.setMsgTime(local.timestamp() * 1000);
        info.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
        provider.updateMessageInfo(info);
        if (callBack != null) {
            callBack.onSuccess(provider);
        }
    }

    private void sendFailed(MessageInfo info, C2CChatProvider provider, IUIKitCallBack callBack, int code, String desc) {
        info.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
        provider.updateMessageInfo(info);
        if (callBack != null) {
            callBack.onError(TAG, code, desc);
        }
    }

    /**
     * Fetches the current chat's latest messages from LocalImStore into its provider; callBack gets the
     * provider.
     */
    public void loadChatMessages(final IUIKitCallBack callBack) {
        final C2CChatProvider provider = getCurrentProvider();
        List<MessageInfo> infos = new ArrayList<>();
        for (LocalMessage msg : LocalImStore.getInstance().messages(provider.getPeer(), PAGE_SIZE)) {
            MessageInfo info = MessageInfoUtil.fromTIMMessage(msg);
            if (info != null) {
                infos.add(info);
            }
        }
        provider.addOlderMessageInfos(infos);
        provider.setOpen(true);
        LocalImStore.getInstance().markRead(provider.getPeer());
        if (callBack != null) {
            callBack.onSuccess(provider);
        }
    }
}
