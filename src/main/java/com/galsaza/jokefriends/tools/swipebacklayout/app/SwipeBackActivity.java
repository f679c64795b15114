package com.galsaza.jokefriends.tools.swipebacklayout.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galsaza.jokefriends.tools.swipebacklayout.SwipeBackLayout;

/**
 * Activity whose content can be swiped from the edge to close it. The layout exists from onCreate
 * (so subclasses can configure it there) and is attached around the content in onPostCreate.
 */
public class SwipeBackActivity extends AppCompatActivity implements SwipeBackActivityBase {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSwipeBackLayout = new SwipeBackLayout(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.attachToActivity(this);
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        mSwipeBackLayout.scrollToFinishActivity();
    }
}
