/*
 * Holds one row of a rank list: dyID, head image URL, nickname and the rank number, status and
 * value. All six are kept as strings, so no parsing happens here. It is Parcelable so it can
 * travel inside LetterRankBean, both as ownerRank and as elements of activeRankList, and the six
 * strings are written and read in one fixed order.
 */
package com.galsaza.jokefriends.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

public class LetterRankDetailsBean implements Parcelable {
    private String dyID;
    private String headUrl;
    private String nickName;
    private String rankNum;
    private String rankStatus;
    private String rankValue;

    public String getDyID() {
        return dyID;
    }

    public void setDyID(String dyID) {
        this.dyID = dyID;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRankNum() {
        return rankNum;
    }

    public void setRankNum(String rankNum) {
        this.rankNum = rankNum;
    }

    public String getRankStatus() {
        return rankStatus;
    }

    public void setRankStatus(String rankStatus) {
        this.rankStatus = rankStatus;
    }

    public String getRankValue() {
        return rankValue;
    }

    public void setRankValue(String rankValue) {
        this.rankValue = rankValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is dyID, headUrl, nickName, rankNum, rankStatus, rankValue. A Parcel stores
        // no field names, so the Parcel constructor must read the same sequence or values land in
        // the wrong fields.
        dest.writeString(this.dyID);
        dest.writeString(this.headUrl);
        dest.writeString(this.nickName);
        dest.writeString(this.rankNum);
        dest.writeString(this.rankStatus);
        dest.writeString(this.rankValue);
    }

    public LetterRankDetailsBean() {
    }

    protected LetterRankDetailsBean(Parcel in) {
        this.dyID = in.readString();
        this.headUrl = in.readString();
        this.nickName = in.readString();
        this.rankNum = in.readString();
        this.rankStatus = in.readString();
        this.rankValue = in.readString();
    }

    /**
     * LetterRankBean passes this CREATOR to createTypedArrayList, and readParcelable finds it by
     * reflection, so it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<LetterRankDetailsBean> CREATOR = new Parcelable.Creator<LetterRankDetailsBean>() {
        @Override
        public LetterRankDetailsBean createFromParcel(Parcel source) {
            return new LetterRankDetailsBean(source);
        }

        @Override
        public LetterRankDetailsBean[] newArray(int size) {
            return new LetterRankDetailsBean[size];
        }
    };
}
