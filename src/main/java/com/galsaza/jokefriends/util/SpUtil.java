/*
 * Typed get, save and remove helpers over the single private "jokefriends_sp" preferences file,
 * reached through the application instance from MyApplication. Each getter without a default calls
 * its overload with a fixed default: "", false, 0 or 0L. Every write goes through apply().
 */
package com.galsaza.jokefriends.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsaza.jokefriends.MyApplication;

/**
 * App-wide key/value settings in one SharedPreferences file. Missing strings read as "".
 */
public class SpUtil {

    private static final String SP_NAME = "jokefriends_sp";

    private static SharedPreferences getSp() {
        // Depends on MyApplication.getInstance() returning a usable Context. The preferences file
        // is fetched again on every call.
        return MyApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void saveStringSP(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    public static String getStringSp(String key) {
        // A missing key gives "" rather than null.
        return getStringSp(key, "");
    }

    public static String getStringSp(String key, String defValue) {
        // SharedPreferences throws ClassCastException when a key saved as another type is read
        // here, for example a value stored with saveIntSP.
        return getSp().getString(key, defValue);
    }

    public static void saveBooleanSP(String key, boolean value) {
        getSp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBooleanSp(String key) {
        return getBooleanSp(key, false);
    }

    public static boolean getBooleanSp(String key, boolean defValue) {
        return getSp().getBoolean(key, defValue);
    }

    public static void saveIntSP(String key, int value) {
        getSp().edit().putInt(key, value).apply();
    }

    public static int getIntSp(String key) {
        return getIntSp(key, 0);
    }

    public static int getIntSp(String key, int defValue) {
        return getSp().getInt(key, defValue);
    }

    public static void saveLongSP(String key, long value) {
        getSp().edit().putLong(key, value).apply();
    }

    public static long getLongSp(String key) {
        return getLongSp(key, 0L);
    }

    public static long getLongSp(String key, long defValue) {
        return getSp().getLong(key, defValue);
    }

    public static void removeSP(String key) {
        // After removal, later reads return their default value.
        getSp().edit().remove(key).apply();
    }
}
