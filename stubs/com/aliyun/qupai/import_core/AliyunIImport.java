/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.qupai.import_core;

import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;

/**
 * Collects clips and writes them into an editor project file.
 */
public interface AliyunIImport {
    void setVideoParam(AliyunVideoParam param);

    int addMediaClip(AliyunVideoClip clip);

    /**
     * @return path of the written project file, or null if it could not be written
     */
    String generateProjectConfigure();
}
