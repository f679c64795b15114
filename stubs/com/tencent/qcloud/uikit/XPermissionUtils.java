/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** Runtime permission requests with a listener; the activity forwards its results to onRequestPermissionsResult. */
public class XPermissionUtils {
    private static int pendingRequestCode = -1;
    private static OnPermissionListener pendingListener;

    public interface OnPermissionListener {
        void onPermissionGranted();

        /** alwaysDenied: at least one permission was denied with "don't ask again". */
        void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied);
    }

    /** Calls onPermissionGranted at once when everything is granted, otherwise asks the user. */
    public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
                                          OnPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onPermissionGranted();
            }
            return;
        }
        pendingRequestCode = requestCode;
        pendingListener = listener;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        if (requestCode != pendingRequestCode || pendingListener == null) {
            return;
        }
        OnPermissionListener listener = pendingListener;
        pendingListener = null;
        pendingRequestCode = -1;
        List<String> denied = new ArrayList<>();
        boolean alwaysDenied = false;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    alwaysDenied = true;
                }
            }
        }
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied.toArray(new String[0]), alwaysDenied);
        }
    }
}
