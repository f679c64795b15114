/* Stand-in for AndroidUtilCode 1.x (support-era build not served on Maven Central): only what this project calls. */
package com.blankj.utilcode.util;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows toasts on the main thread from any thread; a new toast replaces the one still showing.
 * setBgColor / setMsgColor tint every toast shown afterwards.
 */
public final class ToastUtils {

    private static final int COLOR_DEFAULT = 0xFEFFFFFF;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private static Toast sToast;
    private static int sBgColor = COLOR_DEFAULT;
    private static int sMsgColor = COLOR_DEFAULT;

    private ToastUtils() {
    }

    public static void setBgColor(int backgroundColor) {
        sBgColor = backgroundColor;
    }

    public static void setMsgColor(int msgColor) {
        sMsgColor = msgColor;
    }

    public static void showShort(CharSequence text) {
        show(text == null ? "null" : text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int resId) {
        show(Utils.getApp().getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showShort(String format, Object... args) {
        show(format(format, args), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text == null ? "null" : text, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId) {
        show(Utils.getApp().getResources().getText(resId), Toast.LENGTH_LONG);
    }

    public static void showLong(String format, Object... args) {
        show(format(format, args), Toast.LENGTH_LONG);
    }

    private static String format(String format, Object... args) {
        if (format == null) return "null";
        return args == null || args.length == 0 ? format : String.format(format, args);
    }

    private static void show(final CharSequence text, final int duration) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (sToast != null) sToast.cancel();
                sToast = Toast.makeText(Utils.getApp(), text, duration);
                View view = sToast.getView();
                if (view != null) {
                    if (sBgColor != COLOR_DEFAULT) {
                        Drawable background = view.getBackground();
                        if (background != null) {
                            background.setColorFilter(sBgColor, PorterDuff.Mode.SRC_IN);
                        } else {
                            view.setBackgroundColor(sBgColor);
                        }
                    }
                    if (sMsgColor != COLOR_DEFAULT) {
                        TextView message = view.findViewById(android.R.id.message);
                        if (message != null) message.setTextColor(sMsgColor);
                    }
                }
                sToast.show();
            }
        });
    }
}
