/* Stand-in for Boxing (bilibili, not served on Maven Central): only what this project calls. */
package com.bilibili.boxing.model.config;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/** Where a picked image is cropped to, and the width:height ratio (0:0 = keep the whole image). */
public class BoxingCropOption implements Parcelable {

    private final Uri mDestination;
    private float mAspectRatioX;
    private float mAspectRatioY;

    public BoxingCropOption(Uri destination) {
        mDestination = destination;
    }

    protected BoxingCropOption(Parcel in) {
        mDestination = in.readParcelable(Uri.class.getClassLoader());
        mAspectRatioX = in.readFloat();
        mAspectRatioY = in.readFloat();
    }

    public BoxingCropOption aspectRatio(float x, float y) {
        mAspectRatioX = x;
        mAspectRatioY = y;
        return this;
    }

    public Uri getDestination() {
        return mDestination;
    }

    public float getAspectRatioX() {
        return mAspectRatioX;
    }

    public float getAspectRatioY() {
        return mAspectRatioY;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDestination, flags);
        dest.writeFloat(mAspectRatioX);
        dest.writeFloat(mAspectRatioY);
    }

    public static final Creator<BoxingCropOption> CREATOR = new Creator<BoxingCropOption>() {
        @Override
        public BoxingCropOption createFromParcel(Parcel source) {
            return new BoxingCropOption(source);
        }

        @Override
        public BoxingCropOption[] newArray(int size) {
            return new BoxingCropOption[size];
        }
    };
}
