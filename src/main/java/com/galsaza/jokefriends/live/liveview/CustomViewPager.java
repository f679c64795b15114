/*
 * Makes a ViewPager size its height to its pages when the height is not fixed. Each attached page
 * is measured with no height limit, and the tallest one becomes an exact height for the normal
 * ViewPager measure. With no attached pages the height is 0.
 */
package com.galsaza.jokefriends.live.liveview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随内容变化的 ViewPager（wrap_content 时取最高的一页），用于礼物面板。
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A fixed or match_parent height usually arrives as EXACTLY and goes straight to
        // ViewPager's own measure.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The parent's width spec and an unlimited height give each page its natural
                // height. For example, pages of 120 and 200 px give 200.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // Only pages currently attached as children count toward the height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
