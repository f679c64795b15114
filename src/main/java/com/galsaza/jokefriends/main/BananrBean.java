/*
 * Carries a list of banner items plus a cache flag as one list entry whose view type is always the
 * banner code. It implements Parcelable so it can be passed between Android components:
 * writeToParcel and the Parcel constructor must handle the same three fields in the same order.
 */
package com.galsaza.jokefriends.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.module.found.BannerItemBean;

import java.util.ArrayList;
import java.util.List;

public class BananrBean extends BaseJokeBean implements Parcelable {

    public boolean isCacheData() {
        return isCacheData;
    }

    public void setCacheData(boolean cacheData) {
        isCacheData = cacheData;
    }

    private boolean isCacheData;
    private List<BannerItemBean> bannerList;

    public List<BannerItemBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerItemBean> bannerList) {
        this.bannerList = bannerList;
    }

    @Override
    public int getItemType() {
        // Returns the constant, not the inherited itemType field, so the reported type stays
        // banner even if itemType holds another value.
        return JokeItemType.ITEM_TYPE_BANANR;
    }

    public BananrBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is list, flag byte, item type; the Parcel constructor reads in exactly this
        // order, and changing one side alone misreads the stream.
        dest.writeList(this.bannerList);
        // The boolean is stored as 1 or 0 and restored as true for any nonzero byte.
        dest.writeByte(this.isCacheData ? (byte) 1 : (byte) 0);
        dest.writeInt(this.itemType);
    }

    protected BananrBean(Parcel in) {
        this.bannerList = new ArrayList<BannerItemBean>();
        in.readList(this.bannerList, BannerItemBean.class.getClassLoader());
        this.isCacheData = in.readByte() != 0;
        this.itemType = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<BananrBean> CREATOR = new Creator<BananrBean>() {
        @Override
        public BananrBean createFromParcel(Parcel source) {
            return new BananrBean(source);
        }

        @Override
        public BananrBean[] newArray(int size) {
            return new BananrBean[size];
        }
    };
}
