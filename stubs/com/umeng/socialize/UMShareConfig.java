/* Stand-in for Umeng U-Share (com.umeng.socialize, not served on Maven Central): only what this project calls.
 * No share/sign-in platform is available here: sharing reports an error, sign-in grants nothing. */
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        this.needAuthOnGetUserInfo = need;
        return this;
    }
}
