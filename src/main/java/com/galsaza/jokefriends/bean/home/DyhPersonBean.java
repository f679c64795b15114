/*
 * Holds a person's profile data: admin flag, id, follow status, gender, avatar and ornament image
 * URLs, nickname and signature. It moves this data through an Android Parcel. Every field except
 * admin is a String, including followStatus, and the write and read sides list the nine fields in
 * the same order.
 */
package com.galsaza.jokefriends.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.jokefriends.bean.DefaultBean;

public class DyhPersonBean extends DefaultBean implements Parcelable {
    private boolean admin;	//	admin: false,
    private String bottomOrnamentUrl;
    private String dyId;//	": "dyId",
    private String followStatus;	//	followStatus: 0,
    private String gender;	//	gender: "male",
    private String headUrl; //headUrl: "headUrl",
    private String nickName;// nickName: "nickName",
    private String signature;//	signature: "sss",
    private String topOrnamentUrl;//topOrnamentUrl: "topOrnamentUrl"

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getBottomOrnamentUrl() {
        return bottomOrnamentUrl;
    }

    public void setBottomOrnamentUrl(String bottomOrnamentUrl) {
        this.bottomOrnamentUrl = bottomOrnamentUrl;
    }

    public String getDyId() {
        return dyId;
    }

    public void setDyId(String dyId) {
        this.dyId = dyId;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTopOrnamentUrl() {
        return topOrnamentUrl;
    }

    public void setTopOrnamentUrl(String topOrnamentUrl) {
        this.topOrnamentUrl = topOrnamentUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * admin goes first as a single byte, 1 for true and 0 for false, followed by the eight strings
     * in declaration order; writeString accepts nulls among them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.admin ? (byte) 1 : (byte) 0);
        dest.writeString(this.bottomOrnamentUrl);
        dest.writeString(this.dyId);
        dest.writeString(this.followStatus);
        dest.writeString(this.gender);
        dest.writeString(this.headUrl);
        dest.writeString(this.nickName);
        dest.writeString(this.signature);
        dest.writeString(this.topOrnamentUrl);
    }

    /**
     * No-argument constructor leaves every field at its default: admin false and all strings null.
     */
    public DyhPersonBean() {
    }

    /**
     * Mirrors writeToParcel: the byte is read first and any non-zero value becomes true, then the
     * strings come back in the same order. Swapping two reads, for example gender and
     * followStatus, would put one field's value into the other.
     */
    protected DyhPersonBean(Parcel in) {
        this.admin = in.readByte() != 0;
        this.bottomOrnamentUrl = in.readString();
        this.dyId = in.readString();
        this.followStatus = in.readString();
        this.gender = in.readString();
        this.headUrl = in.readString();
        this.nickName = in.readString();
        this.signature = in.readString();
        this.topOrnamentUrl = in.readString();
    }

    /**
     * CREATOR is the hook that Parcel reads and Intent extras use to rebuild this type; it
     * delegates to the protected Parcel constructor and sizes arrays for bulk reads.
     */
    public static final Creator<DyhPersonBean> CREATOR = new Creator<DyhPersonBean>() {
        @Override
        public DyhPersonBean createFromParcel(Parcel source) {
            return new DyhPersonBean(source);
        }

        @Override
        public DyhPersonBean[] newArray(int size) {
            return new DyhPersonBean[size];
        }
    };
}
