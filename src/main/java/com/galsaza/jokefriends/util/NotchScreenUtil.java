package com.galsaza.jokefriends.util;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Tells whether the screen has a notch (display cutout).
 */
public class NotchScreenUtil {

    /**
     * True when the window reports a display cutout (Android 9+ and the window is attached);
     * false otherwise.
     */
    public static boolean checkNotchScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (insets != null) {
                DisplayCutout cutout = insets.getDisplayCutout();
                return cutout != null && !cutout.getBoundingRects().isEmpty();
            }
        }
        return false;
    }
}
