/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.common;

import android.app.Activity;

/** The kit's image/video preview screen; the project only shares its static position index. */
public class PreViewActivity extends Activity {
    /** Index of the item being previewed. */
    public static int position;
}
