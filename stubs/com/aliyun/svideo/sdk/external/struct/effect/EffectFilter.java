/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.svideo.sdk.external.struct.effect;

import java.io.File;

/**
 * A colour filter given by its resource folder; a null path means no filter.
 */
public class EffectFilter extends EffectBean {

    public EffectFilter(String path) {
        setPath(path);
    }

    /**
     * The folder name, e.g. ".../aliyun_svideo_filter/chihuang" gives "chihuang".
     */
    public String getName() {
        return getPath() == null ? "" : new File(getPath()).getName();
    }
}
