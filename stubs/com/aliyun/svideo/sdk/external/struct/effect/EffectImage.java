/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.svideo.sdk.external.struct.effect;

import android.graphics.Bitmap;

/**
 * A still image overlay (e.g. a watermark).
 */
public class EffectImage extends EffectBean {
    private final Bitmap bitmap;

    public EffectImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
