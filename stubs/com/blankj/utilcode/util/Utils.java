/* Stand-in for AndroidUtilCode 1.x (support-era build not served on Maven Central): only what this project calls. */
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application the other helpers work with. The project never calls init, so getApp
 * falls back to the process' current Application (ActivityThread.currentApplication()).
 */
public final class Utils {

    private static Application sApp;

    private Utils() {
    }

    public static void init(Context context) {
        if (context != null) {
            sApp = (Application) context.getApplicationContext();
        }
    }

    public static Application getApp() {
        if (sApp != null) return sApp;
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                sApp = (Application) app;
                return sApp;
            }
        } catch (Exception ignored) {
        }
        throw new NullPointerException("Utils: no Application yet, call Utils.init first");
    }
}
