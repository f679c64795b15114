/*
 * Wraps a media player and a full-size SurfaceView in one FrameLayout. The player draws to the
 * surface only while it exists, because the surface callbacks attach and detach it. A single error
 * listener is installed on the player at construction and forwards to whatever listener the host
 * sets later. onDestroy releases the player and clears the reference, and each method checks for
 * null, so calls after destroy do nothing.
 */
package com.galsaza.jokefriends.live.liveview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

/**
 * 直播/点播播放控件：一个 SurfaceView 加上播放器。setLocalSource 即开始准备，准备好后按 setAutoPlay 决定是否播放；
 * 播放错误交给 setOnErrorListener 的监听器。
 */
public class AliyunVodPlayerView extends FrameLayout implements ITheme {

    /**
     * 控制条的配色。
     */
    public enum Theme {
        Blue, Green, Orange, Red
    }

    private final SurfaceView surfaceView;
    /**
     * Becomes null after onDestroy. The null checks in every method depend on this.
     */
    private AliyunVodPlayer player;
    private Theme theme = Theme.Blue;
    private IAliyunVodPlayer.OnErrorListener onErrorListener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        player = new AliyunVodPlayer(context);
        // Installed once and forwarding through the field, so the host can set or replace its
        // listener at any time. With no listener set, errors are dropped.
        player.setOnErrorListener(new IAliyunVodPlayer.OnErrorListener() {
            @Override
            public void onError(int errorCode, int errorEvent, String errorMsg) {
                if (onErrorListener != null) {
                    onErrorListener.onError(errorCode, errorEvent, errorMsg);
                }
            }
        });
        // The display is attached when the surface is created and detached when it is destroyed.
        // This lets setLocalSource be called before or after the surface appears.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
    }

    public void setLocalSource(AliyunLocalSource source) {
        if (player != null) {
            // Stop before preparing, so that switching sources restarts playback on the new one.
            player.stop();
            player.prepareAsync(source);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        if (player != null) {
            player.setAutoPlay(autoPlay);
        }
    }

    /**
     * Pass null to stop receiving errors. onDestroy also clears this field.
     */
    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    @Override
    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    /**
     * 没有全屏状态要退出，按键都交给宿主处理，返回 true。
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    /**
     * Call from the host's teardown. After it the view cannot play again, since player is never
     * recreated.
     */
    public void onDestroy() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        onErrorListener = null;
    }
}
