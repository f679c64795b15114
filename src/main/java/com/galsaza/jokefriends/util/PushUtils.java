/*
 * Manages Xiaomi MiPush for the app: it registers the client, ties the push account to the
 * logged-in user and reports the device's push ID to the app server. The shared singleton keeps
 * the regId stored by setRegId. bind needs that ID and a logged-in user and silently does nothing
 * without them, so setRegId must run before bind, while unbind still posts without the ID. It also
 * prompts once per app version to enable system notifications when they are off.
 */
package com.galsaza.jokefriends.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class PushUtils {

    private static PushUtils pushUtils = new PushUtils();
    private String regId;
    /**
     * The version-name prefix makes the once-only prompt flag per app version: after an upgrade
     * the key differs, so the dialog can show again.
     */
    private static final String KEY_REQUEST_NOTIFY_PERMISSION = MyApplication.getInstance().getVersionName() + "KEY_REQUEST_NOTIFY_PERMISSION";

    public static PushUtils getInstance() {
        return pushUtils;
    }

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    /**
     * Registers the logged-in user's id as the MiPush user account and does nothing when logged
     * out; unsetUserAccount mirrors it.
     */
    public void setUserAccount() {
        if (UserInfo.getLoginState()) {
            Log.e("pushdev id：", UserInfo.getDyId());
            MiPushClient.setUserAccount(MyApplication.getInstance(), UserInfo.getDyId(), null);
        }
    }

    public void unsetUserAccount() {
        if (UserInfo.getLoginState()) {
            MiPushClient.unsetUserAccount(MyApplication.getInstance(), UserInfo.getDyId(), null);
        }

    }

    /**
     * 绑定push
     */
    public void bind(@NonNull Activity context) {
        if (!UserInfo.getLoginState()) {
            return;
        }
        if (TextUtils.isEmpty(regId)) {
            return;
        }
        // Sends the MiPush regId as pushDeviceID alongside the user id, the same fields that
        // unbind posts.
        RequestParams params = new RequestParams(false);
        params.add("deviceType", "1");
        params.add("platform", "1");
        params.add("apk", context.getPackageName());
        params.add("pushDeviceID", regId);
        params.add("pushAccountID", UserInfo.getDyId());
        // The result is only logged; a failed bind is not retried or reported to the caller.
        NetUtil.post(Api.bind, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Log.e("XXX", "onSuccess" + responseBody);
            }

            @Override
            public void onFail(String msg) {
                Log.e("XXX", "onFail" + msg);

            }
        });
    }

    /**
     * 解绑push
     */
    public void unbind(@NonNull Activity context) {
        if (!UserInfo.getLoginState()) {
            return;
        }
        RequestParams params = new RequestParams(false);
        params.add("deviceType", "1");
        params.add("platform", "1");
        params.add("apk", context.getPackageName());
        // Unlike bind, a missing regId does not stop the request, and the server then receives
        // only the account id.
        if (!TextUtils.isEmpty(regId)) {
            params.add("pushDeviceID", regId);
        }

        params.add("pushAccountID", UserInfo.getDyId());
        NetUtil.post(Api.unBind, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Log.e("pushdev", "onSuccess");
            }

            @Override
            public void onFail(String msg) {
                Log.e("pushdev", "onFail");
            }
        });
    }


    private void openNotify(Context context) {
        // 跳转到系统通知设置页面，去打开App通知权限
        Intent intent = new Intent();

        //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, "11");
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Older versions open the app's details screen from the package URI; the new-task flag
            // lets a non-Activity context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.putExtra("android.provider.extra.CHANNEL_ID", "11");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        context.startActivity(intent);
    }

    public void showNotifyPermissionDialog(Context context) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        // Returns early when notifications are already on or the prompt was shown before. The flag
        // is saved before the dialog appears, so closing the dialog also counts as shown.
        if (manager.areNotificationsEnabled() || SpUtil.getBooleanSp(KEY_REQUEST_NOTIFY_PERMISSION, false)) return;
        SpUtil.saveBooleanSP(KEY_REQUEST_NOTIFY_PERMISSION, true);
        View view = View.inflate(context, R.layout.dialog_notify_permission_layout, null);
        AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.Custom_Dialog_Style)
                .setView(view)
                .show();
        // The dialog is dismissed before leaving for settings so it is not still showing when the
        // user returns.
        view.findViewById(R.id.dialog_notify_permission_openBtn).setOnClickListener(v -> {
            alertDialog.dismiss();
            openNotify(context);
        });
        view.findViewById(R.id.dialog_notify_permission_closeBtn).setOnClickListener(v -> {
            alertDialog.dismiss();
        });
    }

    public void registerPush() {
        // Registration runs only when shouldInit finds this is the main process; the logger below
        // is installed either way.
        if (shouldInit()) {
            Log.e("111", "111");
            MiPushClient.registerPush(MyApplication.getInstance(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

        LoggerInterface newLogger = new LoggerInterface() {
            @Override
            public void setTag(String tag) {
                // ignore
            }

            @Override
            public void log(String content, Throwable t) {
                Log.d("pushdev", content, t);
            }

            @Override
            public void log(String content) {
                Log.d("pushdev", content);
            }
        };
        // Routes MiPush SDK log output to Logcat under the pushdev tag.
        Logger.setLogger(MyApplication.getInstance(), newLogger);
    }

    // 只在主进程中注册推送
    private boolean shouldInit() {
        // Finds the running process whose pid matches this one and compares its name to the
        // package name, which is the main process's name by default. Any failed lookup returns
        // false, so registration is skipped.
        ActivityManager am = ((ActivityManager) MyApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = MyApplication.getInstance().getPackageName();
        int myPid = android.os.Process.myPid();
        if (processInfos == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public void unregisterPush() {
        // Unregisters MiPush for the whole app; the server-side binding is separate and is cleared
        // by unbind.
        MiPushClient.unregisterPush(MyApplication.getInstance());
    }

}
