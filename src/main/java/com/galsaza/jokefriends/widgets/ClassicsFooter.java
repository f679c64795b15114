/*
 * Builds its spinner and text in code, then only toggles the spinner and rewrites the text as the
 * refresh layout calls back. onStateChanged runs while the user drags and loads, onFinish runs
 * when loading ends, and setNoMoreData runs when the list runs out or is reset. The noMoreData
 * flag is the only shared state. Once it is set, state changes are ignored and finishing keeps the
 * no-more text, so the footer stays frozen until setNoMoreData(false) brings back the idle prompt.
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

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * Plain load-more footer: a spinner and a line of text that follows the loading state, with a
 * "no more data" face.
 */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final TextView titleTV;
    private final ProgressBar progressBar;
    /**
     * Written only by setNoMoreData; onFinish and onStateChanged read it to keep the footer on its
     * no-more text.
     */
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // dp values become pixels by truncation; for example, 14 dp at density 2.0 gives 28 px of
        // padding at top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        progressBar = new ProgressBar(context);
        // The spinner shows only in the Loading state, and GONE rather than INVISIBLE lets the
        // text centre alone while it is hidden.
        progressBar.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(size, size);
        // The gap between spinner and text is half the spinner size, which is 10 dp.
        lp.rightMargin = size / 2;
        addView(progressBar, lp);
        titleTV = new TextView(context);
        titleTV.setTextColor(Color.parseColor("#666666"));
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleTV.setText("上拉加载更多");
        addView(titleTV);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        // A spinner left over from a load in progress is hidden, and the text is replaced in both
        // directions, so clearing the flag also restores the idle prompt.
        progressBar.setVisibility(GONE);
        titleTV.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        // Returning true tells the refresh layout that this footer took on the no-more-data state.
        return true;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        progressBar.setVisibility(GONE);
        // With no more data, the text set by setNoMoreData is kept; otherwise the success or
        // failure result replaces the loading text.
        if (!noMoreData) titleTV.setText(success ? "加载完成" : "加载失败");
        // Delay in milliseconds that the refresh layout waits before closing the footer: 300 so
        // the result can be read, and 0 when only the no-more text is showing.
        return noMoreData ? 0 : 300;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Without this guard, a later None or PullUpToLoad state would overwrite the no-more text
        // with the idle prompt.
        if (noMoreData) return;
        switch (newState) {
            case None:
            case PullUpToLoad:
                progressBar.setVisibility(GONE);
                titleTV.setText("上拉加载更多");
                break;
            case ReleaseToLoad:
                titleTV.setText("释放立即加载");
                break;
            case Loading:
                progressBar.setVisibility(VISIBLE);
                titleTV.setText("正在加载...");
                break;
            // Any other state leaves both the spinner and the text as they were.
            default:
                break;
        }
    }
}
