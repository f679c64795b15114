package com.galsaza.jokefriends.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main thread: at once when already there, otherwise posted.
 */
public class ThreadUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
