/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.recorder.supply;

/**
 * The recorded clips of one session; durations in ms.
 */
public interface AliyunIClipManager {
    void setMaxDuration(int maxDuration);

    void setMinDuration(int minDuration);

    /**
     * Total duration of all finished clips.
     */
    int getDuration();
}
