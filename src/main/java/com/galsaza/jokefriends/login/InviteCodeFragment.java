/*
 * Collects an invite code and posts it to Api.BIND_INVITE_CODE. The confirm button is enabled only
 * while the field has text, disabled while a request is pending and re-enabled on failure. A
 * respCode of "0" finishes the host activity with RESULT_OK. The skip link finishes it with the
 * same result, so the result code alone does not tell the caller which path was taken.
 */
package com.galsaza.jokefriends.login;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.widgets.StateButton;

public class InviteCodeFragment extends BaseFragment implements TextWatcher {
    Unbinder unbinder;
    @BindView(R.id.fragment_invite_code_hintET)
    EditText inputET;
    @BindView(R.id.fragment_invite_code_determineBtn)
    StateButton determineBtn;
    @BindView(R.id.fragment_invite_code_jumpTV)
    TextView jumpTV;


    /**
     * Holds the latest parsed response; it is read only inside the success callback.
     */
    private DefaultBean defaultBean;
    /**
     * Created in initWidget, so bindInviteCode depends on initWidget having run first.
     */
    private GsonUtil gsonUtil;

    /**
     * Takes no arguments; the fragment reads nothing from its caller.
     */
    public static InviteCodeFragment getInstance() {
        InviteCodeFragment inviteFragment = new InviteCodeFragment();
        return inviteFragment;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_invite_code_layout, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void initWidget(View view) {
        // Underlines the skip text so it looks like a link.
        jumpTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The fragment is its own watcher; only afterTextChanged does any work.
        inputET.addTextChangedListener(this);
        gsonUtil = new GsonUtil();
    }

    @Override
    public void startInvoke(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        unbinder.unbind();
    }


    private void bindInviteCode() {
        // Disabled before sending so a second tap cannot post the code twice while waiting.
        determineBtn.setEnabled(false);
        RequestParams params = new RequestParams(false);
        params.add("inviteCode", inputET.getText().toString());
        NetUtil.post(Api.BIND_INVITE_CODE, params, new RequestCallback() {
            @Override
            public void onSuccess(final String responseBody) {
                // When the fragment is no longer added, the response is dropped and the button
                // stays disabled.
                if (isAdded()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // "0" is success; any other code shows the server message and
                            // re-enables confirm so the user can edit and resend.
                            defaultBean = gsonUtil.parseInvCode(responseBody);
                            if ("0".equals(defaultBean.getRespCode())) {
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            } else {
                                ToastUtils.showShort(defaultBean.getRespMessage());
                                determineBtn.setEnabled(true);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(final String msg) {
                if (isAdded()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(msg);
                            determineBtn.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    @OnClick({R.id.fragment_invite_code_determineBtn, R.id.fragment_invite_code_jumpTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fragment_invite_code_determineBtn:
                bindInviteCode();
                break;
            case R.id.fragment_invite_code_jumpTV:
                // Skipping returns RESULT_OK without sending any request.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                break;
            default:
                break;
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
        // Any non-empty text enables confirm. The text is not trimmed, so a single space counts
        // and is sent as typed.
        determineBtn.setEnabled(!TextUtils.isEmpty(s));
    }
}
