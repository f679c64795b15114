/*
 * Keeps advertising policy in preferences through SpUtil. getShowAdPolicy and getFeedsAdPolicy
 * fetch policies from the server and write their fields under the KEY_ constants, and the getters
 * read them back with fallbacks. The single shared instance has no fields, so all of its state
 * lives in preferences. The show-policy request reports the last-show, register and first-open
 * times that callers record through the save methods. The feeds policy is requested at most once
 * per two-hour window.
 */
package com.galsaza.jokefriends.util;

import android.text.TextUtils;
import android.util.Log;

import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvertisingUtils {
    /**
     * Two hours in milliseconds: 1000 * 60 * 60 * 2 = 7,200,000. This is how long the feeds policy
     * is reused before getFeedsAdPolicy asks again.
     */
    private static final long DEFAULT_FEEDS_INTERVAL = 1000 * 60 * 60 * 2;

    private static final String KEY_SHOW_RATE = "KEY_SHOW_RATE"; //显示比例（百分比）
    private static final String KEY_SHOW_TIME = "KEY_SHOW_TIME"; //展示时长（秒）
    private static final String KEY_SHOW_TIME_INTERVAL = "KEY_SHOW_TIME_INTERVAL"; //显示间隔
    private static final String KEY_ADVERTISING_CHANNEL = "KEY_ADVERTISING_CHANNEL";
    private static final String KEY_AD_ID = "KEY_AD_ID";
    private static final String KEY_APP_ID = "KEY_APP_ID";
    private static final String KEY_LAST_SHOW_TIME = "KEY_LAST_SHOW_TIME"; //广告最后一次显示时间

    private static final String KEY_REGISTER_TIME = "KEY_REGISTER_TIME"; //注册时间

    private static final String KEY_EXPIRE_TIME = "KEY_EXPIRE_TIME"; //广告有效期

    private static final String KEY_SHOW_COUNT = "KEY_SHOW_COUNT"; //展示次数

    private static final String KEY_FIRST_OPEN_TIME = "KEY_FIRST_OPEN_TIME"; //首次打开时间

    private static final String KEY_FEEDS_SHOW_AD = "KEY_FEEDS_SHOW_AD"; //Feeds广告开关
    private static final String KEY_FEEDS_START_POSITION = "KEY_FEEDS_START_POSITION"; //Feeds广告开始位置
    private static final String KEY_FEEDS_AD_INTERVAL = "KEY_FEEDS_AD_INTERVAL"; //多少条数据间隔一条广告
    /**
     * The stored key string is "KEY_LAST_UPDATE_TIME", not the constant's name, and changing it
     * would lose the saved update time.
     */
    private static final String KEY_FEEDS_UPDATE_TIME = "KEY_LAST_UPDATE_TIME"; //Feeds广告策略上次更新时间

    /**
     * Created eagerly when the class loads, and getInstance always returns this same object.
     */
    private static final AdvertisingUtils advertisingUtils = new AdvertisingUtils();

    public static AdvertisingUtils getInstance() {
        return advertisingUtils;
    }

    public long getLastShowTime() {
        return SpUtil.getLongSp(KEY_LAST_SHOW_TIME);
    }

    public void saveLastShowTime(long time) {
        SpUtil.saveLongSP(KEY_LAST_SHOW_TIME, time);
    }

    public long getRegisterTime() {
        return SpUtil.getLongSp(KEY_REGISTER_TIME);
    }

    public void saveRegisterTime(long time) {
        SpUtil.saveLongSP(KEY_REGISTER_TIME, time);
    }

    public String getAdChannel() {
        return SpUtil.getStringSp(KEY_ADVERTISING_CHANNEL);
    }

    public String getAdId() {
        // Returns the literal "YOUR_AD_ID" until a policy response has saved an adId, and the same
        // pattern applies to getAppId.
        return SpUtil.getStringSp(KEY_AD_ID, "YOUR_AD_ID");
    }

    public String getAppId() {
        return SpUtil.getStringSp(KEY_APP_ID, "YOUR_APP_ID");
    }

    public boolean isExpire() {
        return true;
    }

    public int getShowRate() {
        return SpUtil.getIntSp(KEY_SHOW_RATE);
    }

    public int getShowTime() {
        return SpUtil.getIntSp(KEY_SHOW_TIME);
    }

    public void saveShowCount(int count) {
        SpUtil.saveIntSP(KEY_SHOW_COUNT, count);
    }

    public int getShowCount() {
        // Once isToadyFirstOpen reports two hours or more since the stored first-open time, the
        // count reads as 0, although the stored value is not reset here.
        return isToadyFirstOpen() ? 0 : SpUtil.getIntSp(KEY_SHOW_COUNT);
    }

    /**
     * 距首次打开时间是否已超过两小时
     */
    public boolean isToadyFirstOpen() {
        // Example: with a first-open time stored at 10:00, a call at 11:59 gives false and a call
        // at 12:00 gives true, because the difference has reached 7,200,000 ms.
        long lastOpenTime = SpUtil.getLongSp(AdvertisingUtils.KEY_FIRST_OPEN_TIME);
        return (System.currentTimeMillis() - lastOpenTime) >= (1000 * 60 * 60 * 2);
    }

    public boolean isCanShowAd() {
        Log.i("ddddddqwe", (!TextUtils.isEmpty(getAdChannel())) + "===" + isExpire());
        return true;
    }

    public long getFirstOpenTime() {
        // Reported as 0 once that two-hour window has passed, in the same way as getShowCount.
        return isToadyFirstOpen() ? 0 : SpUtil.getLongSp(KEY_FIRST_OPEN_TIME);
    }

    public void saveFirstOpenTime(long time) {
        SpUtil.saveLongSP(KEY_FIRST_OPEN_TIME, time);
    }

    public void getShowAdPolicy() {
        RequestParams params = new RequestParams(true);
        params.add("imei", DeviceUtils.getAndroidID());
        params.add("phoneType", "0");//代表 android
        params.add("appVersion", MyApplication.getInstance().getVersionName());
        // Stored millisecond times are sent as decimal strings.
        params.add("lastShowTime", String.valueOf(getLastShowTime()));
        params.add("phoneModel", DeviceUtils.getDeviceName());
        params.add("screenHeight", DeviceUtils.getDisplayMetrics().heightPixels);
        params.add("screenWeidth", DeviceUtils.getDisplayMetrics().widthPixels);
        params.add("loginStatus", UserInfo.getLoginState() ? "1" : "0");
        params.add("regisTime", String.valueOf(getRegisterTime()));
        params.add("firstOpenTime", String.valueOf(getFirstOpenTime()));//第一次打开时间
        params.add("phoneVersion", DeviceUtils.getSDKVersion());//当前系统版本
        params.build();
        // The callback below handles the result. A failure is ignored, which leaves the previously
        // stored policy in place.
        NetUtil.doGetAndCache(Api.getShowAdPolicy, params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                Log.i("ddddddqwe", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String adChannel = "";
                    // Defaults used when a field is absent: no channel, showRate -1, five seconds
                    // of show time, and an expiry of the current time.
                    int showRate = -1;
                    int showTime = 5;
                    long expireTime = System.currentTimeMillis();

                    // Each has check keeps the default when a field is missing, and optInt's own
                    // fallback also covers a value that is present but not numeric.
                    if (jsonObject.has("adChannel")) {
                        adChannel = jsonObject.optString("adChannel");
                    }
                    if (jsonObject.has("showRate")) {
                        showRate = jsonObject.optInt("showRate", -1);
                    }
                    if (jsonObject.has("showTime")) {
                        showTime = jsonObject.optInt("showTime", 5);
                    }
                    if (jsonObject.has("expireTime")) {
                        expireTime = jsonObject.optLong("expireTime");
                    }
                    // adId, appId and interval are written only when present, so values saved
                    // earlier survive a response that omits them.
                    if (jsonObject.has("adId")) {
                        String adId = jsonObject.optString("adId");
                        SpUtil.saveStringSP(KEY_AD_ID, adId);
                    }
                    if (jsonObject.has("appId")) {
                        String appId = jsonObject.optString("appId");
                        SpUtil.saveStringSP(KEY_APP_ID, appId);
                    }
                    if (jsonObject.has("interval")) {
                        int time = jsonObject.optInt("interval");
                        SpUtil.saveIntSP(KEY_SHOW_TIME_INTERVAL, time);
                    }
                    // These four are written on every parsed response, so a response without them
                    // resets them to the defaults above, for example a missing showTime stores 5.
                    SpUtil.saveLongSP(KEY_EXPIRE_TIME, expireTime);
                    SpUtil.saveStringSP(KEY_ADVERTISING_CHANNEL, adChannel);
                    SpUtil.saveIntSP(KEY_SHOW_RATE, showRate);
                    SpUtil.saveIntSP(KEY_SHOW_TIME, showTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * 获取Feeds流广告策略
     */
    public void getFeedsAdPolicy(final RequestCallback callback) {
        // If less than two hours have passed since the last attempt, the callback gets onFail("not
        // need update") and no request is made.
        if (System.currentTimeMillis() - SpUtil.getLongSp(KEY_FEEDS_UPDATE_TIME) < DEFAULT_FEEDS_INTERVAL) {
            if (callback != null) {
                callback.onFail("not need update");
            }
            return;
        }
        // The timestamp is saved before the request, so a failed request still blocks retries for
        // two hours.
        SpUtil.saveLongSP(KEY_FEEDS_UPDATE_TIME, System.currentTimeMillis());
        RequestParams params = new RequestParams(false);
        params.add("cp-client-name", DeviceUtils.getDeviceName());
        params.add("cp-client-vc", DeviceUtils.getSDKVersion());
        params.add("deviceID", UserInfo.getDeviceId());
        params.add("version", MyApplication.getInstance().getVersionName());
        params.add("dyID", UserInfo.getDyId());
        params.add("phoneType", 0); //0:Android
        params.build();
        NetUtil.doGetAndCache(Api.getFeedsAdPolicy, params, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // When JSONUtils.getValueJsonObject yields null, the raw response goes to onFail
                // and nothing is stored.
                JSONObject jsonResult = JSONUtils.getValueJsonObject(result);
                if (jsonResult == null) {
                    if (callback != null) {
                        callback.onFail(result);
                    }
                    return;
                }
                // isShow counts as on only when it equals 1. A missing inPosition or interval
                // stores 0, which replaces the defaults the getters below would give.
                SpUtil.saveBooleanSP(KEY_FEEDS_SHOW_AD, jsonResult.optInt("isShow") == 1);
                SpUtil.saveIntSP(KEY_FEEDS_START_POSITION, jsonResult.optInt("inPosition"));
                SpUtil.saveIntSP(KEY_FEEDS_AD_INTERVAL, jsonResult.optInt("interval"));
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(String msg) {
                if (callback != null) {
                    callback.onFail(msg);
                }
            }
        });
    }

    public boolean isShowFeedsAD() {
        return SpUtil.getBooleanSp(KEY_FEEDS_SHOW_AD, false);
    }

    public int getFeedsADStartPosition() {
        // Falls back to position 6, and getFeedsADInterval falls back to 5, only while nothing has
        // been stored under their keys.
        return SpUtil.getIntSp(KEY_FEEDS_START_POSITION, 6);
    }

    public int getFeedsADInterval() {
        return SpUtil.getIntSp(KEY_FEEDS_AD_INTERVAL, 5);
    }
}
