/*
 * Shows an AlertDialog with an account's profile details and counts, titled by how the account is
 * bound, with cancel and bind buttons. Instances come only from Builder.onCreateDialog. The
 * constructor inflates the layout, binds the annotated fields through ButterKnife and fills in the
 * text. show() opens the dialog and then sets the inflated layout as its content. The bind button
 * passes the dialog to the listener, cancel dismisses it, and dismissal releases the field
 * bindings.
 */
package com.galsaza.jokefriends.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.net.response.AccountInfoResponse;
import com.galsaza.jokefriends.net.response.BindUserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BindAccountInfoDialog  implements View.OnClickListener, DialogInterface.OnDismissListener {
    private AlertDialog alertDialog;
    /**
     * Called only for the bind button, with the AlertDialog and the button's view id.
     */
    private DialogInterface.OnClickListener onClickListener;
    private View contentView;

    @BindView(R.id.dialog_title)
    TextView dialogTitle;
    @BindView(R.id.accoun_info_nick)
    TextView nick;
    @BindView(R.id.accoun_info_dyid)
    TextView dyId;
    @BindView(R.id.accoun_info_focus)
    TextView focus ;
    @BindView(R.id.accoun_info_fans)
    TextView fans ;
    @BindView(R.id.accoun_info_publish)
    TextView publish;
    @BindView(R.id.accoun_info_collect)
    TextView collect;
    @BindView(R.id.cancel_btn)
    TextView cancelBtn;
    @BindView(R.id.bind_btn)
    TextView bindBtn;
    private Unbinder bind;

    /**
     * value must not be null, since every text is read from it.
     */
    private BindAccountInfoDialog(Context context, AccountInfoResponse.BindTypeEnum  bindType, String account,BindUserInfo value) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        alertDialog = builder.create();
        contentView = View.inflate(context, R.layout.dialog_bind_account_info_layout, null);
        bind = ButterKnife.bind(this, contentView);
        if(bindType == AccountInfoResponse.BindTypeEnum.phone){
            dialogTitle.setText(context.getString(R.string.account_phone_to_rebind_text,account));
        }else if (bindType == AccountInfoResponse.BindTypeEnum.weChat){
            dialogTitle.setText(context.getString(R.string.account_wechat_to_rebind_text,account));
        }else{
            dialogTitle.setText(context.getString(R.string.account_QQ_to_rebind_text,account));
        }
        nick.setText(value.getNickName());
        dyId.setText(value.getDyId());
        // The counts become strings first, because a number passed to setText would be looked up
        // as a string resource id.
        focus.setText(String.valueOf(value.getFollowNum()));
        fans.setText(String.valueOf(value.getFanNum()));
        publish.setText(String.valueOf(value.getPublishNum()));
        collect.setText(String.valueOf(value.getCollectNum()));
        cancelBtn.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        // Unbinding the views on dismiss depends on this listener.
        alertDialog.setOnDismissListener(this);
    }

    public static class Builder {

        /**
         * The only way to get an instance, since the constructor is private.
         */
        public static BindAccountInfoDialog onCreateDialog(Context context, AccountInfoResponse.BindTypeEnum  bindType, String account, BindUserInfo value) {
            return new BindAccountInfoDialog(context, bindType,account,value);
        }
    }

    public BindAccountInfoDialog setOnClickBindClickListener(DialogInterface.OnClickListener val) {
        this.onClickListener = val;
        return this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

        switch (view.getId()) {
            case R.id.bind_btn:
                // The bind button does not dismiss the dialog; that is left to the listener, which
                // may use the dialog it is given.
                if (this.onClickListener != null)
                    this.onClickListener.onClick(this.alertDialog, view.getId());
                break;
            case R.id.cancel_btn:
                alertDialog.dismiss();
                break;
        }
    }


    public void show() {
        // The content view is set after show(), so it replaces the layout that AlertDialog puts in
        // place when it is first shown.
        alertDialog.show();
        alertDialog.setContentView(contentView);
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Unbinding happens only once; bind is nulled so later dismissals skip it, and the bound
        // TextView fields are null afterwards.
        if (bind != null) {
            bind.unbind();
            bind = null;
        }
    }
}
