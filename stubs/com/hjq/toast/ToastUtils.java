/* Stand-in for ToastUtils by getActivity (com.hjq.toast, not served on Maven Central): only what this project calls. */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short toast on the main thread from any thread; a new one replaces the one still
 * showing. The project never calls init, so the process' current Application is used.
 */
public final class ToastUtils {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Toast sToast;

    private ToastUtils() {
    }

    public static void show(final CharSequence text) {
        if (text == null || text.length() == 0) return;
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                Application app = currentApplication();
                if (app == null) return;
                if (sToast != null) sToast.cancel();
                sToast = Toast.makeText(app, text, text.length() > 20 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                sToast.show();
            }
        });
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
