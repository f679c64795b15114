/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.operation.message;

import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatInfo;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;

/** Routes UIKitRequests to the kit's modules. Only the session module's "start_chat" is handled. */
public class UIKitRequestDispatcher {
    public static final String MODEL_SESSION = "model_session";
    public static final String SESSION_ACTION_START_CHAT = "start_chat";

    private static final UIKitRequestDispatcher INSTANCE = new UIKitRequestDispatcher();

    public static UIKitRequestDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * "start_chat" with a SessionInfo makes its peer the current C2C chat (the title becomes the chat
     * name when none is known). Returns null; unknown requests are ignored.
     */
    public Object dispatchRequest(UIKitRequest request) {
        if (request == null || !MODEL_SESSION.equals(request.getModel())) {
            return null;
        }
        if (SESSION_ACTION_START_CHAT.equals(request.getAction()) && request.getRequest() instanceof SessionInfo) {
            SessionInfo session = (SessionInfo) request.getRequest();
            C2CChatManager manager = C2CChatManager.getInstance();
            C2CChatInfo chatInfo = manager.getC2CChatInfo(session.getPeer());
            if (chatInfo.getChatName() == null) {
                chatInfo.setChatName(session.getTitle());
            }
            manager.setCurrentChatInfo(chatInfo);
        }
        return null;
    }
}
