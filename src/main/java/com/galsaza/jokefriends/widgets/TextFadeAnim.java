/*
 * Fades the text in on every attach, over the duration inherited from ToastText, and cancels the
 * fade on detach.
 */
package com.galsaza.jokefriends.widgets;

import android.content.Context;

/**
 * 文字淡入：显示时透明度在 duration 内由 0 变到 1。
 */
public class TextFadeAnim extends ToastText {

    public TextFadeAnim(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The duration must be set before attach, because it is read here.
        setAlpha(0f);
        animate().alpha(1f).setDuration(duration).start();
    }

    @Override
    protected void onDetachedFromWindow() {
        animate().cancel();
        super.onDetachedFromWindow();
    }
}
