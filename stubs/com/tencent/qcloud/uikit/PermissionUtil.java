/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

public class PermissionUtil {
    /** For a permission denied for good: explains why with message and offers the app's settings page. */
    public static void showAlwaysDeniedDialog(final Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
