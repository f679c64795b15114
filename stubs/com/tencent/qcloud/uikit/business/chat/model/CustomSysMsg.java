/* Stand-in for Tencent TUIKit (old uikit, com.tencent.qcloud.uikit; not served on Maven Central): only what this
 * project calls. The chat kit runs over the IM SDK's stand-in (com.tencent.imsdk). */
package com.tencent.qcloud.uikit.business.chat.model;

/**
 * A system notice carried as JSON in a custom message's data: what it is about (type "1".."7"), the target
 * (joke/comment/club id) and, for clubs, the president id and member count.
 */
public class CustomSysMsg {
    private String type;
    private String targetId;
    private String presidentId;
    private int clubNum;
    private String title;
    private String content;

    public String getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPresidentId() {
        return presidentId;
    }

    public int getClubNum() {
        return clubNum;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
