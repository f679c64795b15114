/*
 * Lets the user bind or rebind a phone number by SMS code: the send-code button becomes usable
 * once the number field holds 11 characters, and pressing it starts a 60-second countdown on the
 * button while the code is requested. The confirm button becomes usable only when a 6-character
 * code is typed after a send that succeeded. Confirming first queries the server with the number
 * and code. If that number already belongs to an account with a dyId, the user must accept a
 * dialog before the bind request is posted; otherwise the request is posted at once. A successful
 * bind stores the number, returns RESULT_OK and finishes the activity, and every network result is
 * applied on the UI thread through activity.runOnUiThread.
 */
package com.galsaza.jokefriends.fragment.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.aliyun.common.utils.ToastUtil;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.AccountInfoResponse;
import com.galsaza.jokefriends.net.response.BindUserInfo;
import com.galsaza.jokefriends.net.response.QueryPhoneUserInfoResponse;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.UtilsDialog;
import com.galsaza.jokefriends.widgets.BindAccountInfoDialog;
import com.galsaza.jokefriends.widgets.ClearEditText;
import com.galsaza.jokefriends.widgets.SimpleTextWatcher;
import com.galsaza.jokefriends.widgets.StateButton;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Objects;

/**
 * 绑定手机界面
 * <p>
 */
public class BindPhoneFragment extends BaseFragment {
    /**
     * These view fields are filled by ButterKnife.bind in initWidget and unbound in onDestroyView,
     * which is why the countdown callbacks check sendVerBtn for null before touching it.
     */
    @BindView(R.id.nav_title)
    TextView navTitle;
    @BindView(R.id.phone_number_edit)
    ClearEditText phoneNumber;
    @BindView(R.id.verification_code_edit)
    ClearEditText verificationCode;
    @BindView(R.id.verification_code_btn)
    StateButton sendVerBtn;
    @BindView(R.id.confirm_btn)
    StateButton confirmBtn;

    /**
     * Result extra that carries the plain phone string, used only when rebinding;
     * INTENT_REBIND_PHONE_KEY is the argument key read in startInvoke.
     */
    public static final String INTENT_BIND_PHONE_KEY = "bind_phone";
    public static final String INTENT_REBIND_PHONE_KEY = "rebind";
    //绑定手机的状态码
    public static final int REBIND_PHONE_REQUEST_CODE = 111;
    private Unbinder bind;
    //是否重新绑定手机
    private boolean rebind;
    /**
     * Replaced on every send; resetSendVerBtn and onDestroyView cancel whichever instance is
     * current.
     */
    private TimeCount timeCount;
    /**
     * Loaded on the first send and shown to the left of the countdown text.
     */
    private Drawable refreshDrawable;
    /**
     * True only after the latest code request succeeded; updateBtnState will not enable confirm
     * without it.
     */
    private boolean requsetCode;
    /**
     * Shared by the query and bind steps and reassigned when the account dialog is accepted, so
     * each end path dismisses whichever dialog is current.
     */
    private KProgressHUD kProgressHUD;
    /**
     * Failure message of the last code request, reported on the next analytics call; it stays
     * empty until a request fails.
     */
    private String errMsg = "";
    /**
     * Still false during the first send's analytics call and set true after it, so only later
     * sends report as repeats.
     */
    private boolean repeated;

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragmant_bind_phone, null);
    }

    @Override
    public void initWidget(View view) {
        // Must run before the listeners below are added, because the view fields are null until
        // bound.
        bind = ButterKnife.bind(this, view);

        //初始化Edittext焦点
        phoneNumber.setFocusable(true);
        phoneNumber.setFocusableInTouchMode(true);
        phoneNumber.requestFocus();

        //设置Edittext输入监听
        phoneNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The size is 16sp while the field is empty and 18sp once it has text, and the
                // clear icon shows only when there is text; the button state is then re-checked on
                // every edit.
                if (TextUtils.isEmpty(editable)) {
                    phoneNumber.setClearIconVisible(false);
                    phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    phoneNumber.setClearIconVisible(true);
                    phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                updateBtnState();
            }
        });
        // Same behaviour as the phone field, so an edit to either field re-evaluates both buttons.
        verificationCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    verificationCode.setClearIconVisible(false);
                    verificationCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                } else {
                    verificationCode.setClearIconVisible(true);
                    verificationCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                }
                updateBtnState();
            }
        });
    }

    @Override
    public void startInvoke(View view) {
        // If no arguments were passed, rebind keeps its default of false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            rebind = bundle.getBoolean(INTENT_REBIND_PHONE_KEY);
        }
        navTitle.setText(rebind ? getString(R.string.accout_modify_phone_button_text) : getString(R.string.fragment_bind_phone_title));
        confirmBtn.setText(rebind ? getString(R.string.confirm_btn_text) : getString(R.string.next_btn_text));
    }

    /**
     * OnClick
     *
     * @param view OnClick View
     */
    @OnClick({R.id.iv_left, R.id.verification_code_btn, R.id.confirm_btn})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Records the click for analytics before handling it.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.iv_left:
                // The back arrow finishes the host activity without setting a result here.
                activity.finish();
                break;
            case R.id.verification_code_btn:
                requesetVerificationCode();
                // Set after the request call, so the first request reports repeated as false.
                repeated = true;
                break;
            case R.id.confirm_btn:
                checkPhoneBindState();
                break;
            default:
                break;
        }
    }

    /**
     * 更新验证码获取按钮的状态
     */
    private void updateBtnState() {
        // requireNonNull throws if the field returns no Editable.
        String phone = Objects.requireNonNull(phoneNumber.getText()).toString();
        String vericode = Objects.requireNonNull(verificationCode.getText()).toString();

        // When both fields are empty, only confirm is disabled, and the send button keeps its
        // current state.
        if (TextUtils.isEmpty(phone) && TextUtils.isEmpty(vericode)) {
            confirmBtn.setEnabled(false);
        } else if (phone.length() == 11) {
            sendVerBtn.setEnabled(true);
            if (vericode.length() != 6 || !requsetCode) {
                confirmBtn.setEnabled(false);
            } else {
                confirmBtn.setEnabled(true);
            }
        } else {
            // Any other length, for example 10 characters, disables both buttons.
            sendVerBtn.setEnabled(false);
            confirmBtn.setEnabled(false);
        }
    }

    /**
     * 执行获取手机验证码请求
     */
    private void requesetVerificationCode() {
        // The countdown starts before the request, so the button locks at once; if the request
        // fails, resetSendVerBtn cancels it.
        startTime();
        phoneNumber.clearFocus();
        verificationCode.requestFocus();
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to its
        // intrinsic size once, when it is loaded.
        if (refreshDrawable == null) {
            refreshDrawable = ContextCompat.getDrawable(activity, R.mipmap.login_btn_icon_refresh);
            if (refreshDrawable != null) {
                refreshDrawable.setBounds(0, 0, refreshDrawable.getIntrinsicWidth(), refreshDrawable.getIntrinsicHeight());
            }
        }
        // Reports the state left by the previous request: its success flag, whether this is a
        // repeat, and its error message.
        SensorsUtils.getInstance().smsCode("绑定手机号", requsetCode, repeated, errMsg);
        String phone = Objects.requireNonNull(phoneNumber.getText()).toString();
        RequestParams params = new RequestParams();
        params.add("mobilePhone", phone);
        params.add("codeType", "3");
        NetUtil.doGetOnlyNet(Api.getVerificationCode, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                getVerificationCodeComplete(responseBody, true);
            }

            @Override
            public void onFail(String msg) {
                // Kept so that the next send's analytics call can report it.
                errMsg = msg;
                getVerificationCodeComplete(msg, false);
            }

            private void getVerificationCodeComplete(final String msg, final boolean success) {
                // Skips the UI update once the fragment is detached.
                if (!isDetached()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Success needs both a delivered response and a body that
                            // NetUtil.isSuccess accepts; in any other case the button is freed for
                            // another try and msg is shown.
                            if (success && NetUtil.isSuccess(msg)) {
                                requsetCode = true;
                            } else {
                                resetSendVerBtn();
                                requsetCode = false;
                                ToastUtil.showToast(activity, msg);
                            }
                        }
                    });
                }
            }
        });
    }

    private void startTime() {
        // 60000 ms with a 1000 ms interval ticks about once a second for one minute.
        timeCount = new TimeCount(60000, 1000);
        timeCount.start();
    }

    /**
     * Inner class, so its callbacks read the fragment's button and drawable directly.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the minute runs out, the button offers "reacquire" again.
            resetSendVerBtn();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (sendVerBtn != null) {
                // Clickable is turned off rather than enabled, so updateBtnState cannot reopen the
                // button mid-countdown.
                sendVerBtn.setClickable(false);

                // The refresh icon is attached only while the left slot is empty, not re-set on
                // every tick.
                if (sendVerBtn.getCompoundDrawables()[0] == null) {
                    sendVerBtn.setCompoundDrawables(refreshDrawable, null, null, null);
                }
                // Integer division truncates, so 59400 ms remaining shows "59 s".
                sendVerBtn.setText(StringUtil.format("%d s", millisUntilFinished / 1000));
            }
        }
    }

    private void resetSendVerBtn() {
        if (timeCount != null) {
            // Cancelling stops later ticks from overwriting the reset text.
            timeCount.cancel();
        }
        if (sendVerBtn != null) {
            sendVerBtn.setCompoundDrawables(null, null, null, null);
            sendVerBtn.setText(R.string.reacquire);
            sendVerBtn.setClickable(true);
            // Both flags are restored because onTick turned clickable off and updateBtnState may
            // have disabled the button.
            sendVerBtn.setEnabled(true);
        }
    }

    private void checkPhoneBindState() {
        // The progress dialog stays up until a failure, the account dialog, or bindComplete
        // dismisses it.
        kProgressHUD = UtilsDialog.showProgressDialog(activity, "请稍后...");
        final String phone = Objects.requireNonNull(phoneNumber.getText()).toString();
        final String code = Objects.requireNonNull(verificationCode.getText()).toString();
        RequestParams params = new RequestParams();
        params.add("mobilePhone", phone);
        params.add("code", code);
        NetUtil.doGetOnlyNet(Api.queryPhoneUserInfo, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                checkPhoneBindStateComplete(responseBody, true);
            }

            @Override
            public void onFail(String msg) {
                checkPhoneBindStateComplete(msg, false);
            }

            private void checkPhoneBindStateComplete(final String msg, final boolean success) {
                // Only updates the UI while the fragment is still added to its activity.
                if (isAdded()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!success) {
                                UtilsDialog.dismissDialog(kProgressHUD);
                                ToastUtil.showToast(activity, msg);
                            } else {
                                QueryPhoneUserInfoResponse response = JSON.parseObject(msg, QueryPhoneUserInfoResponse.class);
                                if (NetUtil.isSuccess(response) && response.getValue() != null) {
                                    final String phone = Objects.requireNonNull(phoneNumber.getText()).toString();
                                    // The bind request uses the code returned by this query, not
                                    // the one typed by the user.
                                    final String code = response.getValue().getCode();
                                    BindUserInfo userInfo = response.getValue().getUserActionVO();
                                    // A non-empty dyId means the number already belongs to an
                                    // account, so the user must confirm before the number is bound
                                    // here; if the dialog is not accepted, nothing more happens.
                                    if (userInfo != null && !TextUtils.isEmpty(userInfo.getDyId())) {
                                        UtilsDialog.dismissDialog(kProgressHUD);
                                        BindAccountInfoDialog.Builder.onCreateDialog(activity, AccountInfoResponse.BindTypeEnum.phone, phone, userInfo)
                                                .setOnClickBindClickListener(new DialogInterface.OnClickListener() {
                                                    @Override
                                                    @SensorsDataInstrumented
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                                        dialog.dismiss();
                                                        // A new progress dialog is shown because the first
                                                        // one was dismissed before the account dialog
                                                        // opened.
                                                        kProgressHUD = UtilsDialog.showProgressDialog(activity, "请稍后...");
                                                        bindPhone(phone, code);
                                                    }
                                                }).show();
                                    } else {
                                        // No owning account, so binding goes ahead while the first
                                        // progress dialog stays visible.
                                        bindPhone(phone, code);
                                    }
                                } else {
                                    UtilsDialog.dismissDialog(kProgressHUD);
                                    // Server-side rejection: the server's message is shown instead
                                    // of a dialog.
                                    ToastUtil.showToast(activity, response.getRespMessage());
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 执行绑定手机请求
     *
     * @param phone 手机号
     * @param code  验证码
     */
    private void bindPhone(final String phone, final String code) {
        // A first bind and a rebind both post to the same reBindPhone endpoint with the number and
        // code.
        RequestParams params = new RequestParams();
        params.add("mobilePhone", phone);
        params.add("code", code);

        Log.e("XXX","bindPhone==RequestParams==="+phone);

        NetUtil.post(Api.reBindPhone, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Log.e("XXX","bindPhone==onSuccess==="+responseBody);
                BaseResponse response = JSON.parseObject(responseBody, BaseResponse.class);
                if (!NetUtil.isSuccess(response)) {
                    // A body that cannot be parsed gives a null response, and the fixed text
                    // "绑定失败" is shown instead of a server message.
                    bindComplete(response == null ? "绑定失败" : response.getRespMessage(), false);
                    return;
                }
                bindComplete(responseBody, true);

            }

            @Override
            public void onFail(String msg) {
                Log.e("XXX","bindPhone==onFail==="+msg);
                bindComplete(msg, false);
            }

            private void bindComplete(final String msg, final boolean success) {
                // Skips the UI work once the fragment is detached.
                if (!isDetached()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The progress dialog closes on both success and failure.
                            UtilsDialog.dismissDialog(kProgressHUD);
                            if (!success) {
                                ToastUtil.showToast(activity, msg);
                            } else {
                                // Stores the new number under "mobilePhone" before the result is
                                // returned.
                                SpUtil.saveStringSP("mobilePhone", phone);
                                Intent intent = new Intent();
                                // A rebind returns the phone string; a first bind returns an
                                // AccountInfo whose thirdId is the phone, keyed by its class name,
                                // which is the same key BinedPhoneFragment reads from its
                                // arguments.
                                if (rebind) {
                                    intent.putExtra(INTENT_BIND_PHONE_KEY, phone);
                                } else {
                                    AccountInfoResponse.AccountInfo phoneAccount = new AccountInfoResponse.AccountInfo();
                                    phoneAccount.setThirdId(phone);
                                    intent.putExtra(AccountInfoResponse.AccountInfo.class.getName(), phoneAccount);
                                }
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown so that no tick runs after the views are unbound below.
        if (timeCount != null) {
            timeCount.cancel();
        }
        if (bind != null) {
            bind.unbind();
        }
    }
}
