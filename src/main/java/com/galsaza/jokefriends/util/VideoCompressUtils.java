/*
 * Shrinks a video file in one of two ways. transVideo passes one whole file, starting at zero and
 * running for the given duration, to a Transcoder at SSD quality with FILL scaling, and reports
 * back through the caller's TransCallback. compressVideo builds one set of encoding parameters,
 * turns a single clip into a project configuration through the import API, and opens an editor on
 * that project to compose the output file. The transcoder and the editor are kept in fields so
 * cancel can reach whichever is present, and compressVideo destroys any earlier editor before it
 * creates a new one.
 */
package com.galsaza.jokefriends.util;

import android.net.Uri;
import android.util.Log;

import com.aliyun.editor.EditorCallBack;
import com.aliyun.qupai.editor.AliyunIComposeCallBack;
import com.aliyun.qupai.editor.AliyunIEditor;
import com.aliyun.qupai.editor.impl.AliyunEditorFactory;
import com.aliyun.qupai.import_core.AliyunIImport;
import com.aliyun.qupai.import_core.AliyunImportCreator;
import com.aliyun.svideo.sdk.external.struct.common.AliyunDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoClip;
import com.aliyun.svideo.sdk.external.struct.common.AliyunVideoParam;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.media.MediaInfo;
import com.galsaza.jokefriends.media.Transcoder;

import java.io.File;

public class VideoCompressUtils {
    private static final String TAG = "VideoCompressUtils";

    /**
     * Replaced by each transVideo call; cancel uses it to stop that transcode.
     */
    private Transcoder mTranscoder;

    /**
     * Editor of the latest compressVideo call, held so release and cancel can reach it.
     */
    private AliyunIEditor mAliyunIEditor;

    /**
     * The duration is cast to int, so a value above Integer.MAX_VALUE wraps; any exception while
     * setting up is only printed and is not passed to transcallback.
     */
    public void transVideo(String uploadPath, long videoDuration, Transcoder.TransCallback transcallback) {
        try {
            MediaFile.MediaFileType mediaFileType = MediaFile.getFileType(uploadPath);

            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.filePath = uploadPath;
            mediaInfo.startTime = 0;
            mediaInfo.duration = (int) videoDuration;
            // Falls back to "video/mp4" when MediaFile returns no type for the path.
            mediaInfo.mimeType = mediaFileType == null ? "video/mp4" : mediaFileType.mimeType;

            mTranscoder = new Transcoder();
            mTranscoder.init(MyApplication.getInstance().getApplicationContext());
            mTranscoder.setTransCallback(transcallback);

            mTranscoder.addMedia(mediaInfo);
            mTranscoder.transcode(VideoQuality.SSD, VideoDisplayMode.FILL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Composes the clip from 0 to videoDuration of path into dstPath at videoWid by videoHei;
     * every failure, whether a non-zero compose result or an editor error, ends in
     * callBack.onComposeError.
     */
    public void compressVideo(String path, String dstPath, int videoWid, int videoHei,
                              long videoDuration, AliyunIComposeCallBack callBack) {
        // The same parameter object goes to the import and to compose, so the project and the
        // output use identical frame rate, GOP, quality, size and codec.
        AliyunVideoParam mVideoParam = new AliyunVideoParam.Builder()
                .frameRate(25)  //（可选）视频帧率
                .gop(125)  //（可选）关键帧间隔
                .crf(25)    //（可选）编码质量
                .bitrate(0)  //（可选）视频码率
                .videoQuality(VideoQuality.SSD)   //（可选）视频质量枚举，参见VideoQuality
                .scaleMode(VideoDisplayMode.FILL)   //（可选）视频剪辑的裁剪模式，参见VideoDisplayMode
                .outputWidth(videoWid)  //（可选）设置视频宽度
                .outputHeight(videoHei)    //（可选）设置视频高度
                .videoCodec(VideoCodecs.H264_HARDWARE)  //（可选）视频硬软编格式设置，参见VideoCodecs
                .build();

        AliyunIImport mImport = AliyunImportCreator.getImportInstance(MyApplication.getInstance().getApplicationContext());
        mImport.setVideoParam(mVideoParam);

        AliyunVideoClip aliyunVideoClip = new AliyunVideoClip.Builder()
                .source(path)  //媒体源文件路径
                .startTime(0)  //开始时间（截取的起始时间）
                .endTime(videoDuration)  //结束时间（截取的结束时间）
                .displayMode(AliyunDisplayMode.DEFAULT)  //（可选）输入源的显示模式，参见：AliyunDisplayMode
                .build();
        mImport.addMediaClip(aliyunVideoClip);
        // The editor below is built from this generated project file, not from the source path
        // directly.
        String projectJsonPath = mImport.generateProjectConfigure();

        // Frees the editor of an earlier call before the field is overwritten, so each instance
        // keeps at most one editor alive.
        release();
        // The wrapper sends editor errors to the same callback that compose receives.
        mAliyunIEditor = AliyunEditorFactory.creatAliyunEditor(Uri.fromFile(new File(projectJsonPath)), new EditorCallBackIm(callBack));
        mAliyunIEditor.init(null, MyApplication.getInstance().getApplicationContext());
        mAliyunIEditor.setDisplayMode(VideoDisplayMode.FILL);

        // A non-zero return is reported right away as a compose error; otherwise the result
        // arrives through callBack.
        int ret = mAliyunIEditor.compose(mVideoParam, dstPath, callBack);
        if (ret != 0 && callBack != null) {
            callBack.onComposeError(ret);
        }
    }


    /**
     * Destroys the editor of the last compressVideo; call it once its compose has ended.
     */
    public void release() {
        if (mAliyunIEditor != null) {
            mAliyunIEditor.onDestroy();
            mAliyunIEditor = null;
        }
    }

    /**
     * Either job may be absent, so each is checked on its own before it is stopped.
     */
    public void cancel() {
        if (mTranscoder != null && !mTranscoder.isTranscode())
            mTranscoder.cancel();

        // Null before compressVideo and after release.
        if (mAliyunIEditor != null)
            mAliyunIEditor.cancelCompose();
    }


    /**
     * Ignores playback and render events and forwards only errors, as compose errors, to the
     * wrapped callback if it is set.
     */
    private class EditorCallBackIm extends EditorCallBack {

        private AliyunIComposeCallBack callBack;

        EditorCallBackIm(AliyunIComposeCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onEnd(int state) {
        }

        @Override
        public void onDataReady() {

        }

        @Override
        public void onPlayProgress(long currentPlayTime, long currentStreamPlayTime) {
        }

        @Override
        public void onError(int errorCode) {
            Log.e(TAG, "play error " + errorCode);
            if (this.callBack != null) {
                this.callBack.onComposeError(errorCode);
            }
        }

        @Override
        public int onCustomRender(int srcTextureID, int width, int height) {
            // Hands back the source texture unchanged, so frames pass through without custom
            // drawing.
            return srcTextureID;
        }

        @Override
        public int onTextureRender(int srcTextureID, int width, int height) {
            return 0;
        }
    }
}
