/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short Toast.
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        if (context == null || text == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(resId));
    }
}
