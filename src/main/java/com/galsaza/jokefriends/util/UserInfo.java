/*
 * Static accessors over SharedPreferences, via SpUtil, for the signed-in user's token, ids,
 * profile fields and third-party login data, plus avatar loading. Login state is derived only from
 * whether a token is stored. clearUserInfo blanks the credentials, notifies listeners through
 * EventBus, updates analytics and clears publish history. loadUserIcon shows a bundled default for
 * an empty URL; otherwise it waits for layout, signs media-host URLs through the OSS client and
 * loads the image with Glide at the view's measured size.
 */
package com.galsaza.jokefriends.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.galsaza.jokefriends.Event.LoginEvent;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.module.sensors.SuperPropertiesBean;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.publish.PublishHistoryConfig;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于保存用户的有关信息
 */
public class UserInfo {

    public static String getUserSig() {
        return SpUtil.getStringSp("UserSig");
    }

    public static void setUserSig(String userSig){
        SpUtil.saveStringSP("UserSig",userSig);
    }

    public static String getToken() {
        return SpUtil.getStringSp("token");
    }

    public static String getDyId() {
        return SpUtil.getStringSp("dyID");
    }

    public static boolean Isadmin() {return SpUtil.getBooleanSp("isadmin");
    }

    public static int getdiamond() {
        return SpUtil.getIntSp("diamond");
    }
    public static void setdiamond(int diamond) {
        SpUtil.saveIntSP("diamond",diamond);
    }

    /**
     * Not stored; read from the device on every call.
     */
    public static String getDeviceId() {
        return DeviceUtils.getAndroidID();
    }

    public static String getNickName() {
        return SpUtil.getStringSp("nickName");
    }

    public static String getVipInfoIconUrl() {
        return SpUtil.getStringSp("vipInfoIconUrl");
    }

    public static String getVipInfoDesc() {
        return SpUtil.getStringSp("vipInfoDesc");
    }

    /**
     * Builds a new VipInfo on each call from the two stored strings; its other fields keep their
     * defaults.
     */
    public static VipInfo getMyVipInfo() {
        VipInfo vipInfo = new VipInfo();
        vipInfo.setDescribe(getVipInfoDesc());
        vipInfo.setIcon(getVipInfoIconUrl());
        return vipInfo;
    }

    public static String getBgUrl() {
        return SpUtil.getStringSp("bgUrl");
    }

    public static String getHeadUrl() {
        return SpUtil.getStringSp("headUrl");
    }

    public static void setHeadUrl(String headUrl) {
        SpUtil.saveStringSP("headUrl",headUrl);
    }

    private static final String KEY_LOGIN_STATE_CHANGED = "KEY_LOGIN_STATE_CHANGED";

    public static boolean isLoginStateChanged() {
        // Reads false when the key has never been written.
        return SpUtil.getBooleanSp(KEY_LOGIN_STATE_CHANGED,false );
    }

    public static void setLoginStateChanged(boolean loginStateChanged) {
        SpUtil.saveBooleanSP(KEY_LOGIN_STATE_CHANGED, loginStateChanged);
    }
    public static boolean isAudiUser(){
        return SpUtil.getBooleanSp("isAudiUser",false);
    }

    public static boolean isPowerUser(){
        return SpUtil.getBooleanSp("powerUser" ,false);
    }

    public static void setBgUrl(String bgUrl) {
        SpUtil.saveStringSP("bgUrl",bgUrl);
    }

    public static boolean getLoginState() {
        // Logged in means a non-empty token. clearUserInfo writes "" to the token, so this returns
        // false afterwards.
        if (TextUtils.isEmpty(getToken())) {
            return false;
        }
        return true;
    }

    public static boolean isUser_V(){
        return SpUtil.getBooleanSp("isUser_V",false);
    }

    public static boolean isBoundMobile() {
        // Bound means a non-empty stored mobilePhone. clearUserInfo leaves this key alone, so it
        // stays true after logout.
        if (TextUtils.isEmpty(SpUtil.getStringSp("mobilePhone"))){
            return false;
        }else {
            return true;
        }
    }

    public static String getPhone() {
        return SpUtil.getStringSp("mobilePhone");
    }

    public static String getPassword() {
        return SpUtil.getStringSp("password");
    }

    public static String getThirdPartyID() {
        return SpUtil.getStringSp("thirdPartyID");
    }
    public static String getThirdPartyUnionId() {
        return SpUtil.getStringSp("thirdPartyUnionId");
    }
    public static String getThirdPartyNickName() {
        return SpUtil.getStringSp("thirdPartyNickName");
    }
    public static String getThirdPartySex() {
        return SpUtil.getStringSp("thirdPartySex");
    }
    public static String getThirdPartyHeadUrl() {
        return SpUtil.getStringSp("thirdPartyHeadUrl");
    }

    /**
     * Token, dyID and UserSig are overwritten with ""; the password and third-party keys are
     * removed; nickName, headUrl, mobilePhone and diamond are kept. LoginEvent is posted after the
     * writes, so subscribers already see getLoginState() as false.
     */
    public static void clearUserInfo() {
        SpUtil.saveStringSP("token","");
        SpUtil.saveStringSP("dyID","");
        SpUtil.saveStringSP("UserSig","");
        SpUtil.removeSP("password");
        SpUtil.removeSP("thirdPartyID");
        SpUtil.removeSP("thirdPartyUnionId");
        SpUtil.removeSP("thirdPartyNickName");
        SpUtil.removeSP("thirdPartySex");
        SpUtil.removeSP("thirdPartyHeadUrl");
        EventBus.getDefault().post(new LoginEvent());
        SuperPropertiesBean mSuperPropertiesBean = SensorsUtils.getInstance().getSuperPropertiesBean();
        mSuperPropertiesBean.setIs_login(false);
        SensorsUtils.getInstance().registerSuperProperties(mSuperPropertiesBean);
        PublishHistoryConfig.clear();
    }
    //资源地址转为30天有效的签名地址
    private static String getOssUrl(String url){
        String newUrl;
        if (url.contains("resource.mediahost.example") || url.contains("resource.mediahost.example")
                || url.contains("resource.mediahost.example")) {
            String [] str = url.split("com/");
            Log.i("ContentUrl","key == "+ str[1]);
            try {
                // 30*24*60*60 = 2,592,000 seconds, or 30 days. On ClientException the unsigned URL
                // is returned.
                newUrl = MyApplication.getInstance().getOss().presignConstrainedObjectURL("dyouclubs1", str[1], 30 * 24 * 60 * 60);
                Log.i("ContentUrl","newUrl == "+ newUrl);
                return newUrl;
            } catch (ClientException e) {
                e.printStackTrace();
                Log.i("ContentUrl","e == "+ e.getMessage());
            }
        }
        return url;
    }
    public static void loadUserIcon(String headIconUrl, final ImageView headIconIV) {
        // Hidden or null views are skipped entirely, with no default image set.
        if(headIconIV == null || headIconIV.getVisibility() != View.VISIBLE){
            return;
        }
        Log.i("LoadHead","url == "+ headIconUrl);
        if(headIconUrl == null || headIconUrl.length() ==0){
            Random random = new Random();
            int n = random.nextInt(5);
            // All five entries are the same resource, so every random pick shows the same default.
            int[] mrtxArray = new int[]{R.mipmap.mrtx, R.mipmap.mrtx, R.mipmap.mrtx, R.mipmap.mrtx, R.mipmap.mrtx};
            headIconIV.setImageResource(mrtxArray[n]);
        }else{
            // Posting to the view's queue runs the load after layout, so the measured width and
            // height can be passed to override.
            headIconIV.post(new Runnable() {
                @Override
                public void run() {
                    String iconUrl = headIconUrl;
                    int width = headIconIV.getMeasuredWidth();
                    int height = headIconIV.getMeasuredHeight();
                    Activity activity = (Activity)(headIconIV.getContext());
                    // Glide rejects a destroyed Activity, so the load is skipped in that case. The
                    // context must be an Activity or the cast throws.
                    if(activity == null || activity.isDestroyed()){
                        return;
                    }
                    iconUrl = getOssUrl(iconUrl);
                    Log.i("Clarence", "iconUrl == " + iconUrl);
                    GlideApp.with(headIconIV).load(iconUrl).centerCrop().apply(ToolsUtil.setDefaultUser()).override(width, height).into(headIconIV);

                }
            });
        }
    }

    public static int transSexToInt(String sex){
        // "女" maps to 0, "男" to 1, and anything else, including null or empty, to 2.
        int thirdPartySex = 2;
        if(!TextUtils.isEmpty(sex)){
            if(sex.equals("女")){
                thirdPartySex = 0;
            }else if(sex.equals("男")){
                thirdPartySex = 1;
            }
        }
        return thirdPartySex;
    }
}
