/* Stand-in for the Xiaomi push SDK (com.xiaomi, vendor jar, not served on Maven Central): only what this project
 * calls. No push service here: registration and account aliasing do nothing. */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content);

    void log(String content, Throwable t);
}
