/*
 * Replaces a button's background with a StateListDrawable of rounded GradientDrawables built from
 * the colour, radius and stroke fields. Every setter stores its value and then calls
 * updateBackground, which rebuilds the whole list from the fields, so the setters may be called in
 * any order. No list is built until a normal or an unable colour exists. With only an unable
 * colour, the layout's background is kept for the enabled state.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * Button whose background colour follows its state: a normal colour, a pressed colour (the normal
 * one darkened) and an unable colour while disabled. Until a colour is set, the background from
 * the layout is kept.
 */
public class StateButton extends AppCompatButton {

    private float radius;
    /**
     * Boxed, so that null means "not set". updateBackground builds a list only when a normal or
     * unable colour exists. Without a pressed colour it falls back to the normal colour darkened.
     */
    private Integer normalColor;
    private Integer pressedColor;
    private Integer unableColor;
    private int normalStrokeWidth;
    private int normalStrokeColor;
    /**
     * Holds the background the button had before this class first replaced it. ownBackground on
     * the next line holds the last list set here, so later updates can tell the two apart.
     */
    private Drawable layoutBackground;
    private StateListDrawable ownBackground;

    public StateButton(Context context) {
        this(context, null);
    }

    public StateButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public StateButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default corner radius is 4dp converted to pixels. setRadius takes its value in
        // pixels.
        radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setNormalBackgroundColor(int color) {
        normalColor = color;
        updateBackground();
    }

    /** Pressed colour; without one the normal colour darkened is used. */
    public void setPressedBackgroundColor(int color) {
        pressedColor = color;
        updateBackground();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        updateBackground();
    }

    public void setNormalStrokeWidth(int width) {
        normalStrokeWidth = width;
        updateBackground();
    }

    public void setNormalStrokeColor(int color) {
        normalStrokeColor = color;
        updateBackground();
    }

    public void setUnableBackgroundColor(int color) {
        unableColor = color;
        updateBackground();
    }

    private void updateBackground() {
        if (normalColor == null && unableColor == null) return;
        StateListDrawable drawable = new StateListDrawable();
        if (unableColor != null) {
            // StateListDrawable uses the first entry whose states match, so the disabled entry
            // comes first. Because of this, a disabled button never shows the pressed colour.
            drawable.addState(new int[]{-android.R.attr.state_enabled}, shape(unableColor));
        }
        if (normalColor != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed},
                    shape(pressedColor != null ? pressedColor : darken(normalColor)));
            // An empty state set matches every state, so this entry must come last.
            drawable.addState(new int[]{}, shape(normalColor));
        } else if (unableColor != null) {
            Drawable current = getBackground();
            // The background is captured only when it is not a list this method set. Repeated
            // updates therefore keep the layout's drawable rather than nesting the previous list.
            if (current != ownBackground) layoutBackground = current;
            if (layoutBackground != null) drawable.addState(new int[]{}, layoutBackground);
        }
        setBackground(drawable);
        ownBackground = drawable;
    }

    private GradientDrawable shape(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radius);
        d.setColor(color);
        // A stroke is added only for a positive width. The stroke colour defaults to 0, which is
        // fully transparent.
        if (normalStrokeWidth > 0) d.setStroke(normalStrokeWidth, normalStrokeColor);
        return d;
    }

    /**
     * Scales red, green and blue by 0.85, truncating, and keeps alpha. The unsigned shift stops
     * the alpha byte from sign-extending. Example: 0xFF3366CC gives 51 to 43, 102 to 86 and 204 to
     * 173, which is 0xFF2B56AD.
     */
    private static int darken(int color) {
        int a = color >>> 24;
        int r = (int) (((color >> 16) & 0xff) * 0.85f);
        int g = (int) (((color >> 8) & 0xff) * 0.85f);
        int b = (int) ((color & 0xff) * 0.85f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
