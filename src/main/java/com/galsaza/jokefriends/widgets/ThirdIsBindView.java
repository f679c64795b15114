/*
 * Shows one linked third-party login account: an icon, a bind-type label, a login tip and the
 * third-party nickname. The constructor inflates the layout into this view, binds its fields with
 * ButterKnife and fills them from the account info, and the binding is released on detach.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.response.AccountInfoResponse;

/**
 * 第三方登录绑定的view
 */
public class ThirdIsBindView extends LinearLayout {

    @BindView(R.id.icon_type)
    ImageView iconType;
    @BindView(R.id.bind_type_text)
    TextView bindTypeText;
    @BindView(R.id.bind_nickname_text)
    TextView bindNicknameText;
    @BindView(R.id.login_tips_text)
    TextView loginTipsText;
    private Unbinder bind;
    private AccountInfoResponse.AccountInfo accountInfo;

    public ThirdIsBindView(Context context, AccountInfoResponse.AccountInfo accountInfo) {
        super(context);
        this.accountInfo = accountInfo;
        init();
    }

    private void init() {
        View inflate = View.inflate(getContext(), R.layout.layout_third_is_bind, this);
        // View.inflate with this as root attaches the layout and returns this view, so the bound
        // fields resolve inside it; accountInfo must be non-null here.
        bind = ButterKnife.bind(inflate);
        if (accountInfo.getBindType() == AccountInfoResponse.BindTypeEnum.weChat) {
            iconType.setImageResource(R.mipmap.account_img_weichat_hig);
            bindTypeText.setText(getContext().getString(R.string.accout_wecaht_is_bind_text));
            loginTipsText.setText(getContext().getString(R.string.accout_wecaht_login_tips));
        } else {
            // Every bind type other than weChat gets the QQ icon and texts.
            iconType.setImageResource(R.mipmap.account_img_qq_hig);
            bindTypeText.setText(getContext().getString(R.string.accout_QQ_is_bind_text));
            loginTipsText.setText(getContext().getString(R.string.accout_QQ_login_tips));
        }
        bindNicknameText.setText(accountInfo.getThirdName());
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (bind != null) {
            // Releases the view references bound in the constructor, the only place binding
            // happens.
            bind.unbind();
        }
    }
}
