/*
 * Runs the final registration step for a phone number, reusing the inherited verification-code and
 * password form with code type 0 and a 完成 confirm button. On confirm it posts the phone number,
 * device ID, stored token, StringUtil.md5 of the password and the typed code to Api.REGISTER. A
 * successful response switches the dialog to the logging-in message and calls the inherited login
 * with the same credentials. Failures record an analytics result and show a toast. The soft
 * keyboard is shown on verInputET in onResume and hidden on pause and after a successful login.
 */
package com.galsaza.jokefriends.login;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.LoginResponse;
import com.galsaza.jokefriends.util.DeviceUtils;
import com.galsaza.jokefriends.util.KeyboardUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;

public class RegisterFragment extends ForgetPasswordFragment {

    /**
     * Packs the phone number and source label into arguments under EXTRA_PHONE_NUM and resource.
     */
    public static RegisterFragment getInstance(String phoneNum, String resource) {
        RegisterFragment registerFragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_PHONE_NUM", phoneNum);
        args.putString("resource", resource);
        registerFragment.setArguments(args);
        return registerFragment;
    }

    @Override
    protected String getCodeType() {
        // Returns 0 as the code type for this form.
        return "0";
    }

    @Override
    public void initWidget(View view) {
        super.initWidget(view);
        // Runs after the parent's setup so this label wins, and the button starts disabled.
        determineBtn.setText("完成");
        updateBtnState(determineBtn, false);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the keyboard return to the verification input each time the screen resumes;
        // onPause hides the keyboard again.
        verInputET.requestFocus();
        KeyboardUtils.showSoftInput(verInputET);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(verInputET);
    }

    @Override
    public void loginSuccess(String jsonResult, String password) {
        super.loginSuccess(jsonResult, password);

        // Runs after the parent's handling, so the keyboard closes once login succeeds.
        KeyboardUtils.hideSoftInput(verInputET);
    }

    @Override
    public void clickDetermine(final String password, final String resource) {
        // The dialog stays open through registration; on success it is replaced by the logging-in
        // message.
        showProgressDialog(getString(R.string.being_register));
        register(password, resource);
    }

    private void register(final String password, final String resource) {
        RequestParams params = new RequestParams(false);
        params.add("mobilePhone", phoneNum);
        params.add("deviceID", DeviceUtils.getAndroidID());
        params.add("token", SpUtil.getStringSp("token"));
        // The request carries StringUtil.md5(password) rather than the raw text, while login later
        // receives the raw password.
        params.add("password", StringUtil.md5(password));
        // The code is read from verInputET at the moment the request is built.
        params.add("code", verInputET.getText().toString());
        NetUtil.post(Api.REGISTER, params, new RequestCallback() {
            @Override
            public void onSuccess(final String responseBody) {
                if (!isDetached()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BaseResponse response = JSON.parseObject(responseBody, BaseResponse.class);
                            // A response that arrives without a success code still counts as a
                            // failed registration, and its respMessage is shown.
                            if (NetUtil.isSuccess(response)) {
                                SensorsUtils.getInstance().registerResult("手机号", true, "", resource);
                                showProgressDialog(getString(R.string.being_login));
                                // Logs in at once with the just-registered phone and password, so
                                // the user does not retype them.
                                login(phoneNum, password, resource);
                            } else {
                                SensorsUtils.getInstance().registerResult("手机号", false, response.getRespMessage(), resource);
                                ToastUtils.showShort(response.getRespMessage());
                                dismissProgressDialog();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(final String msg) {
                if (!isDetached()) {
                    // Recorded on the callback thread before switching threads, with the failure
                    // message as the reason.
                    SensorsUtils.getInstance().registerResult("手机号", false, msg, resource);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            ToastUtils.showShort(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void setResult(LoginResponse loginResponse) {
        super.setResult(loginResponse);

    }
}
