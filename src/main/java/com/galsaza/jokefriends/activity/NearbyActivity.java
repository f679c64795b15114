package com.galsaza.jokefriends.activity;

import com.galsaza.jokefriends.activity.find.NearbyPersonFragment;
import com.galsaza.jokefriends.base.BaseActivity;

/**
 * Full-screen "people nearby" list: hosts {@link NearbyPersonFragment}.
 */
public class NearbyActivity extends BaseActivity {

    @Override
    public void setView() {
        // The fragment goes straight into the window's content frame (a fixed id, so a restored
        // fragment finds it again).
    }

    @Override
    public void initData() {
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new NearbyPersonFragment()).commit();
        }
    }

    @Override
    public void startInvoke() {
    }
}
