/*
 * Holds the fields of one live-room group message, which is sent as JSON text, with one class
 * covering every message kind. The "type" field separates the kinds, and each kind fills only the
 * fields it uses. Every value is a String, numbers included, so readers must parse counts and
 * levels themselves. Some fields have setters and can be filled when building a message to send.
 * The rest have only getters, so they are set only when an instance is built from received JSON by
 * reflection-based parsing.
 */
package com.galsaza.jokefriends.live.livemoudle;

/**
 * 直播间群消息体（以 JSON 文本发送，必须带 "type" 键）。各类型复用字段，含义见 LiveUtils。
 */
public class GiftIMBean {
    /**
     * The kind of message. Readers branch on this value, so every outgoing message needs it set.
     */
    private String type;
    private String id;
    private String giftId;
    private String giftName;
    private String giftBigurl;
    private String giftSmallurl;
    /**
     * A gift category, separate from the message kind held in type.
     */
    private String gifttype;
    /**
     * The number of gifts as text. There is no setter, so this value comes only from parsed
     * incoming messages.
     */
    private String giftCount;
    private String sendUserId;
    private String sendUserName;
    private String senduserheadurl;
    private String anchorName;
    /**
     * Fan-group level and name. Like anchorName, these have getters only and are filled only by
     * parsing.
     */
    private String fansGroupLevel;
    private String fansGroupName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftBigurl() {
        return giftBigurl;
    }

    public void setGiftBigurl(String giftBigurl) {
        this.giftBigurl = giftBigurl;
    }

    public String getGiftSmallurl() {
        return giftSmallurl;
    }

    public void setGiftSmallurl(String giftSmallurl) {
        this.giftSmallurl = giftSmallurl;
    }

    public String getGifttype() {
        return gifttype;
    }

    public void setGifttype(String gifttype) {
        this.gifttype = gifttype;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public void setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
    }

    public String getSenduserheadurl() {
        return senduserheadurl;
    }

    public void setSenduserheadurl(String senduserheadurl) {
        this.senduserheadurl = senduserheadurl;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getFansGroupLevel() {
        return fansGroupLevel;
    }

    public String getFansGroupName() {
        return fansGroupName;
    }
}
