/* Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk, not served on Maven Central): only what
 * this project calls. Ads never fill here: every load answers with onError, so the app's own fallbacks run. */
package com.bytedance.sdk.openadsdk;

import android.view.View;

/** A loaded feed ad. Never produced here, since loads never fill. */
public interface TTFeedAd extends TTNativeAd {
    TTImage getVideoCoverImage();

    View getAdView();
}
