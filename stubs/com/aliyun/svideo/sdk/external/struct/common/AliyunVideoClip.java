/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.svideo.sdk.external.struct.common;

/**
 * One source clip: file path and the time range (ms) taken from it.
 */
public class AliyunVideoClip {
    private String source;
    private long startTime;
    private long endTime;
    private AliyunDisplayMode displayMode;

    public String getSource() {
        return source;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public static class Builder {
        private final AliyunVideoClip clip = new AliyunVideoClip();

        public Builder source(String source) {
            clip.source = source;
            return this;
        }

        public Builder startTime(long startTime) {
            clip.startTime = startTime;
            return this;
        }

        public Builder endTime(long endTime) {
            clip.endTime = endTime;
            return this;
        }

        public Builder displayMode(AliyunDisplayMode displayMode) {
            clip.displayMode = displayMode;
            return this;
        }

        public AliyunVideoClip build() {
            return clip;
        }
    }
}
