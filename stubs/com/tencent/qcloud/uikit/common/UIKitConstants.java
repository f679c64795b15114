/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.common;

import android.os.Environment;

public class UIKitConstants {
    private static final String APP_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tuikit";
    /** Where downloaded chat images (and video snapshots) are kept; ends with a separator. */
    public static final String IMAGE_DOWNLOAD_DIR = APP_DIR + "/image/download/";
    /** Where downloaded chat videos are kept; ends with a separator. */
    public static final String VIDEO_DOWNLOAD_DIR = APP_DIR + "/video/download/";
}
