/*
 * Shows which phone, WeChat and QQ accounts the user has bound and opens a bind screen for each.
 * On start it fetches the bound-account list, sorts the entries into three fields by bind type and
 * renders them. Tapping a row passes the matching field to a bind screen started for result.
 * onActivityResult then swaps in the returned account and re-renders. The three account fields are
 * the state shared by the network callback, the click handler and the result handler, and a null
 * field means that type is unbound.
 */
package com.galsaza.jokefriends.activity;

import android.content.Intent;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.response.AccountInfoResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.uikit.common.utils.UIUtils;

import java.util.List;

/**
 * 用户账号绑定管理
 */

public class AccountManagerActivity extends BaseActivity {

    /**
     * Holds the ButterKnife binding made in initData; onDestroy releases it.
     */
    private Unbinder bind;

    @BindView(R.id.qq_text) TextView QQText;
    @BindView(R.id.wechat_text) TextView weChatText;
    @BindView(R.id.phone_text) TextView phoneText;
    @BindView(R.id.id_password_layout) View passWordLyouat;

    @BindView(R.id.nav_title) TextView navTitle;

    /**
     * Each slot stays null until the server list or a bind screen's result supplies an account of
     * that type, and that null is what the bind screens receive for an unbound type.
     */
    private AccountInfoResponse.AccountInfo phoneAccount;
    private AccountInfoResponse.AccountInfo weChatAccount;
    private AccountInfoResponse.AccountInfo QQAccount;

    /**
     * Request codes let onActivityResult tell which bind screen returned.
     */
    private final int BIND_WECHAT_REQUEST_CODE = 2000;
    private final int BIND_QQ_REQUEST_CODE = 3000;
    public static final int BIND_PHONE_REQUEST_CODE = 1000;

    @Override
    public void setView() {
        setContentView(R.layout.activity_account_manager);
    }

    @Override
    public void initData() {
        // Binding has to happen here, before startInvoke touches navTitle and the other bound
        // views.
        bind = ButterKnife.bind(this);
    }

    @Override
    public void startInvoke() {
        navTitle.setText(getString(R.string.accout_manager_activity_title));
        loadUserInfo();
    }

    private void loadUserInfo(){
        showProgressDialog("加载中...");
        NetUtil.doGetOnlyNet(Api.getUserAccount, null, new RequestCallback() {
            @Override
            public void onSuccess(final String responseBody) {
                // The response may arrive after the user has left the screen; returning early
                // avoids updating views of an activity that is going away.
                if(AccountManagerActivity.this.isDestroyed() || AccountManagerActivity.this.isFinishing()){
                    return;
                }

                // View updates must happen on the main thread, so parsing and rendering are both
                // posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();

                        AccountInfoResponse response = JSON.parseObject(responseBody,AccountInfoResponse.class);
                        if(NetUtil.isSuccess(response)){
                            List<AccountInfoResponse.AccountInfo> dataList =  response.getValue();
                            // An empty or missing list skips updateUiInfo, leaving the texts and
                            // the password row as the layout inflated them.
                            if(dataList != null && !dataList.isEmpty()){
                                // A later entry of the same bind type overwrites an earlier one;
                                // entries of any other type are ignored.
                                for (AccountInfoResponse.AccountInfo accountInfo : dataList){
                                    if (accountInfo.getBindType() == AccountInfoResponse.BindTypeEnum.phone){
                                        phoneAccount = accountInfo;
                                    } else if (accountInfo.getBindType() == AccountInfoResponse.BindTypeEnum.weChat) {
                                        weChatAccount = accountInfo;
                                    } else if (accountInfo.getBindType() == AccountInfoResponse.BindTypeEnum.QQ) {
                                        QQAccount = accountInfo;
                                    }
                                }

                                updateUiInfo();
                            }
                        } else{
                            // A non-success response only shows the server's message; the account
                            // slots keep their values.
                            UIUtils.toastShortMessage(response.getRespMessage());
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                // Failure only hides the progress dialog; no message is shown and the slots keep
                // their values.
                if(AccountManagerActivity.this.isDestroyed() || AccountManagerActivity.this.isFinishing()){
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * The phone row shows thirdId, and the change-password row is visible only while a phone is
     * bound. WeChat and QQ show thirdName, or the generic bound text when that name is empty. A
     * null slot leaves that TextView's text as it was.
     */
    private void updateUiInfo(){
        if(phoneAccount != null){
            phoneText.setText(phoneAccount.getThirdId());
            passWordLyouat.setVisibility(View.VISIBLE);
        } else {
            passWordLyouat.setVisibility(View.GONE);
        }

        if(weChatAccount != null){
            weChatText.setText(TextUtils.isEmpty(weChatAccount.getThirdName()) ? getString(R.string.accout_is_bind) : weChatAccount.getThirdName());
        }

        if(QQAccount != null){
            QQText.setText(TextUtils.isEmpty(QQAccount.getThirdName()) ? getString(R.string.accout_is_bind) : QQAccount.getThirdName());
        }
    }

    @OnClick({R.id.iv_left,R.id.id_wechat_layout,R.id.id_QQ_layout,R.id.id_phone_layout,R.id.id_password_layout,R.id.zxxy})
    @SensorsDataInstrumented
    public void onClick(View view){
        // Reports the click to the Sensors Data analytics SDK before dispatching on the view id.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()){
            case R.id.id_wechat_layout:
                // Passes the current slot, null when unbound, with a request code that routes the
                // result back into the WeChat slot.
                BindThirdActivity.start(this,this.weChatAccount,AccountInfoResponse.BindTypeEnum.weChat,BIND_WECHAT_REQUEST_CODE);
                break;
            case R.id.id_QQ_layout:
                BindThirdActivity.start(this,this.QQAccount,AccountInfoResponse.BindTypeEnum.QQ,BIND_QQ_REQUEST_CODE);
                break;
            case R.id.id_phone_layout:


                // BindPhoneActivity opens the bind-new flow when this slot is null and the
                // already-bound view otherwise.
                BindPhoneActivity.start(this,this.phoneAccount,BIND_PHONE_REQUEST_CODE);
                break;
            case R.id.id_password_layout:{
                Intent intent = new Intent(this, LoginRegisterActivity.class);
                // Started without a result, so a password change never updates this screen.
                intent.putExtra("EXTRA_TYPE", LoginRegisterActivity.TYPE_CHANGE_PASSWORD);
                intent.putExtra("resource", "其他");
                startActivity(intent);
            }

                break;
            case R.id.iv_left:
                // The back arrow behaves like the system back key.
                super.onBackPressed();
                break;
            case R.id.zxxy:{
               // Opens the account-cancellation page in the in-app web view, built on the base
               // returned by NetUtil.host.
               WebViewActivity.enter(this, NetUtil.host("https://docs.example") + "/agreement/cancellation.html" ,"账号注销");
            }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, and results without the account extra, leave the slots unchanged.
        if(resultCode == RESULT_OK){
            // The key is the AccountInfo class name, the same key BindPhoneActivity uses both when
            // starting and when returning.
            String key = AccountInfoResponse.AccountInfo.class.getName();

            if(data != null && data.hasExtra(key)){
                Parcelable parcelable = data.getParcelableExtra(key);
                if(requestCode == BIND_WECHAT_REQUEST_CODE){
                    this.weChatAccount = (AccountInfoResponse.AccountInfo)parcelable;
                }else if(requestCode == BIND_QQ_REQUEST_CODE){
                    this.QQAccount = (AccountInfoResponse.AccountInfo)parcelable;
                }else{
                    // Any request code other than the WeChat and QQ ones lands here, including
                    // BIND_PHONE_REQUEST_CODE.
                    this.phoneAccount = (AccountInfoResponse.AccountInfo)parcelable;
                }

                updateUiInfo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is still null if the activity is destroyed before initData ran.
        if(bind != null){
            bind.unbind();
        }
    }
}
