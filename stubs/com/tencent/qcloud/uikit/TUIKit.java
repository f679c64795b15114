/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the served Tencent IM SDK (com.tencent.imsdk) where it can. */
package com.tencent.qcloud.uikit;

import android.content.Context;
import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.chat.c2c.model.LocalImStore;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.tencent.qcloud.uikit.common.UIKitConstants;

import java.io.File;

/**
 * Entry point of the kit: keeps the application context, starts the IM SDK and logs in to it. When the SDK
 * can't start, the kit keeps the chats itself (LocalImStore) and login makes userId its logged-in user.
 */
public class TUIKit {
    private static final String TAG = "TUIKit";
    private static Context appContext;
    private static boolean sdkReady;

    /** Starts the IM SDK for appId and routes its incoming C2C messages to C2CChatManager. */
    public static void init(Context context, int appId) {
        appContext = context.getApplicationContext();
        new File(UIKitConstants.IMAGE_DOWNLOAD_DIR).mkdirs();
        new File(UIKitConstants.VIDEO_DOWNLOAD_DIR).mkdirs();
        try {
            sdkReady = TIMManager.getInstance().init(appContext, new TIMSdkConfig(appId));
            if (sdkReady) {
                TIMManager.getInstance().addMessageListener(C2CChatManager.getInstance().getMessageListener());
            } else {
                Log.w(TAG, "IM SDK not available: chats are kept by the kit (LocalImStore)");
            }
        } catch (Throwable t) {
            // The IM SDK's native part is not available on this device/runtime.
            Log.w(TAG, "IM SDK init failed", t);
        }
    }

    /** False when the IM SDK could not start (its native part is missing): the kit then keeps chats in LocalImStore. */
    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Logs in to the IM SDK; the callback gets onSuccess(null) or onError("TUIKit", code, desc). */
    public static void login(String userId, String userSig, final IUIKitCallBack callBack) {
        if (!sdkReady) {
            if (userId == null || userId.isEmpty() || userSig == null || userSig.isEmpty()) {
                if (callBack != null) {
                    callBack.onError(TAG, 6017, "invalid userId or userSig");
                }
                return;
            }
            LocalImStore.getInstance().login(userId);
            if (callBack != null) {
                callBack.onSuccess(null);
            }
            return;
        }
        try {
            TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    if (callBack != null) {
                        callBack.onError(TAG, code, desc);
                    }
                }

                @Override
                public void onSuccess() {
                    if (callBack != null) {
                        callBack.onSuccess(null);
                    }
                }
            });
        } catch (Throwable t) {
            Log.w(TAG, "IM login failed", t);
            if (callBack != null) {
                callBack.onError(TAG, -1, String.valueOf(t.getMessage()));
            }
        }
    }
}
