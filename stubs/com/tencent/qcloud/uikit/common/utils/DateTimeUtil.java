/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.common.utils;

import java.util.Locale;

public class DateTimeUtil {
    /** Media time in milliseconds as "mm:ss" (minutes are not wrapped into hours), e.g. 65000 gives "01:05". */
    public static String formatTimeByMediaTime(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
