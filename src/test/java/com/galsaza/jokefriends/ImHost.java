package com.galsaza.jokefriends;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.uikit.business.chat.c2c.model.LocalImStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's part of the Tencent IM SDK's group chat: the SDK's native library can't load on the JVM, so these
 * Robolectric shadows (registered in robolectric.properties) keep the device's groups and messages in this process.
 * One-to-one chats stay with the chat kit (LocalImStore), as the SDK still doesn't start here.
 */
public final class ImHost {
    private static final List<TIMMessageListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final Set<String> JOINED = Collections.synchronizedSet(new HashSet<>());
    /** The texts this device sent, as "group: text". */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    private ImHost() {
    }

    public static boolean joined(String group) {
        return JOINED.contains(group);
    }

    /** Another member's text message reaches this device's listeners, as the SDK hands it on. */
    public static void receive(String sender, String text) {
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        msg.addElement(elem);
        ((ShadowTIMMessage) Shadow.extract(msg)).sender = sender;
        List<TIMMessage> msgs = new ArrayList<>();
        msgs.add(msg);
        for (TIMMessageListener listener : LISTENERS) {
            listener.onNewMessages(msgs);
        }
    }

    @Implements(TIMManager.class)
    public static class ShadowTIMManager {
        @Implementation
        protected void addMessageListener(TIMMessageListener listener) {
            LISTENERS.add(listener);
        }

        @Implementation
        protected void removeMessageListener(TIMMessageListener listener) {
            LISTENERS.remove(listener);
        }

        @Implementation
        protected TIMConversation getConversation(TIMConversationType type, String peer) {
            return ReflectionHelpers.callConstructor(TIMConversation.class,
                    ClassParameter.from(TIMConversationType.class, type), ClassParameter.from(String.class, peer));
        }
    }

    @Implements(TIMGroupManager.class)
    public static class ShadowTIMGroupManager {
        @Implementation
        protected void applyJoinGroup(String group, String reason, TIMCallBack callBack) {
            if (LocalImStore.getInstance().getLoginUser() == null) {
                callBack.onError(6014, "not logged in");
                return;
            }
            JOINED.add(group);
            callBack.onSuccess();
        }

        @Implementation
        protected void quitGroup(String group, TIMCallBack callBack) {
            if (JOINED.remove(group)) {
                callBack.onSuccess();
            } else {
                callBack.onError(10007, "not a member of " + group);
            }
        }
    }

    @Implements(TIMConversation.class)
    public static class ShadowTIMConversation {
        private TIMConversationType type;
        private String peer;

        @Implementation
        protected void __constructor__(TIMConversationType type, String peer) {
            this.type = type;
            this.peer = peer;
        }

        @Implementation
        protected TIMConversationType getType() {
            return type;
        }

        @Implementation
        protected String getPeer() {
            return peer;
        }

        /** A group message needs the sender in the group; it is then sent (other members would get it). */
        @Implementation
        protected void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
            if (type == TIMConversationType.Group && !JOINED.contains(peer)) {
                callBack.onError(10007, "not a member of " + peer);
                return;
            }
            ShadowTIMMessage sent = Shadow.extract(msg);
            sent.sender = LocalImStore.getInstance().getLoginUser();
            for (TIMElem elem : sent.elems) {
                if (elem instanceof TIMTextElem) {
                    SENT.add(peer + ": " + ((TIMTextElem) elem).getText());
                }
            }
            callBack.onSuccess(msg);
        }
    }

    @Implements(TIMMessage.class)
    public static class ShadowTIMMessage {
        private final List<TIMElem> elems = new ArrayList<>();
        private String sender;

        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        protected int addElement(TIMElem elem) {
            if (elem == null) {
                return 1;
            }
            elems.add(elem);
            return 0;
        }

        @Implementation
        protected TIMElem getElement(int i) {
            return elems.get(i);
        }

        @Implementation
        protected int getElementCount() {
            return elems.size();
        }

        @Implementation
        protected String getSender() {
            return sender;
        }
    }
}
