/* Stand-in for the Xiaomi push SDK (com.xiaomi, vendor jar, not served on Maven Central): only what this project
 * calls: the logger is kept, nothing logs through it. */
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    private static LoggerInterface logger;

    /** Keeps the logger; this stand-in has nothing to log through it. */
    public static void setLogger(Context context, LoggerInterface newLogger) {
        logger = newLogger;
    }
}
