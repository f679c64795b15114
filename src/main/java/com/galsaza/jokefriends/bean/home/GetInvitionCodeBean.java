/*
 * Holds the inviter data described in the field notes below and passes it between Android
 * components as a Parcelable. It writes the int count first and then five strings, and the Parcel
 * constructor reads them back in that same order.
 */
package com.galsaza.jokefriends.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.jokefriends.bean.DefaultBean;

public class GetInvitionCodeBean extends DefaultBean implements Parcelable {

    /**
     * //获取邀请码
     * {
     * amount: "邀请人数",
     * dyId: "邀请人的dyId",
     * headUrl: "邀请人头像URL",
     * inviterCode: "邀请人的邀请码"
     * inviterUrl:"用于分享的邀请链接"
     * nickName: "邀请人昵称"
     * }
     */

    private int amount;
    private String dyId;
    private String headUrl;
    private String inviterCode;
    private String inviterUrl;
    private String nickName;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getDyId() {
        return dyId;
    }

    public void setDyId(String dyId) {
        this.dyId = dyId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    public void setInviterCode(String inviterCode) {
        this.inviterCode = inviterCode;
    }

    public String getInviterUrl() {
        return inviterUrl;
    }

    public void setInviterUrl(String inviterUrl) {
        this.inviterUrl = inviterUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * No file descriptors or other special objects are written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // amount comes first as an int; a reader that starts with readString would misread the
        // whole record.
        dest.writeInt(this.amount);
        dest.writeString(this.dyId);
        dest.writeString(this.headUrl);
        dest.writeString(this.inviterCode);
        dest.writeString(this.inviterUrl);
        dest.writeString(this.nickName);
    }

    /**
     * Leaves amount at 0 and every string null until setters fill them.
     */
    public GetInvitionCodeBean() {
    }

    /**
     * Protected so outside code rebuilds instances through CREATOR; each read consumes the next
     * value in the order writeToParcel produced it.
     */
    protected GetInvitionCodeBean(Parcel in) {
        this.amount = in.readInt();
        this.dyId = in.readString();
        this.headUrl = in.readString();
        this.inviterCode = in.readString();
        this.inviterUrl = in.readString();
        this.nickName = in.readString();
    }

    /**
     * The framework looks this creator up by the field name CREATOR when unparceling; both methods
     * only delegate or allocate.
     */
    public static final Creator<GetInvitionCodeBean> CREATOR = new Creator<GetInvitionCodeBean>() {
        @Override
        public GetInvitionCodeBean createFromParcel(Parcel source) {
            return new GetInvitionCodeBean(source);
        }

        @Override
        public GetInvitionCodeBean[] newArray(int size) {
            return new GetInvitionCodeBean[size];
        }
    };
}
