/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.common.component.map;

/** A unit of background work handled by a TaskScheduler / TaskRegistry; the project defines no concrete task. */
public abstract class Task {
}
