/* Stand-in for the Xiaomi push SDK (com.xiaomi, vendor jar, not served on Maven Central): only what this project
 * calls. No push service here: registration answers at once with a new id, delivered as a broadcast to the app's
 * declared PushMessageReceiver; account aliasing does nothing. */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    /** The action the app's receiver is declared for. */
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_MESSAGE = "message";

    public static void registerPush(Context context, String appId, String appKey) {
        MiPushCommandMessage answer = new MiPushCommandMessage(COMMAND_REGISTER, 0,
                Collections.singletonList(UUID.randomUUID().toString()));
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(EXTRA_MESSAGE, answer));
    }

    public static void unregisterPush(Context context) {
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
    }
}
