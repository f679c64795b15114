/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtil {
    /** Decodes the image file at path; null when path is null or the file is not an image. */
    public static Bitmap getBitmapFormPath(String path) {
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
