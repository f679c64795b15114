/*
 * Holds two flags and a version code behind getters and setters, and can be passed between Android
 * components as a Parcelable or written with Java serialization. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: show flag, request flag, then version
 * code.
 */
package com.galsaza.jokefriends.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class StoreShowBean implements Parcelable, Serializable {

    /**
     * isStoreShow : false
     * isStoreReq : false
     */

    private boolean isStoreShow;
    private boolean isStoreReq;
    private int versionCode;

    public boolean isStoreShow() {
        return isStoreShow;
    }

    public void setStoreShow(boolean storeShow) {
        isStoreShow = storeShow;
    }

    public boolean isStoreReq() {
        return isStoreReq;
    }

    public void setStoreReq(boolean storeReq) {
        isStoreReq = storeReq;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isStoreShow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isStoreReq ? (byte) 1 : (byte) 0);
        dest.writeInt(this.versionCode);
    }

    public StoreShowBean() {
    }

    protected StoreShowBean(Parcel in) {
        // Fields are read in the order they were written, and any nonzero byte is read back as
        // true.
        this.isStoreShow = in.readByte() != 0;
        this.isStoreReq = in.readByte() != 0;
        this.versionCode = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray returns an array of the given
     * size with every slot null.
     */
    public static final Creator<StoreShowBean> CREATOR = new Creator<StoreShowBean>() {
        @Override
        public StoreShowBean createFromParcel(Parcel source) {
            return new StoreShowBean(source);
        }

        @Override
        public StoreShowBean[] newArray(int size) {
            return new StoreShowBean[size];
        }
    };
}
