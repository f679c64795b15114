/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the served Tencent IM SDK (com.tencent.imsdk) where it can. */
package com.tencent.qcloud.uikit.business.session.model;

/** A conversation entry: the peer id and the title shown for it. */
public class SessionInfo {
    private String peer;
    private String title;

    public String getPeer() {
        return peer;
    }

    public void setPeer(String peer) {
        this.peer = peer;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
