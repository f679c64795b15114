/* Stand-in for GiftLibrary (org.dync.giftlibrary, not served on Maven Central): only what this project calls. */
package org.dync.giftlibrary.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/** The animations a gift row uses: slide in from the left, pulse the count on a hit, float up and fade out. */
public class CustormAnim {

    public Animation createInAnim() {
        TranslateAnimation in = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(300);
        in.setInterpolator(new OvershootInterpolator());
        return in;
    }

    public Animation createOutAnim() {
        AnimationSet out = new AnimationSet(true);
        out.addAnimation(new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f));
        out.addAnimation(new AlphaAnimation(1f, 0f));
        out.setDuration(300);
        return out;
    }

    public void comboAnim(View countView) {
        ScaleAnimation pulse = new ScaleAnimation(1.6f, 1f, 1.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(200);
        countView.startAnimation(pulse);
    }
}
