/*
 * Holds one mention of a user inside a text, with the mentioned user's id, their nickname and the
 * start and end indices of the mention, and carries it between Android components as a Parcelable.
 * Equality and hashing look only at the id, so collections treat every mention of one user as the
 * same element, while the parcel round-trip keeps all four fields.
 */
package com.galsaza.jokefriends.bean.content;

import android.os.Parcel;
import android.os.Parcelable;

public class AtUserVO implements Parcelable {
    private String toDyId;//	@的人dyID
    private String nickName;//@的人nickname
    private int startIndex;//开始索引
    private int endIndex;//结束索引

    public AtUserVO() {
    }

    public AtUserVO(String toDyId, String nickName, int startIndex, int endIndex) {
        this.toDyId = toDyId;
        this.nickName = nickName;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public String getToDyId() {
        return toDyId;
    }

    public void setToDyId(String toDyId) {
        this.toDyId = toDyId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    /**
     * Compares only toDyId, null-safely: ("a", "Tom", 0, 4) equals ("a", "Tom", 10, 14), and two
     * instances whose ids are both null are also equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AtUserVO) {
            AtUserVO person = (AtUserVO) obj;
            return person.toDyId == null ? this.toDyId == null : person.toDyId.equals(this.toDyId);
        }
        return false;
    }

    /**
     * Uses the same single field as equals, with 0 for a null id, so equal objects always share a
     * hash.
     */
    @Override
    public int hashCode() {
        return toDyId != null ? toDyId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor below reads the two strings and two ints in exactly this order;
     * changing one side without the other shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.toDyId);
        dest.writeString(this.nickName);
        dest.writeInt(this.startIndex);
        dest.writeInt(this.endIndex);
    }

    protected AtUserVO(Parcel in) {
        this.toDyId = in.readString();
        this.nickName = in.readString();
        this.startIndex = in.readInt();
        this.endIndex = in.readInt();
    }

    public static final Creator<AtUserVO> CREATOR = new Creator<AtUserVO>() {
        @Override
        public AtUserVO createFromParcel(Parcel source) {
            return new AtUserVO(source);
        }

        @Override
        public AtUserVO[] newArray(int size) {
            return new AtUserVO[size];
        }
    };
}
