/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.chat.c2c.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.qcloud.uikit.SessionChatInfoConfig;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatInfo;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatProvider;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.view.ChatPanel;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.tencent.qcloud.uikit.common.utils.UIUtils;
import com.tencent.qcloud.uikit.event.LoadChatMessagesEvent;

import org.greenrobot.eventbus.EventBus;

/** The one-to-one chat panel: shows C2CChatManager's current chat and sends through it. */
public class C2CChatPanel extends ChatPanel {
    private C2CChatProvider provider;

    public C2CChatPanel(Context context) {
        super(context);
    }

    public C2CChatPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public C2CChatPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Opens the chat with chatId: titles it (chat name, else the known nick name, else the id), loads
     * its latest messages and then posts LoadChatMessagesEvent with how many the list holds.
     */
    @Override
    public void setBaseChatId(String chatId) {
        C2CChatManager manager = C2CChatManager.getInstance();
        C2CChatInfo chatInfo = manager.getC2CChatInfo(chatId);
        String title = chatInfo.getChatName();
        if (title == null) {
            SessionChatInfoConfig.Data user = SessionChatInfoConfig.getInstance().get(chatId);
            title = user != null && user.getNickName() != null ? user.getNickName() : chatId;
        }
        mTitleBar.setTitle(title);
        final C2CChatProvider provider = manager.openChat(chatInfo);
        this.provider = provider;
        mAdapter.setDataProvider(provider);
        manager.loadChatMessages(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                loaded(provider);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                loaded(provider);
            }
        });
    }

    /** Posted, so it runs after the provider has taken the loaded messages. */
    private void loaded(final C2CChatProvider provider) {
        post(new Runnable() {
            @Override
            public void run() {
                scrollToEnd();
                EventBus.getDefault().post(new LoadChatMessagesEvent(provider.getDataSource().size()));
            }
        });
    }

    /** Leaving the screen: new messages of this chat count as unread again. */
    @Override
    protected void onDetachedFromWindow() {
        if (provider != null) {
            provider.setOpen(false);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void sendMessage(MessageInfo messageInfo) {
        C2CChatManager.getInstance().sendC2CMessage(messageInfo, false, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                scrollToEnd();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                UIUtils.toastLongMessage("发送失败：" + errMsg);
            }
        });
        scrollToEnd();
    }
}
