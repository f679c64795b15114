/* Stand-in for FlycoTabLayout 2.x (support-library era, not served on Maven Central): only what this project calls. */
package com.flyco.tablayout.listener;

/** Told when the user taps a tab: onTabSelect for another tab, onTabReselect for the current one. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
