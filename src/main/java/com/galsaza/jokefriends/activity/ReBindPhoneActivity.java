/*
 * Opens BindPhoneFragment in rebind mode for a result. start launches the activity with the
 * caller's request code, setView sets the layout, and startInvoke places the fragment in
 * id_content with a "rebind" argument set to true.
 */
package com.galsaza.jokefriends.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.fragment.settings.BindPhoneFragment;

public class ReBindPhoneActivity extends BaseActivity {

    /**
     * The request code returns to the calling activity's onActivityResult when this activity
     * finishes.
     */
    public static void start(Activity activity,int requstCode) {
        Intent intent = new Intent(activity,ReBindPhoneActivity.class);
        activity.startActivityForResult(intent, requstCode);
    }

    @Override
    public void setView() {
        setContentView(R.layout.activity_rebind_phone);
    }

    @Override
    public void initData() {

    }

    @Override
    public void startInvoke() {
        Fragment reBindPhoneFragment = new BindPhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("rebind",true);
        reBindPhoneFragment.setArguments(bundle);
        // replace removes any fragment already in id_content, so a second call does not stack a
        // second copy.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_content, reBindPhoneFragment)
                .commit();
    }
}
