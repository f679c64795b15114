/*
 * Builds the account row for a third-party login type that is not yet bound. It inflates its
 * layout into itself, binds the child views, and picks the icon and texts from the given bind
 * type. The caller can then attach a click handler to the bind button, and the bindings are
 * released when the view leaves the window.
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

public class ThirdNotBindView extends LinearLayout {

    @BindView(R.id.icon_type)
    ImageView iconType;
    @BindView(R.id.bind_type_text)
    TextView bindTypeText;
    @BindView(R.id.not_bind_tips)
    TextView notBindTips;
    @BindView(R.id.bind_button)
    StateButton bindButton;
    private Unbinder bind;
    private AccountInfoResponse.BindTypeEnum bindType;

    public ThirdNotBindView(Context context, AccountInfoResponse.BindTypeEnum bindType) {
        super(context);
        // bindType must be set before init runs, because init chooses the resources from it.
        this.bindType = bindType;
        init();
    }

    private void init(){
        View view = View.inflate(getContext(), R.layout.layout_third_not_bind,this);
        bind = ButterKnife.bind(view);
        // Only weChat gets the WeChat resources; every other value, null included, falls through
        // to the QQ ones.
        if(bindType == AccountInfoResponse.BindTypeEnum.weChat){
            iconType.setImageResource(R.mipmap.account_img_weichat_gray);
            bindTypeText.setText(getContext().getString(R.string.accout_wechat_not_bind_text));
            notBindTips.setText(getContext().getString(R.string.accout_wechat_not_bind_tips));
        }else{
            iconType.setImageResource(R.mipmap.account_img_qq_gray);
            bindTypeText.setText(getContext().getString(R.string.accout_QQ_not_bind_text));
            notBindTips.setText(getContext().getString(R.string.accout_QQ_not_bind_tips));
        }
    }

    /**
     * Call this while the view is bound; after detach the button field has been cleared to null.
     */
    public void setOnClickBindListener(View.OnClickListener click){
        bindButton.setOnClickListener(click);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unbinding nulls all bound fields, so none of them may be used after the view is
        // detached.
        if (bind != null) bind.unbind();
    }
}
