/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.editor;

/**
 * Editor playback events.
 */
public abstract class EditorCallBack {
    public abstract void onEnd(int state);

    public abstract void onDataReady();

    public abstract void onPlayProgress(long currentPlayTime, long currentStreamPlayTime);

    public abstract void onError(int errorCode);

    public abstract int onCustomRender(int srcTextureID, int width, int height);

    public abstract int onTextureRender(int srcTextureID, int width, int height);
}
