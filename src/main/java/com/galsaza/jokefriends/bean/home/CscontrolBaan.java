/*
 * Carries an invite link, a name code and a status value and moves them through an Android Parcel
 * as two strings followed by an int.
 */
package com.galsaza.jokefriends.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.jokefriends.bean.DefaultBean;

public class CscontrolBaan extends DefaultBean implements Parcelable {
    private String inviterUrl;//邀请链接
    private String nameCode;//昵称
    /**
     * Starts at -1; only the no-argument constructor keeps that default, since the Parcel
     * constructor overwrites it with the written value.
     */
    private int status=-1;// 是否邀请成功

    public CscontrolBaan() {
    }

    /**
     * Must read the two strings and the int in the same order that writeToParcel writes them
     * further down.
     */
    protected CscontrolBaan(Parcel in) {
        this.inviterUrl = in.readString();
        this.nameCode = in.readString();
        this.status = in.readInt();
    }

    public String getInviterUrl() {
        return inviterUrl;
    }

    public void setInviterUrl(String inviterUrl) {
        this.inviterUrl = inviterUrl;
    }

    public String getNameCode() {
        return nameCode;
    }

    public void setNameCode(String nameCode) {
        this.nameCode = nameCode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.inviterUrl);
        dest.writeString(this.nameCode);
        dest.writeInt(this.status);
    }

    public static final Parcelable.Creator<CscontrolBaan> CREATOR = new Parcelable.Creator<CscontrolBaan>() {
        @Override
        public CscontrolBaan createFromParcel(Parcel source) {
            return new CscontrolBaan(source);
        }

        @Override
        public CscontrolBaan[] newArray(int size) {
            return new CscontrolBaan[size];
        }
    };
}
