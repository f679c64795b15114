/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit;

import android.content.Context;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;
import com.tencent.qcloud.uikit.common.UIKitConstants;

import java.io.File;

/**
 * Entry point of the kit: keeps the application context and logs in to the IM (whose user the kit's one-to-one
 * chats, kept in LocalImStore, belong to).
 */
public class TUIKit {
    private static final String TAG = "TUIKit";
    private static Context appContext;

    public static void init(Context context, int appId) {
        appContext = context.getApplicationContext();
        new File(UIKitConstants.IMAGE_DOWNLOAD_DIR).mkdirs();
        new File(UIKitConstants.VIDEO_DOWNLOAD_DIR).mkdirs();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Logs in to the IM; the callback gets onSuccess(null) or onError("TUIKit", code, desc). */
    public static void login(String userId, String userSig, final IUIKitCallBack callBack) {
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
    }
}
