/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.common.component.map;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Handlers {
    private static Handler shared;

    /** One Handler on the main looper, shared by the kit. */
    public static synchronized Handler sharedHandler(Context context) {
        if (shared == null) {
            shared = new Handler(Looper.getMainLooper());
        }
        return shared;
    }
}
