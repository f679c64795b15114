/*
 * Serializable bundle of what EditorActivity needs: the clips to join and their export settings.
 * Builder fills it in, and the object travels as an Intent extra. Getters return the stored values
 * as they are, so a caller changing the returned media list changes the parameter as well.
 */
package com.galsaza.jokefriends.editor.bean;

import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.galsaza.jokefriends.media.MediaInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 进入编辑页的参数：要编辑的媒体和导出设置。可序列化，随 Intent 传给 EditorActivity。
 */
public class AlivcEditInputParam implements Serializable {
    /**
     * Starts as an empty list so addMediaInfos can append at once. setMediaInfos can still replace
     * it with null, and EditorActivity closes straight away when the list is null or empty.
     */
    private ArrayList<MediaInfo> mediaInfos = new ArrayList<>();
    private boolean hasTailAnimation;
    private boolean canReplaceMusic;
    private int gop;
    private int frameRate;
    private int ratio;
    private int resolutionMode;
    private VideoQuality videoQuality;
    private VideoCodecs videoCodec;
    private VideoDisplayMode scaleMode;

    public ArrayList<MediaInfo> getMediaInfos() {
        return mediaInfos;
    }

    public void setMediaInfos(ArrayList<MediaInfo> mediaInfos) {
        this.mediaInfos = mediaInfos;
    }

    /**
     * compose builds its AliyunVideoParam from four values only: gop, frameRate, videoQuality and
     * videoCodec.
     */
    public int getGop() {
        return gop;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public int getRatio() {
        return ratio;
    }

    public int getResolutionMode() {
        return resolutionMode;
    }

    public VideoQuality getVideoQuality() {
        return videoQuality;
    }

    public VideoCodecs getVideoCodec() {
        return videoCodec;
    }

    public VideoDisplayMode getScaleMode() {
        return scaleMode;
    }

    /**
     * Builder works on a single instance, and build returns that instance without copying it, so
     * changes made after build show up in the object already returned.
     */
    public static class Builder {
        private final AlivcEditInputParam param = new AlivcEditInputParam();

        public Builder setHasTailAnimation(boolean hasTailAnimation) {
            param.hasTailAnimation = hasTailAnimation;
            return this;
        }

        public Builder setCanReplaceMusic(boolean canReplaceMusic) {
            param.canReplaceMusic = canReplaceMusic;
            return this;
        }

        /**
         * This adds to the media already held rather than replacing it. Calling it with two clips
         * and then one more gives three. A null list throws from addAll.
         */
        public Builder addMediaInfos(List<MediaInfo> infos) {
            param.mediaInfos.addAll(infos);
            return this;
        }

        public Builder setGop(int gop) {
            param.gop = gop;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            param.frameRate = frameRate;
            return this;
        }

        public Builder setRatio(int ratio) {
            param.ratio = ratio;
            return this;
        }

        public Builder setResolutionMode(int resolutionMode) {
            param.resolutionMode = resolutionMode;
            return this;
        }

        public Builder setVideoQuality(VideoQuality videoQuality) {
            param.videoQuality = videoQuality;
            return this;
        }

        public Builder setVideoCodec(VideoCodecs videoCodec) {
            param.videoCodec = videoCodec;
            return this;
        }

        public Builder setScaleMode(VideoDisplayMode scaleMode) {
            param.scaleMode = scaleMode;
            return this;
        }

        public AlivcEditInputParam build() {
            return param;
        }
    }
}
