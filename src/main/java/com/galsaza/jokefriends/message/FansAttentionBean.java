/*
 * Carries a list of fan/follow rows from a response and lets it cross Android component boundaries
 * as a Parcelable. The outer bean parcels only its fans list: it writes the list with writeList
 * and reads it back into a fresh ArrayList using FanBean's class loader, so each element is
 * rebuilt through FanBean.CREATOR. Each FanBean writes its fields in a fixed order, and its Parcel
 * constructor reads them back in that same order. The follow state is stored as the mutual string
 * and accessed as a boolean through isAttention and setAttention.
 */
package com.galsaza.jokefriends.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.response.VipInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 粉丝关注
 */

public class FansAttentionBean extends BaseResponse implements Parcelable{
    /**
     * One row of the fan/follow list. It is declared as a static nested class, so instances do
     * not need an enclosing FansAttentionBean.
     */
    public static class FanBean implements Parcelable {
        private String dyID;
        private String headPortraitUrl;
        private String mutual;
        private String nickName;
        private String sex;
        private String signature;
        private boolean isV;
        private String headOrnamentUp;
        private String headOrnamentDown;
        /**
         * Per-row selection flag, false on creation; it is parcelled along with the other fields,
         * so a selected row stays selected after passing through a Parcel.
         */
        private boolean isCheked=false;
        private long followTime;

        /**
         * May be null; the list row hides the VIP badge when it is null or its icon is empty.
         */
        private VipInfo vipInfo;

        public boolean isCheked() {
            return isCheked;
        }

        public void setCheked(boolean cheked) {
            isCheked = cheked;
        }

        public String getHeadOrnamentUp() {
            return headOrnamentUp;
        }

        public void setHeadOrnamentUp(String headOrnamentUp) {
            this.headOrnamentUp = headOrnamentUp;
        }

        public String getHeadOrnamentDown() {
            return headOrnamentDown;
        }

        public void setHeadOrnamentDown(String headOrnamentDown) {
            this.headOrnamentDown = headOrnamentDown;
        }

        public VipInfo getVipInfo() {
            return vipInfo;
        }

        public void setVipInfo(VipInfo vipInfo) {
            this.vipInfo = vipInfo;
        }

        public long getFollowTime() {
            return followTime;
        }

        public void setFollowTime(long followTime) {
            this.followTime = followTime;
        }

        /**
         * True only when mutual is exactly "1"; a null, "0" or any other value counts as not
         * followed, e.g. mutual "01" gives false.
         */
        public boolean isAttention() {

            return "1".equals(mutual);
        }
        /**
         * Writes the flag back in the string form that isAttention reads, "1" or "0", so
         * setAttention(true) followed by isAttention() returns true.
         */
        public void setAttention(boolean isAttention){
            mutual=""+(isAttention?"1":"0");
        }
        public boolean isV() {
            return isV;
        }
        public void setV(boolean v) {
            isV = v;
        }
        public void setDyID(String dyID) {
            this.dyID = dyID;
        }
        public String getDyID() {
            return dyID;
        }
        public void setHeadPortraitUrl(String headPortraitUrl) {
            this.headPortraitUrl = headPortraitUrl;
        }
        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }
        public void setMutual(String mutual) {
            this.mutual = mutual;
        }
        public String getMutual() {
            return mutual;
        }
        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
        public String getNickName() {
            return nickName;
        }
        public void setSex(String sex) {
            this.sex = sex;
        }
        public String getSex() {
            return sex;
        }
        public void setSignature(String signature) {
            this.signature = signature;
        }
        public String getSignature() {
            return signature;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here is the wire format: the Parcel constructor below must read the
            // same fields, in the same order and with the same types, or every later field is read
            // from the wrong position.
            dest.writeString(this.dyID);
            dest.writeString(this.headPortraitUrl);
            dest.writeString(this.mutual);
            dest.writeString(this.nickName);
            dest.writeString(this.sex);
            dest.writeString(this.signature);
            // Booleans are stored as one byte, 1 for true and 0 for false, and the reader treats
            // any non-zero byte as true.
            dest.writeByte(this.isV ? (byte) 1 : (byte) 0);
            dest.writeString(this.headOrnamentUp);
            dest.writeString(this.headOrnamentDown);
            dest.writeByte(this.isCheked ? (byte) 1 : (byte) 0);
            dest.writeLong(this.followTime);
            // A null vipInfo is written as a null Parcelable and comes back as null.
            dest.writeParcelable(this.vipInfo, flags);
        }

        public FanBean() {
        }

        protected FanBean(Parcel in) {
            this.dyID = in.readString();
            this.headPortraitUrl = in.readString();
            this.mutual = in.readString();
            this.nickName = in.readString();
            this.sex = in.readString();
            this.signature = in.readString();
            this.isV = in.readByte() != 0;
            this.headOrnamentUp = in.readString();
            this.headOrnamentDown = in.readString();
            this.isCheked = in.readByte() != 0;
            this.followTime = in.readLong();
            // Passes VipInfo's class loader so readParcelable can resolve the class name that
            // writeParcelable stored.
            this.vipInfo = in.readParcelable(VipInfo.class.getClassLoader());
        }

        /**
         * Required by the Parcelable contract: Android looks up this static field by name to
         * rebuild FanBean instances, including the elements that FansAttentionBean reads back with
         * readList.
         */
        public static final Creator<FanBean> CREATOR = new Creator<FanBean>() {
            @Override
            public FanBean createFromParcel(Parcel source) {
                return new FanBean(source);
            }

            @Override
            public FanBean[] newArray(int size) {
                return new FanBean[size];
            }
        };
    }

    /**
     * Null until it is set or read from a Parcel.
     */
    private List<FanBean> fans;

    public List<FanBean> getFans() {
        return fans;
    }
    public void setFans(List<FanBean> fans) {
        this.fans = fans;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only fans is parcelled; writeList stores each element together with its class name so
        // readList can recreate it.
        dest.writeList(this.fans);
    }

    public FansAttentionBean() {
    }

    protected FansAttentionBean(Parcel in) {
        // readList appends into an existing list, so a new ArrayList is created first; after
        // unparcelling, fans therefore refers to a list object and is not null.
        this.fans = new ArrayList<FanBean>();
        in.readList(this.fans, FanBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<FansAttentionBean> CREATOR = new Parcelable.Creator<FansAttentionBean>() {
        @Override
        public FansAttentionBean createFromParcel(Parcel source) {
            return new FansAttentionBean(source);
        }

        @Override
        public FansAttentionBean[] newArray(int size) {
            return new FansAttentionBean[size];
        }
    };
}
