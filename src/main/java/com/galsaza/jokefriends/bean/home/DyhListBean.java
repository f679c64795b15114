/*
 * Groups a club id and join status with a list of club list items, and parcels them with the list
 * written as typed Parcelables rather than as generic values.
 */
package com.galsaza.jokefriends.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DyhListBean implements Parcelable {

    private String clubId;
    private int joinStatus;
    private List<DyhListItemBean> clubInfoVOS;

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public List<DyhListItemBean> getClubInfoVOS() {
        return clubInfoVOS;
    }

    public void setClubInfoVOS(List<DyhListItemBean> clubInfoVOS) {
        this.clubInfoVOS = clubInfoVOS;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clubId);
        dest.writeInt(this.joinStatus);
        // writeTypedList writes each DyhListItemBean through its own writeToParcel, without a
        // class name per element, so the reader must know the element type up front.
        dest.writeTypedList(this.clubInfoVOS);
    }

    public DyhListBean() {
    }

    protected DyhListBean(Parcel in) {
        this.clubId = in.readString();
        this.joinStatus = in.readInt();
        // createTypedArrayList builds a new list by calling DyhListItemBean.CREATOR for each
        // element, so the item's field order decides how this part of the parcel is laid out.
        this.clubInfoVOS = in.createTypedArrayList(DyhListItemBean.CREATOR);
    }

    public static final Creator<DyhListBean> CREATOR = new Creator<DyhListBean>() {
        @Override
        public DyhListBean createFromParcel(Parcel source) {
            return new DyhListBean(source);
        }

        @Override
        public DyhListBean[] newArray(int size) {
            return new DyhListBean[size];
        }
    };
}
