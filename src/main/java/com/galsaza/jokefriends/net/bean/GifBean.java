/*
 * Holds the data for one GIF: its label, group, id, order, version and remark, plus two
 * link-and-size sets (gifUrl with width and height, pettyUrl with pettyWidth and pettyHeight). It
 * travels between Android components as a Parcelable. Nothing in the class checks the values or
 * keeps the two sets consistent; each setter stores exactly what it is given.
 */
package com.galsaza.jokefriends.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GifBean implements Parcelable {


    /**
     * gifUrl : string
     * gifLabel : string
     * gifGroup : 0
     * gifId : 0
     * gifOrder : 0
     * gifVersion : 0
     * gitRemark : string
     * height : 0
     * pettyHeight : 0
     * pettyUrl : string
     * pettyWidth : 0
     * width : 0
     */

    private String gifUrl;
    private String gifLabel;
    private int gifGroup;
    private int gifId;
    private int gifOrder;
    private int gifVersion;
    /**
     * The field and its accessors are spelled gitRemark, and any code or mapping that reads them
     * must use that exact spelling.
     */
    private String gitRemark;
    private int height;
    /**
     * pettyHeight, pettyUrl and pettyWidth are set on their own and are not derived from gifUrl,
     * width or height.
     */
    private int pettyHeight;
    private String pettyUrl;
    private int pettyWidth;
    private int width;

    public String getGifUrl() {
        return gifUrl;
    }

    public void setGifUrl(String gifUrl) {
        this.gifUrl = gifUrl;
    }

    public String getGifLabel() {
        return gifLabel;
    }

    public void setGifLabel(String gifLabel) {
        this.gifLabel = gifLabel;
    }

    public int getGifGroup() {
        return gifGroup;
    }

    public void setGifGroup(int gifGroup) {
        this.gifGroup = gifGroup;
    }

    public int getGifId() {
        return gifId;
    }

    public void setGifId(int gifId) {
        this.gifId = gifId;
    }

    public int getGifOrder() {
        return gifOrder;
    }

    public void setGifOrder(int gifOrder) {
        this.gifOrder = gifOrder;
    }

    public int getGifVersion() {
        return gifVersion;
    }

    public void setGifVersion(int gifVersion) {
        this.gifVersion = gifVersion;
    }

    public String getGitRemark() {
        return gitRemark;
    }

    public void setGitRemark(String gitRemark) {
        this.gitRemark = gitRemark;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPettyHeight() {
        return pettyHeight;
    }

    public void setPettyHeight(int pettyHeight) {
        this.pettyHeight = pettyHeight;
    }

    public String getPettyUrl() {
        return pettyUrl;
    }

    public void setPettyUrl(String pettyUrl) {
        this.pettyUrl = pettyUrl;
    }

    public int getPettyWidth() {
        return pettyWidth;
    }

    public void setPettyWidth(int pettyWidth) {
        this.pettyWidth = pettyWidth;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes five strings and seven ints, interleaved. The Parcel constructor must read them
        // in exactly this order; swapping gifLabel and gifGroup, for example, would make the
        // reader take a string where an int was written.
        dest.writeString(this.gifUrl);
        dest.writeString(this.gifLabel);
        dest.writeInt(this.gifGroup);
        dest.writeInt(this.gifId);
        dest.writeInt(this.gifOrder);
        dest.writeInt(this.gifVersion);
        dest.writeString(this.gitRemark);
        dest.writeInt(this.height);
        dest.writeInt(this.pettyHeight);
        dest.writeString(this.pettyUrl);
        dest.writeInt(this.pettyWidth);
        dest.writeInt(this.width);
    }

    /**
     * Leaves every int at 0 and every string null until the setters run.
     */
    public GifBean() {
    }

    protected GifBean(Parcel in) {
        this.gifUrl = in.readString();
        this.gifLabel = in.readString();
        this.gifGroup = in.readInt();
        this.gifId = in.readInt();
        this.gifOrder = in.readInt();
        this.gifVersion = in.readInt();
        this.gitRemark = in.readString();
        this.height = in.readInt();
        this.pettyHeight = in.readInt();
        this.pettyUrl = in.readString();
        this.pettyWidth = in.readInt();
        this.width = in.readInt();
    }

    /**
     * Android finds this creator by the name CREATOR when it rebuilds GifBean objects or arrays
     * from a Parcel.
     */
    public static final Creator<GifBean> CREATOR = new Creator<GifBean>() {
        @Override
        public GifBean createFromParcel(Parcel source) {
            return new GifBean(source);
        }

        @Override
        public GifBean[] newArray(int size) {
            return new GifBean[size];
        }
    };
}
