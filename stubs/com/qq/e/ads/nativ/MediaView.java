/* Stand-in for the Tencent GDT ad SDK (com.qq.e, not served on Maven Central): only what this project calls.
 * Ads never fill here: every load answers with the no-ad callback, so the app's own fallbacks run. */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain container; no ad is ever rendered into it. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
