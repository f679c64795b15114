/* Stand-in for the old Aliyun VOD player SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.vodplayer.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.alivc.player.AliyunErrorCode;

/**
 * Plain player without decoders: preparing any source reports
 * AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE on the main thread.
 */
public class AliyunVodPlayer implements IAliyunVodPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnErrorListener errorListener;

    public AliyunVodPlayer(Context context) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void prepareAsync(final AliyunLocalSource source) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    AliyunErrorCode code = AliyunErrorCode.ALIVC_ERR_INVALID_INPUTFILE;
                    errorListener.onError(code.getCode(), 0, code.getDescription() + ": " + source.getSource());
                }
            }
        });
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        errorListener = null;
    }
}
