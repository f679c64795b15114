package com.galsaza.jokefriends.util;

/**
 * Shared constants: PK timing of the live rooms (seconds) and bundle/settings keys.
 */
public class Constants {
    /** PK 阶段时长（秒） */
    public static final int PKTIME = 300;
    /** PK 结束后的惩罚阶段时长（秒） */
    public static final int CFTIME = 60;
    /** SpUtil 键：当前加入的直播聊天室 id */
    public static final String CHATROOMID = "CHATROOMID";
    /** Bundle 键：页面进入类型 */
    public static final String inType = "inType";
}
