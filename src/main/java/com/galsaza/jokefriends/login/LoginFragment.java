/*
 * The password step for a phone number passed in the arguments. It shows the number, keeps the
 * login button active only while the password field has text, and logs in through
 * BaseLoginFragment.login with the phone, the typed password and the resource. The button is made
 * unclickable while a login runs, and loginSuccess or loginFailure make it clickable again. The
 * forgot-password link hands the phone and resource to a listener set by the host and does nothing
 * if none is set.
 */
package com.galsaza.jokefriends.login;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.widgets.ClearEditText;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LoginFragment extends BaseLoginFragment  {

    @BindView(R.id.fragment_login_inputET)
    ClearEditText inputET;
    @BindView(R.id.fragment_login_loginBtn)
    TextView loginBtn;
    @BindView(R.id.fragment_login_forgetBtn)
    TextView forgetBtn;
    @BindView(R.id.login_phoneTv)
    TextView login_phoneTv;

    Unbinder unbinder;
    private String phoneNum;
    private OnForgetPasswordClickListener onForgetPasswordClickListener;
    private String resource;

    /**
     * The phone is marked NonNull; both values are read back in startInvoke.
     */
    public static LoginFragment getInstance(@NonNull String phone, String reource) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_PHONE_NUM", phone);
        bundle.putString("resource", reource);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login_layout, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focuses the password field and shows the keyboard on every resume; onPause hides it
        // again.
        inputET.requestFocus();
        KeyboardUtils.showSoftInput(inputET);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(inputET);
    }

    @Override
    public void initWidget(View view) {
        // The fragment is the text watcher; afterTextChanged below drives the login button.
        inputET.addTextChangedListener(this);

        loginBtn.setOnTouchListener(onTouchListener);
        // Starts inactive because the password field is empty at first.
        updateBtnState(loginBtn,   false);
    }

    @Override
    public void startInvoke(View view) {
        Bundle args = getArguments();
        if (args != null) {
            phoneNum = args.getString("EXTRA_PHONE_NUM");
            resource =args.getString("resource");
            login_phoneTv.setText(phoneNum);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.fragment_login_forgetBtn)
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.fragment_login_forgetBtn:
                // Without a registered listener the tap does nothing.
                if (onForgetPasswordClickListener != null) {
                    onForgetPasswordClickListener.onForgetPasswordClick(view, phoneNum,resource);
                }
                break;
            case R.id.fragment_login_loginBtn:
                // Blocks repeat taps while the request is pending; the result callbacks restore
                // clickability.
                loginBtn.setClickable(false);
                showProgressDialog(getString(R.string.being_login));
                // The password is sent as typed, without trimming.
                login(phoneNum, inputET.getText().toString(),resource);
                break;

            default:
                break;
        }
    }

    @Override
    public void loginSuccess(String result, String password) {
        // Once the view is unbound, loginBtn is null and the base success handling is skipped as
        // well.
        if (loginBtn != null) {
            loginBtn.setClickable(true);
            super.loginSuccess(result, password);
        }
    }

    @Override
    public void loginFailure(String msg) {
        // The base failure handling runs first; then the button is restored if the view still
        // exists.
        super.loginFailure(msg);
        if (loginBtn != null) {
            loginBtn.setClickable(true);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateBtnState(loginBtn, !TextUtils.isEmpty(s));
    }

    /**
     * Stores the host's callback for the forgot-password link; passing null turns the link into a
     * no-op.
     */
    public void setOnForgetPasswordClickListener(OnForgetPasswordClickListener onForgetPasswordClickListener) {
        this.onForgetPasswordClickListener = onForgetPasswordClickListener;
    }

    public interface OnForgetPasswordClickListener {
        /**
         * Receives the tapped view, the phone from the arguments and the resource string.
         */
        void onForgetPasswordClick(View view, String phone,String resource);
    }


}
