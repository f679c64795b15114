/* Stand-in for the Xiaomi push SDK (com.xiaomi, vendor jar, not served on Maven Central): only what this project
 * calls: the logger is kept, nothing logs through it. */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
