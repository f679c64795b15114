/* Stand-in for Boxing (bilibili, not served on Maven Central): only what this project calls. */
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.bilibili.boxing.model.entity.BaseMedia;

public class ImageMedia extends BaseMedia {

    public ImageMedia(String id, String imagePath) {
        super(id, imagePath);
    }

    /**
     * Reads only the id and path here, whereas Boxing's ImageMedia also parcels size, dimensions
     * and MIME type.
     */
    protected ImageMedia(Parcel in) {
        super(in);
    }

    @Override
    public TYPE getType() {
        return TYPE.IMAGE;
    }

    public static final Parcelable.Creator<ImageMedia> CREATOR = new Parcelable.Creator<ImageMedia>() {
        @Override
        public ImageMedia createFromParcel(Parcel source) {
            return new ImageMedia(source);
        }

        @Override
        public ImageMedia[] newArray(int size) {
            return new ImageMedia[size];
        }
    };
}
