/* Stand-in for the Tencent IM SDK (com.tencent.imsdk; its native part can't load on the JVM): only what this project
 * calls. One-to-one chats are kept by the chat kit (LocalImStore); live rooms' groups are kept here, in this process. */
package com.tencent.imsdk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The groups (one a live room) and who has joined them; any group may be joined. */
public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    private final Map<String, Set<String>> members = new HashMap<>();
    private final Map<String, Set<String>> silenced = new HashMap<>();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** The logged-in user joins group; 6014 when no one is logged in. */
    public void applyJoinGroup(String group, String reason, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        if (user == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        synchronized (this) {
            members.computeIfAbsent(group, g -> new HashSet<>()).add(user);
        }
        callBack.onSuccess();
    }

    /** The logged-in user leaves group; 10007 when not a member. */
    public void quitGroup(String group, TIMCallBack callBack) {
        String user = TIMManager.getInstance().getLoginUser();
        boolean left;
        synchronized (this) {
            left = isMember(group, user) && members.get(group).remove(user);
        }
        if (left) {
            callBack.onSuccess();
        } else {
            callBack.onError(10007, "not a member of " + group);
        }
    }

    /** The service's server API (forbid_send_msg), as an app's server calls it: user may no longer send to group. */
    public synchronized void forbidSendMsg(String group, String user) {
        silenced.computeIfAbsent(group, g -> new HashSet<>()).add(user);
    }

    synchronized boolean isSilenced(String group, String user) {
        Set<String> users = silenced.get(group);
        return users != null && users.contains(user);
    }

    synchronized boolean isMember(String group, String user) {
        Set<String> joined = members.get(group);
        return joined != null && joined.contains(user);
    }
}
