/*
 * Holds the detail view of a club: its ids, president id, texts and image references, the current
 * user's admin, join and topping state, a join count and a list of sub-clubs. The whole object
 * crosses Android components as a Parcelable. The twelve scalar fields go out one by one, and the
 * sub-club list is written as a generic list whose elements are stored with Java serialization.
 * Reading reverses the exact same order.
 */
package com.galsaza.jokefriends.bean.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.galsaza.jokefriends.bean.DefaultBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DyhDetailsBean extends DefaultBean implements Parcelable {
    private boolean admin;
    private String clubId;//": "166",
    private String headUrl;// ": "head url",
    private String introduction;// ": "introduction",
    private String mediaUrl;// ": "media url",
    private String presidentId;// ": " dy101",
    private String title;// ": "title",
    private String topImg;// ": "top img"
    private String joinClubId;
    private int joinStatus;
    private boolean isToping;
    private int joinNum;
    /**
     * Null until setClubSubVOS is called on a freshly constructed object; an object rebuilt from a
     * Parcel always gets a list, possibly empty.
     */
    private List<ClubSubVOSBean> clubSubVOS;

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    /**
     * isToping() and setToping() read and write the isToping field, which travels in the parcel as
     * a byte right after joinStatus.
     */
    public boolean isToping() {
        return isToping;
    }

    public void setToping(boolean toping) {
        isToping = toping;
    }

    public String getJoinClubId() {
        return joinClubId;
    }

    public void setJoinClubId(String joinClubId) {
        this.joinClubId = joinClubId;
    }

    public int getJoinStatus() {
        return joinStatus;
    }

    public void setJoinStatus(int joinStatus) {
        this.joinStatus = joinStatus;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getPresidentId() {
        return presidentId;
    }

    public void setPresidentId(String presidentId) {
        this.presidentId = presidentId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopImg() {
        return topImg;
    }

    public void setTopImg(String topImg) {
        this.topImg = topImg;
    }

    public List<ClubSubVOSBean> getClubSubVOS() {
        return clubSubVOS;
    }

    public void setClubSubVOS(List<ClubSubVOSBean> clubSubVOS) {
        this.clubSubVOS = clubSubVOS;
    }

    // Serializable so that writeList/readList can marshal the sub-clubs
    public static class ClubSubVOSBean implements Serializable {
        /**
         * introduction : 智能（AI）...
         * mediaUrl : 978a853d3078c745640b7557689dde43
         * subClubId : 1
         * title : 智能
         */

        private String introduction;
        private String mediaUrl;
        /**
         * Kept as an int, while the outer bean's clubId is a String.
         */
        private int subClubId;
        private String title;

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public int getSubClubId() {
            return subClubId;
        }

        public void setSubClubId(int subClubId) {
            this.subClubId = subClubId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Empty constructor for ordinary creation; the Parcel constructor further down is the only
     * other constructor.
     */
    public DyhDetailsBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is a contract with the Parcel constructor: the two booleans each become a
     * byte of 1 or 0, strings and ints go out in declaration order, and the list comes last.
     * Adding a field means adding it at the same position on both sides, or every value after it
     * is read into the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.admin ? (byte) 1 : (byte) 0);
        dest.writeString(this.clubId);
        dest.writeString(this.headUrl);
        dest.writeString(this.introduction);
        dest.writeString(this.mediaUrl);
        dest.writeString(this.presidentId);
        dest.writeString(this.title);
        dest.writeString(this.topImg);
        dest.writeString(this.joinClubId);
        dest.writeInt(this.joinStatus);
        dest.writeByte(this.isToping ? (byte) 1 : (byte) 0);
        dest.writeInt(this.joinNum);
        // writeList stores the element count and then each element as a tagged value;
        // ClubSubVOSBean being Serializable is what lets each element be written.
        dest.writeList(this.clubSubVOS);
    }

    protected DyhDetailsBean(Parcel in) {
        this.admin = in.readByte() != 0;
        this.clubId = in.readString();
        this.headUrl = in.readString();
        this.introduction = in.readString();
        this.mediaUrl = in.readString();
        this.presidentId = in.readString();
        this.title = in.readString();
        this.topImg = in.readString();
        this.joinClubId = in.readString();
        this.joinStatus = in.readInt();
        this.isToping = in.readByte() != 0;
        this.joinNum = in.readInt();
        // A fresh ArrayList is needed because readList adds the decoded elements into the list it
        // is given and does not create one.
        this.clubSubVOS = new ArrayList<ClubSubVOSBean>();
        // The class loader of ClubSubVOSBean is used to resolve the serialized element class while
        // decoding.
        in.readList(this.clubSubVOS, ClubSubVOSBean.class.getClassLoader());
    }

    public static final Creator<DyhDetailsBean> CREATOR = new Creator<DyhDetailsBean>() {
        @Override
        public DyhDetailsBean createFromParcel(Parcel source) {
            return new DyhDetailsBean(source);
        }

        @Override
        public DyhDetailsBean[] newArray(int size) {
            return new DyhDetailsBean[size];
        }
    };
}
