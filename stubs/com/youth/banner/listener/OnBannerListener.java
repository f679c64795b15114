/* Stand-in for Banner 1.x by youth5201314 (not served on Maven Central): only what this project calls. */
package com.youth.banner.listener;

/** Told which image (0-based index into the list given to setImages) was tapped. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
