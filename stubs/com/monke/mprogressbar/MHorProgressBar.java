/* Stand-in for MProgressBar's MHorProgressBar (no Maven artifact known): only what this project calls. */
package com.monke.mprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal rounded progress track. The project only sets its animation speed (no progress is
 * ever given to it), so it draws the empty track.
 */
public class MHorProgressBar extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mSpeed;

    public MHorProgressBar(Context context) {
        this(context, null);
    }

    public MHorProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MHorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setColor(0xFF4A90E2);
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
    }
}
