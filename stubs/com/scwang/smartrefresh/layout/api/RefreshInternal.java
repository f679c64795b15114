/* Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): only what this project calls. */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

/**
 * What a header or footer gives the layout: its view. The layout tells it each state change
 * (pulling, release-to-start, refreshing/loading, finished) and asks it how long to keep showing
 * once the refresh/load ends; both do nothing unless overridden.
 */
public interface RefreshInternal extends OnStateChangedListener {

    @NonNull
    View getView();

    /** The refresh/load has ended; returns how many ms the layout waits before hiding the view. */
    default int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        return 0;
    }

    @Override
    default void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
    }
}
