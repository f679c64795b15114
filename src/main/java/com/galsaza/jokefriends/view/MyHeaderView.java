package com.galsaza.jokefriends.view;

import android.content.Context;
import android.support.annotation.NonNull;

import com.galsaza.jokefriends.widgets.ClassicsHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The app's refresh header: the classic header that also tells its owner each time the user
 * starts pulling it down.
 */
public class MyHeaderView extends ClassicsHeader {

    public interface OnMyHeaderView {
        /** The user has started pulling the header down. */
        void dropDown();
    }

    private final OnMyHeaderView onMyHeaderView;

    public MyHeaderView(Context context, OnMyHeaderView onMyHeaderView) {
        super(context);
        this.onMyHeaderView = onMyHeaderView;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        if (newState == RefreshState.PullDownToRefresh && oldState == RefreshState.None && onMyHeaderView != null) {
            onMyHeaderView.dropDown();
        }
    }
}
