/*
 * Converts a dp value to whole pixels using the screen density.
 */
package com.galsaza.jokefriends.live.rtc.utils;

import android.content.Context;

public class DensityUtils {

    /**
     * dp 转 px，四舍五入。
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to nearest; e.g. 10 dp at density 1.55 gives 15.5 +
        // 0.5 = 16.0, so 16.
        return (int) (dpValue * scale + 0.5f);
    }
}
