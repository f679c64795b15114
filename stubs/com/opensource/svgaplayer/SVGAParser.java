/* Stand-in for SVGAPlayer-Android (not served on Maven Central): only what this project calls. The animation
 * renderer is not rebuilt: every decode reports onError (on the main thread). */
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class SVGAParser {

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(URL url, final ParseCompletion callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onError();
            }
        });
    }
}
