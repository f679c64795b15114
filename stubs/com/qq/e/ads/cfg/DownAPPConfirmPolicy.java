/* Stand-in for the Tencent GDT ad SDK (com.qq.e, not served on Maven Central): only what this project calls.
 * Ads never fill here: every load answers with the no-ad callback, so the app's own fallbacks run. */
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy {
    Default, NOConfirm
}
