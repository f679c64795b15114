/* Stand-in for the Aliyun live pusher SDK (not served on Maven Central): only what this project calls. */
package com.alivc.live.pusher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

/**
 * Plain pusher without camera or encoder: the preview stays empty and startPush reports
 * ERROR_PUSH_UNAVAILABLE through the error listener instead of streaming.
 */
public class AlivcLivePusher {
    public static final int ERROR_PUSH_UNAVAILABLE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AlivcLivePushErrorListener errorListener;

    public void init(Context context, AlivcLivePushConfig config) {
    }

    public void setLivePushErrorListener(AlivcLivePushErrorListener listener) {
        this.errorListener = listener;
    }

    public void startPreview(SurfaceView surfaceView) {
    }

    public void startPush(final String url) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onSDKError(AlivcLivePusher.this, ERROR_PUSH_UNAVAILABLE, "live push is not available: " + url);
                }
            }
        });
    }

    public void stopPush() {
    }

    public void stopPreview() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        errorListener = null;
    }
}
