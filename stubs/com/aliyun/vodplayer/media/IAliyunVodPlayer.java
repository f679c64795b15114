/* Stand-in for the old Aliyun VOD player SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.vodplayer.media;

import android.view.SurfaceHolder;

/**
 * Player of a local/URL source.
 */
public interface IAliyunVodPlayer {

    interface OnErrorListener {
        void onError(int errorCode, int errorEvent, String errorMsg);
    }

    void setDisplay(SurfaceHolder holder);

    void setAutoPlay(boolean autoPlay);

    void setOnErrorListener(OnErrorListener listener);

    void prepareAsync(AliyunLocalSource source);

    void start();

    void stop();

    void release();
}
