package com.galsaza.jokefriends;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.blankj.utilcode.util.Utils;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.PushUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.location.LocationService;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.qcloud.uikit.TUIKit;

/**
 * Application: the process-wide singleton behind MyApplication.getInstance(). It tracks the
 * resumed activity, owns the shared location service and the OSS client used to sign resource
 * URLs, and initialises TUIKit when MainActivity asks for it.
 */
public class MyApplication extends Application {

    /**
     * OSS settings. They are read from SpUtil under these keys; the defaults are placeholders
     * (a local endpoint), so signing works offline and no real address is contacted.
     */
    public static final String KEY_OSS_ENDPOINT = "KEY_OSS_ENDPOINT";
    public static final String KEY_OSS_ACCESS_KEY_ID = "KEY_OSS_ACCESS_KEY_ID";
    public static final String KEY_OSS_ACCESS_KEY_SECRET = "KEY_OSS_ACCESS_KEY_SECRET";
    private static final String DEFAULT_OSS_ENDPOINT = "http://127.0.0.1";

    /** IM (TUIKit) application id, a placeholder like the other "YOUR_..." SDK keys. */
    private static final int IM_SDK_APP_ID = 0;

    /** Sensors Analytics server; NetUtil.host puts it on the one local server when that is set. */
    private static final String SA_SERVER_URL = "https://sa.primary.example";

    private static MyApplication instance;

    public LocationService locationService;

    private OSS oss;
    private Activity foregroundActivity;
    private boolean tuiKitInited;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                foregroundActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (foregroundActivity == activity) {
                    foregroundActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (foregroundActivity == activity) {
                    foregroundActivity = null;
                }
            }
        });
        // 定位服务，页面通过 MyApplication.getInstance().locationService 共用
        locationService = new LocationService(getApplicationContext());
        // 神策统计
        SensorsDataAPI.startWithConfigOptions(this, new SAConfigOptions(NetUtil.host(SA_SERVER_URL) + "/sa?project=default"));
        SensorsUtils.getInstance().enableAutoTrack();
        SensorsUtils.getInstance().initRegisterSuperProperties();
        // 小米推送只在主进程注册（PushUtils 内判断）
        PushUtils.getInstance().registerPush();
    }

    /**
     * The activity that was resumed last and is not yet stopped, or null when the app is in the
     * background.
     */
    public Activity getForegroundActivity() {
        return foregroundActivity;
    }

    public String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info != null && info.versionName != null ? info.versionName : BuildConfig.VERSION_NAME;
    }

    public int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info != null ? info.versionCode : BuildConfig.VERSION_CODE;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * OSS client, created on first use. Only used to presign object URLs, which is computed
     * locally.
     */
    public synchronized OSS getOss() {
        if (oss == null) {
            String endpoint = SpUtil.getStringSp(KEY_OSS_ENDPOINT, DEFAULT_OSS_ENDPOINT);
            OSSCredentialProvider provider = new OSSPlainTextAKSKCredentialProvider(
                    SpUtil.getStringSp(KEY_OSS_ACCESS_KEY_ID, "YOUR_OSS_ACCESS_KEY_ID"),
                    SpUtil.getStringSp(KEY_OSS_ACCESS_KEY_SECRET, "YOUR_OSS_ACCESS_KEY_SECRET"));
            oss = new OSSClient(getApplicationContext(), endpoint, provider);
        }
        return oss;
    }

    /**
     * Initialises TUIKit (IM) once; MainActivity calls it before logging in to IM.
     */
    public void initTUIKit() {
        if (!tuiKitInited) {
            TUIKit.init(this, IM_SDK_APP_ID);
            tuiKitInited = true;
        }
    }
}
