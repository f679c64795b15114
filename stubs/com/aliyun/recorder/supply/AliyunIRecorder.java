/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.recorder.supply;

import android.view.SurfaceView;

import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.effect.EffectPaster;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;

/**
 * Camera recorder: preview, clip recording, effects, and merging the clips into one file.
 */
public interface AliyunIRecorder {
    void setDisplayView(SurfaceView view);

    AliyunIClipManager getClipManager();

    void setMediaInfo(MediaInfo info);

    int getCameraCount();

    void setCamera(CameraType type);

    int switchCamera();

    void setBeautyLevel(int level);

    void needFaceTrackInternal(boolean need);

    void setFaceTrackInternalModelPath(String path);

    void setOnFrameCallback(OnFrameCallBack callBack);

    void setRecordCallback(RecordCallback callBack);

    void setRotation(int rotation);

    void setRate(float rate);

    void setOutputPath(String path);

    void startPreview();

    void stopPreview();

    void destroy();

    void startRecording();

    void stopRecording();

    void finishRecording();

    void applyFilter(EffectFilter filter);

    void applyMv(EffectBean mv);

    void addPaster(EffectPaster paster);

    void removePaster(EffectPaster paster);

    void setMusic(String path, long startTime, long duration);
}
