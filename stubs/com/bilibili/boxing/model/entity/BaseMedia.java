/* Stand-in for Boxing (bilibili, not served on Maven Central): only what this project calls. */
package com.bilibili.boxing.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A picked media item: an id (MediaStore id, or any id the caller gives) and a path or URL. */
public abstract class BaseMedia implements Parcelable {

    public enum TYPE {
        IMAGE, VIDEO
    }

    protected String mId;
    protected String mPath;

    public BaseMedia(String id, String path) {
        mId = id;
        mPath = path;
    }

    protected BaseMedia(Parcel in) {
        mId = in.readString();
        mPath = in.readString();
    }

    public abstract TYPE getType();

    public String getId() {
        return mId;
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mPath);
    }
}
