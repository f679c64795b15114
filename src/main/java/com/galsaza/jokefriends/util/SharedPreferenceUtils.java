/*
 * Reads and writes user settings in the private "user_settings" preferences file, each under its
 * own key. Every access goes through the application context. Writes use apply(), which updates
 * memory at once and saves to disk in the background. String settings read as "" when never set,
 * and the store record is kept as JSON and parsed back through JSONUtils.
 */
package com.galsaza.jokefriends.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galsaza.jokefriends.bean.StoreShowBean;

/**
 * User settings kept in their own preferences file: teenager mode and its password, the day the
 * sign-in / teenager dialogs were last shown, agreement acceptance, the store-rating record and
 * the viewed dyID.
 */
public class SharedPreferenceUtils {

    private static final String SP_NAME = "user_settings";

    private static final String KEY_TEENAGERS = "teenagers";
    private static final String KEY_TEENAGERS_PASSWORD = "teenagers_password";
    private static final String KEY_TEENAGER_DIALOG = "teenager_dialog";
    private static final String KEY_SIGN_DIALOG = "sign_dialog";
    private static final String KEY_AGREEMENT = "agreement_info";
    private static final String KEY_STORE = "store_show";
    private static final String KEY_DY_ID = "dy_id";

    private static SharedPreferences getSp(Context context) {
        // Going through the application context lets callers pass any Context, including an
        // Activity.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    private static void putString(Context context, String key, String value) {
        // apply() writes to disk in the background. A read right after sees the new value, but a
        // crash before the disk write can lose it.
        getSp(context).edit().putString(key, value).apply();
    }

    private static String getString(Context context, String key) {
        // Keys that are absent read as "", so callers can compare the result with equals directly.
        return getSp(context).getString(key, "");
    }

    /** 是否开启了青少年模式 */
    public static boolean getTeenagers(Context context) {
        // Teenager mode counts as off until it has been set.
        return getSp(context).getBoolean(KEY_TEENAGERS, false);
    }

    public static void setTeenagers(Context context, boolean teenagers) {
        getSp(context).edit().putBoolean(KEY_TEENAGERS, teenagers).apply();
    }

    public static String getTeenagersPassWord(Context context) {
        return getString(context, KEY_TEENAGERS_PASSWORD);
    }

    public static void setTeenagersPassword(Context context, String password) {
        putString(context, KEY_TEENAGERS_PASSWORD, password);
    }

    /** 青少年弹窗最后显示的日期（yyyy-MM-dd），未显示过为 "" */
    public static String getTeenaerDialog(Context context) {
        return getString(context, KEY_TEENAGER_DIALOG);
    }

    public static void setTeenaerDialog(Context context, String date) {
        putString(context, KEY_TEENAGER_DIALOG, date);
    }

    /** 签到弹窗最后显示的日期（yyyy-MM-dd），未显示过为 "" */
    public static String getSignDialog(Context context) {
        return getString(context, KEY_SIGN_DIALOG);
    }

    public static void setSignDialog(Context context, String date) {
        putString(context, KEY_SIGN_DIALOG, date);
    }

    /** 用户协议：同意为 "YES"，未同意为 "" */
    public static String getAgreementInfo(Context context) {
        return getString(context, KEY_AGREEMENT);
    }

    public static void setAgreementInfo(Context context, String value) {
        putString(context, KEY_AGREEMENT, value);
    }

    /** 应用商店评分记录，没有时为 null */
    public static StoreShowBean getStore(Context context) {
        String json = getString(context, KEY_STORE);
        // An empty string means there is no record, either because none was ever saved or because
        // setStore(null) cleared it.
        if (json.isEmpty()) {
            return null;
        }
        // Parsing is left to JSONUtils, and its result is returned as it comes.
        return JSONUtils.parseObject(json, StoreShowBean.class);
    }

    public static void setStore(Context context, StoreShowBean bean) {
        // Null clears the record by storing "", which getStore then reads back as null.
        putString(context, KEY_STORE, bean == null ? "" : JSONUtils.toJSON(bean));
    }

    public static String getDyID(Context context) {
        return getString(context, KEY_DY_ID);
    }

    public static void setDyID(Context context, String dyId) {
        putString(context, KEY_DY_ID, dyId);
    }
}
