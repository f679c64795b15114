/*
 * Wraps an activity's content in a frame whose ViewDragHelper moves it sideways from a tracked
 * edge, and only after attachToActivity has set contentView does touch reach the helper.
 * DragCallback writes contentLeft and scrollPercent, which onLayout and drawChild read to place
 * the content and fade the scrim. The activity finishes when the content reaches a full width, or
 * after scrollToFinishActivity once settling goes idle.
 */
package com.galsaza.jokefriends.tools.swipebacklayout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout that lets the user drag the activity's content away from an edge to close it. It wraps
 * the decor view's content (attachToActivity); releasing past a third of the width, or flinging,
 * slides the content out and finishes the activity, otherwise it springs back.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;

    /**
     * Fraction of the width that a zero-velocity release must pass to finish; 0.3 of a 1080 px
     * view is 324 px.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;
    /**
     * ARGB scrim; drawChild scales its alpha byte, 0x99 = 153, by the covered share, so it is 153
     * at the start and 76 when half the content is off screen.
     */
    private static final int SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper dragHelper;
    private Activity activity;
    private View contentView;
    private boolean enable = true;
    private int edgeFlag = EDGE_LEFT;
    private int contentLeft;
    private float scrollPercent;
    /**
     * Set only by scrollToFinishActivity; onViewDragStateChanged finishes the activity when the
     * helper goes idle with it set.
     */
    private boolean finishing;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        float density = getResources().getDisplayMetrics().density;
        // Release velocities under 400 dp/s are reported as zero, so onViewReleased falls back to
        // the threshold for slow drags.
        dragHelper.setMinVelocity(400 * density);
        dragHelper.setEdgeTrackingEnabled(edgeFlag);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /**
     * @param edgeFlags EDGE_LEFT (1) and/or EDGE_RIGHT (2)
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        edgeFlag = edgeFlags;
        dragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * Moves the decor view's child into this layout and puts this layout in its place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /**
     * Slides the content out and finishes the activity.
     */
    public void scrollToFinishActivity() {
        if (contentView == null) {
            finishActivity();
            return;
        }
        int width = contentView.getWidth();
        // Only when tracking is the right edge alone does the content slide to -width; left or
        // both edges slide it to +width.
        int left = (edgeFlag & EDGE_RIGHT) != 0 && (edgeFlag & EDGE_LEFT) == 0 ? -width : width;
        finishing = true;
        dragHelper.smoothSlideViewTo(contentView, left, 0);
        invalidate();
    }

    private void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // No window animation is played, since the content has already slid out.
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable || contentView == null) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || contentView == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (contentView != null) {
            // Layout uses contentLeft rather than the child's current left, so a layout pass
            // during a drag keeps the dragged offset.
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && scrollPercent > 0 && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // 内容左侧未覆盖区域画渐隐的遮罩
            int alpha = (int) (((SCRIM_COLOR >>> 24) & 0xff) * (1 - scrollPercent));
            int color = (alpha << 24) | (SCRIM_COLOR & 0xffffff);
            canvas.save();
            // A positive left means the content moved right, so the uncovered strip is on the
            // left; otherwise it lies right of the content.
            if (child.getLeft() > 0) {
                canvas.clipRect(0, 0, child.getLeft(), getHeight());
            } else {
                canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
            }
            canvas.drawColor(color);
            canvas.restore();
        }
        return ret;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        private int trackingEdge;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            if (child != contentView) {
                return false;
            }
            if (dragHelper.isEdgeTouched(EDGE_LEFT, pointerId) && (edgeFlag & EDGE_LEFT) != 0) {
                trackingEdge = EDGE_LEFT;
                return true;
            }
            if (dragHelper.isEdgeTouched(EDGE_RIGHT, pointerId) && (edgeFlag & EDGE_RIGHT) != 0) {
                trackingEdge = EDGE_RIGHT;
                return true;
            }
            return false;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return edgeFlag & (EDGE_LEFT | EDGE_RIGHT);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            if (trackingEdge == EDGE_RIGHT) {
                // A right-edge drag stays within [-width, 0] and a left-edge drag within [0,
                // width]; on a 1080 px view a left drag to 1200 stops at 1080.
                return Math.min(0, Math.max(left, -child.getWidth()));
            }
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            // Uncovered share of the width: left -540 on a 1080 px view gives 0.5.
            scrollPercent = Math.abs((float) left / contentView.getWidth());
            invalidate();
            // Reaching the full width finishes at once; the isFinishing check stops later position
            // updates from finishing again.
            if (scrollPercent >= 1 && !activity.isFinishing()) {
                finishActivity();
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = releasedChild.getWidth();
            int left = 0;
            if (trackingEdge == EDGE_LEFT) {
                // Any rightward velocity finishes and any leftward one springs back; only at zero
                // velocity does the threshold decide, e.g. 400 of 1080 px (0.37) finishes and 300
                // (0.28) returns.
                left = xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? width : 0;
            } else if (trackingEdge == EDGE_RIGHT) {
                left = xvel < 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD) ? -width : 0;
            }
            // The helper then animates the view to left through computeScroll; reaching ±width
            // finishes via onViewPositionChanged.
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == ViewDragHelper.STATE_IDLE && finishing) {
                finishActivity();
            }
        }
    }
}
