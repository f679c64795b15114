/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.qu.preview.callback;

import android.hardware.Camera;

import java.util.List;

/**
 * Camera preview callbacks of the recorder.
 */
public interface OnFrameCallBack {
    void onFrameBack(byte[] data, int width, int height, Camera.CameraInfo info);

    Camera.Size onChoosePreviewSize(List<Camera.Size> supportedPreviewSizes, Camera.Size preferredPreviewSizeForVideo);

    void openFailed();
}
