/* Stand-in for AndroidUtilCode 1.x (support-era build not served on Maven Central): only what this project calls. */
package com.blankj.utilcode.util;

import android.util.Log;

import java.util.Arrays;

/**
 * Warn-level logging. The default tag is the caller's simple class name; several contents are
 * joined with ", ".
 */
public final class LogUtils {

    private LogUtils() {
    }

    /**
     * Unlike the library, whose default output adds a border and a head naming the thread and call
     * site, this stub logs only the joined text, and no log switch can silence it.
     */
    public static void w(Object... contents) {
        Log.w(callerTag(), join(contents));
    }

    public static void wTag(String tag, Object... contents) {
        Log.w(tag == null || tag.trim().isEmpty() ? callerTag() : tag, join(contents));
    }

    private static String join(Object[] contents) {
        if (contents == null) return "null";
        if (contents.length == 1) return toStr(contents[0]);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(toStr(contents[i]));
        }
        return sb.toString();
    }

    private static String toStr(Object o) {
        if (o == null) return "null";
        if (o instanceof Object[]) return Arrays.deepToString((Object[]) o);
        if (o instanceof Throwable) return Log.getStackTraceString((Throwable) o);
        return o.toString();
    }

    private static String callerTag() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement e : stack) {
            if (!e.getClassName().equals(LogUtils.class.getName())) {
                String name = e.getClassName();
                name = name.substring(name.lastIndexOf('.') + 1);
                int inner = name.indexOf('$');
                return inner > 0 ? name.substring(0, inner) : name;
            }
        }
        return "LogUtils";
    }
}
