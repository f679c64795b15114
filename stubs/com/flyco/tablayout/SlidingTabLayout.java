/* Stand-in for FlycoTabLayout 2.x (support-library era, not served on Maven Central): only what this project calls. */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A scrollable strip of text tabs over a ViewPager, with an indicator under the current tab that
 * follows the pager while it scrolls. Tapping a tab shows its page and calls onTabSelect (or
 * onTabReselect for the current tab); paging by swipe moves the selection without calling the listener.
 * Tabs share the width equally when they all fit.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> mTitles = new ArrayList<>();
    private ViewPager mViewPager;
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private float mCurrentPositionOffset;
    private int mLastScrollX;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Indicator and text colours are fixed here; the tl_ layout attributes that style the real
        // FlycoTabLayout are not read from the AttributeSet.
        mIndicatorPaint.setColor(TabCell.INDICATOR_COLOR);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Titles come from the pager adapter's page titles. */
    public void setViewPager(ViewPager vp) {
        setViewPager(vp, null);
    }

    public void setViewPager(ViewPager vp, String[] titles) {
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(this);
        mViewPager = vp;
        mTitles.clear();
        if (titles != null) {
            // Any titles array is taken as is here, even empty or of another length than the page
            // count; FlycoTabLayout throws IllegalStateException in those cases.
            mTitles.addAll(Arrays.asList(titles));
        } else {
            PagerAdapter adapter = vp.getAdapter();
            // A pager with no adapter gives no tabs here, unlike FlycoTabLayout, which throws
            // IllegalStateException when the pager or its adapter is null.
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                CharSequence title = adapter.getPageTitle(i);
                mTitles.add(title == null ? "" : title.toString());
            }
        }
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        mCurrentTab = vp.getCurrentItem();
        mCurrentPositionOffset = 0;
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the titles. */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        for (int i = 0; i < mTitles.size(); i++) {
            TabCell cell = new TabCell(getContext());
            cell.title.setText(mTitles.get(i));
            cell.setPadding(dp(15), 0, dp(15), 0);
            final int position = i;
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        if (mViewPager != null) mViewPager.setCurrentItem(position);
                        else updateTabSelection(position);
                        if (mListener != null) mListener.onTabSelect(position);
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
            mTabsContainer.addView(cell, lp);
        }
        if (mCurrentTab >= mTitles.size()) mCurrentTab = Math.max(0, mTitles.size() - 1);
        updateTabSelection(mCurrentTab);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // wrap_content: a 44dp strip.
            int h = dp(44) + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    /** Shows the page of the tab (or only the tab when there is no pager); calls no listener. */
    public void setCurrentTab(int currentTab) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentTab);
        }
        mCurrentPositionOffset = 0;
        updateTabSelection(currentTab);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public TextView getTitleView(int tab) {
        return ((TabCell) mTabsContainer.getChildAt(tab)).title;
    }

    /** A red badge on the tab: a dot when num <= 0, else the number. */
    public void showMsg(int position, int num) {
        if (position < 0 || position >= getTabCount()) return;
        ((TabCell) mTabsContainer.getChildAt(position)).showMsg(num);
    }

    public void hideMsg(int position) {
        if (position < 0 || position >= getTabCount()) return;
        ((TabCell) mTabsContainer.getChildAt(position)).hideMsg();
    }

    private void updateTabSelection(int position) {
        mCurrentTab = position;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TabCell cell = (TabCell) mTabsContainer.getChildAt(i);
            boolean selected = i == position;
            cell.setSelected(selected);
            cell.title.setTextColor(selected ? TabCell.SELECTED_COLOR : TabCell.UNSELECTED_COLOR);
        }
        scrollToCurrentTab();
        invalidate();
    }

    private void scrollToCurrentTab() {
        if (getTabCount() == 0 || mCurrentTab < 0 || mCurrentTab >= getTabCount()) return;
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        int newScrollX = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        if (newScrollX != mLastScrollX) {
            mLastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getTabCount();
        if (isInEditMode() || count == 0 || mCurrentTab < 0 || mCurrentTab >= count) return;
        // The indicator sits under the title text, sliding toward the next tab while paging.
        float[] current = indicatorBounds(mCurrentTab);
        float left = current[0];
        float right = current[1];
        if (mCurrentPositionOffset > 0 && mCurrentTab < count - 1) {
            float[] next = indicatorBounds(mCurrentTab + 1);
            left += mCurrentPositionOffset * (next[0] - left);
            right += mCurrentPositionOffset * (next[1] - right);
        }
        int height = getHeight();
        int indicatorHeight = dp(2);
        canvas.drawRect(left, height - indicatorHeight - dp(4), right, height - dp(4), mIndicatorPaint);
    }

    private float[] indicatorBounds(int position) {
        TabCell cell = (TabCell) mTabsContainer.getChildAt(position);
        float textWidth = cell.title.getPaint().measureText(String.valueOf(cell.title.getText()));
        float center = cell.getLeft() + cell.getWidth() / 2f;
        return new float[]{center - textWidth / 2f, center + textWidth / 2f};
    }
}
