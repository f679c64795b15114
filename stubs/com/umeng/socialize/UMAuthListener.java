/* Stand-in for Umeng U-Share (com.umeng.socialize, not served on Maven Central): only what this project calls.
 * No share/sign-in platform is available here: sharing reports an error, sign-in grants nothing. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onStart(SHARE_MEDIA platform);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
