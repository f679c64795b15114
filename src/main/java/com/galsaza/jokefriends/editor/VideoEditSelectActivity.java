/*
 * Previews the first media item picked through Boxing and lets the user crop it, play it, or send
 * it on to the editor. initData reads the picked list, builds fixed encoding settings in
 * mInputParam and calls init, which queues that item on a new Transcoder. The Transcoder callback
 * dismisses the progress dialog and opens EditorActivity with the transcoded MediaInfo list. A
 * successful crop comes back through onActivityResult, which reruns init on the cropped path and
 * calls edit to start transcoding. startInvoke and the click handlers rely on medias and
 * mInputParam, which initData sets.
 */
package com.galsaza.jokefriends.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.common.utils.ToastUtil;
import com.aliyun.jasonparse.JSONSupportImpl;
import com.aliyun.svideo.sdk.external.struct.encoder.VideoCodecs;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galsaza.jokefriends.AppManager;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.GlideRequest;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.editor.bean.AlivcCropInputParam;
import com.galsaza.jokefriends.editor.bean.AlivcEditInputParam;
import com.galsaza.jokefriends.editor.editor.EditorActivity;
import com.galsaza.jokefriends.editor.util.Common;
import com.galsaza.jokefriends.editor.util.MediaStorage;
import com.galsaza.jokefriends.media.MediaInfo;
import com.galsaza.jokefriends.media.Transcoder;
import com.galsaza.jokefriends.util.FastClickUtil;
import com.galsaza.jokefriends.util.MediaFile;
import com.github.chrisbanes.photoview.PhotoView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VideoEditSelectActivity extends BaseActivity implements Boxing.OnBoxingFinishListener {


    @BindView(R.id.deit_Videoview)
    VideoView deitVideoview;
    @BindView(R.id.deit_editorTv)
    TextView deitEditorTv;
    @BindView(R.id.deit_cropTv)
    TextView deitCropTv;
    @BindView(R.id.deit_finishTv)
    TextView deitFinishTv;
    @BindView(R.id.play_iv)
    ImageView playIv;

    @BindView(R.id.activity_preview_gifIV)
    PhotoView gifIV;

    @BindView(R.id.preview_iv)
    SubsamplingScaleImageView previewIv;

    private static final int IMAGE_DURATION = 3000;
    /**
     * onActivityResult does not check the request code, so a RESULT_OK from either crop screen is
     * handled the same way.
     */
    private static final int REQUEST_CODE_VIDEO_CROP = 1;
    private static final int REQUEST_CODE_IMAGE_CROP = 2;

    /**
     * Built once in initData and reused in two ways: it supplies the crop screen's settings, and
     * it receives the transcoded media list before the editor starts.
     */
    private AlivcEditInputParam mInputParam;
    /**
     * Replaced on every init call, so after a crop this field holds only the Transcoder that
     * queued the cropped file.
     */
    private Transcoder mTransCoder;
    /**
     * Null until edit first shows a dialog, which is why each Transcoder callback checks it before
     * use.
     */
    private ProgressDialog progressDialog;
    private boolean mIsReachedMaxDuration = false;
    /**
     * Only element 0 is ever read, so the activity expects at least one picked item.
     */
    private List<BaseMedia> medias;

    @Override
    public void setView() {
        // The no-title feature must be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,       //设置全屏
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.video_edit_select_layout);
        // Binding must follow setContentView so the @BindView fields can find their views in the
        // inflated layout.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void initData() {
        medias = Boxing.getResult(getIntent());
        // The frame rate of 30 and GOP of 250 put a keyframe at most every 250 frames, about every
        // 8.3 seconds of video.
        mInputParam = new AlivcEditInputParam.Builder()
                .setRatio(2)
                .setScaleMode(Common.scaleMode)
                .setVideoQuality(Common.videoQuality)
                .setResolutionMode(3)
                .setHasTailAnimation(false)
                .setFrameRate(30)
                .setGop(250)
                .setVideoCodec(VideoCodecs.H264_HARDWARE)
                .build();
        // The first item is queued for transcoding here, before any click, so edit can start at
        // once.
        init(medias.get(0).getPath());
    }

    @Override
    public void startInvoke() {
        // The same path feeds both the image preview and the VideoView; the play button decides
        // which of them stays visible.
        loadPreview(medias.get(0).getPath());
        deitVideoview.setMediaController(new MediaController(this));
        deitVideoview.setOnCompletionListener(new MyPlayerOnCompletionListener(deitVideoview));

        Uri uri = Uri.parse(medias.get(0).getPath());
        deitVideoview.setVideoURI(uri);
    }

    /**
     * Builds a Glide request that shows default_load as the placeholder, the error image and the
     * fallback for a null path, then shows the scalable image view and hides the PhotoView.
     */
    private void loadPreview(String imagePath) {
        GlideRequest<Drawable> into = GlideApp.with(this)
                .load(imagePath)
                .placeholder(R.mipmap.default_load).error(R.mipmap.default_load).fallback(R.mipmap.default_load);
        MediaFile.getFileType(imagePath);

        //图片
        previewIv.setVisibility(View.VISIBLE);
        gifIV.setVisibility(View.GONE);
        into.into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // Only bitmap results are shown. Any other drawable, such as an animated GIF,
                // leaves previewIv without an image.
                if (resource instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    previewIv.setImage(ImageSource.bitmap(bitmap));
                }
            }
        });
    }

    /**
     * Creates a fresh Transcoder, attaches the callback that drives the dialog and the move to the
     * editor, and queues a single MediaInfo describing path. The callback's onError and
     * onCancelComplete post their work to the UI thread with runOnUiThread.
     */
    private void init(String path) {
        mTransCoder = new Transcoder();
        mTransCoder.init(this);
        mTransCoder.setTransCallback(new Transcoder.TransCallback() {
            //转码失败
            @Override
            public void onError(Throwable e, final int errorCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Only the first case shows the unsupported-audio message; ERROR_NO_SOURCE
                        // and every other code fall through to the same crop-failed message.
                        switch (errorCode) {
                            case -20004002:
                                //不支持音轨裁剪
                                ToastUtils.showShort(R.string.alivc_crop_video_tip_not_supported_audio);
                                break;
                            case Transcoder.ERROR_NO_SOURCE:
                                ToastUtils.showShort(R.string.alivc_crop_video_tip_crop_failed);
                                break;
                            default:
                                ToastUtils.showShort(R.string.alivc_crop_video_tip_crop_failed);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onProgress(int progress) {
                if (progressDialog != null) {
                    progressDialog.setProgress(progress);
                }
            }

            //转码完成
            @Override
            public void onComplete(List<MediaInfo> resultVideos) {
                Log.d("TRANCODE", "ONCOMPLETED, dialog : " + (progressDialog == null));
                if (progressDialog != null)
                    progressDialog.dismiss();

                // The cast requires the Transcoder to return an ArrayList; any other List type
                // would throw ClassCastException here.
                mInputParam.setMediaInfos((ArrayList<MediaInfo>) resultVideos);
                EditorActivity.startEdit(VideoEditSelectActivity.this, mInputParam);

            }

            @Override
            public void onCancelComplete() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        // Starts fetching device media in merge sort mode. A SecurityException, such as a missing
        // storage permission, becomes a toast, and init still goes on to queue the file.
        MediaStorage mediasStorage = new MediaStorage(this, new JSONSupportImpl());
        mediasStorage.setSortMode(MediaStorage.SORT_MODE_MERGE);
        try {
            mediasStorage.startFetchMedias();
        } catch (SecurityException e) {
            ToastUtils.showShort(getResources().getString(R.string.alivc_common_no_permission));
        }
        // The type comes from the originally picked item, not from path. For example, a Boxing
        // IMAGE gives type 1 and mimeType "image", even when path is a cropped file; a video gives
        // type 0 and "video". The duration is fixed at 3000 for both types.
        MediaInfo mMediaInfo = new MediaInfo();
        mMediaInfo.filePath = path;
        mMediaInfo.id = 0;
        mMediaInfo.isSquare = true;
        mMediaInfo.thumbnailPath = "";
        mMediaInfo.title = "标题";
        mMediaInfo.type = medias.get(0).getType() == BaseMedia.TYPE.IMAGE ? 1 : 0;
        mMediaInfo.duration = 3000;
        mMediaInfo.mimeType = mMediaInfo.type == 1 ? "image" : "video";


        mTransCoder.addMedia(mMediaInfo);
    }

    /**
     * Static nested class that captures the VideoView at construction. Cancelling the progress
     * dialog, which is only possible with the back key, makes the video view visible again.
     */
    private static class OnCancelListener implements DialogInterface.OnCancelListener {

        private WeakReference<VideoEditSelectActivity> weakReference;
        private VideoView deitVideoview;

        public OnCancelListener(VideoEditSelectActivity videoEditSelectActivity) {
            weakReference = new WeakReference<>(videoEditSelectActivity);
            deitVideoview = videoEditSelectActivity.deitVideoview;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            deitVideoview.setVisibility(View.VISIBLE);

        }
    }


    /**
     * data must be non-null and carry the crop path under RESULT_KEY_CROP_PATH. Because init
     * replaces the Transcoder before edit runs, only the cropped file is transcoded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 裁剪完成：裁剪后的文件是要编辑的媒体，随后像编辑一样转码并进入编辑页
        if (resultCode == RESULT_OK) {
            init(data.getStringExtra(CropActivity.RESULT_KEY_CROP_PATH));
            edit();
        }
    }

    /**
     * Hands the Boxing result intent back to the caller as RESULT_OK and closes this screen.
     */
    @Override
    public void onBoxingFinish(Intent intent, @Nullable List<BaseMedia> medias) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick({R.id.deit_cropTv, R.id.deit_editorTv, R.id.deit_finishTv, R.id.play_iv})
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            //裁剪
            case R.id.deit_cropTv:

                // The preview layers and the play button are made visible again before leaving for
                // the crop screen, so returning from it shows the preview rather than a
                // half-played video.
                gifIV.setVisibility(View.VISIBLE);
                previewIv.setVisibility(View.VISIBLE);
                playIv.setVisibility(View.VISIBLE);

                // The crop settings are copied from mInputParam so the cropped output matches what
                // the editor expects. The action is REQUEST_CODE_VIDEO_CROP for both media types,
                // while the request code differs by type.
                AlivcCropInputParam cropInputParam = new AlivcCropInputParam.Builder()
                        .setRatioMode(mInputParam.getRatio())
                        .setResolutionMode(mInputParam.getResolutionMode())
                        .setCropMode(mInputParam.getScaleMode())
                        .setFrameRate(mInputParam.getFrameRate())
                        .setGop(mInputParam.getGop())
                        .setQuality(mInputParam.getVideoQuality())
                        .setVideoCodecs(mInputParam.getVideoCodec())
                        .setAction(REQUEST_CODE_VIDEO_CROP)
                        .build();

                // A media type other than VIDEO or IMAGE starts no crop screen.
                if (medias.get(0).getType() == BaseMedia.TYPE.VIDEO) {
                    cropInputParam.setPath(medias.get(0).getPath());
                    AliyunVideoCropActivity.startVideoCropForResult(
                            VideoEditSelectActivity.this,
                            cropInputParam,
                            REQUEST_CODE_VIDEO_CROP);
                } else if (medias.get(0).getType() == BaseMedia.TYPE.IMAGE) {
                    cropInputParam.setPath(medias.get(0).getPath());
                    AliyunImageCropActivity.startImageCropForResult(
                            VideoEditSelectActivity.this,
                            cropInputParam,
                            REQUEST_CODE_IMAGE_CROP);
                }


                break;
            //编辑
            case R.id.deit_editorTv:
                // Repeated taps within the fast-click window are ignored, so a second dialog and
                // transcode are not started on top of a running one.
                if (!FastClickUtil.isFastClick()) {
                    edit();
                }

                break;
            //完成
            case R.id.deit_finishTv:
                activity.finish();
                break;

            case R.id.play_iv:
                // Hides both previews and the play button so the VideoView beneath them is
                // uncovered during playback.
                gifIV.setVisibility(View.GONE);
                previewIv.setVisibility(View.GONE);
                playIv.setVisibility(View.GONE);
                deitVideoview.start();
                break;
        }
    }

    /**
     * Refuses to start when the max-duration flag is set or the Transcoder reports no queued
     * video. Otherwise it shows the wait dialog and starts transcoding with the chosen scale mode;
     * the outcome arrives through the callback set in init.
     */
    private void edit() {
        if (mIsReachedMaxDuration) {
            ToastUtils.showShort(R.string.alivc_media_message_max_duration_import);
            return;
        }
        int videoCount = mTransCoder.getVideoCount();
        if (videoCount <= 0) {
            ToastUtil.showToast(this, R.string.alivc_media_please_select_video);
            return;
        }
        progressDialog = ProgressDialog.show(VideoEditSelectActivity.this, null,
                getResources().getString(R.string.alivc_media_wait));
        progressDialog.setCancelable(true);
        // The dialog can be cancelled with the back key but not by touching outside it, and
        // cancelling runs OnCancelListener.
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.setOnCancelListener(new OnCancelListener(this));
        mTransCoder.transcode(mInputParam.getScaleMode());
    }

    /**
     * On playback end this only keeps the VideoView visible; the play button and preview layers
     * stay hidden until a crop click shows them again.
     */
    private static class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        private VideoView videoView;


        public MyPlayerOnCompletionListener(VideoView videoView) {
            this.videoView = videoView;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            videoView.setVisibility(View.VISIBLE);

        }
    }
}
