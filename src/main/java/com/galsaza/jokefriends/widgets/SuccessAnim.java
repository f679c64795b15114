/*
 * Draws a success mark as progress goes from 0 to 1. In the first half, a circle grows clockwise
 * from the top. After that, the two strokes of the tick are drawn one after the other, inside the
 * circle.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * 成功图标：先画圆，再画对勾。
 */
public class SuccessAnim extends ToastImage {

    public SuccessAnim(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        float stroke = paint.getStrokeWidth();
        // The radius is reduced by the stroke width so the stroked arc stays inside the view.
        float r = Math.min(w, h) / 2 - stroke;
        float cx = w / 2, cy = h / 2;
        // 前一半时间画圆，后一半画对勾（短边后接长边）
        float circle = Math.min(progress * 2, 1f);
        canvas.drawArc(new RectF(cx - r, cy - r, cx + r, cy + r), -90, 360 * circle, false, paint);
        float x0 = cx - r * 0.45f, y0 = cy;
        float x1 = cx - r * 0.1f, y1 = cy + r * 0.35f;
        float x2 = cx + r * 0.5f, y2 = cy - r * 0.3f;
        // shortPart goes from 0 to 1 while progress goes from 0.5 to about 0.667. longPart goes
        // from 0 to 1 over about 0.667 to 1, so the long stroke takes twice as long. At progress
        // 0.75 the short stroke is complete and the long stroke is (4.5 − 4) / 2 = 0.25 drawn.
        float shortPart = clamp(progress * 6 - 3);
        float longPart = clamp((progress * 6 - 4) / 2);
        if (shortPart > 0) {
            canvas.drawLine(x0, y0, x0 + (x1 - x0) * shortPart, y0 + (y1 - y0) * shortPart, paint);
        }
        if (longPart > 0) {
            canvas.drawLine(x1, y1, x1 + (x2 - x1) * longPart, y1 + (y2 - y1) * longPart, paint);
        }
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
