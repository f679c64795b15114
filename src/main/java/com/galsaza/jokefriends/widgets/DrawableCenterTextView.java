/*
 * Draws a text view so its compound drawable and text sit together as one centred block. Before
 * each draw it measures the content width, pushes the text to the left with right padding and then
 * shifts the canvas right by half the free space.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 居中显示的Drawable的TextView。
 * 居中显示的样式是指，drawable和text加起来的整体在控件的中间
 */

public class DrawableCenterTextView extends StateButton {

    private float translateX;

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Canvas topCanvas = getTopCanvas(canvas);
        super.onDraw(topCanvas);
    }

    private Canvas getTopCanvas(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        // A right drawable is used when there is no left one; with neither, only the text width
        // counts.
        if (drawableLeft == null) {
            drawableLeft = drawables[2];
        }
        float textWidth = getPaint().measureText(getText().toString());
        int dra = drawableLeft == null ? 0 : drawableLeft.getIntrinsicWidth();
        int paddingVal = drawableLeft == null ? 0 : getCompoundDrawablePadding();
        float contentWith = textWidth + dra + paddingVal;
        int paddingLeft = (int) (getWidth() - contentWith);
        setPadding(0, 0, paddingLeft, 0);
        // Example: width 300, text 100, drawable 24 and drawable padding 8 give content 132, right
        // padding 168 and a shift of 84.
        translateX = (getWidth() - contentWith) / 2;
        canvas.translate(translateX, 0);
        return canvas;
    }
}
