/*
 * Runs the first login screen. The user either types a phone number or picks QQ or WEIXIN login,
 * and both login paths only proceed while the agreement radio is ticked. The phone path enables
 * the next button at exactly 11 characters, posts the number to Api.checkUser, and hands the
 * number plus the server's isUsed flag to the OnNextBtnClickListener the host supplies. The
 * third-party path goes from a UMShareAPI platform-info request to authListener and then
 * otherLogin, which saves the account. It then either finishes the host activity with RESULT_OK or
 * launches VerifyPhoneNumActivity with request code 5, whose result onActivityResult forwards. The
 * handler and runnable together hide the agreement hint 3000 ms after a blocked tap shows it.
 */
package com.galsaza.jokefriends.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.galsaza.jokefriends.util.AccountUtil;
import com.galsaza.jokefriends.util.CustomUrlSpan;
import com.galsaza.jokefriends.util.MobclickAgentUtil;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.UtilsDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as inputET's TextWatcher in initWidget, so afterTextChanged drives the next
 * button's enabled state.
 */
public class LoginRegisterFragment extends BaseLoginFragment implements TextWatcher {
    @BindView(R.id.fragment_login_register_agreementRadio)
    RadioButton agreementRadio;
    @BindView(R.id.fragment_login_register_wechatTV)
    View wechatTV;
    @BindView(R.id.fragment_login_register_QQTV)
    View QQTV;
    @BindView(R.id.fragment_login_register_nextBtn)
    TextView nextBtn;
    @BindView(R.id.fragment_login_register_inputET)
    EditText inputET;
    @BindView(R.id.fragment_login_register_TsTv)
    TextView fragment_login_register_TsTv;
    Unbinder unbinder;
    /**
     * Passed to VerifyPhoneNumActivity.enter. It defaults to true and is overwritten in
     * startInvoke from the EXTRA_CAN_JUMP_BIND argument, which also falls back to true when
     * absent.
     */
    private boolean isCanJumpBind = true;
    /**
     * The agreement state every login path checks, instead of reading the radio itself. It starts
     * false, and onClick flips it and copies it onto agreementRadio.
     */
    private boolean loginCheked = false;
    private OnNextBtnClickListener onNextBtnClickListener;
    /**
     * Bound to the looper of the thread that constructs the fragment, and used only to post the
     * delayed hide of the hint text.
     */
    private Handler handler = new Handler();

    /**
     * Hides the agreement hint. Each blocked login tap posts it with a 3000 ms delay, and
     * onDestroyView removes it because it touches a view field that unbind clears.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            fragment_login_register_TsTv.setVisibility(View.GONE);
        }
    };

    /**
     * Stores the flag in the arguments Bundle, which survives fragment re-creation; startInvoke
     * reads it back under the same key.
     */
    public static LoginRegisterFragment getInstance(boolean isJumpbind) {
        LoginRegisterFragment loginRegisterFragment = new LoginRegisterFragment();
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_CAN_JUMP_BIND", isJumpbind);
        loginRegisterFragment.setArguments(args);
        return loginRegisterFragment;
    }

    /**
     * Inflates and binds the view fields, which stay usable until unbind runs in onDestroyView.
     * Focus goes to inputET so typing starts there.
     */
    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentView = inflater.inflate(R.layout.fragment_login_register_layout, container, false);
        unbinder = ButterKnife.bind(this, parentView);
        inputET.setFocusable(true);
        inputET.setFocusableInTouchMode(true);
        inputET.requestFocus();
        return parentView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initWidget(View view) {
        // Seeds the radio from loginCheked, so the shown state matches the flag that onClick
        // toggles.
        agreementRadio.setChecked(loginCheked);
        interceptHyperLink(agreementRadio);
        inputET.addTextChangedListener(this);
        nextBtn.setOnTouchListener(onTouchListener);
        // The next button starts disabled; afterTextChanged enables it once the input is 11
        // characters long.
        updateBtnState(nextBtn, false);
    }

    @Override
    public void startInvoke(View view) {
        // A missing Bundle leaves the field at its default of true.
        if (getArguments() != null) {
            isCanJumpBind = getArguments().getBoolean("EXTRA_CAN_JUMP_BIND", true);
        }
        // Configures the share library for this activity before any getPlatformInfo call from
        // onClick; onDetach releases the same instance.
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        umShareAPI.setShareConfig(config);
    }


    /**
     * 为协议文字添加链接和颜色
     */
    private void interceptHyperLink(TextView tv) {
        // Needed so that clickable spans in the text receive taps; without a movement method the
        // text renders but taps are not routed to spans.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        // The span offsets below are fixed for this 21-character string. 8 to 14 covers 《用户协议》
        // (indices 8 to 13) and 15 to the end covers 《隐私政策》 (15 to 20), so changing the wording
        // means recomputing them.
        SpannableStringBuilder ssb = new SpannableStringBuilder("登录即代表你同意《用户协议》及《隐私政策》");
        ssb.setSpan(new CustomUrlSpan(activity, "https://static.example/Agreement/UserAgreement.html", "用户协议"),
                8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new CustomUrlSpan(activity, "https://static.example/Agreement/PrivacyPolicy.html", "隐私政策"),
                15, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Uses the same ranges as the link spans, so only the two bracketed titles are coloured.
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C5088FF)), 8, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C5088FF)), 15, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementRadio.setText(ssb);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pending hide must be removed before unbind nulls fragment_login_register_TsTv, or a
        // runnable firing later would hit a null field.
        handler.removeCallbacks(runnable);
        unbinder.unbind();
    }

    @Override
    @OnClick({R.id.fragment_login_register_agreementRadio, R.id.fragment_login_register_QQTV, R.id.fragment_login_register_wechatTV})
    public void onClick(View view) {
        // LoginRegisterFragment_ViewBinding wires the radio, QQ and WEIXIN views to this method,
        // one case per view id.
        switch (view.getId()) {
            case R.id.fragment_login_register_agreementRadio:
                // A RadioButton only ever checks itself when clicked, so unchecking is done by
                // hand and the flag kept in step with the widget.
                if (loginCheked) {
                    loginCheked = false;
                    agreementRadio.setChecked(false);
                } else {
                    loginCheked = true;
                    agreementRadio.setChecked(true);
                }
                break;
            case R.id.fragment_login_register_QQTV:
                // With the agreement unticked no request is made. Example: a tap at t=0 shows the
                // hint, and the posted runnable hides it at t=3000 unless the view is destroyed
                // first.
                if (loginCheked) {
                    UMShareAPI umShareAPI = UMShareAPI.get(activity);
                    umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.QQ, authListener);
                } else {
                    fragment_login_register_TsTv.setVisibility(View.VISIBLE);
                    handler.postDelayed(runnable, 3000);
                }
                break;
            case R.id.fragment_login_register_wechatTV:
                // Same gate as QQ; only the SHARE_MEDIA value differs, and authListener maps
                // WEIXIN to login type 2.
                if (loginCheked) {
                    UMShareAPI umShareAPI = UMShareAPI.get(activity);
                    umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, authListener);
                } else {
                    fragment_login_register_TsTv.setVisibility(View.VISIBLE);
                    handler.postDelayed(runnable, 3000);
                }

                break;
            case R.id.fragment_login_register_nextBtn:
                // Same agreement gate as the social buttons before the registration check runs.
                if (loginCheked) {
                    clickNextBtn(view);
                } else {
                    fragment_login_register_TsTv.setVisibility(View.VISIBLE);
                    handler.postDelayed(runnable, 3000);
                }
                break;
        }
    }

    /**
     * 下一步
     */
    private void clickNextBtn(View view) {
        // Goes straight to the server check; the view argument is not used.
        checkPhoneRegisterState();
    }

    /**
     * 检测手机号码注册情况
     */
    private void checkPhoneRegisterState() {
        // The dialog opened here is closed from the callbacks on the UI thread.
        showProgressDialog("账号校验中...");
        RequestParams params = new RequestParams();
        params.add("mobilePhone", inputET.getText().toString());
        // The response's isUsed flag is what the listener later receives as isRegister.
        params.add("type", "1");

        NetUtil.post(Api.checkUser, params, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                // The callback can arrive after the fragment is removed; returning early then
                // avoids touching the activity or views.
                if (!isAdded()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // inputET becomes null once unbind has run, so for a destroyed view this
                        // skips all the work, including dismissing the dialog.
                        if (inputET != null) {
                            UtilsDialog.dismissDialog(progressDialog);
                            // fastjson parses only the common envelope to decide success; isUsed
                            // is then read from the same raw string with org.json.
                            BaseResponse response = JSON.parseObject(jsonResult, BaseResponse.class);
                            try {
                                if (NetUtil.isSuccess(response)) {
                                    JSONObject jsonObject = new JSONObject(jsonResult);
                                    if (onNextBtnClickListener != null) {
                                        // With no listener set the result is dropped. A missing
                                        // isUsed key throws JSONException, which is only printed,
                                        // so nothing is delivered in that case either.
                                        onNextBtnClickListener.onNextBtnClick(nextBtn, inputET.getText().toString(), jsonObject.getBoolean("isUsed"));
                                    }
                                } else {
                                    ToastUtils.showShort(response.getRespMessage());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

            }

            @Override
            public void onFail(final String msg) {
                // Unlike onSuccess this checks isDetached. An empty message closes the dialog
                // without a toast.
                if (!isDetached()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showShort(msg);
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * 与第三方发生登录信息交互
     */
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * 授权开始的回调
         *
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * 授权成功的回调
         *
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @param data     用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // The dialog opens for each completed authorization. It is closed just below when
            // unionid is missing, or otherwise by otherLogin's callbacks.
            progressDialog = UtilsDialog.showProgressDialog(activity, getString(R.string.being_login));
            // An empty or absent unionid ends the flow here, so otherLogin is only reached with a
            // non-empty unionId.
            if (TextUtils.isEmpty(data.get(UNIONID))) {
                dismissProgressDialog();
                ToastUtils.showShort("抱歉段友君，授权失败了~");
            } else {
                // QQ maps to login type 1 with resource QQ, and WEIXIN to type 2 with resource
                // WEXIN. The type also picks the analytics label in otherLogin.
                switch (platform) {
                    case QQ:
                        otherLogin("1", data.get(UID),
                                data.get(UNIONID), data.get(NICK), data.get(SEX), data.get(AVATAR), "QQ");
                        break;
                    case WEIXIN:
                        otherLogin("2", data.get(UID),
                                data.get(UNIONID), data.get(NICK), data.get(SEX), data.get(AVATAR), "WEXIN");
                        break;
                }
            }
        }

        /**
         * 授权失败的回调
         *
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            String name;
            // Platforms are compared by name, and anything other than QQ gets the 微信 label. Every
            // error is toasted as the app not being installed, whatever t holds; t's message goes
            // only to the log.
            if (platform.getName().equals(SHARE_MEDIA.QQ.getName())) {
                name = "手机QQ";
            } else {
                name = "微信";
            }
            ToastUtils.showShort(String.format("抱歉段友君，你还未安装%s，无法进行%s登录", name, name));
            Log.i(TAG, "onError: " + t.getMessage());
        }

        /**
         * 授权取消的回调
         *
         * @param platform 平台名称
         * @param action   行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // A cancel only toasts. No dialog is open at this point, since onComplete is where it
            // gets shown.
            ToastUtils.showShort("取消了");
        }
    };


    /**
     * Keys into the map the share library returns to onComplete. The nickname, gender and avatar
     * are read under name, gender and iconurl.
     */
    private static final String UID = "uid";
    private static final String OPENID = "openid";
    private static final String UNIONID = "unionid";
    private static final String NICK = "name";
    private static final String SEX = "gender";
    private static final String AVATAR = "iconurl";

    /**
     * 第三方登录
     *
     * @param loginType     登录方式的类型QQ ,WECHAT
     * @param thirdPartyID  第三方登录id
     * @param nickName      第三方用户昵称
     * @param thirdHeadUrl  第三方登录头像
     * @param resource      登录来源
     */
    private void otherLogin(final String loginType, final String thirdPartyID, final String unionId,
                            final String nickName, final String sex, final String thirdHeadUrl, final String resource) {
        // Sends an analytics error event for an empty unionId, but still sends the login request.
        if (TextUtils.isEmpty(unionId)) {
            MobclickAgentUtil.onThirdLoginErrorEvnet(loginType);
        }
        AccountUtil.otherLogin(loginType, thirdPartyID, unionId, nickName, sex, thirdHeadUrl, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                // The analytics login event is sent from the callback thread before switching to
                // the UI thread. Type 1 records as QQ and anything else as 微信.
                if (!isDetached()) {
                    SensorsUtils.getInstance().login("1".equals(loginType) ? "QQ" : "微信",
                            true, "", resource);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checks attachment on the UI thread, since the fragment can be
                            // removed between posting and running.
                            if (isAdded()) {
                                dismissProgressDialog();
                                LoginResponse loginResponse = JSON.parseObject(jsonResult, LoginResponse.class);
                                // User info is saved before the mobilePhone preference is read, so
                                // the check below sees whatever this save stored.
                                AccountUtil.saveUserInfo(loginResponse);
                                // An empty stored phone number leads to VerifyPhoneNumActivity
                                // with request code 5 instead of finishing; onActivityResult picks
                                // up that code.
                                if (TextUtils.isEmpty(SpUtil.getStringSp("mobilePhone"))) {
                                    //去绑定手机号
                                    VerifyPhoneNumActivity.enter(LoginRegisterFragment.this, isCanJumpBind, 5);
                                } else {
                                    if (activity != null) {
                                        // Marks the session as a third-party login and records its
                                        // type, 1 or 2, in preferences.
                                        SpUtil.saveBooleanSP("isOtherLogin", true);
                                        SpUtil.saveStringSP("isOtherLoginType", loginType);
                                        //退出登录页面
                                        loginSuccess(jsonResult, unionId, nickName, sex, thirdHeadUrl);
                                        // Reports success to whoever started the host activity,
                                        // then closes the whole activity, not just this fragment.
                                        activity.setResult(Activity.RESULT_OK);
                                        activity.finish();
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(final String msg) {
                if (!isDetached()) {
                    // Records the failure with the server message, then shows the toast and closes
                    // the dialog on the UI thread.
                    SensorsUtils.getInstance().login("1".equals(loginType) ? "QQ" : "微信",
                            false, msg, resource);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(msg);
                            dismissProgressDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * Left empty; this screen completes through otherLogin and onActivityResult.
     */
    @Override
    public void setResult(LoginResponse loginResponse) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 matches the VerifyPhoneNumActivity launch in otherLogin. Whatever result
        // code comes back, a cancel included, is passed on and the host activity finishes.
        if (requestCode == 5 && activity != null) {
            activity.setResult(resultCode, data);
            activity.finish();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the share library instance configured in startInvoke once the fragment leaves
        // its activity.
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        umShareAPI.release();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is 16 sp while the field is empty and 18 sp once anything is typed.
        if (TextUtils.isEmpty(s)) {
            inputET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            inputET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        // Enabled only at exactly 11 characters; 10 or 12 leave the button disabled. No digit
        // check is made here.
        updateBtnState(nextBtn, s.length() == 11);
    }

    /**
     * Must be set before a successful check arrives, or checkPhoneRegisterState drops that result
     * without notice.
     */
    public void setOnNextBtnClickListener(OnNextBtnClickListener onNextBtnClickListener) {
        this.onNextBtnClickListener = onNextBtnClickListener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * isRegister carries the server's isUsed flag. phoneNum is the text read from inputET when the
     * response arrives, not when the request was sent.
     */
    public interface OnNextBtnClickListener {
        void onNextBtnClick(View view, String phoneNum, boolean isRegister);
    }
}
