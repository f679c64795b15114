package com.galsaza.jokefriends.util;

import android.content.res.TypedArray;
import android.view.View;

/**
 * Applies images that a theme may override through attributes.
 */
public class UIConfigManager {

    /**
     * Sets the view's background to the drawable the theme gives for attr, or to defaultResId
     * when the theme does not set it.
     */
    public static void setImageBackgroundConfig(View view, int attr, int defaultResId) {
        TypedArray a = view.getContext().obtainStyledAttributes(new int[]{attr});
        int resId = a.getResourceId(0, defaultResId);
        a.recycle();
        view.setBackgroundResource(resId);
    }
}
