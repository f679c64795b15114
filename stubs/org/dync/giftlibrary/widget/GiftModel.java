/* Stand-in for GiftLibrary (org.dync.giftlibrary, not served on Maven Central): only what this project calls. */
package org.dync.giftlibrary.widget;

/** One gift to show: what, from whom, how many; loginUserId marks the signed-in user. */
public class GiftModel {

    private String giftId;
    private String giftName;
    private int giftCount;
    private String giftPic;
    private String giftPrice;
    private String sendUserId;
    private String sendUserName;
    private String sendUserPic;
    private Long sendGiftTime;
    private boolean currentStart;
    private int hitCombo;
    private String loginUserId;

    public String getGiftId() {
        return giftId;
    }

    public GiftModel setGiftId(String giftId) {
        this.giftId = giftId;
        return this;
    }

    public String getGiftName() {
        return giftName;
    }

    public GiftModel setGiftName(String giftName) {
        this.giftName = giftName;
        return this;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public GiftModel setGiftCount(int giftCount) {
        this.giftCount = giftCount;
        return this;
    }

    public String getGiftPic() {
        return giftPic;
    }

    public GiftModel setGiftPic(String giftPic) {
        this.giftPic = giftPic;
        return this;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public GiftModel setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
        return this;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public GiftModel setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
        return this;
    }

    public String getSendUserName() {
        return sendUserName;
    }

    public GiftModel setSendUserName(String sendUserName) {
        this.sendUserName = sendUserName;
        return this;
    }

    public String getSendUserPic() {
        return sendUserPic;
    }

    public GiftModel setSendUserPic(String sendUserPic) {
        this.sendUserPic = sendUserPic;
        return this;
    }

    public Long getSendGiftTime() {
        return sendGiftTime;
    }

    public GiftModel setSendGiftTime(Long sendGiftTime) {
        this.sendGiftTime = sendGiftTime;
        return this;
    }

    public boolean isCurrentStart() {
        return currentStart;
    }

    public GiftModel setCurrentStart(boolean currentStart) {
        this.currentStart = currentStart;
        return this;
    }

    public int getHitCombo() {
        return hitCombo;
    }

    public GiftModel setHitCombo(int hitCombo) {
        this.hitCombo = hitCombo;
        return this;
    }

    public String getLoginUserId() {
        return loginUserId;
    }

    public GiftModel setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
        return this;
    }
}
