/* Stand-in for the Tencent GDT ad SDK (com.qq.e, not served on Maven Central): only what this project calls.
 * Ads never fill here: every load answers with the no-ad callback, so the app's own fallbacks run. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.AdError;

public class NativeUnifiedAD {
    /** Error code reported for a request that got no ad. */
    public static final int ERROR_NO_AD = 5004;
    /** Answer after a short delay, as a network round trip would. */
    private static final long ANSWER_DELAY_MS = 1000;

    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.listener = listener;
    }

    public void setBrowserType(BrowserType type) {
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    /** Never fills: the listener gets onNoAD. */
    public void loadData(int count) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(ERROR_NO_AD, "no ad available"));
            }
        }, ANSWER_DELAY_MS);
    }
}
