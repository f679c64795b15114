/*
 * Screen for linking the signed-in account to a WeChat or QQ identity. The caller opens it for a
 * result through start, passing the current link info (null when there is none) and the platform.
 * startInvoke shows either the linked details or a bind button. The button runs the Umeng
 * authorisation, and onComplete hands the returned ids to queryBindUserInfo, which either binds at
 * once or first asks for confirmation in a dialog. bindAccount posts the link, fills accountInfo
 * from the auth values, and through bindComplete redraws the content and sets RESULT_OK with the
 * updated info; accountInfo and bindType are the state every step reads.
 */
package com.galsaza.jokefriends.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.AccountInfoResponse;
import com.galsaza.jokefriends.net.response.QueryBindUserInfoResponse;
import com.galsaza.jokefriends.util.MobclickAgentUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.widgets.BindAccountInfoDialog;
import com.galsaza.jokefriends.widgets.ThirdIsBindView;
import com.galsaza.jokefriends.widgets.ThirdNotBindView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class BindThirdActivity extends BaseActivity implements View.OnClickListener, UMAuthListener {

    /**
     * Keys read from the user-info map that the Umeng SDK hands to onComplete; the values feed
     * both server requests.
     */
    private static final String UNIONID = "unionid";
    private static final String NICK = "name";
    private static final String AVATAR = "iconurl";
    private static final String OPENID = "openid";

    /**
     * accountInfo may be null, which makes updateContentUI show the bind button; both extras use
     * their class names as keys, the same keys initData reads back.
     */
    public static void start(Activity activity, AccountInfoResponse.AccountInfo accountInfo, AccountInfoResponse.BindTypeEnum bindType, int requestCode) {
        Intent intent = new Intent(activity, BindThirdActivity.class);
        intent.putExtra(AccountInfoResponse.AccountInfo.class.getName(), accountInfo);
        intent.putExtra(AccountInfoResponse.BindTypeEnum.class.getName(), bindType);
        activity.startActivityForResult(intent, requestCode);
    }

    @BindView(R.id.id_content)
    LinearLayout contentView;
    @BindView(R.id.nav_title)
    TextView navTitle;
    /**
     * The one child this activity currently places in contentView, kept so updateContentUI can
     * remove it before adding its replacement.
     */
    View bindView;

    private AccountInfoResponse.AccountInfo accountInfo;
    private AccountInfoResponse.BindTypeEnum bindType;
    private Unbinder bind;

    @Override
    public void setView() {
        setContentView(R.layout.activity_bind_third);
        bind = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        accountInfo = intent.getParcelableExtra(AccountInfoResponse.AccountInfo.class.getName());
        bindType = (AccountInfoResponse.BindTypeEnum) intent.getSerializableExtra(AccountInfoResponse.BindTypeEnum.class.getName());
    }

    @Override
    public void startInvoke() {
        // The config asks the SDK to authorise when user info is requested, and it is applied here
        // before onClickBind can call getPlatformInfo.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
        // Any type other than weChat is titled as QQ, matching the platform choice in onClickBind.
        if (bindType == AccountInfoResponse.BindTypeEnum.weChat) {
            navTitle.setText(getString(R.string.accout_wecaht_login_text));
        } else {
            navTitle.setText(getString(R.string.accout_QQ_login_text));
        }

        updateContentUI();
    }

    /**
     * After a successful bind accountInfo is non-null, so calling this again replaces the
     * not-bound view with the linked-account view; removing the old view first keeps a single
     * child from this method in contentView.
     */
    private void updateContentUI() {
        if (bindView != null) {
            contentView.removeView(bindView);
        }
        if (accountInfo != null) {
            bindView = new ThirdIsBindView(this, accountInfo);
        } else {
            ThirdNotBindView thirdNotBindView = new ThirdNotBindView(this, bindType);
            thirdNotBindView.setOnClickBindListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickBind();
                }
            });
            bindView = thirdNotBindView;
        }
        contentView.addView(bindView);
    }

    /**
     * Starts authorisation and user-info retrieval; results arrive on this activity's
     * UMAuthListener methods, with onComplete carrying the user map.
     */
    private void onClickBind(){
        if (bindType == AccountInfoResponse.BindTypeEnum.weChat) {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, this);
        } else {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, this);
        }
    }

    /**
     * Wired to the back arrow by the view binding; going back returns whatever result bindComplete
     * has set, or none if no bind succeeded.
     */
    @OnClick(R.id.iv_left)
    @Override
    public void onClick(View v) {
        super.onBackPressed();
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
        String openId = map.get(OPENID);
        String unionId = map.get(UNIONID);
        final String nick = map.get(NICK);
        final String avatar = map.get(AVATAR);
        // A missing unionid is only reported as an analytics event; the query still runs with
        // whatever values the map holds, null included.
        if (TextUtils.isEmpty(unionId)) {//缺少unionid时上报第三方登录异常
            MobclickAgentUtil.onThirdLoginErrorEvnet(String.valueOf(bindType.getType()));
        }
        queryBindUserInfo(openId, unionId, nick, avatar);
    }

    /**
     * Asks the server about this third-party id before binding. When a successful response carries
     * a non-null value, a dialog showing it with the nickname appears, and binding goes ahead only
     * from that dialog's bind button. A null value binds at once, and an unsuccessful response
     * only shows its message.
     */
    private void queryBindUserInfo(final String openId, final String unionId, final String nick, final String avatar) {
        showProgressDialog("查询状态中...");
        RequestParams params = new RequestParams(false);
        params.add("thirdPartyId", openId);//当前用户登录时返回的openid
        params.add("thirdUniqueId", unionId);//当前用户登录时返回的unionid
        params.add("type", bindType.getType());//第三方账号类型
        NetUtil.doGetOnlyNet(Api.queryBindUserInfo, params, new RequestCallback() {
            @Override
            public void onSuccess(final String responseBody) {
                // Callbacks are ignored once the activity is finishing or destroyed; otherwise
                // parsing and UI work move to the main thread.
                if(!isDestroyed() && !isFinishing())
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        QueryBindUserInfoResponse response = JSON.parseObject(responseBody, QueryBindUserInfoResponse.class);
                        if (NetUtil.isSuccess(response)) {
                            if (response.getValue() != null) {
                                BindAccountInfoDialog.Builder.onCreateDialog(BindThirdActivity.this, bindType, nick, response.getValue())
                                        .setOnClickBindClickListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                bindAccount(openId, unionId, nick, avatar);
                                            }
                                        })
                                        .show();
                            } else {
                                bindAccount(openId, unionId, nick, avatar);
                            }
                        } else {
                            ToastUtils.showShort(response.getRespMessage());
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                if(!isDestroyed() && !isFinishing())
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        ToastUtils.showShort("查询失败");
                    }
                });
            }
        });
    }


    /**
     * Posts the link with the ids, nickname and avatar. On a successful response it creates
     * accountInfo when absent and fills it from the auth values plus the current user's id, so the
     * returned result carries the new link without another request. Any failure reports false.
     */
    private void bindAccount(final String openId, final String unionId, final String nick, final String avatar) {
        showProgressDialog("绑定账号中...");
        RequestParams params = new RequestParams(false);
        params.add("thirdPartyId", openId);//当前用户登录时返回的openid
        params.add("thirdUniqueId", unionId);//当前用户登录时返回的unionId
        params.add("type", bindType.getType());//第三方账号类型
        params.add("thirdName", nick); //第三方用户的昵称
        params.add("headPicUrl",avatar);//第三方用户的头像路径
        NetUtil.post(Api.bindThirdAccount, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                if(!isDestroyed() && !isFinishing()) {
                    // Success is judged on the raw body here, unlike the parsed response used in
                    // queryBindUserInfo.
                    if (!NetUtil.isSuccess(responseBody)) {
                        bindComplete(false);
                        return;
                    }
                    if (accountInfo == null) {
                        accountInfo = new AccountInfoResponse.AccountInfo();
                    }
                    accountInfo.setDyId(UserInfo.getDyId());
                    accountInfo.setHeadUrl(avatar);
                    accountInfo.setThirdId(unionId);
                    accountInfo.setThirdName(nick);
                    accountInfo.setType(bindType.getType());
                    bindComplete(true);
                }
            }

            @Override
            public void onFail(String msg) {
                if(!isDestroyed() && !isFinishing())
                bindComplete(false);
            }
        });
    }

    /**
     * Posts to the main thread because it is called from network callbacks. On success it stores
     * RESULT_OK with accountInfo under the key start uses but does not finish, so the caller
     * receives it when the user goes back.
     */
    private void bindComplete(final boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                if (!success) {
                    ToastUtils.showShort("绑定失败");
                } else {
                    updateContentUI();

                    Intent intent = new Intent();
                    intent.putExtra(AccountInfoResponse.AccountInfo.class.getName(), accountInfo);
                    setResult(RESULT_OK, intent);
                }
            }
        });
    }

    /**
     * Any platform other than QQ is named as WeChat in the message; the throwable's message is
     * only logged.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        String platformName;
        if (share_media == SHARE_MEDIA.QQ) {
            platformName = "手机QQ";
        } else {
            platformName = "微信";
        }
        ToastUtils.showShort(String.format("抱歉段友君，你还未安装%s，无法进行%s登录", platformName, platformName));
        Log.i(TAG, "onError: " + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        ToastUtils.showShort("取消了");
    }

    /**
     * Forwards activity results to the Umeng SDK, which needs them to report the outcome from the
     * QQ or WeChat client to this listener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before setView assigned bind; the SDK is released for
        // this activity afterwards.
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
        UMShareAPI.get(this).release();
    }
}
