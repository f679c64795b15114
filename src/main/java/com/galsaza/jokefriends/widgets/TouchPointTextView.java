/*
 * Adds to ExpandableTextView read access to two touch coordinates, held in private fields exposed
 * through getters only.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.util.AttributeSet;

public class TouchPointTextView extends ExpandableTextView {
    public TouchPointTextView(Context context) {
        super(context);
    }

    public TouchPointTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchPointTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getPointX() {
        return pointX;
    }

    /**
     * There is no setter, so only code inside this class can change this value.
     */
    private float pointX;//触摸位置在TextView上的x坐标

    public float getPointY() {
        return pointY;
    }

    private float pointY;//触摸位置在TextView上的y坐标

}
