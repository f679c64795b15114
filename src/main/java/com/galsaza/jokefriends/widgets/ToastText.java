/*
 * Base for animated toast text. setColor sets the text colour. setDuration only stores the
 * duration for a subclass's animation to read.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;
import android.widget.TextView;

/**
 * Toast 文字：带动画的 TextView，颜色即文字颜色，时长供子类的动画使用。
 */
public abstract class ToastText extends TextView implements IAnim {

    protected int duration = 1000;

    public ToastText(Context context) {
        super(context);
    }

    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void setColor(int color) {
        setTextColor(color);
    }
}
