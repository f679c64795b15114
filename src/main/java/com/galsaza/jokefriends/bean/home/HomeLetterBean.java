/*
 * Holds a boolean flag and a registration date string, each with a non-default starting value, and
 * moves both through an Android Parcel as a byte followed by a string.
 */
package com.galsaza.jokefriends.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.jokefriends.bean.DefaultBean;

public class HomeLetterBean extends DefaultBean implements Parcelable {
    /**
     * Starts as true, so a bean built with the no-argument constructor and never set reports true
     * from isBack().
     */
    private boolean isBack = true;// true 副会 fase 普通会
    /**
     * A String, not a number, that starts as "0"; the Parcel constructor replaces it with whatever
     * was written, including null.
     */
    private String registerDate = "0";// 注册时间

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public void setRegisterDate(String registerDate) {
        this.registerDate = registerDate;
    }

    public HomeLetterBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isBack ? (byte) 1 : (byte) 0);
        dest.writeString(this.registerDate);
    }

    protected HomeLetterBean(Parcel in) {
        this.isBack = in.readByte() != 0;
        this.registerDate = in.readString();
    }

    public static final Creator<HomeLetterBean> CREATOR = new Creator<HomeLetterBean>() {
        @Override
        public HomeLetterBean createFromParcel(Parcel source) {
            return new HomeLetterBean(source);
        }

        @Override
        public HomeLetterBean[] newArray(int size) {
            return new HomeLetterBean[size];
        }
    };
}
