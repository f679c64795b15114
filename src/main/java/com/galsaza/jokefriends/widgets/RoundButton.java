/*
 * Draws a text view as a capsule. One GradientDrawable is the background, and two setters change
 * its fill and stroke colours. The corner radius is reset on every resize, so the ends stay round
 * at any size. Both colours start transparent, so nothing is drawn behind the text until a setter
 * is called.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

/**
 * Text button drawn as a capsule with a solid fill and a 1dp stroke, both settable at run time.
 */
public class RoundButton extends AppCompatTextView {

    private final GradientDrawable background = new GradientDrawable();
    /**
     * Stroke width in pixels, fixed once in the constructor. setStrokeColor passes it again
     * because GradientDrawable sets stroke width and colour in a single call.
     */
    private int strokeWidth;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        setGravity(Gravity.CENTER);
        background.setColor(Color.TRANSPARENT);
        background.setStroke(strokeWidth, Color.TRANSPARENT);
        setBackground(background);
    }

    public void setSolidColor(int color) {
        background.setColor(color);
        invalidate();
    }

    public void setStrokeColor(int color) {
        background.setStroke(strokeWidth, color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the shorter side turns both short ends into semicircles. For a 200 by 60 view the
        // radius is 30.
        background.setCornerRadius(Math.min(w, h) / 2f);
    }
}
