/* Stand-in for the Aliyun short-video SDK (not served on Maven Central): only what this project calls. */
package com.aliyun.svideo.sdk.external.struct.form;

/**
 * A sticker entry shown in the recorder's sticker list.
 */
public class PreviewPasterForm {
    private int id;
    private String name;
    private String icon;
    private String url;
    private boolean localRes;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLocalRes(boolean localRes) {
        this.localRes = localRes;
    }
}
