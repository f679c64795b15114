/*
 * Hosts the phone-binding flow. The caller passes its current phone account or null, and the
 * activity shows a bind-new fragment when it is null and a bound-number fragment otherwise. When
 * the rebind screen returns OK, it writes the new number into the account and hands that account
 * back to its own caller as the result.
 */
package com.galsaza.jokefriends.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.fragment.settings.BindPhoneFragment;
import com.galsaza.jokefriends.fragment.settings.BinedPhoneFragment;
import com.galsaza.jokefriends.net.response.AccountInfoResponse;

public class BindPhoneActivity extends BaseActivity {

    private AccountInfoResponse.AccountInfo phoneAccount;

    public static void start(Activity act, AccountInfoResponse.AccountInfo accountInfo,int requesetCode){
        Intent intent = new Intent(act,BindPhoneActivity.class);
        // A null account becomes a null extra, which initData reads back as null, and that selects
        // the bind-new fragment.
        intent.putExtra(AccountInfoResponse.AccountInfo.class.getName(),accountInfo);
        act.startActivityForResult(intent,requesetCode);
    }


    @Override
    public void setView() {
        setContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initData() {
        phoneAccount = getIntent().getParcelableExtra(AccountInfoResponse.AccountInfo.class.getName());
    }

    @Override
    public void startInvoke() {
        Bundle bundle = new Bundle();
        BaseFragment fragment;
        if(phoneAccount == null){
            fragment = new BindPhoneFragment();
        }else{
            fragment = new BinedPhoneFragment();
            // Only the bound-number fragment receives the account, under the same class-name key.
            bundle.putParcelable(AccountInfoResponse.AccountInfo.class.getName(),phoneAccount);
            fragment.setArguments(bundle);
        }

        replaceFragment(fragment);
    }

    private void replaceFragment(BaseFragment fragment) {
        // Replacing rather than adding keeps a single fragment in id_content.
        getSupportFragmentManager().beginTransaction().replace(R.id.id_content, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK) {
            if (requestCode == BindPhoneFragment.REBIND_PHONE_REQUEST_CODE) {
                assert data != null;
                phoneAccount.setThirdId(data.getStringExtra("bind_phone"));
                // The updated account goes back in the incoming intent under the class-name key,
                // where the caller's onActivityResult looks for it.
                data.putExtra(AccountInfoResponse.AccountInfo.class.getName(),phoneAccount);

                setResult(RESULT_OK,data);
                finish();
            }
        }
    }
}
