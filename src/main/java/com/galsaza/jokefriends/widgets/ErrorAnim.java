/*
 * Draws one frame of the error mark from the inherited progress value and paint: the circle sweeps
 * clockwise from the top, then the two strokes of the cross follow one after the other. All
 * geometry is recomputed from the view size on each draw, so redrawing with rising progress
 * animates the mark.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 失败图标：先画圆，再画叉。
 */
public class ErrorAnim extends ToastImage {

    public ErrorAnim(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float stroke = paint.getStrokeWidth();
        // The radius leaves one stroke width of margin, so the arc stays inside the view.
        float r = Math.min(w, h) / 2 - stroke;
        float cx = w / 2, cy = h / 2;
        // 前一半时间画圆，后一半依次画叉的两笔
        float circle = Math.min(progress * 2, 1f);
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 360 * circle, false, paint);
        // Each arm of the cross reaches 0.45 of the radius from the centre along both axes.
        float d = r * 0.45f;
        // The first stroke grows over progress 0.5 to 0.75 and the second over 0.75 to 1. At
        // progress 0.625, first is 0.5, so the top-left stroke ends at the centre.
        float first = clamp(progress * 4 - 2);
        float second = clamp(progress * 4 - 3);
        if (first > 0) {
            canvas.drawLine(cx - d, cy - d, cx - d + 2 * d * first, cy - d + 2 * d * first, paint);
        }
        if (second > 0) {
            canvas.drawLine(cx + d, cy - d, cx + d - 2 * d * second, cy - d + 2 * d * second, paint);
        }
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
