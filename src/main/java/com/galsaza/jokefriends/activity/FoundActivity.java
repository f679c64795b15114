/*
 * Hosts FoundMainFragment, created with argument 1, in fragment_container. The null check keeps a
 * recreated activity from adding a second copy on top of the restored fragment.
 */
package com.galsaza.jokefriends.activity;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.module.found.FoundMainFragment;

public class FoundActivity extends BaseActivity {
    @Override
    public void setView() {
        setContentView(R.layout.activity_found);
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container,
                    FoundMainFragment.newInstance(1)).commit();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void startInvoke() {

    }
}
