/* Stand-in for Banner 1.x by youth5201314 (not served on Maven Central): only what this project calls. */
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An endless, auto-playing image pager with dot indicators. Each item given to setImages is shown by
 * the ImageLoader; a tap calls the OnBannerListener with the item's index. Page change listeners
 * get that index too. Auto play pauses while a finger is down.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /** Indicator gravity values for setIndicatorGravity. */
    public static final int INDICATOR_LEFT = 5;
    public static final int INDICATOR_CENTER = 6;
    public static final int INDICATOR_RIGHT = 7;

    /**
     * The interval is fixed at 2000 ms in this stub, while the library's Banner lets setDelayTime
     * or its delay_time XML attribute change it from that same default.
     */
    private static final int DELAY_TIME = 2000;

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final List<Object> mImageUrls = new ArrayList<>();
    private final List<View> mImageViews = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ImageLoader mImageLoader;
    private OnBannerListener mListener;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    private BannerPagerAdapter mAdapter;
    private int mCount;
    private int mCurrentItem;
    private boolean mIsAutoPlay = true;
    private boolean mPlaying;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            if (mCount > 1 && mIsAutoPlay) {
                mCurrentItem = mCurrentItem % (mCount + 1) + 1;
                if (mCurrentItem == 1) {
                    mViewPager.setCurrentItem(mCurrentItem, false);
                    mHandler.post(mTask);
                } else {
                    mViewPager.setCurrentItem(mCurrentItem);
                    mHandler.postDelayed(mTask, DELAY_TIME);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attributes go only to FrameLayout in this stub, while the library's Banner also reads
     * its own XML attributes from them, such as delay time, auto play and the indicator drawables.
     * Here the dots are always plain white ovals painted in code.
     */
    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setOrientation(LinearLayout.HORIZONTAL);
        mIndicator.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.setMargins(dp(10), 0, dp(10), dp(8));
        addView(mIndicator, lp);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public Banner setImages(List<?> imageUrls) {
        mImageUrls.clear();
        if (imageUrls != null) mImageUrls.addAll(imageUrls);
        mCount = mImageUrls.size();
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
    }

    /** INDICATOR_LEFT (5), INDICATOR_CENTER (6) or INDICATOR_RIGHT (7). */
    public Banner setIndicatorGravity(int type) {
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        switch (type) {
            case INDICATOR_LEFT:
                lp.gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case INDICATOR_RIGHT:
                lp.gravity = Gravity.BOTTOM | Gravity.END;
                break;
            case INDICATOR_CENTER:
            default:
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                break;
        }
        mIndicator.setLayoutParams(lp);
        return this;
    }

    /** Builds the pages from the images given so far and starts auto play. */
    public Banner start() {
        mHandler.removeCallbacks(mTask);
        mPlaying = false;
        createImageViews();
        createIndicator();
        mCurrentItem = mCount > 1 ? 1 : 0;
        if (mAdapter == null) {
            mAdapter = new BannerPagerAdapter();
            mViewPager.addOnPageChangeListener(this);
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mViewPager.setCurrentItem(mCurrentItem, false);
        updateIndicator(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        mHandler.removeCallbacks(mTask);
        mPlaying = mIsAutoPlay && mCount > 1;
        if (mPlaying) mHandler.postDelayed(mTask, DELAY_TIME);
    }

    public void stopAutoPlay() {
        mPlaying = false;
        mHandler.removeCallbacks(mTask);
    }

    private void createImageViews() {
        mImageViews.clear();
        if (mCount == 0) return;
        // With more than one image, the last is copied before the first and the first after the
        // last, so paging past either end lands on a copy and then jumps to the real page.
        int pages = mCount > 1 ? mCount + 2 : mCount;
        for (int i = 0; i < pages; i++) {
            int real = toRealPosition(i);
            ImageView imageView = mImageLoader != null ? mImageLoader.createImageView(getContext()) : new ImageView(getContext());
            if (imageView == null) imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mImageLoader != null) mImageLoader.displayImage(getContext(), mImageUrls.get(real), imageView);
            mImageViews.add(imageView);
        }
    }

    private void createIndicator() {
        mIndicator.removeAllViews();
        if (mCount <= 1) return;
        for (int i = 0; i < mCount; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = dp(3);
            lp.rightMargin = dp(3);
            mIndicator.addView(dot, lp);
        }
    }

    private void updateIndicator(int realPosition) {
        for (int i = 0; i < mIndicator.getChildCount(); i++) {
            GradientDrawable bg = new GradientDrawable();
            bg.setShape(GradientDrawable.OVAL);
            bg.setColor(i == realPosition ? 0xFFFFFFFF : 0x88FFFFFF);
            mIndicator.getChildAt(i).setBackground(bg);
        }
    }

    /** Page index to image index. */
    private int toRealPosition(int position) {
        if (mCount <= 1) return 0;
        int real = (position - 1) % mCount;
        if (real < 0) real += mCount;
        return real;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mIsAutoPlay && mCount > 1) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mPlaying) startAutoPlay();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentItem = position;
        int real = toRealPosition(position);
        updateIndicator(real);
        if (mOnPageChangeListener != null) mOnPageChangeListener.onPageSelected(real);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mCount > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
            // Off a copy at either end, onto the real page.
            int current = mViewPager.getCurrentItem();
            if (current == 0) {
                mViewPager.setCurrentItem(mCount, false);
            } else if (current == mCount + 1) {
                mViewPager.setCurrentItem(1, false);
            }
        }
        if (mOnPageChangeListener != null) mOnPageChangeListener.onPageScrollStateChanged(state);
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = mImageViews.get(position);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) mListener.OnBannerClick(toRealPosition(position));
                }
            });
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
