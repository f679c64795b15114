/* Stand-in for the Xiaomi push SDK (com.xiaomi, vendor jar, not served on Maven Central): only what this project
 * calls. No push service here: registration and account aliasing do nothing. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
    }
}
