/* Stand-in for SmartRefreshLayout 1.x (not served on Maven Central): only what this project calls. */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A ViewGroup around one content view. Pulling the content down past the header's height (when the
 * content is at its top) starts a refresh; pulling it up past the footer's height (when the content is
 * at its end and load-more is on) starts a load. A RecyclerView content that scrolls to its end also
 * starts a load while auto load-more is on. finishRefresh / finishLoadMore slide the content back.
 * Load-more is off until a load-more listener is set or setEnableLoadMore(true) is called.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int DEFAULT_HEIGHT_DP = 60;
    private static final int ANIM_DURATION = 250;

    private View mContentView;
    private RecyclerView mScrollableContent;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private float mHeaderMaxDragRate = 2.5f;
    private float mFooterMaxDragRate = 2.0f;
    private float mDragRate = 0.5f;

    private RefreshState mState = RefreshState.None;
    private int mSpinner;
    private ValueAnimator mAnimator;

    private final int mTouchSlop;
    private final int mDefaultHeight;
    private float mTouchX;
    private float mTouchY;
    private float mDragStartY;
    private boolean mIsBeingDragged;
    private boolean mDraggingDown;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final RecyclerView.OnScrollListener mAutoLoadListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && mEnableAutoLoadMore && isLoadMoreOn() && mState == RefreshState.None
                    && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mDefaultHeight = (int) (DEFAULT_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        setClipToPadding(false);
    }

    // ------------------------------------------------------------------ children

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mRefreshHeader == null) {
                mRefreshHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mRefreshFooter == null) {
                mRefreshFooter = (RefreshFooter) child;
            } else if (mContentView == null) {
                setContent(child);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContentView == null && !isHeaderOrFooterView(child)
                && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter)) {
            setContent(child);
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContentView) {
            if (mScrollableContent != null) mScrollableContent.removeOnScrollListener(mAutoLoadListener);
            mScrollableContent = null;
            mContentView = null;
        }
    }

    private boolean isHeaderOrFooterView(View child) {
        return (mRefreshHeader != null && mRefreshHeader.getView() == child)
                || (mRefreshFooter != null && mRefreshFooter.getView() == child);
    }

    private void setContent(View content) {
        mContentView = content;
        mScrollableContent = findRecyclerView(content);
        if (mScrollableContent != null) mScrollableContent.addOnScrollListener(mAutoLoadListener);
    }

    private static RecyclerView findRecyclerView(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecyclerView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @NonNull
    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        if (mRefreshHeader != null) removeView(mRefreshHeader.getView());
        mRefreshHeader = header;
        addFixedView(header.getView());
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mRefreshFooter != null) removeView(mRefreshFooter.getView());
        mRefreshFooter = footer;
        addFixedView(footer.getView());
        return this;
    }

    private void addFixedView(View view) {
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        addView(view, lp);
    }

    // ------------------------------------------------------------------ measure / layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int padH = getPaddingLeft() + getPaddingRight();
        int padV = getPaddingTop() + getPaddingBottom();
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (child == mContentView) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                contentWidth = child.getMeasuredWidth();
                contentHeight = child.getMeasuredHeight();
            } else {
                int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, padH, lp.width);
                int childHeightSpec = lp.height > 0
                        ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
        setMeasuredDimension(resolveSize(contentWidth + padH, widthMeasureSpec),
                resolveSize(contentHeight + padV, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (child == mContentView) {
                child.layout(left, top, left + w, top + h);
            } else if (mRefreshHeader != null && child == mRefreshHeader.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (mRefreshFooter != null && child == mRefreshFooter.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        applySpinner();
    }

    private int getHeaderHeight() {
        if (mRefreshHeader != null) {
            int h = mRefreshHeader.getView().getMeasuredHeight();
            if (h > 0) return h;
        }
        return mDefaultHeight;
    }

    private int getFooterHeight() {
        if (mRefreshFooter != null) {
            int h = mRefreshFooter.getView().getMeasuredHeight();
            if (h > 0) return h;
        }
        return mDefaultHeight;
    }

    // ------------------------------------------------------------------ settings

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) mEnableLoadMore = listener != null;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        if (!mManualLoadMore) mEnableLoadMore = listener != null;
        return this;
    }

    @NonNull
    @Override
    public RefreshState getState() {
        return mState;
    }

    private boolean isLoadMoreOn() {
        return mEnableLoadMore && isEnabled();
    }

    // ------------------------------------------------------------------ refresh / load

    /** Starts a refresh as if pulled: returns false when one cannot start now. */
    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh || !isEnabled()) return false;
        setState(RefreshState.Refreshing);
        animSpinner(getHeaderHeight(), null);
        // Posted, so a listener set just after this call still gets the refresh.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshListener != null) mRefreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return true;
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animSpinner(getHeaderHeight(), null);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animSpinner(-getFooterHeight(), null);
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Callers may finish from a network thread: the views are only touched on the main thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishRefresh();
                }
            });
            return this;
        }
        if (mState != RefreshState.Refreshing) return this;
        int delay = mRefreshHeader != null ? mRefreshHeader.onFinish(this, true) : 0;
        setState(RefreshState.RefreshFinish);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animSpinner(0, new Runnable() {
                    @Override
                    public void run() {
                        if (mState == RefreshState.RefreshFinish) setState(RefreshState.None);
                    }
                });
            }
        }, Math.max(delay, 0));
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishLoadMore();
                }
            });
            return this;
        }
        if (mState != RefreshState.Loading) return this;
        int delay = mRefreshFooter != null ? mRefreshFooter.onFinish(this, true) : 0;
        setState(RefreshState.LoadFinish);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mScrollableContent != null && mSpinner < 0) {
                    // Keeps the rows in place: the space the footer used is scrolled into the list,
                    // so the first newly loaded row shows where the footer was.
                    if (mAnimator != null) mAnimator.cancel();
                    int spinner = mSpinner;
                    moveSpinner(0);
                    mScrollableContent.scrollBy(0, -spinner);
                    if (mState == RefreshState.LoadFinish) setState(RefreshState.None);
                } else {
                    animSpinner(0, new Runnable() {
                        @Override
                        public void run() {
                            if (mState == RefreshState.LoadFinish) setState(RefreshState.None);
                        }
                    });
                }
            }
        }, Math.max(delay, 0));
        return this;
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
        if (mRefreshFooter != null) mRefreshFooter.onStateChanged(this, old, state);
    }

    // ------------------------------------------------------------------ spinner

    private void moveSpinner(int spinner) {
        mSpinner = spinner;
        applySpinner();
    }

    private void applySpinner() {
        if (mContentView != null) mContentView.setTranslationY(mSpinner);
        if (mRefreshHeader != null) mRefreshHeader.getView().setTranslationY(Math.max(mSpinner, 0));
        if (mRefreshFooter != null) mRefreshFooter.getView().setTranslationY(Math.min(mSpinner, 0));
    }

    private void animSpinner(int to, final Runnable end) {
        if (mAnimator != null) mAnimator.cancel();
        if (mSpinner == to) {
            if (end != null) end.run();
            return;
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled && end != null) end.run();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) mAnimator.cancel();
    }

    // ------------------------------------------------------------------ touch

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Drags start only from the touches this layout intercepts here. This stub has no
        // nested-scroll callbacks, unlike the library's layout, which also reacts to nested
        // scrolling from its content.
        if (!isEnabled() || mContentView == null || mState != RefreshState.None) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) checkStartDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mContentView == null) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mIsBeingDragged = false;
                return mState == RefreshState.None;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    if (mState != RefreshState.None || !checkStartDrag(ev)) return true;
                }
                float offset = (ev.getY() - mDragStartY) * mDragRate;
                if (mDraggingDown) {
                    int max = (int) (getHeaderHeight() * mHeaderMaxDragRate);
                    int spinner = (int) Math.max(0, Math.min(offset, max));
                    moveSpinner(spinner);
                    setState(spinner >= getHeaderHeight() ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    int max = (int) (getFooterHeight() * mFooterMaxDragRate);
                    int spinner = (int) Math.min(0, Math.max(offset, -max));
                    moveSpinner(spinner);
                    setState(-spinner >= getFooterHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) return false;
                mIsBeingDragged = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh();
                } else if (mState == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else {
                    setState(mDraggingDown ? RefreshState.PullDownCanceled : RefreshState.PullUpCanceled);
                    animSpinner(0, new Runnable() {
                        @Override
                        public void run() {
                            setState(RefreshState.None);
                        }
                    });
                }
                return true;
        }
        return true;
    }

    /** Starts a drag when the move is mostly vertical and the content can't scroll that way. */
    private boolean checkStartDrag(MotionEvent ev) {
        float dy = ev.getY() - mTouchY;
        float dx = ev.getX() - mTouchX;
        if (Math.abs(dy) <= mTouchSlop || Math.abs(dy) <= Math.abs(dx)) return false;
        if (dy > 0) {
            if (!mEnableRefresh || canChildScroll(mContentView, -1, ev.getX(), ev.getY())) return false;
            mDraggingDown = true;
            mDragStartY = mTouchY + mTouchSlop;
        } else {
            if (!isLoadMoreOn() || canChildScroll(mContentView, 1, ev.getX(), ev.getY())) return false;
            mDraggingDown = false;
            mDragStartY = mTouchY - mTouchSlop;
        }
        mIsBeingDragged = true;
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
        return true;
    }

    /** Whether the view, or a view of it under (x, y) (in this layout's coordinates), can scroll. */
    private boolean canChildScroll(View view, int direction, float x, float y) {
        if (view.getVisibility() != VISIBLE) return false;
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            int[] location = new int[2];
            int[] own = new int[2];
            getLocationInWindow(own);
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                child.getLocationInWindow(location);
                float cx = x + own[0] - location[0];
                float cy = y + own[1] - location[1];
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    if (canChildScroll(child, direction, x, y)) return true;
                }
            }
        }
        return false;
    }
}
