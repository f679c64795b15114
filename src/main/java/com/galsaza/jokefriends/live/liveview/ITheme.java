package com.galsaza.jokefriends.live.liveview;

/**
 * Implemented by views whose playback theme can be switched at runtime.
 */
public interface ITheme {

    /**
     * 设置播放界面的主题
     *
     * @param theme
     *            {@link AliyunVodPlayerView.Theme}
     */
    void setTheme(AliyunVodPlayerView.Theme theme);
}
