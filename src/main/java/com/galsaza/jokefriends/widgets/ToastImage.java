/*
 * Base for toast icons. On each attach, a ValueAnimator runs progress from 0 to 1 over duration
 * and invalidates the view on every frame. Subclasses draw from progress and paint in onDraw. The
 * animator is cancelled and dropped on detach.
 */
package com.galsaza.jokefriends.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * Toast 图标：一个随时间绘出的图形（子类按 progress 0..1 绘制），时长与颜色由 ToastEx 设置。
 */
public abstract class ToastImage extends View implements IAnim {

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float progress;
    /**
     * Read only in onAttachedToWindow, so a setDuration call made while attached takes effect on
     * the next attach.
     */
    private int duration = 1000;
    private ValueAnimator animator;

    public ToastImage(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // A 2dp stroke converted to pixels, with round caps, so the ends of drawn lines are
        // rounded.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }
}
