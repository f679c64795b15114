/*
 * Parcelable holder for one video entry. It writes its url, download url and int duration, and
 * reads them back in that same order.
 */
package com.galsaza.jokefriends.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a joke's "videos" list. duration is in seconds.
 */
public class CommonJokeVideoBan implements Parcelable {

    private String url;
    private String downloadUrl;
    /**
     * An int here, while the joke's own duration field is a String.
     */
    private int duration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Leaves both strings null and duration 0.
     */
    public CommonJokeVideoBan() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order url, downloadUrl, duration must match the Parcel constructor. Swapping the two
        // string writes would compile and silently exchange the URLs.
        dest.writeString(this.url);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.duration);
    }

    protected CommonJokeVideoBan(Parcel in) {
        this.url = in.readString();
        this.downloadUrl = in.readString();
        this.duration = in.readInt();
    }

    /**
     * CommonJokeBean's createTypedArrayList uses this creator to rebuild its videos list.
     */
    public static final Creator<CommonJokeVideoBan> CREATOR = new Creator<CommonJokeVideoBan>() {
        @Override
        public CommonJokeVideoBan createFromParcel(Parcel source) {
            return new CommonJokeVideoBan(source);
        }

        @Override
        public CommonJokeVideoBan[] newArray(int size) {
            return new CommonJokeVideoBan[size];
        }
    };
}
