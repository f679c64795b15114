/*
 * Sends Umeng analytics events through MobclickAgent using MyApplication's application context, so
 * callers need no Context.
 */
package com.galsaza.jokefriends.util;

import com.galsaza.jokefriends.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class MobclickAgentUtil {

    public static void onThirdLoginErrorEvnet(String loginType) {
        // Event attributes: the Android ID identifies the device, and loginType names the
        // third-party login that failed.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("deviceId", DeviceUtils.getAndroidID());
        hashMap.put("loginType", loginType);
        MobclickAgent.onEvent(MyApplication.getInstance().getApplicationContext(), "unionid_error_info",
                hashMap);

    }
    /**
     * 点击直播
     */
    public static void onClickLiveBtn() {
        MobclickAgent.onEvent(MyApplication.getInstance().getApplicationContext(), "Live_Home_Nav_ButtonClick");

    }
}
