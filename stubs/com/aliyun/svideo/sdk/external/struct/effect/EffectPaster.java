/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.svideo.sdk.external.struct.effect;

/**
 * A sticker given by its resource folder; isTrack makes it follow a detected face.
 */
public class EffectPaster extends EffectBean {
    public boolean isTrack = true;

    public EffectPaster(String path) {
        setPath(path);
    }
}
