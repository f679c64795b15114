package com.galsaza.jokefriends.live.rtc.utils;

/**
 * 连麦相关的常量。
 */
public class AliRtcConstants {
    /**
     * 查询远端视频统计时要取的字段。
     */
    public static final String[] VIDEO_INFO_KEYS = {"Width", "Height", "FPS", "Bitrate"};
}
