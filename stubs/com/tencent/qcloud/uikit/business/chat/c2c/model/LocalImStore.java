/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.chat.c2c.model;

import com.tencent.imsdk.TIMManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The one-to-one chats in plain Java: every user's conversations (messages oldest first, unread count) for the whole process, so a message sent by one user
 * is in the receiver's conversation too. A send check (set by whoever stands for the app's server) may refuse
 * a message with an IM error code.
 */
public final class LocalImStore {
    /** IM error: not logged in. */
    public static final int ERR_NOT_LOGGED_IN = 6014;
    /** IM error: bad receiver. */
    public static final int ERR_INVALID_RECEIVER = 20003;

    /** Decides whether from may send to; 0 allows, any other value is the error code the sender gets. */
    public interface SendCheck {
        int check(String from, String to);
    }

    /** Told about a message that reached the logged-in user (peer = its sender). */
    interface Listener {
        void onNewMessage(String peer, LocalMessage message);
    }

    /** A conversation as one of its two users sees it. */
    public static final class Conversation {
        private final String peer;
        private final List<LocalMessage> messages = new ArrayList<>();
        private int unread;

        Conversation(String peer) {
            this.peer = peer;
        }

        public String getPeer() {
            return peer;
        }

        public int getUnread() {
            return unread;
        }

        /** The newest message, or null. */
        public LocalMessage getLastMessage() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    private static final LocalImStore INSTANCE = new LocalImStore();

    private final Map<String, Map<String, Conversation>> byOwner = new LinkedHashMap<>();
    private SendCheck sendCheck;
    private Listener listener;
    private long lastTime;
    private long nextId = 1;

    public static LocalImStore getInstance() {
        return INSTANCE;
    }

    public synchronized void setSendCheck(SendCheck sendCheck) {
        this.sendCheck = sendCheck;
    }

    synchronized void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The IM's logged-in user, whose chats these are. */
    public String getLoginUser() {
        return TIMManager.getInstance().getLoginUser();
    }

    /**
     * Sends msg from the logged-in user to peer: on success it is stored in both users' conversations (unread
     * for the receiver) and 0 is returned, otherwise the error code (nothing is stored).
     */
    int send(String peer, LocalMessage msg) {
        Listener toNotify = null;
        LocalMessage received;
        String from;
        synchronized (this) {
            from = getLoginUser();
            if (from == null || from.isEmpty()) {
                return ERR_NOT_LOGGED_IN;
            }
            if (peer == null || peer.isEmpty()) {
                return ERR_INVALID_RECEIVER;
            }
            int code = sendCheck == null ? 0 : sendCheck.check(from, peer);
            if (code != 0) {
                return code;
            }
            msg.stamp(String.valueOf(nextId++), from, peer, nextTime());
            conversation(from, peer).messages.add(msg.copyFor(from, peer));
            received = msg.copyFor(peer, from);
            Conversation other = conversation(peer, from);
            other.messages.add(received);
            if (!peer.equals(from)) {
                other.unread++;
            }
            if (peer.equals(from)) {
                toNotify = listener;
            }
        }
        if (toNotify != null) {
            toNotify.onNewMessage(from, received);
        }
        return 0;
    }

    /** Stores msg in the logged-in user's conversation with peer only (a local tip); read or unread. */
    synchronized void save(String peer, LocalMessage msg, boolean read) {
        String loginUser = getLoginUser();
        if (loginUser == null || peer == null) {
            return;
        }
        msg.stamp(String.valueOf(nextId++), loginUser, peer, nextTime());
        Conversation conversation = conversation(loginUser, peer);
        conversation.messages.add(msg.copyFor(loginUser, peer));
        if (!read) {
            conversation.unread++;
        }
    }

    /** The newest count messages of the logged-in user's chat with peer, oldest first. */
    synchronized List<LocalMessage> messages(String peer, int count) {
        String loginUser = getLoginUser();
        if (loginUser == null || peer == null) {
            return new ArrayList<>();
        }
        List<LocalMessage> all = conversation(loginUser, peer).messages;
        return new ArrayList<>(all.subList(Math.max(0, all.size() - count), all.size()));
    }

    synchronized void markRead(String peer) {
        String loginUser = getLoginUser();
        if (loginUser != null && peer != null) {
            conversation(loginUser, peer).unread = 0;
        }
    }

    /** The logged-in user's conversations that hold messages. */
    public synchronized List<Conversation> conversations() {
        List<Conversation> list = new ArrayList<>();
        Map<String, Conversation> mine = getLoginUser() == null ? null : byOwner.get(getLoginUser());
        if (mine != null) {
            for (Conversation conversation : mine.values()) {
                if (!conversation.messages.isEmpty()) {
                    list.add(conversation);
                }
            }
        }
        return list;
    }

    private Conversation conversation(String owner, String peer) {
        Map<String, Conversation> map = byOwner.get(owner);
        if (map == null) {
            map = new LinkedHashMap<>();
            byOwner.put(owner, map);
        }
        Conversation conversation = map.get(peer);
        if (conversation == null) {
            conversation = new Conversation(peer);
            map.put(peer, conversation);
        }
        return conversation;
    }

    /** Seconds, strictly increasing so messages keep their order. */
    private long nextTime() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis() / 1000);
        return lastTime;
    }
}
