/*
 * Binds a phone number to the current account: the user types an 11-character number, asks for an
 * SMS code, types the 6-character code and submits both to the server. Text watchers turn the send
 * and complete buttons on or off through updateBtnState, and touches on those buttons are passed
 * into onClick. Tapping send starts a 60-second TimeCount countdown before the request goes out,
 * and a failed request cancels it and resets the button. A successful bind, or a skip when
 * allowed, either opens the invite-code screen when a stored flag asks for it or hands a result
 * back to the caller that opened this screen with enter.
 */
package com.galsaza.jokefriends.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.widgets.StateButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Title: 绑定手机号界面
 */

public class VerifyPhoneNumActivity extends BaseActivity {

    /**
     * Intent extra read in initData. When it is true the skip link is shown, and when it is absent
     * it counts as false.
     */
    public static final String EXTRA_CAN_JUMP = "EXTRA_CAN_JUMP";

    @BindView(R.id.activity_verify_phone_num_phoneInputET)
    EditText phoneInputET;

    @BindView(R.id.activity_verify_phone_num_sendVerBtn)
    StateButton sendVerBtn;

    @BindView(R.id.activity_verify_phone_num_verInputET)
    EditText verInputET;

    @BindView(R.id.activity_verify_phone_num_completeBtn)
    StateButton completeBtn;

    @BindView(R.id.activity_verify_phone_num_jumpOverTV)
    TextView jumpOverTV;

    /**
     * Refresh icon drawn left of the send button while the countdown runs. initData gives it
     * bounds because setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private Drawable refreshDrawable;

    /**
     * Countdown in progress. It stays null until the first send, startTime replaces it, and the
     * failure paths and onDestroy cancel it.
     */
    private TimeCount timeCount;

    private boolean isCanJump;

    /**
     * Passes ACTION_UP on the send and complete buttons to onClick and returns true for every
     * event, so the buttons' own click handling never runs. Android calls a touch listener only on
     * an enabled view, so a button that updateBtnState has turned off ignores touches.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onClick(v);
            }

            return true;
        }
    };
    /**
     * Number of code requests made from this screen instance; getVerCode uses it to mark only the
     * first one as first for analytics.
     */
    int count = 0;
    private boolean is_succeed = false;//短信验证码发送情况
    private String err_msg = "";//短信验证码发送失败原因

    @Override
    public void setView() {

        setContentView(R.layout.activity_verify_phone_num_layout);

        ButterKnife.bind(this);

        // The send button stays off until the phone field holds 11 characters.
        updateBtnState(sendVerBtn, false);
    }

    @Override
    public void initData() {

        // startInvoke reads isCanJump to show or hide the skip link, so this value must be set
        // before startInvoke runs.
        isCanJump = getIntent().getBooleanExtra(EXTRA_CAN_JUMP, false);

        refreshDrawable = ContextCompat.getDrawable(activity, R.mipmap.login_btn_icon_refresh);

        if (refreshDrawable != null)
            refreshDrawable.setBounds(0, 0, refreshDrawable.getIntrinsicWidth(), refreshDrawable.getIntrinsicHeight());

    }

    /**
     * Opens the screen for a result. The caller gets RESULT_OK after a bind or RESULT_CANCELED
     * after a skip, unless the invite-code screen is opened instead.
     */
    public static void enter(@NonNull Activity activity, boolean isCanJump, int requestCode) {

        Intent intent = new Intent(activity, VerifyPhoneNumActivity.class);

        intent.putExtra(EXTRA_CAN_JUMP, isCanJump);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as the Activity overload, but the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void enter(@NonNull Fragment fragment, boolean isCanJump, int requestCode) {

        Intent intent = new Intent(fragment.getContext(), VerifyPhoneNumActivity.class);

        intent.putExtra(EXTRA_CAN_JUMP, isCanJump);

        fragment.startActivityForResult(intent, requestCode);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void startInvoke() {

        sendVerBtn.setOnTouchListener(onTouchListener);

        completeBtn.setOnTouchListener(onTouchListener);

        jumpOverTV.setVisibility(isCanJump ? View.VISIBLE : View.GONE);

        phoneInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only the length is checked, so any 11 characters turn the button on: 10
                // characters keep it off and 11 turn it on.
                if (s.length() != 11) {

                    updateBtnState(sendVerBtn, false);

                } else {

                    updateBtnState(sendVerBtn, true);
                }
            }
        });

        verInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The complete button turns on only with exactly 6 code characters and 11 phone
                // characters. The phone length is read only when the code field changes.
                updateBtnState(completeBtn, s.length() == 6 && phoneInputET.getText().length() == 11);
            }
        });

        // Sets the first state from the current text once, trimmed, before any watcher has fired.
        updateBtnState(completeBtn, verInputET.getText().toString().trim().length() == 6 && phoneInputET.getText().toString().trim().length() == 11);
    }

    /**
     * Can be called from the countdown's onFinish or a network callback, so it first checks that
     * the views are still bound. It removes the icon, restores the label and turns the button back
     * on only if the phone field holds 11 characters.
     */
    private void resetSendVerBtn() {

        if (sendVerBtn == null || phoneInputET == null) {
            return;
        }

        sendVerBtn.setCompoundDrawables(null, null, null, null);

        sendVerBtn.setText("获取验证码");

        updateBtnState(sendVerBtn, phoneInputET.getText().length() == 11);
    }

    /**
     * Shown when the code request returns respCode "7". Switch opens LoginRegisterActivity in
     * login mode with this number and request code 6, which onActivityResult watches. Cancel only
     * has its text and colour set.
     */
    private void showSwitchDialog(String phoneNum) {

        MaterialDialog switchDialog = new MaterialDialog.Builder(this)
                .content(StringUtil.format("手机号 %s 已经注册使用，是否切换到该账号", phoneNum))
                .positiveColor(ContextCompat.getColor(this, R.color.colorAccent))
                .positiveText("切换")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Intent intent = new Intent(VerifyPhoneNumActivity.this, LoginRegisterActivity.class);
                        intent.putExtra("EXTRA_TYPE", LoginRegisterActivity.TYPE_LOGIN);
                        intent.putExtra("EXTRA_PHONE_NUM", phoneNum);
                        intent.putExtra("resource", "其他");
                        startActivityForResult(intent, 6);
                    }
                })
                .negativeColor(Color.parseColor("#FF777171"))
                .negativeText("取消")
                .build();

        switchDialog.show();
    }

    /**
     * 获取验证码
     */
    protected void getVerCode(String phone) {

        // The analytics flag is true only for the first code request from this screen instance.
        final boolean isFirst = count == 0;
        // Incremented after isFirst is captured, so the first call sees 0 and every later call
        // sees 1 or more.
        count++;

        RequestParams params = new RequestParams();
        params.add("mobilePhone", phone);

        //验证码类型  2-绑定手机号
        params.add("codeType", Contents.CODE_TYPE_BIND_MOBILE);

        NetUtil.doGetOnlyNet(Api.getVerificationCode, params, new RequestCallback() {
            @Override
            public void onSuccess(final String responseBody) {
                final BaseResponse response = JSONUtils.parseObject(responseBody, BaseResponse.class);
                // For a failed response the server message becomes the analytics error text.
                is_succeed = NetUtil.isSuccess(response);
                err_msg = is_succeed ? "" : response.getRespMessage();
                // Analytics is reported before the destroyed check, so it is sent even if the
                // screen has closed.
                SensorsUtils.getInstance().smsCode("绑定手机号", isFirst, is_succeed, err_msg);
                if (isDestroyed())
                    return;

                // View changes are posted with runOnUiThread so they run on the main thread
                // whichever thread delivers the callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (NetUtil.isSuccess(response)) {

                            SpUtil.saveStringSP("mobilePhone", phone);

                        } else {

                            // The countdown started in onClick is stopped first so a later onTick
                            // does not turn the button off again after the reset.
                            timeCount.cancel();

                            resetSendVerBtn();

                            // Code "7" offers to switch accounts; any other failure only shows the
                            // server message.
                            if ("7".equals(response.getRespCode())) {

                                showSwitchDialog(phone);

                            } else {
                                ToastUtils.showShort(response.getRespMessage());
                            }
                        }
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                // A transport failure reuses the same analytics call, with the callback message as
                // the reason.
                is_succeed = false;
                err_msg = msg;
                SensorsUtils.getInstance().smsCode("绑定手机号", isFirst, is_succeed, err_msg);
                if (isDestroyed())
                    return;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        timeCount.cancel();

                        resetSendVerBtn();

                        ToastUtils.showShort(msg);
                    }
                });
            }
        });
    }

    public void updateBtnState(StateButton btn, boolean isClickable) {

        // Besides enabled, the clickable flag and background colour are set, with the normal
        // colour when on and the unable colour when off.
        btn.setEnabled(isClickable);

        if (isClickable) {

            btn.setNormalBackgroundColor(ContextCompat.getColor(activity, R.color.btn_normal_color));

            btn.setClickable(true);

        } else {

            btn.setUnableBackgroundColor(ContextCompat.getColor(activity, R.color.btn_unable_color));

            btn.setClickable(false);
        }
    }

    @OnClick({2131296427, 2131296428, 2131296431})
    @SensorsDataInstrumented
    public void onClick(View view) {

        SensorsDataAutoTrackHelper.trackViewOnClick(view);

        switch (view.getId()) {

            case R.id.activity_verify_phone_num_backIV:
            case R.id.activity_verify_phone_num_backTV:

                onBackPressed();
                break;

            case R.id.activity_verify_phone_num_jumpOverTV:

                // If the stored flag asks for an invite code, the skip link opens that screen with
                // request code 6 and closes this one. Otherwise it cancels the result and goes
                // back through the superclass.
                if (SpUtil.getBooleanSp("KEY_NEED_BIND_INVITE_CODE", false)) {

                    LoginRegisterActivity.enter(this, LoginRegisterActivity.TYPE_BIND_INVITE_CODE, true, 6, "其他");

                    finish();

                } else {

                    setResult(Activity.RESULT_CANCELED);
                    super.onBackPressed();
                }
                break;

            case R.id.activity_verify_phone_num_sendVerBtn:

                // Turns the button off, then starts the countdown, then sends the request. The
                // countdown therefore runs before any answer arrives, and both failure paths undo
                // it.
                updateBtnState(sendVerBtn, false);

                startTime();

                getVerCode(phoneInputET.getText().toString());

                break;

            case R.id.activity_verify_phone_num_completeBtn:

                showProgressDialog("绑定中...");
                // The code is trimmed but the phone number is sent as typed. The progress dialog
                // shown here is dismissed in both callbacks.
                bindMobile(phoneInputET.getText().toString(), verInputET.getText().toString().trim());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops onTick and onFinish from touching views after the screen is destroyed.
        if (timeCount != null) {

            timeCount.cancel();

        }
    }

    /**
     * 绑定手机号
     */
    private void bindMobile(final String phoneNum, String code) {

        RequestParams params = new RequestParams();

        params.add("mobilePhone", phoneNum);

        params.add("code", code);

        Log.e("XXX", "bindMobile==RequestParams===" + phoneNum);

        NetUtil.post(Api.bindPhone, params, new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                Log.e("XXX", "bindMobile==onSuccess===" + jsonResult);

                Log.i("XXX", "绑定成功===" + jsonResult);

                // Unlike getVerCode, the destroyed check here comes before parsing and nothing is
                // reported to analytics.
                if (isDestroyed())
                    return;

                final BaseResponse response = JSONUtils.parseObject(jsonResult, BaseResponse.class);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        dismissProgressDialog();

                        // Only respCode "0" counts as bound here; getVerCode uses
                        // NetUtil.isSuccess instead.
                        if ("0".equals(response.getRespCode())) {

                            SpUtil.saveStringSP("mobilePhone", phoneNum);

                            setBindResult(Activity.RESULT_OK);

                        } else {
                            ToastUtils.showShort(response.getRespMessage());
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {

                Log.i("YKLOG", "绑定失败===" + msg);

                if (isDestroyed())
                    return;

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(msg);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Shared end of a successful bind. resultCode reaches the caller only when no invite code is
     * needed; otherwise the invite-code screen opens and this one finishes.
     */
    private void setBindResult(int resultCode) {

        if (SpUtil.getBooleanSp("KEY_NEED_BIND_INVITE_CODE", false)) {

            LoginRegisterActivity.enter(VerifyPhoneNumActivity.this, LoginRegisterActivity.TYPE_BIND_INVITE_CODE, true, 6, "其他");

            activity.finish();

        } else {

            setResult(resultCode);
            // Calls the superclass back handling directly, which finishes the screen with the
            // result just set.
            super.onBackPressed();
        }
    }

    private void startTime() {

        // The old timer is cancelled before it is replaced, so two countdowns never update the
        // button at the same time.
        if (timeCount != null) {
            timeCount.cancel();
        }

        // 60000 ms in total with a tick every 1000 ms, about 60 ticks.
        timeCount = new TimeCount(60000, 1000);

        timeCount.start();
    }

    class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示

            // The button is turned off again on every tick, so a watcher that turns it on
            // mid-countdown is overridden by the next tick.
            updateBtnState(sendVerBtn, false);

            // Whole seconds by integer division: 59400 ms left shows "59 s".
            sendVerBtn.setText(StringUtil.format("%d s", millisUntilFinished / 1000));

            // The icon is added on the first tick only and stays in place after that.
            if (sendVerBtn.getCompoundDrawables()[0] == null) {

                sendVerBtn.setCompoundDrawables(refreshDrawable, null, null, null);
            }
        }

        @Override
        public void onFinish() {//计时完毕时触发
            resetSendVerBtn();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 6 is the one used to launch LoginRegisterActivity. A RESULT_OK from it
        // becomes this screen's result, and the screen closes.
        if (requestCode == 6 && resultCode == RESULT_OK) {

            setResult(RESULT_OK);

            onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only calls the superclass; nothing here reacts to the new configuration.
        super.onConfigurationChanged(newConfig);
    }
}
