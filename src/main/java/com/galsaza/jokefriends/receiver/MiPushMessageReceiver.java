/*
 * Takes the push SDK's registration result, stores the registration id and posts an EventBus event
 * so a subscriber can act on it.
 */
package com.galsaza.jokefriends.receiver;

import android.content.Context;

import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.util.PushUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 小米推送的接收器：注册成功后保存 regId，并通知 MainActivity 绑定推送
 */
public class MiPushMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        List<String> arguments = message.getCommandArguments();
        // A nonzero result code or a null or empty argument list returns early, leaving the stored
        // id and subscribers untouched.
        if (message.getResultCode() != 0 || arguments == null || arguments.isEmpty()) {
            return;
        }
        PushUtils.getInstance().setRegId(arguments.get(0));
        BroadcastReceiverEvent event = new BroadcastReceiverEvent();
        event.action = MainActivity.ACTION_REGISTER_PUSH;
        EventBus.getDefault().post(event);
    }
}
