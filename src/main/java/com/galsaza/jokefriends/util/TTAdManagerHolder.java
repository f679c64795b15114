/*
 * Initialises the ad SDK lazily, once, and returns its manager. get checks the flag without
 * locking, and init checks it again under the class lock. As a result, concurrent first calls run
 * TTAdSdk.init only once.
 */
package com.galsaza.jokefriends.util;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.galsaza.jokefriends.MyApplication;

/**
 * Holds the ad SDK's manager; the SDK is initialised on first use with the app's ad settings.
 */
public class TTAdManagerHolder {

    /**
     * This field is not volatile. The synchronized second check in init is what stops a second
     * initialisation.
     */
    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            init(MyApplication.getInstance());
        }
        // The manager is fetched from the SDK on every call and is not cached here.
        return TTAdSdk.getAdManager();
    }

    private static synchronized void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId("YOUR_TT_APP_ID")
                    .useTextureView(true)
                    .appName("段友")
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .debug(false)
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false)
                    .build());
            // The flag is set only after TTAdSdk.init returns. If init throws, the flag stays
            // false and the next get tries again.
            sInit = true;
        }
    }
}
