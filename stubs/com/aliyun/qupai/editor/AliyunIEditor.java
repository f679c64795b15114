/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.qupai.editor;

import android.content.Context;
import android.view.SurfaceView;

import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;

/**
 * Video editor over a project file; compose exports it to one output file.
 */
public interface AliyunIEditor {
    int init(SurfaceView surfaceView, Context context);

    void setDisplayMode(VideoDisplayMode mode);

    /**
     * Starts the export; 0 if it started.
     */
    int compose(AliyunVideoParam param, String outputPath, AliyunIComposeCallBack callBack);

    int cancelCompose();

    void onDestroy();
}
