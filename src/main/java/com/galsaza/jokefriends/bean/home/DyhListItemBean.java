/*
 * Describes one club entry in a list: icon, id, name, member count, level, president id, status,
 * plus a topping flag, topping time and topping index. It parcels all ten fields in declaration
 * order. It implements Comparable by ranking on topIndx and then on topTime, both descending, and
 * the static compareToTime helper does the time comparison through Calendar.
 */
package com.galsaza.jokefriends.bean.home;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.galsaza.jokefriends.bean.DefaultBean;

import java.util.Calendar;

public class DyhListItemBean extends DefaultBean implements Parcelable, Comparable {

    private String clubIcon;//"club icon"
    private String clubId;//": "clubId"
    private String clubName;//": "club name"
    private int joinNum;
    private int level;//": "1",
    private String presidentId;//": "dy12",
    private int status;//": 0/1"
    private boolean isToping = false;
    private long topTime;
    /**
     * Primary sort key in compareTo; a larger value ranks earlier.
     */
    private int topIndx;

    public int getTopIndx() {
        return this.topIndx;
    }

    public void setTopIndx(int topIndx) {
        this.topIndx = topIndx;
    }

    public long getTopTime() {
        return this.topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public boolean isToping() {
        return isToping;
    }

    public void setToping(boolean toping) {
        isToping = toping;
    }

    public String getClubIcon() {
        return clubIcon;
    }

    public void setClubIcon(String clubIcon) {
        this.clubIcon = clubIcon;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPresidentId() {
        return presidentId;
    }

    public void setPresidentId(String presidentId) {
        this.presidentId = presidentId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DyhListItemBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor below reads these ten values in the same order; topTime is the only
     * long, and the topping flag is one byte of 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clubIcon);
        dest.writeString(this.clubId);
        dest.writeString(this.clubName);
        dest.writeInt(this.joinNum);
        dest.writeInt(this.level);
        dest.writeString(this.presidentId);
        dest.writeInt(this.status);
        dest.writeByte(this.isToping ? (byte) 1 : (byte) 0);
        dest.writeLong(this.topTime);
        dest.writeInt(this.topIndx);
    }

    protected DyhListItemBean(Parcel in) {
        this.clubIcon = in.readString();
        this.clubId = in.readString();
        this.clubName = in.readString();
        this.joinNum = in.readInt();
        this.level = in.readInt();
        this.presidentId = in.readString();
        this.status = in.readInt();
        this.isToping = in.readByte() != 0;
        this.topTime = in.readLong();
        this.topIndx = in.readInt();
    }

    public static final Creator<DyhListItemBean> CREATOR = new Creator<DyhListItemBean>() {
        @Override
        public DyhListItemBean createFromParcel(Parcel source) {
            return new DyhListItemBean(source);
        }

        @Override
        public DyhListItemBean[] newArray(int size) {
            return new DyhListItemBean[size];
        }
    };

    // Higher topIndx first, then later topTime first
    @Override
    public int compareTo(@NonNull Object o) {
        // Stays -1 when o is null or of another type, so such an object never compares as equal to
        // this one.
        int result = -1;
        if (o != null && o instanceof DyhListItemBean) {
            DyhListItemBean otherSession = (DyhListItemBean) o;
            // Negated difference of the indices: this.topIndx 3 against 1 gives 0 - 2 = -2, so
            // this item sorts ahead in an ascending sort.
            result = 0 - (topIndx - otherSession.getTopIndx());
            if (result == 0) {
                // Only reached on equal indices. With this.topTime 2000 and the other's 1000,
                // compareToTime returns 1 and the negation gives -1, putting the later time first.
                result = 0 - compareToTime(this.topTime, otherSession.getTopTime());
            }
        }
        return result;
    }

    /**
     * Puts each millisecond value into its own Calendar and returns Calendar.compareTo, which
     * orders by the underlying time in milliseconds: -1 when lhs is earlier, 0 when equal, 1 when
     * later.
     */
    public static int compareToTime(long lhs, long rhs) {
        Calendar cLhs = Calendar.getInstance();
        Calendar cRhs = Calendar.getInstance();
        cLhs.setTimeInMillis(lhs);
        cRhs.setTimeInMillis(rhs);
        return cLhs.compareTo(cRhs);
    }
}
