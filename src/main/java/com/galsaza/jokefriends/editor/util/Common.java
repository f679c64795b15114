/*
 * Holds two mutable static defaults, HD quality and FILL display mode; any code that assigns them
 * changes the value for every later reader.
 */
package com.galsaza.jokefriends.editor.util;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;

/**
 * 编辑/裁剪共用的默认设置。
 */
public class Common {
    public static VideoQuality videoQuality = VideoQuality.HD;
    public static VideoDisplayMode scaleMode = VideoDisplayMode.FILL;
}
