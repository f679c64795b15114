/*
 * Base for login screens that sign in with phone and password, then either finish the hosting
 * activity or hand off to a listener for invite-code entry. On success the response is saved as
 * the account, push is bound, sticky events are posted and analytics are updated. The function
 * list fetched from the server then decides how the screen exits. Subclasses supply onClick, which
 * the shared touch listener fires on finger lift, and can override the empty TextWatcher methods.
 * The invite-code prompt is driven through the KEY_NEED_BIND_INVITE_CODE preference, which is
 * written both from the login response and from the function list.
 */
package com.galsaza.jokefriends.login;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.Event.LoginEvent;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.module.sensors.SuperPropertiesBean;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.response.LoginResponse;
import com.galsaza.jokefriends.util.AccountUtil;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.PushUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.widgets.StateButton;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseLoginFragment extends BaseFragment implements TextWatcher {
    /**
     * Called from setResult(LoginResponse) with the stored mobilePhone value and autoLogin set to
     * true.
     */
    public interface OnLoginClickListener {
        void onLoginClick(String phoneNum, boolean autoLogin);
    }

    private OnLoginClickListener onLoginClickListener;


    /**
     * Returning true consumes every touch event, so the view's own touch handling and any ordinary
     * click listener do not run. onClick fires only on ACTION_UP.
     */
    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_UP:
                    onClick(v);
                    break;
                default:
                    break;
            }
            return true;
        }
    };
    abstract void onClick(View v);

    /**
     * The analytics event is recorded before the UI work is posted with runOnUiThread. If the
     * fragment is detached when a reply arrives, nothing happens, not even dismissing the progress
     * dialog. The resource value is passed only to analytics.
     */
    protected void login(String phone, String password, String resource){
        AccountUtil.login(phone, password, new RequestCallback() {
                @Override
                public void onSuccess(final String jsonResult) {
                    if (isDetached()) {
                        return;
                    }

                    LoginResponse loginResponse = JSON.parseObject(jsonResult, LoginResponse.class);
                    // On success the analytics message is empty; otherwise it carries the server's
                    // respMessage.
                    SensorsUtils.getInstance().login("手机号", NetUtil.isSuccess(loginResponse), NetUtil.isSuccess(loginResponse) ? "" : loginResponse.getRespMessage(), resource);

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            SpUtil.saveBooleanSP("isOtherLogin", false);
                            loginSuccess(jsonResult, password);
                        }
                    });
                }

                @Override
                public void onFail(final String msg) {
                    if (isDetached()){
                        return;
                    }

                    SensorsUtils.getInstance().login("手机号", false, msg, resource);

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

    public void loginFailure(String msg) {
        ToastUtils.showShort(msg);
        dismissProgressDialog();
    }
    /**
     * Password login: all third-party fields are passed as null.
     */
    public void loginSuccess(String jsonResult, String password) {
        loginSuccess(jsonResult, password, null, null, null, null);
    }

    /**
     * Third-party login: the password is passed as null, so the saved account carries none.
     */
    public void loginSuccess(String jsonResult, String unionId, String nickName, String sex, String thirdHeadUrl) {
        loginSuccess(jsonResult, null, unionId, nickName, sex, thirdHeadUrl);
    }

    /**
     * The response is parsed again here. When it is not a success, only the server message is
     * shown and nothing is saved. The progress dialog is dismissed first on every path.
     */
    public void loginSuccess(String jsonResult, String password, String unionId, String nickName, String sex, String thirdHeadUrl) {
        dismissProgressDialog();
        LoginResponse loginResponse = JSON.parseObject(jsonResult, LoginResponse.class);
        if (NetUtil.isSuccess(loginResponse)) {
            // 存储账号
            loginResponse.setPassword(password);
            loginResponse.setThirdPartyUnionId(unionId);
            loginResponse.setThirdPartyNickName(nickName);
            loginResponse.setThirdPartySex(sex);
            loginResponse.setThirdPartyHeadUrl(thirdHeadUrl);
            AccountUtil.saveUserInfo(loginResponse);

            // A RegisterFragment leaves the flag untouched here. Other screens set it from
            // isRegister, and loadAllFunctions may still set it to true later.
            if(!(this instanceof RegisterFragment)) {
                //密码登录的时候也要是新用户，如果是新用户，则弹出填写邀请码
                SpUtil.saveBooleanSP("KEY_NEED_BIND_INVITE_CODE", loginResponse.isRegister());
            }
            // 绑定推送
            PushUtils.getInstance().setUserAccount();
            PushUtils.getInstance().bind(activity);
            // Events are posted sticky, so subscribers that register after this point still
            // receive them.
            EventBus.getDefault().postSticky(new LoginEvent());
            EventBus.getDefault().postSticky("login_myfragment");
            EventBus.getDefault().postSticky("enter_live");

            // An exception thrown while issuing the request is caught, so the analytics steps
            // below still run.
            try {
                loadAllFunctions(loginResponse);
            } catch (Exception e) {
                e.printStackTrace();
            }

            SuperPropertiesBean superPropertiesBean = SensorsUtils.getInstance().getSuperPropertiesBean();
            superPropertiesBean.setIs_login(true);
            SensorsUtils.getInstance().registerSuperProperties(superPropertiesBean);



            // 神策登录
            SensorsUtils.getInstance().login(loginResponse.getDyID());
        } else {
            ToastUtils.showShort(loginResponse.getRespMessage());
        }
    }

    /**
     * Chooses how the login screen exits, based on the function list. An entry with nameCode 1 and
     * status 1 sets KEY_NEED_BIND_INVITE_CODE and goes through setResult(loginResponse). An empty
     * or missing array, a null entry, or no such entry ends in setResult(). For example,
     * [{"nameCode":1,"status":0}] leaves handled false, so the activity finishes with RESULT_OK.
     */
    private void loadAllFunctions(final LoginResponse loginResponse) {
        new GsonUtil();
        NetUtil.doGet(Api.LOAD_ALL_FUNCTIONS, null, false, new RequestCallback() {
            @Override
            public void onSuccess(final String responseBody) {
                // If the fragment is no longer added, the reply is dropped and the activity is not
                // finished from here.
                if(isAdded()){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            JSONArray valueJA = JSONUtils.getValueJsonArr(responseBody);
                            if(valueJA ==null || valueJA.length() == 0){
                                setResult();
                            }else {
                                int size = valueJA.length();
                                boolean handled = false;
                                for (int i = 0; i < size; i++) {
                                    JSONObject jsonObject = valueJA.optJSONObject(i);
                                    if(jsonObject == null){
                                        setResult();
                                        handled = true;
                                    }else {
                                        int nameCode = jsonObject.optInt("nameCode");
                                        int status = jsonObject.optInt("status");
                                        if (nameCode == 1){
                                            if (status == 1){
                                                // 是否填写过邀请码，如果是新用户，则弹出填写邀请码
                                                SpUtil.saveBooleanSP("KEY_NEED_BIND_INVITE_CODE", true);
                                                setResult(loginResponse);
                                                handled = true;
                                            }
                                        }
                                    }
                                }
                                if (!handled) {
                                    setResult();
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public void onFail(String msg) {
                LogUtils.w(msg);
                // A failed request still finishes the activity with RESULT_OK, so the login itself
                // is not held back by this call.
                setResult();
            }
        });
    }


    /**
     * Reports success to the caller of the hosting activity and closes it.
     */
    public void setResult() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Finishes with RESULT_OK when no listener is set or the response marks a registration.
     * Otherwise the activity stays open and the listener receives the stored phone number.
     */
    public void setResult(LoginResponse loginResponse) {
        if(onLoginClickListener == null || loginResponse.isRegister()) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }else {
            // 立即填写
            onLoginClickListener.onLoginClick(SpUtil.getStringSp("mobilePhone"), true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Enabled and clickable always change together. The enabled state gets the normal colour and
     * the disabled state gets the unable colour.
     */
    public void updateBtnState(StateButton btn, boolean isClickable) {
        btn.setEnabled(isClickable);
        if (isClickable) {
            btn.setNormalBackgroundColor(ContextCompat.getColor(activity, R.color.btn_normal_color));
            btn.setClickable(true);
        } else {
            btn.setUnableBackgroundColor(ContextCompat.getColor(activity, R.color.btn_unable_color));
            btn.setClickable(false);
        }
    }

    /**
     * The same rule for a plain TextView, switching between the two login button backgrounds.
     */
    public void updateBtnState(TextView btn, boolean isClickable) {
        btn.setEnabled(isClickable);
        if (isClickable) {
            btn.setBackgroundResource(R.drawable.login_btn_background);
            btn.setClickable(true);
        } else {
            btn.setBackgroundResource(R.drawable.login_un_btn_background);
            btn.setClickable(false);
        }
    }

    public void setOnLoginClickListener(OnLoginClickListener onLoginClickListener) {
        this.onLoginClickListener = onLoginClickListener;
    }
    /**
     * Intent extra key, visible only within this package.
     */
    static final String EXTRA_PHONE_NUM = "EXTRA_PHONE_NUM";
}
