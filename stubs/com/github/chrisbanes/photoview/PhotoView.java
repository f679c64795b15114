/* Stand-in for PhotoView by chrisbanes (not served on Maven Central): only what this project calls. */
package com.github.chrisbanes.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms: pinch to scale (1x to 3x), double tap to switch between 1x and 2x, drag
 * to pan while zoomed. A single tap is a click. The zoom transforms the whole view, so the scale type
 * set on it still applies to the picture.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private float mScale = 1f;
    private float mLastRawX;
    private float mLastRawY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(mScale * detector.getScaleFactor());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mScale > 1f) {
                    setZoom(1f);
                } else {
                    setPivotX(e.getX());
                    setPivotY(e.getY());
                    setZoom(DOUBLE_TAP_SCALE);
                }
                return true;
            }
        });
    }

    private void setZoom(float scale) {
        mScale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(mScale);
        setScaleY(mScale);
        if (mScale == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        } else {
            clampTranslation();
        }
    }

    private void clampTranslation() {
        // The scaled view may move only as far as keeps it covering its own bounds.
        float maxLeft = getPivotX() * (mScale - 1f);
        float maxRight = (getWidth() - getPivotX()) * (mScale - 1f);
        float maxTop = getPivotY() * (mScale - 1f);
        float maxBottom = (getHeight() - getPivotY()) * (mScale - 1f);
        setTranslationX(Math.max(-maxRight, Math.min(maxLeft, getTranslationX())));
        setTranslationY(Math.max(-maxBottom, Math.min(maxTop, getTranslationY())));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastRawX = event.getRawX();
                mLastRawY = event.getRawY();
                // While zoomed, a pager around the picture must not take the drag.
                if (mScale > 1f && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScale > 1f && !mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    setTranslationX(getTranslationX() + event.getRawX() - mLastRawX);
                    setTranslationY(getTranslationY() + event.getRawY() - mLastRawY);
                    clampTranslation();
                }
                mLastRawX = event.getRawX();
                mLastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
