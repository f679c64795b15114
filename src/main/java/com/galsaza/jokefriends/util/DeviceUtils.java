/*
 * Reads device facts from Build, Settings.Secure and the application's resources through
 * MyApplication's instance, turning missing values into an empty string or zero.
 */
package com.galsaza.jokefriends.util;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.galsaza.jokefriends.MyApplication;

/**
 * Device facts sent with requests and used for layout.
 */
public class DeviceUtils {

    /**
     * ANDROID_ID, "" when unavailable.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidID() {
        String id = Settings.Secure.getString(MyApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static DisplayMetrics getDisplayMetrics() {
        return MyApplication.getInstance().getResources().getDisplayMetrics();
    }

    /**
     * 系统版本号，例如 "9"
     */
    public static String getSDKVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        String model = Build.MODEL;
        // All whitespace is removed, so "AB 12" becomes "AB12"; getDeviceName keeps the raw model
        // with its spaces.
        return model == null ? "" : model.trim().replaceAll("\\s*", "");
    }

    /**
     * 厂商 + 型号，例如 "Xiaomi MI 8"
     */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 状态栏高度（px），取不到时为 0
     */
    public static int getStatusBarHei() {
        Resources res = MyApplication.getInstance().getResources();
        // The height is looked up by name among the platform's resources; an id of 0 means it was
        // not found, which yields 0.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
