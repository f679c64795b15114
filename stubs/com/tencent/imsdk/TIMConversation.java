/* Stand-in for the Tencent IM SDK (com.tencent.imsdk; its native part can't load on the JVM): only what this project
 * calls. One-to-one chats are kept by the chat kit (LocalImStore); live rooms' groups are kept here, in this process. */
package com.tencent.imsdk;

/** A live room's group chat. */
public class TIMConversation {
    private final String group;

    TIMConversation(String group) {
        this.group = group;
    }

    /**
     * Sends msg from the logged-in user, who must have joined the group (else 10007) and not be muted in it (else
     * 10017); its other members get it.
     */
    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> callBack) {
        String from = TIMManager.getInstance().getLoginUser();
        if (!TIMGroupManager.getInstance().isMember(group, from)) {
            callBack.onError(10007, "not a member of " + group);
            return;
        }
        if (TIMGroupManager.getInstance().isSilenced(group, from)) {
            callBack.onError(10017, "muted in " + group);
            return;
        }
        msg.sender = from;
        TIMManager.getInstance().deliver(group, msg);
        callBack.onSuccess(msg);
    }
}
