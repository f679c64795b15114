/* Stand-in for the Xiaomi push SDK (com.xiaomi, vendor jar, not served on Maven Central): the receiver an app
 * subclasses and declares; it hands the stand-in MiPushClient's registration answer on. */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        MiPushCommandMessage message = (MiPushCommandMessage) intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        if (message != null && MiPushClient.COMMAND_REGISTER.equals(message.getCommand())) {
            onReceiveRegisterResult(context, message);
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
