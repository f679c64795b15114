/*
 * Shows the phone number already bound to the account, read from the fragment arguments as an
 * AccountInfo parcelable stored under its class name. The rebind button opens ReBindPhoneActivity
 * with BindPhoneFragment's request code, and the back arrow finishes the host activity.
 */
package com.galsaza.jokefriends.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.ReBindPhoneActivity;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.net.response.AccountInfoResponse;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 已绑定手机界面
 * <p>
 */
public class BinedPhoneFragment extends BaseFragment {
    @BindView(R.id.nav_title)
    TextView navTitle;
    @BindView(R.id.account_info_phone)
    TextView phoneText;
    private Unbinder bind;
    /**
     * Set only when the arguments hold the parcelable; otherwise it stays null and the phone text
     * is left unchanged.
     */
    private AccountInfoResponse.AccountInfo phoneAccount;

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.fragmant_bined_phone, null);
    }

    @Override
    public void initWidget(View view) {
        // Binding here, before startInvoke runs, lets startInvoke write to navTitle and phoneText.
        bind = ButterKnife.bind(this, view);
    }

    @Override
    public void startInvoke(View view) {
        navTitle.setText(R.string.fragment_bind_phone_title);

        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneAccount = bundle.getParcelable(AccountInfoResponse.AccountInfo.class.getName());
        }
        if (phoneAccount != null) {
            phoneText.setText(phoneAccount.getThirdId());
        }
    }

    /**
     * 重新绑定手机
     */
    @OnClick(R.id.rebind_button)
    public void onClickReBind(View view) {
        // The result comes back to the activity under REBIND_PHONE_REQUEST_CODE, shared with
        // BindPhoneFragment.
        ReBindPhoneActivity.start(activity, BindPhoneFragment.REBIND_PHONE_REQUEST_CODE);
    }

    /**
     * OnClick
     *
     * @param view OnClick View
     */
    @OnClick({R.id.iv_left})
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Records the click for analytics, then closes the screen.
        activity.finish();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the case where the view was destroyed before initWidget ran.
        if (bind != null) {
            bind.unbind();
        }
    }
}
