package com.galsaza.jokefriends.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.util.DownloadUtils;
import com.galsaza.jokefriends.util.MediaFile;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * 单个图片、GIF 或视频的全屏预览（路径在 EXTRA_PATH）。点图片关闭，点播放键播放视频，网络文件可下载。
 */
public class PreviewActivity extends BaseActivity {

    public static final String EXTRA_PATH = "EXTRA_PATH";

    @BindView(R.id.preview_iv) SubsamplingScaleImageView previewIv;
    @BindView(R.id.activity_preview_gifIV) PhotoView gifIV;
    @BindView(R.id.play_iv) ImageView playIv;
    @BindView(R.id.videoView) VideoView videoView;
    @BindView(R.id.activity_preview_downloadIV) ImageView downloadIV;

    private String path;
    private boolean isVideo;

    @Override
    public void setView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        path = getIntent().getStringExtra(EXTRA_PATH);
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }
        MediaFile.MediaFileType type = MediaFile.getFileType(path);
        isVideo = type != null && MediaFile.isVideoFileType(type.fileType);
        boolean isGif = type != null && type.fileType == MediaFile.FILE_TYPE_GIF;
        previewIv.setVisibility(!isVideo && !isGif ? View.VISIBLE : View.GONE);
        gifIV.setVisibility(isGif ? View.VISIBLE : View.GONE);
        videoView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        playIv.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        downloadIV.setVisibility(path.startsWith("http") ? View.VISIBLE : View.GONE);

        if (isVideo) {
            videoView.setVideoURI(Uri.parse(path));
            videoView.setOnCompletionListener(mp -> playIv.setVisibility(View.VISIBLE));
        } else if (isGif) {
            GlideApp.with(this).load(path).error(R.drawable.icon_img_error).into(gifIV);
        } else {
            GlideApp.with(this).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    previewIv.setImage(ImageSource.bitmap(resource));
                }
            });
        }
    }

    @Override
    public void startInvoke() {

    }

    /** 点图片关闭预览 */
    @OnClick({R.id.preview_iv, R.id.activity_preview_gifIV})
    public void clickPreviewIV() {
        finish();
    }

    public void onCLick(View view) {
        int id = view.getId();
        if (id == R.id.play_iv) {
            playIv.setVisibility(View.GONE);
            videoView.start();
        } else if (id == R.id.activity_preview_downloadIV) {
            // "3" 存为图片，"4" 存为视频
            DownloadUtils.getInstance().downloadImageOrVideo(this, path, isVideo ? "4" : "3");
        }
    }

    @Override
    public void releaseAllVideos() {
        super.releaseAllVideos();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            playIv.setVisibility(View.VISIBLE);
        }
    }
}
