/* Stand-in for Umeng U-Share (com.umeng.socialize, not served on Maven Central): only what this project calls.
 * No share/sign-in platform is available here: sharing reports an error, sign-in grants nothing. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA platform);

    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
