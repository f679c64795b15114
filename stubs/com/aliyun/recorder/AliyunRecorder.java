/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.aliyun.recorder.supply.AliyunIClipManager;
import com.aliyun.recorder.supply.AliyunIRecorder;
import com.aliyun.recorder.supply.RecordCallback;
import com.aliyun.svideo.sdk.external.struct.effect.EffectBean;
import com.aliyun.svideo.sdk.external.struct.effect.EffectFilter;
import com.aliyun.svideo.sdk.external.struct.effect.EffectPaster;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.MediaInfo;
import com.qu.preview.callback.OnFrameCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Plain recorder without a camera or encoder. Preview reports ready at once; a recording only
 * counts time (progress every 100 ms) and finishRecording writes a small MP4 header file to the
 * output path so the code can go on with it. Callbacks run on the main thread.
 */
class AliyunRecorder implements AliyunIRecorder {
    private static final long TICK_MS = 100;
    private static final byte[] MP4_HEADER = {
            0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'f', 'r', 'e', 'e'};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ClipManager clipManager = new ClipManager();
    private RecordCallback callback;
    private String outputPath;
    private float rate = 1f;
    private boolean recording;
    private long clipStart;

    AliyunRecorder(Context context) {
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            long clip = currentClipDuration();
            if (callback != null) {
                callback.onProgress(clip);
            }
            if (clipManager.maxDuration > 0 && clipManager.duration + clip >= clipManager.maxDuration) {
                if (callback != null) {
                    callback.onMaxDuration();
                }
                stopRecording();
                return;
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    private long currentClipDuration() {
        return (long) ((SystemClock.elapsedRealtime() - clipStart) / rate);
    }

    @Override
    public void setDisplayView(SurfaceView view) {
    }

    @Override
    public AliyunIClipManager getClipManager() {
        return clipManager;
    }

    @Override
    public void setMediaInfo(MediaInfo info) {
    }

    @Override
    public int getCameraCount() {
        return android.hardware.Camera.getNumberOfCameras();
    }

    @Override
    public void setCamera(CameraType type) {
    }

    /**
     * Returns 0 and changes nothing, unlike the SDK, which switches between the front and back
     * camera.
     */
    @Override
    public int switchCamera() {
        return 0;
    }

    @Override
    public void setBeautyLevel(int level) {
    }

    @Override
    public void needFaceTrackInternal(boolean need) {
    }

    @Override
    public void setFaceTrackInternalModelPath(String path) {
    }

    /**
     * The callback is dropped and never called, since this stub has no camera frames.
     */
    @Override
    public void setOnFrameCallback(OnFrameCallBack callBack) {
    }

    @Override
    public void setRecordCallback(RecordCallback callBack) {
        this.callback = callBack;
    }

    @Override
    public void setRotation(int rotation) {
    }

    @Override
    public void setRate(float rate) {
        if (rate > 0) {
            this.rate = rate;
        }
    }

    @Override
    public void setOutputPath(String path) {
        this.outputPath = path;
    }

    @Override
    public void startPreview() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInitReady();
                    callback.onDrawReady();
                }
            }
        });
    }

    @Override
    public void stopPreview() {
        // No camera is held, so there is nothing to release.
    }

    @Override
    public void destroy() {
        recording = false;
        callback = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void startRecording() {
        if (recording) {
            return;
        }
        recording = true;
        clipStart = SystemClock.elapsedRealtime();
        handler.postDelayed(tick, TICK_MS);
    }

    @Override
    public void stopRecording() {
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(tick);
        final long clip = currentClipDuration();
        final boolean valid = clip >= clipManager.minDuration;
        if (valid) {
            clipManager.duration += clip;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete(valid, valid ? clip : 0);
                }
            }
        });
    }

    @Override
    public void finishRecording() {
        stopRecording();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                try {
                    writeOutput();
                    callback.onFinish(outputPath);
                } catch (IOException e) {
                    callback.onError(-1);
                }
            }
        });
    }

    /**
     * The output file holds the same fixed bytes whatever was recorded. The SDK instead merges the
     * recorded clips into a playable video at this path.
     */
    private void writeOutput() throws IOException {
        if (outputPath == null) {
            throw new IOException("no output path");
        }
        File out = new File(outputPath);
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(out);
        try {
            fos.write(MP4_HEADER);
        } finally {
            fos.close();
        }
    }

    /**
     * Filters, MVs, pasters and music passed to this method and the next four are ignored here,
     * while the SDK applies them to the preview and recording.
     */
    @Override
    public void applyFilter(EffectFilter filter) {
    }

    @Override
    public void applyMv(EffectBean mv) {
    }

    @Override
    public void addPaster(EffectPaster paster) {
    }

    @Override
    public void removePaster(EffectPaster paster) {
    }

    @Override
    public void setMusic(String path, long startTime, long duration) {
    }

    private static class ClipManager implements AliyunIClipManager {
        int maxDuration;
        int minDuration;
        int duration;

        @Override
        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        @Override
        public void setMinDuration(int minDuration) {
            this.minDuration = minDuration;
        }

        @Override
        public int getDuration() {
            return duration;
        }
    }
}
