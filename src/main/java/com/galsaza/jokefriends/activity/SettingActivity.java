package com.galsaza.jokefriends.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.user.TeenagersModelActivity;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.module.setting.NotifySettingsActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.PushUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

/**
 * Settings: account and security, notifications, black list, teenager mode, video autoplay on
 * WiFi / mobile data (KEY_WIFI_STATE / KEY_FLOW_STATE, both on by default), cache clearing,
 * feedback, about, and logout. The account rows and logout show only while logged in.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_WIFI_STATE = "KEY_WIFI_STATE";
    public static final String KEY_FLOW_STATE = "KEY_FLOW_STATE";

    private TextView cacheSizeTV;

    @Override
    public void setView() {
        setContentView(R.layout.activity_setting);
    }

    @Override
    public void initData() {
        cacheSizeTV = findViewById(R.id.setting_cacheSizeTV);
        Switch wifiSW = findViewById(R.id.setting_wifiPlaySW);
        Switch flowSW = findViewById(R.id.setting_flowPlaySW);
        wifiSW.setChecked(SpUtil.getBooleanSp(KEY_WIFI_STATE, true));
        flowSW.setChecked(SpUtil.getBooleanSp(KEY_FLOW_STATE, true));
        wifiSW.setOnCheckedChangeListener((button, checked) -> SpUtil.saveBooleanSP(KEY_WIFI_STATE, checked));
        flowSW.setOnCheckedChangeListener((button, checked) -> SpUtil.saveBooleanSP(KEY_FLOW_STATE, checked));
        boolean login = UserInfo.getLoginState();
        int loginOnly = login ? View.VISIBLE : View.GONE;
        findViewById(R.id.setting_accountTV).setVisibility(loginOnly);
        findViewById(R.id.setting_notifyTV).setVisibility(loginOnly);
        findViewById(R.id.setting_blackListTV).setVisibility(loginOnly);
        findViewById(R.id.setting_logoutTV).setVisibility(loginOnly);
        showCacheSize();
    }

    @Override
    public void startInvoke() {
        int[] ids = {R.id.iv_left, R.id.setting_accountTV, R.id.setting_notifyTV, R.id.setting_blackListTV,
                R.id.setting_teenagersTV, R.id.setting_clearCacheVG, R.id.setting_feedbackTV, R.id.setting_aboutTV,
                R.id.setting_logoutTV};
        for (int id : ids) findViewById(id).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.setting_accountTV) {
            startActivity(new Intent(this, AccountManagerActivity.class));
        } else if (id == R.id.setting_notifyTV) {
            startActivity(new Intent(this, NotifySettingsActivity.class));
        } else if (id == R.id.setting_blackListTV) {
            startActivity(new Intent(this, BlackListPeopleActivity.class));
        } else if (id == R.id.setting_teenagersTV) {
            startActivity(new Intent(this, TeenagersModelActivity.class));
        } else if (id == R.id.setting_clearCacheVG) {
            clearCache();
        } else if (id == R.id.setting_feedbackTV) {
            startActivity(new Intent(this, UserFeedBackActivity.class));
        } else if (id == R.id.setting_aboutTV) {
            showAbout();
        } else if (id == R.id.setting_logoutTV) {
            new AlertDialog.Builder(this).setMessage("确定退出登录？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("退出", (dialog, which) -> logout())
                    .show();
        }
    }

    private long cacheSize() {
        return dirSize(getCacheDir()) + dirSize(getExternalCacheDir());
    }

    private static long dirSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += dirSize(child);
        return size;
    }

    private static void deleteChildren(File dir) {
        if (dir == null) return;
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            if (child.isDirectory()) deleteChildren(child);
            //noinspection ResultOfMethodCallIgnored
            child.delete();
        }
    }

    private void showCacheSize() {
        cacheSizeTV.setText(Formatter.formatFileSize(this, cacheSize()));
    }

    private void clearCache() {
        Glide.get(this).clearMemory();
        new Thread(() -> {
            Glide.get(getApplicationContext()).clearDiskCache();
            deleteChildren(getCacheDir());
            deleteChildren(getExternalCacheDir());
            runOnUiThread(() -> {
                if (isDestroyed()) return;
                showCacheSize();
                ToastUtils.showShort("缓存已清除");
            });
        }).start();
    }

    private void showAbout() {
        final String title = "关于我们";
        final String version = "版本 " + MyApplication.getInstance().getVersionName();
        NetUtil.doGetOnlyNet(Api.getAboutInfo, new RequestParams(false), new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                String info = JSONUtils.getValueJson(jsonResult);
                show(TextUtils.isEmpty(info) ? version : version + "\n\n" + info);
            }

            @Override
            public void onFail(String msg) {
                show(version);
            }

            private void show(final String message) {
                runOnUiThread(() -> {
                    if (isDestroyed()) return;
                    new AlertDialog.Builder(SettingActivity.this).setTitle(title).setMessage(message)
                            .setPositiveButton("确定", null).show();
                });
            }
        });
    }

    private void logout() {
        PushUtils.getInstance().unsetUserAccount();
        PushUtils.getInstance().unbind(this);
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        UserInfo.setLoginStateChanged(true);
        UserInfo.clearUserInfo();
        EventBus.getDefault().post("logout");
        ToastUtils.showShort("已退出登录");
        finish();
    }
}
