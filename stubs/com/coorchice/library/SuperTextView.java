/* Stand-in for SuperTextView by chenBingX (not served on Maven Central): only what this project calls. */
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView whose background can be filled with a solid colour. */
public class SuperTextView extends TextView {

    private GradientDrawable solidBackground;

    public SuperTextView(Context context) {
        super(context);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Fills the background with the colour, keeping the corners of a rounded background it had. */
    public SuperTextView setSolid(int color) {
        if (solidBackground == null) {
            solidBackground = new GradientDrawable();
            Drawable old = getBackground();
            if (old instanceof GradientDrawable && ((GradientDrawable) old).getCornerRadii() == null) {
                solidBackground.setCornerRadius(((GradientDrawable) old).getCornerRadius());
            }
        }
        solidBackground.setColor(color);
        setBackground(solidBackground);
        return this;
    }
}
