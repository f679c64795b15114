/*
 * Has the same layout as the load-more footer but follows the pull-down refresh states. The
 * refresh layout reports each state through onStateChanged and the end of a refresh through
 * onFinish, and the view just toggles the spinner and rewrites its text. It keeps no state of its
 * own, so each refresh starts from whatever the None or PullDownToRefresh branch sets. Both child
 * views are protected, so subclasses can restyle them.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Plain pull-to-refresh header: a spinner and a line of text that follows the refresh state.
 */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    protected final TextView titleTV;
    protected final ProgressBar progressBar;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // dp values become pixels by truncation; for example, 16 dp at density 3.0 gives 48 px at
        // top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(size, size);
        lp.rightMargin = size / 2;
        addView(progressBar, lp);
        titleTV = new TextView(context);
        titleTV.setTextColor(Color.parseColor("#666666"));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleTV.setText("下拉刷新");
        addView(titleTV);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(GONE);
        // The result text replaces the refreshing text and stays until a None or PullDownToRefresh
        // state resets it.
        titleTV.setText(success ? "刷新完成" : "刷新失败");
        // Milliseconds the refresh layout is asked to wait before closing the header, so the
        // result can be seen; unlike the footer, no case returns 0.
        return 300;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            // None shares this branch, so the header goes back to its idle prompt once each
            // refresh closes.
            case None:
            case PullDownToRefresh:
                progressBar.setVisibility(GONE);
                titleTV.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                titleTV.setText("释放立即刷新");
                break;
            // The spinner becomes visible only here; onFinish and the idle branch are what hide
            // it.
            case Refreshing:
                progressBar.setVisibility(VISIBLE);
                titleTV.setText("正在刷新...");
                break;
            default:
                break;
        }
    }
}
