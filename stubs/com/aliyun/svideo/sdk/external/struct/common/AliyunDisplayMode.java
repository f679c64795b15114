/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.svideo.sdk.external.struct.common;

public enum AliyunDisplayMode {
    DEFAULT
}
