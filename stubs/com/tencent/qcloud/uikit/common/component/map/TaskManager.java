/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.common.component.map;

/** What TaskManagerRegistry needs of a task manager: its pending count and a shutdown. */
public interface TaskManager {
    int count();

    void shutdown();
}
