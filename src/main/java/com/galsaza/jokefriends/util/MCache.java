package com.galsaza.jokefriends.util;

import android.graphics.Bitmap;

/**
 * 缓存
 */
public class MCache {

    //临时保存的一个预览图片
    public static Bitmap previewBitmap;

}
