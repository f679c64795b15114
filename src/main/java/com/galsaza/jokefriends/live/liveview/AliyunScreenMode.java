/*
 * Lists the two screen modes a player can be in, small or full screen.
 */
package com.galsaza.jokefriends.live.liveview;

/**
 * 播放器的屏幕模式：小屏或全屏。
 */
public enum AliyunScreenMode {
    Small,
    Full
}
