/* Stand-in for the Tencent GDT ad SDK (com.qq.e, not served on Maven Central): only what this project calls.
 * Ads never fill here: every load answers with the no-ad callback, so the app's own fallbacks run. */
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADMediaListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError error);
}
