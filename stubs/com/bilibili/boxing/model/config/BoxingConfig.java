/* Stand-in for Boxing (bilibili, not served on Maven Central): only what this project calls. */
package com.bilibili.boxing.model.config;

import android.os.Parcel;
import android.os.Parcelable;

/** What the picker offers: one or several images or one video, camera tile, GIFs, crop, and the viewer mode. */
public class BoxingConfig implements Parcelable {

    public static final int DEFAULT_MAX_COUNT = 9;

    public enum Mode {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }

    /**
     * Only PRE_EDIT exists in this stub, while Boxing's ViewMode also has PREVIEW and EDIT.
     */
    public enum ViewMode {
        PRE_EDIT
    }

    private Mode mMode;
    private ViewMode mViewMode = ViewMode.PRE_EDIT;
    private int mMaxCount = DEFAULT_MAX_COUNT;
    private boolean mNeedCamera;
    private int mCameraRes;
    private boolean mNeedGif;
    private BoxingCropOption mCropOption;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    protected BoxingConfig(Parcel in) {
        mMode = Mode.values()[in.readInt()];
        mViewMode = ViewMode.values()[in.readInt()];
        mMaxCount = in.readInt();
        mNeedCamera = in.readByte() != 0;
        mCameraRes = in.readInt();
        mNeedGif = in.readByte() != 0;
        mCropOption = in.readParcelable(BoxingCropOption.class.getClassLoader());
    }

    /** Offers a camera tile drawn with the given drawable resource. */
    public BoxingConfig needCamera(int cameraRes) {
        mNeedCamera = true;
        mCameraRes = cameraRes;
        return this;
    }

    public BoxingConfig needGif() {
        mNeedGif = true;
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        if (count > 0) mMaxCount = count;
        return this;
    }

    public BoxingConfig withViewer(ViewMode viewMode) {
        mViewMode = viewMode;
        return this;
    }

    public BoxingConfig withCropOption(BoxingCropOption cropOption) {
        mCropOption = cropOption;
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    public ViewMode getViewMode() {
        return mViewMode;
    }

    public boolean isSingleImageMode() {
        return mMode == Mode.SINGLE_IMG;
    }

    public int getMaxCount() {
        return mMode == Mode.SINGLE_IMG ? 1 : mMaxCount;
    }

    public boolean isNeedCamera() {
        return mNeedCamera;
    }

    public int getCameraRes() {
        return mCameraRes;
    }

    public boolean isNeedGif() {
        return mNeedGif;
    }

    public BoxingCropOption getCropOption() {
        return mCropOption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMode.ordinal());
        dest.writeInt(mViewMode.ordinal());
        dest.writeInt(mMaxCount);
        dest.writeByte((byte) (mNeedCamera ? 1 : 0));
        dest.writeInt(mCameraRes);
        dest.writeByte((byte) (mNeedGif ? 1 : 0));
        dest.writeParcelable(mCropOption, flags);
    }

    public static final Creator<BoxingConfig> CREATOR = new Creator<BoxingConfig>() {
        @Override
        public BoxingConfig createFromParcel(Parcel source) {
            return new BoxingConfig(source);
        }

        @Override
        public BoxingConfig[] newArray(int size) {
            return new BoxingConfig[size];
        }
    };
}
