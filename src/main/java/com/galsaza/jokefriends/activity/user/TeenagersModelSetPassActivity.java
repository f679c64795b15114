/*
 * Collects a four-character password to switch teenager mode on or off. The mode flag is read once
 * in initData and picks the flow. When the mode is on, the typed password must match the stored
 * one, and a match clears the flag and the password. When it is off, the password is typed twice:
 * inputCount and inputPass carry the first entry into the confirm step, and a match stores the
 * flag and the password. Either success posts a sticky status-update event on EventBus and
 * finishes the screen, which lets TeenagersModelActivity repaint.
 */
package com.galsaza.jokefriends.activity.user;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.AppManager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.user.TeenagesPassWordAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.widgets.PasswordInputView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.greenrobot.eventbus.EventBus;

/**
 * 青少年模式
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class TeenagersModelSetPassActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvLeft;
    private TextView mNavTitle;
    private TeenagesPassWordAdapter passWordDotAdapter;

    private TextView mTeenagesModelTitleTv1;
    private TextView mTeenagesModelTitleTv2;
    private PasswordInputView mPasswordView;
    /**
     * Stage of the setup flow: 0 while the first entry is typed, 1 once it is saved and the
     * confirmation is expected. It is never reset back to 0.
     */
    private int inputCount=0;
    /**
     * First entry, kept for comparison with the confirmation.
     */
    private String inputPass="";
    private boolean isTeenages=false;


    @Override
    public void setView() {
        setContentView(R.layout.teenages_model_pass_layout);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void initData() {
        mIvLeft = findViewById(R.id.iv_left);
        mNavTitle = findViewById(R.id.nav_title);
        mTeenagesModelTitleTv1 = findViewById(R.id.teenages_model_TitleTv1);
        mTeenagesModelTitleTv2 = findViewById(R.id.teenages_model_TitleTv2);
        mPasswordView = findViewById(R.id.password_view);

        isTeenages = SharedPreferenceUtils.getTeenagers(this);

        // The titles reflect the flag as read here, and the password listener uses this same
        // snapshot to choose its flow.
        if(isTeenages){
            mTeenagesModelTitleTv1.setText("关闭青少年模式");
            mTeenagesModelTitleTv2.setText("请输入密码.");

        }else{
            mTeenagesModelTitleTv1.setText("设置密码");
            mTeenagesModelTitleTv2.setText("开始青少年模式，需要设置独立密码,用于解该模式，请牢记该密码.");
        }


        passWordDotAdapter = new TeenagesPassWordAdapter(this);

    }

    @Override
    public void startInvoke() {
        setData();
        mIvLeft.setOnClickListener(this);

        passWordDotAdapter.setOnCallBack(new TeenagesPassWordAdapter.onCallBack() {
            @Override
            public void deitClick(int postion) {

            }
        });

        //密码框获取焦点并弹出键盘
        mPasswordView.setFocusable(true);
        mPasswordView.setFocusableInTouchMode(true);
        mPasswordView.requestFocus();
        // Forces the soft keyboard to show so the focused password box can be typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);


        mPasswordView.setOnPasswordChangedListener(new PasswordInputView.onPasswordChangedListener() {
            @Override
            public void setPasswordChanged() {
                if(isTeenages){
                    //验证密码
                    if(mPasswordView.getPassword().toString().length()==4&& mPasswordView.getText().toString().equals(SharedPreferenceUtils.getTeenagersPassWord(TeenagersModelSetPassActivity.this))){
                        SharedPreferenceUtils.setTeenagers(TeenagersModelSetPassActivity.this,false);
                        SharedPreferenceUtils.setTeenagersPassword(TeenagersModelSetPassActivity.this,"");
                        EventBus.getDefault().postSticky(new DefaultEventBus<>("更新青少年状态",""));
                        AppManager.getAppManager().finishActivity();
                    }else {
                        // A wrong password leaves the box as typed, so the user edits it and the
                        // check runs again on the next change.
                        if(mPasswordView.getPassword().toString().length()==4){
                            ToastUtils.showShort("您的密码不对哦");
                        }
                    }
                }else {
                    if(inputCount==0){
                        //把输入的存住
                        if(mPasswordView.getPassword().toString().length()==4){
                            inputCount++;
                            inputPass = mPasswordView.getPassword().toString();
                            // Clearing the box restarts input for the confirm step. Any change
                            // this triggers has length 0 and so falls through without action.
                            mPasswordView.setText("");
                            mTeenagesModelTitleTv2.setText("");
                            mTeenagesModelTitleTv1.setText("确认密码");
                        }
                    }else {
                        //验证密码
                        if(mPasswordView.getPassword().toString().length()==4&& inputPass.equals(mPasswordView.getPassword().toString())){
                            SharedPreferenceUtils.setTeenagers(TeenagersModelSetPassActivity.this,true);
                            SharedPreferenceUtils.setTeenagersPassword(TeenagersModelSetPassActivity.this,inputPass);
                            EventBus.getDefault().postSticky(new DefaultEventBus<>("更新青少年状态",""));
                            AppManager.getAppManager().finishActivity();
                        }else {
                            // Example: first entry 1234 is saved, then 1243 is typed. Both lengths
                            // are 4 but the strings differ, so this toast shows and inputCount
                            // stays 1, waiting for a matching entry.
                            if(mPasswordView.getPassword().toString().length()==4){
                                ToastUtils.showShort("两次密码不一致哦");
                            }
                        }
                    }
                }
            }
        });

    }


    private void setData() {
        mNavTitle.setVisibility(View.GONE);
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.iv_left:
                AppManager.getAppManager().finishActivity();
                break;
        }
    }

}
