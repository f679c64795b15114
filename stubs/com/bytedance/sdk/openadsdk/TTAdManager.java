/* Stand-in for the Pangle / CSJ ad SDK (com.bytedance.sdk.openadsdk, not served on Maven Central): only what
 * this project calls. Ads never fill here: every load answers with onError, so the app's own fallbacks run. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdManager {
    /** Error code reported for a request that got no ad. */
    public static final int ERROR_NO_AD = 20001;
    /** Answer after a short delay, as a network round trip would. */
    private static final long ANSWER_DELAY_MS = 1000;

    TTAdManager() {
    }

    public String getSDKVersion() {
        return "stub";
    }

    public TTAdNative createAdNative(Context context) {
        return new NoFillAdNative();
    }

    /** Every load answers onError on the main thread. */
    private static class NoFillAdNative implements TTAdNative {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
            noAd(listener);
        }

        @Override
        public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            noAd(listener);
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            noAd(listener);
        }

        private void noAd(final ErrorListener listener) {
            if (listener == null) {
                return;
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_NO_AD, "no ad available");
                }
            }, ANSWER_DELAY_MS);
        }
    }
}
