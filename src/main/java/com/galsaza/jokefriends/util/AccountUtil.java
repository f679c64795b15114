/*
 * Account helpers for login and for ending the session. login and otherLogin post credentials to
 * the same Api.LOGIN endpoint and report results through the caller's RequestCallback.
 * saveUserInfo writes a successful response to preferences and UserInfo. onForceOffline and
 * loginStateOverdue clear local user info when the session ends.
 */
package com.galsaza.jokefriends.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.message.ChatActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.LoginResponse;

public class AccountUtil {
    public static void onForceOffline() {
        // Nothing is torn down when no activity is in the foreground, because the dialog needs an
        // activity to attach to, so push and user state then stay as they are.
        final Activity foregroundActivity = MyApplication.getInstance().getForegroundActivity();
        if (foregroundActivity != null) {
            PushUtils.getInstance().unsetUserAccount();
            PushUtils.getInstance().unbind(foregroundActivity);
            PushUtils.getInstance().unregisterPush();
            // Marks the login state as changed, the same flag saveUserInfo sets on login, before
            // user info is cleared.
            UserInfo.setLoginStateChanged(true);
            UserInfo.clearUserInfo();
            AlertDialog.Builder builder = new AlertDialog.Builder(foregroundActivity);
            builder.setTitle("账号异常");
            builder.setMessage("你的帐号已经在另一台手机上登录，此手机上已自动退出登录，如非本人操作，请修改密码");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Compares exact class names, so only a ChatActivity itself (not a subclass)
                    // is finished on dismiss, and any other screen stays open.
                    if (foregroundActivity.getClass().getName().equals(ChatActivity.class.getName())) {
                        foregroundActivity.finish();
                    }
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    public static void login(String phone, String password, RequestCallback callback) {
        RequestParams requestParams = new RequestParams();
        // The password is sent as the result of StringUtil.md5, not as typed.
        requestParams.add("mobilePhone", phone).add("password", StringUtil.md5(password));
        NetUtil.post(Api.LOGIN, requestParams, callback);
    }

    public static void otherLogin(String loginType, String thirdPartyId, String unionId,
                                  String nickName, String sex, String thirdLogoUrl,
                                  RequestCallback callback) {
        // A missing unionId only reports an event through MobclickAgentUtil, and the request is
        // still sent with the empty value.
        if (TextUtils.isEmpty(unionId)) {
            MobclickAgentUtil.onThirdLoginErrorEvnet(loginType);
        }
        RequestParams params = new RequestParams();
        params.add("loginType", loginType)//登录类型
                .add("thirdPartyID", thirdPartyId) //第三方分配的用户唯一标识
                .add("thirdUniqueID", unionId) //微信授权登录的unionId
                .add("nickName", nickName) //第三方平台昵称
                .add("sex", UserInfo.transSexToInt(sex))//第三方性别
                .add("thirdHeadUrl", thirdLogoUrl).build();
        NetUtil.post(Api.LOGIN, params, callback);
    }

    public static void saveUserInfo(LoginResponse loginResponse) {
        // Each field goes to its own preferences key, and readers must use the same strings, for
        // example the region is stored under "getRegion".
        SpUtil.saveStringSP("dyID", loginResponse.getDyID());
        SpUtil.saveStringSP("token", loginResponse.getToken());
        SpUtil.saveStringSP("nickName", loginResponse.getNickName());
        SpUtil.saveStringSP("getRegion", loginResponse.getRegion());
        SpUtil.saveBooleanSP("powerUser", loginResponse.isPowerUser());
        SpUtil.saveBooleanSP("isAudiUser", loginResponse.isAudiUser());
        SpUtil.saveStringSP("mobilePhone", loginResponse.getMobilePhone());
        SpUtil.saveStringSP("password", loginResponse.getPassword());
        SpUtil.saveStringSP("thirdPartyID", loginResponse.getThirdPartyID());
        SpUtil.saveStringSP("thirdPartyUnionId", loginResponse.getThirdPartyUnionId());
        SpUtil.saveStringSP("thirdPartyNickName", loginResponse.getThirdPartyNickName());
        SpUtil.saveStringSP("thirdPartySex", loginResponse.getThirdPartySex());
        SpUtil.saveStringSP("thirdPartyHeadUrl", loginResponse.getThirdPartyHeadUrl());

        // Background and avatar URLs go through UserInfo setters rather than being written to
        // SpUtil here.
        UserInfo.setLoginStateChanged(true);
        UserInfo.setBgUrl(loginResponse.getBackgroundWall());
        UserInfo.setHeadUrl(loginResponse.getHeadPortraitUrl());
    }

    public static void loginStateOverdue() {
        UserInfo.clearUserInfo();
        // Local info is cleared first, then ACTION_RECEIVE_RELOGIN is broadcast through the
        // application context to any registered receiver.
        Intent intent = new Intent("ACTION_RECEIVE_RELOGIN");
        MyApplication.getInstance().sendBroadcast(intent);
    }
}
