/* Stand-in for FlycoTabLayout 2.x (support-library era, not served on Maven Central): only what this project calls. */
package com.flyco.tablayout.listener;

import android.support.annotation.DrawableRes;

/** One tab of a CommonTabLayout: a title and two icons (0 for none). */
public interface CustomTabEntity {
    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();
}
