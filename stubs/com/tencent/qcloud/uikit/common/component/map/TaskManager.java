/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the served Tencent IM SDK (com.tencent.imsdk) where it can. */
package com.tencent.qcloud.uikit.common.component.map;

/** What TaskManagerRegistry needs of a task manager: its pending count and a shutdown. */
public interface TaskManager {
    int count();

    void shutdown();
}
