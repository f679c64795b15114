/* Stand-in for MProgressBar's MHorProgressBar (no Maven artifact known): only what this project calls. */
package com.monke.mprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal rounded progress track: the share progress/max is filled from the left (the PK score bar).
 */
public class MHorProgressBar extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mSpeed;
    private int mMax = 100;
    private int mProgress;

    public MHorProgressBar(Context context) {
        this(context, null);
    }

    public MHorProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MHorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setColor(0xFF4A90E2);
        mFillPaint.setColor(0xFFFF4D7D);
    }

    public void setMax(int max) {
        mMax = Math.max(1, max);
        mProgress = Math.min(mProgress, mMax);
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    /** How many progress units the fill may move a frame. */
    public void setSpeed(int speed) {
        mSpeed = Math.max(0, speed);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        float radius = h / 2f;
        mRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        if (mProgress > 0) {
            mRect.right = getPaddingLeft() + w * (float) mProgress / mMax;
            canvas.drawRoundRect(mRect, radius, radius, mFillPaint);
        }
    }
}
