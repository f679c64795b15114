/* Stand-in for AndroidPicker (addapp) util.ScreenUtils (not served on Maven Central): only what this project calls. */
package cn.addapp.pickers.util;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The screen width in pixels. */
    public static int widthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
