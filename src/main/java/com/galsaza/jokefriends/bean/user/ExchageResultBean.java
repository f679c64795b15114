/*
 * Holds the result of an exchange: three ints (customValue, exchangeCount, status) and two strings
 * (exchangeCode, prizeName). It is Parcelable; writeToParcel and the Parcel constructor handle the
 * fields in one shared order, and CREATOR rebuilds instances from a Parcel.
 */
package com.galsaza.jokefriends.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

public class ExchageResultBean implements Parcelable {

    /**
     * With the no-argument constructor every int field starts at 0 and every string at null until
     * a setter runs.
     */
    private int customValue;
    private String exchangeCode;
    private int exchangeCount;
    private String prizeName;
    private int status;


    public int getCustomValue() {
        return customValue;
    }

    public void setCustomValue(int customValue) {
        this.customValue = customValue;
    }

    public String getExchangeCode() {
        return exchangeCode;
    }

    public void setExchangeCode(String exchangeCode) {
        this.exchangeCode = exchangeCode;
    }

    public int getExchangeCount() {
        return exchangeCount;
    }

    public void setExchangeCount(int exchangeCount) {
        this.exchangeCount = exchangeCount;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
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
        // Ints and strings alternate: int, string, int, string, int. A Parcel keeps no types or
        // names, so reading a string where an int was written would misread the data; the
        // constructor below follows the same sequence.
        dest.writeInt(this.customValue);
        dest.writeString(this.exchangeCode);
        dest.writeInt(this.exchangeCount);
        dest.writeString(this.prizeName);
        dest.writeInt(this.status);
    }

    public ExchageResultBean() {
    }

    protected ExchageResultBean(Parcel in) {
        this.customValue = in.readInt();
        this.exchangeCode = in.readString();
        this.exchangeCount = in.readInt();
        this.prizeName = in.readString();
        this.status = in.readInt();
    }

    public static final Parcelable.Creator<ExchageResultBean> CREATOR = new Parcelable.Creator<ExchageResultBean>() {
        @Override
        public ExchageResultBean createFromParcel(Parcel source) {
            return new ExchageResultBean(source);
        }

        @Override
        public ExchageResultBean[] newArray(int size) {
            return new ExchageResultBean[size];
        }
    };
}
