/*
 * Resets or changes the account password using an SMS code. On start it reads the phone number
 * from the arguments, shows it, sends a verification code and runs a 60-second countdown on the
 * resend button. The confirm button becomes active only when the code field holds exactly 6
 * characters and the password field at least 6. Confirming posts the phone, code and hashed
 * password; on success it logs in through the base class with the plain password. The analytics
 * values is_reacquire, is_success and err_msg are shared between the click handler, the request
 * callbacks and trackSmsCode.
 */
package com.galsaza.jokefriends.login;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.widgets.StateButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ForgetPasswordFragment extends BaseLoginFragment  {
    Unbinder unbinder;
    @BindView(R.id.fragment_forget_password_sendVerBtn)
    StateButton sendVerBtn;
    @BindView(R.id.fragment_forget_password_verInputET)
    EditText verInputET;
    @BindView(R.id.fragment_forget_password_passwordET)
    EditText passwordET;
    @BindView(R.id.fragment_forget_password_determineBtn)
    TextView determineBtn;
    @BindView(R.id.forget_phoneTv)
    TextView forget_phoneTv;

    /**
     * Set from the arguments in startInvoke and used by every request and by the saved
     * shared-preference entry; it stays null if the fragment has no arguments.
     */
    protected String phoneNum;
    public static final String EXTRA_CHANGE_TYPE = "EXTRA_CHANGE_TYPE";
    /**
     * Read with Bundle.getInt, so it is 0 when the two-argument getInstance built the fragment.
     * trackSmsCode compares it with LoginRegisterActivity.TYPE_CHANGE_PASSWORD to choose the
     * analytics label.
     */
    protected int changeType;
   protected String resource;
    /**
     * Loaded once in startInvoke and drawn to the left of the countdown text by TimeCount.onTick.
     */
    private Drawable refreshDrawable;
    /**
     * Replaced on every send; resetSendVerBtn and onDetach cancel whichever instance it holds.
     */
    private TimeCount timeCount;

    /**
     * Stays false for the automatic first send and becomes true after a manual resend tap,
     * remaining true for all later reports.
     */
    private boolean is_reacquire = false;
    private boolean is_success = false;
    /**
     * Written only in the failure callback, so a later successful send reports whatever message
     * was stored last.
     */
    private String err_msg = "";

    /**
     * Stores no change type, so changeType reads as 0 in startInvoke and the analytics label falls
     * to forgot-password.
     */
    public static ForgetPasswordFragment getInstance(String phone, String resource) {
        ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_PHONE_NUM", phone);
        bundle.putString("resource", resource);
        forgetPasswordFragment.setArguments(bundle);
        return forgetPasswordFragment;
    }

    /**
     * Same as the two-argument factory, but it also stores the change type that selects the
     * analytics label.
     */
    public static ForgetPasswordFragment getInstance(String phone,int changeType,String resoure) {
        ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_PHONE_NUM", phone);
        bundle.putInt(EXTRA_CHANGE_TYPE, changeType);
        bundle.putString("resource", resoure);
        forgetPasswordFragment.setArguments(bundle);
        return forgetPasswordFragment;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_forget_password_layout, container, false);
        unbinder = ButterKnife.bind(this, root);
        // Confirm starts inactive until the watchers see a valid code and password.
        updateBtnState(determineBtn, false);
        return root;
    }

    @Override
    public void initWidget(View view) {
        // Both watchers test both fields, so the state is right whichever field is edited last.
        // For example, code "123456" with password "abc12" keeps confirm off until a sixth
        // password character is typed.
        verInputET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBtnState(determineBtn, s.length() == 6 && passwordET.length() >= 6);
            }
        });
        passwordET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateBtnState(determineBtn, verInputET.getText().length() == 6 && s.length() >= 6);
            }
        });
    }

    @Override
    public void startInvoke(View view) {
        // Bounds are set here because setCompoundDrawables, used in onTick, needs a drawable whose
        // bounds are already set.
        refreshDrawable = ContextCompat.getDrawable(activity, R.mipmap.login_btn_icon_refresh);
        if (refreshDrawable != null) {
            refreshDrawable.setBounds(0, 0, refreshDrawable.getIntrinsicWidth(), refreshDrawable.getIntrinsicHeight());
        }
        Bundle args = getArguments();
        if (args != null) {
            phoneNum = args.getString("EXTRA_PHONE_NUM");
                changeType= args.getInt(EXTRA_CHANGE_TYPE);
            resource=args.getString("resource");
            forget_phoneTv.setText(phoneNum);
            // The first code is sent as soon as the fragment starts, without a tap; nothing is
            // sent when the arguments are missing.
            sendVerCode();
        }
    }

    /**
     * Runs when the countdown ends and when a send fails. It cancels any timer so onTick cannot
     * overwrite the label, then shows the reacquire text without the icon and makes the button
     * tappable. sendVerBtn is null-checked because this can run after the views are unbound.
     */
    public void resetSendVerBtn() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        if (sendVerBtn != null) {
            sendVerBtn.setCompoundDrawables(null, null, null, null);
            sendVerBtn.setText(R.string.reacquire);
            sendVerBtn.setClickable(true);
            updateBtnState(sendVerBtn, true);
        }
    }

    /**
     * Starts the countdown before the request, so the button is locked while the request is in
     * flight.
     */
    private void sendVerCode() {
        startTime();
        getCode(phoneNum);
    }

    /**
     * Chooses the label from the code type: "0" reports registration. PWD_CODE_TYPE reports
     * change-password when changeType equals TYPE_CHANGE_PASSWORD, and forgot-password otherwise.
     * Any other code type reports nothing.
     */
    private void trackSmsCode() {
        if("0".equals(getCodeType())) {
            SensorsUtils.getInstance().smsCode("注册", is_reacquire, is_success,err_msg);
        }else if(Contents.PWD_CODE_TYPE.equals(getCodeType())) {
            if(changeType == LoginRegisterActivity.TYPE_CHANGE_PASSWORD) {
                SensorsUtils.getInstance().smsCode("修改密码", is_reacquire, is_success,err_msg);
            }else{
                SensorsUtils.getInstance().smsCode("忘记密码", is_reacquire, is_success,err_msg);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling here keeps ticks and onFinish from touching the button after the fragment
        // leaves its activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Each call creates a fresh timer of 60000 ms that ticks every 1000 ms and stores it in
     * timeCount.
     */
    private void startTime() {
//        let button run down 1 min
        timeCount = new TimeCount(60 * 1000, 1000);
        timeCount.start();
    }

    /**
     * Protected so a subclass can request another code type; trackSmsCode already handles "0".
     */
    protected String getCodeType() {
        return Contents.PWD_CODE_TYPE;
    }

    //    发验证码
    protected void getCode(String phone) {
        // Sends mobilePhone and codeType through NetUtil.doGetOnlyNet; the callbacks decide
        // whether the resend button unlocks early.
        RequestParams params = new RequestParams();
        params.add("mobilePhone", phone);
        params.add("codeType", getCodeType());
        NetUtil.doGetOnlyNet(Api.getVerificationCode, params, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                // Analytics are recorded before the detach check, so the send is tracked even when
                // the fragment has gone.
                is_success = NetUtil.isSuccess(jsonResult);
                trackSmsCode();
                // UI work is posted to the activity's main thread, and only while the fragment is
                // still attached.
                if (!isDetached()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (NetUtil.isSuccess(jsonResult)) {
                                // Stores the phone only after the server accepts the send; a
                                // rejected send unlocks the resend button at once.
                                SpUtil.saveStringSP("mobilePhone", phoneNum);
                            } else {
                                resetSendVerBtn();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(final String msg) {
                // err_msg keeps this text for the report just below and for later reports.
                is_success = false;
                err_msg = msg;
                trackSmsCode();
                if (!isDetached()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetSendVerBtn();
                            ToastUtils.showShort(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.fragment_forget_password_sendVerBtn, R.id.fragment_forget_password_determineBtn})
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.fragment_forget_password_sendVerBtn:
                // Marks the button inactive at once; the countdown started by sendVerCode then
                // locks and relabels it.
                updateBtnState(sendVerBtn, false);
                is_reacquire = true;
                sendVerCode();
                break;
            case R.id.fragment_forget_password_determineBtn:
                // Passes the password untrimmed; only the code is trimmed, inside clickDetermine.
                clickDetermine(passwordET.getText().toString(), resource);
                break;

            default:
                break;
        }
    }

    public  void clickDetermine(String password,String resource) {
        // The dialog stays up until a setPassword callback dismisses it.
        showProgressDialog("修改中...");
        setPassword(password, verInputET.getText().toString().trim());

    }

    private void setPassword(final String password, String code) {
        final RequestParams params = new RequestParams();
        params.add("mobilePhone", phoneNum);
        params.add("code", code);
        // The server gets the password passed through StringUtil.md5, while login below receives
        // the unhashed text.
        params.add("newPassword", StringUtil.md5(password));
        params.build();
        NetUtil.post(Api.setPassword, params, new RequestCallback() {
            @Override
            public void onSuccess(final String result) {
                if(!isDetached()){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            BaseResponse baseResponse = JSON.parseObject(result, BaseResponse.class);
                            // A respCode of "0" means the change succeeded. Any other value shows
                            // the server message and leaves the user here to retry.
                            if (baseResponse.getRespCode().equals("0")) {
                                ToastUtils.showShort("密码修改成功");
                                progressDialog.setLabel(getResources().getString(R.string.being_login));
                                // Logs straight in with the new password and the resource from the
                                // arguments.
                                login(phoneNum, password, resource);
                            } else {
                                ToastUtils.showShort(baseResponse.getRespMessage());
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(final String msg) {
                if(!isDetached()){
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
     * Drives the resend button label. It is an inner class so it can reach sendVerBtn and
     * refreshDrawable.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            resetSendVerBtn();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Checked because the timer can outlive onDestroyView, after which unbind sets this
            // field to null.
            if (sendVerBtn != null) {
                sendVerBtn.setClickable(false);
                // Adds the icon only on the first tick; later ticks only change the text.
                if (sendVerBtn.getCompoundDrawables()[0] == null) {
                    sendVerBtn.setCompoundDrawables(refreshDrawable, null, null, null);
                }
                // Integer division drops the remainder; for example, 42700 ms left shows "42 s".
                sendVerBtn.setText(StringUtil.format("%d s", millisUntilFinished / 1000));
            }
        }
    }
}
