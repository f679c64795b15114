/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.common.logger;

import android.util.Log;

/**
 * Writes to logcat under one tag.
 */
public class Logger {
    private static final Logger DEFAULT = new Logger("AliyunSVideo");
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getDefaultLogger() {
        return DEFAULT;
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }
}
