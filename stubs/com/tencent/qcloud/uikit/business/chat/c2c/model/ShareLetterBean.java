/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.chat.c2c.model;

/** A shared joke or club, sent as JSON (gson) in a custom message's ext. */
public class ShareLetterBean {
    private String ID;
    private String name;
    private String icon;
    private String presidentId;
    private String remarks;
    private String pic;

    public ShareLetterBean(String ID, String name, String icon, String presidentId, String remarks, String pic) {
        this.ID = ID;
        this.name = name;
        this.icon = icon;
        this.presidentId = presidentId;
        this.remarks = remarks;
        this.pic = pic;
    }

    public String getID() {
        return ID;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPresidentId() {
        return presidentId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getPic() {
        return pic;
    }
}
