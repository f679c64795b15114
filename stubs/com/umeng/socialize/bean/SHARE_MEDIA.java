/* Stand-in for Umeng U-Share (com.umeng.socialize, not served on Maven Central): only what this project calls.
 * No share/sign-in platform is available here: sharing reports an error, sign-in grants nothing. */
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

public enum SHARE_MEDIA {
    QQ("qq"), QZONE("qzone"), WEIXIN("wxsession"), WEIXIN_CIRCLE("wxtimeline");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mPlatform = this;
        return platform;
    }
}
