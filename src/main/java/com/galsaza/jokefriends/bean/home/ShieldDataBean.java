/*
 * Pairs a shield name with a checked flag that starts false, and makes the pair Parcelable by
 * writing the name and then the flag as one byte.
 */
package com.galsaza.jokefriends.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

public class ShieldDataBean implements Parcelable  {

    private String shieldName;
    private boolean shieldCheked = false;

    protected ShieldDataBean(Parcel in) {
        shieldName = in.readString();
        // Any nonzero byte reads as true, and writeToParcel writes only 1 or 0, so a round trip
        // keeps the flag.
        shieldCheked = in.readByte() != 0;
    }

    public ShieldDataBean() {

    }

    /**
     * Only the name is set here; the checked flag keeps its false default.
     */
    public ShieldDataBean(String shieldName) {
        this.shieldName = shieldName;
    }

    public String getShieldName() {
        return shieldName;
    }

    public void setShieldName(String shieldName) {
        this.shieldName = shieldName;
    }

    public boolean isShieldCheked() {
        return shieldCheked;
    }

    public void setShieldCheked(boolean shieldCheked) {
        this.shieldCheked = shieldCheked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shieldName);
        dest.writeByte((byte) (shieldCheked ? 1 : 0));
    }

    /**
     * Android rebuilds instances through this field by reflection, so it must keep its name and
     * stay public static.
     */
    public static final Creator<ShieldDataBean> CREATOR = new Creator<ShieldDataBean>() {
        @Override
        public ShieldDataBean createFromParcel(Parcel in) {
            return new ShieldDataBean(in);
        }

        @Override
        public ShieldDataBean[] newArray(int size) {
            return new ShieldDataBean[size];
        }
    };
}
