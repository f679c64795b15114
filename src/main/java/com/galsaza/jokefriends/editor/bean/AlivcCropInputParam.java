/*
 * Serializable bundle of the crop page's inputs, passed as an Intent extra: the source path,
 * ratio, resolution, frame rate, GOP, action, crop mode, quality and codec. Builder fills in the
 * output settings; the source path is set afterwards through setPath.
 */
package com.galsaza.jokefriends.editor.bean;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;

import java.io.Serializable;

/**
 * 进入裁剪页的参数：源文件路径和输出设置。可序列化，随 Intent 传递。
 */
public class AlivcCropInputParam implements Serializable {
    /**
     * The only value the crop page reads. It is not set by Builder, so setPath must be called on
     * the built object, or the crop ends with RESULT_CANCELED.
     */
    private String path;
    private int ratioMode;
    private int resolutionMode;
    private int frameRate;
    private int gop;
    private int action;
    private VideoDisplayMode cropMode;
    private VideoQuality quality;
    private VideoCodecs videoCodecs;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public static class Builder {
        /**
         * Each setter changes this one instance. build returns that same object, so calling a
         * setter after build still changes the result, and two build calls give the same instance.
         */
        private final AlivcCropInputParam param = new AlivcCropInputParam();

        public Builder setRatioMode(int ratioMode) {
            param.ratioMode = ratioMode;
            return this;
        }

        public Builder setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setCropMode(VideoDisplayMode cropMode) {
            param.cropMode = cropMode;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setQuality(VideoQuality quality) {
            param.quality = quality;
            return this;
        }

        public Builder setVideoCodecs(VideoCodecs videoCodecs) {
            param.videoCodecs = videoCodecs;
            return this;
        }

        public Builder setAction(int action) {
            param.action = action;
            return this;
        }

        public AlivcCropInputParam build() {
            return param;
        }
    }
}
