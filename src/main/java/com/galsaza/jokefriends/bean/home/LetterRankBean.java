/*
 * Carries a rank listing for a date range: start and end dates as strings, the owner's own
 * LetterRankDetailsBean entry and a list of active entries. It implements Parcelable so an
 * instance can go into an Intent or Bundle. writeToParcel and the Parcel constructor must handle
 * the four fields in the same order, and CREATOR is what Android calls to rebuild the object.
 */
package com.galsaza.jokefriends.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.jokefriends.bean.DefaultBean;

import java.util.List;

public class LetterRankBean extends DefaultBean implements Parcelable {

    private String endDate;
    private LetterRankDetailsBean ownerRank;
    private String startDate;
    private List<LetterRankDetailsBean> activeRankList;

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public LetterRankDetailsBean getOwnerRank() {
        return ownerRank;
    }

    public void setOwnerRank(LetterRankDetailsBean ownerRank) {
        this.ownerRank = ownerRank;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public List<LetterRankDetailsBean> getActiveRankList() {
        return activeRankList;
    }

    public void setActiveRankList(List<LetterRankDetailsBean> activeRankList) {
        this.activeRankList = activeRankList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is endDate, ownerRank, startDate, activeRankList, and the Parcel constructor
        // reads in exactly this order, so adding or moving a field means changing both places.
        dest.writeString(this.endDate);
        dest.writeParcelable(this.ownerRank, flags);
        dest.writeString(this.startDate);
        // A null list is written as a -1 count, which createTypedArrayList turns back into null,
        // not an empty list.
        dest.writeTypedList(this.activeRankList);
    }

    public LetterRankBean() {
    }

    protected LetterRankBean(Parcel in) {
        this.endDate = in.readString();
        // The class loader is needed because readParcelable uses the stored class name to find
        // LetterRankDetailsBean.CREATOR; a null ownerRank comes back as null.
        this.ownerRank = in.readParcelable(LetterRankDetailsBean.class.getClassLoader());
        this.startDate = in.readString();
        this.activeRankList = in.createTypedArrayList(LetterRankDetailsBean.CREATOR);
    }

    public static final Parcelable.Creator<LetterRankBean> CREATOR = new Parcelable.Creator<LetterRankBean>() {
        @Override
        public LetterRankBean createFromParcel(Parcel source) {
            return new LetterRankBean(source);
        }

        @Override
        public LetterRankBean[] newArray(int size) {
            return new LetterRankBean[size];
        }
    };
}
