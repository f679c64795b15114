/*
 * Wraps a CommonJokeBean with the viewer's follow flag and a follow id, and passes the three
 * together through an Android Parcel.
 */
package com.galsaza.jokefriends.bean.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.main.CommonJokeBean;

public class TJjokeBean extends BaseJokeBean implements Parcelable {

    private CommonJokeBean contentVO;
    private boolean follow;
    private String followId;

    public CommonJokeBean getContentVO() {
        return contentVO;
    }

    public void setContentVO(CommonJokeBean contentVO) {
        this.contentVO = contentVO;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getFollowId() {
        return followId;
    }

    public void setFollowId(String followId) {
        this.followId = followId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the nested object's class name ahead of its own fields, which is
        // why the reading side must pass CommonJokeBean's class loader to rebuild it.
        dest.writeParcelable(this.contentVO, flags);
        // The boolean goes out as one byte, 1 or 0; the reader turns any non-zero byte back into
        // true.
        dest.writeByte(this.follow ? (byte) 1 : (byte) 0);
        dest.writeString(this.followId);
    }

    public TJjokeBean() {
    }

    /**
     * Reads in the same order writeToParcel wrote: nested bean, follow byte, then followId.
     */
    protected TJjokeBean(Parcel in) {
        this.contentVO = in.readParcelable(CommonJokeBean.class.getClassLoader());
        this.follow = in.readByte() != 0;
        this.followId = in.readString();
    }

    public static final Creator<TJjokeBean> CREATOR = new Creator<TJjokeBean>() {
        @Override
        public TJjokeBean createFromParcel(Parcel source) {
            return new TJjokeBean(source);
        }

        @Override
        public TJjokeBean[] newArray(int size) {
            return new TJjokeBean[size];
        }
    };
}
