/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the served Tencent IM SDK (com.tencent.imsdk) where it can. */
package com.tencent.qcloud.uikit.common.component.map;

/** A unit of background work handled by a TaskScheduler / TaskRegistry; the project defines no concrete task. */
public abstract class Task {
}
