/*
 * Plays a chat video full-screen: a first-frame image, a VideoView with a play/pause icon, a seek
 * bar, elapsed and total time, and an exit control. setModel loads the first frame, downloading
 * the snapshot when the model has no path, and sizes the video to the screen width. display finds
 * a local copy or downloads the video, then startPlay prepares and starts it. The flags error,
 * comple, pause and hideother are shared by the player listeners and click handlers, and updateUI
 * turns them into view visibility. A runnable reposted every 500 ms keeps the seek bar and time
 * text in step, and is removed when playback pauses, completes, seeks or the view detaches.
 */
package com.tencent.qcloud.uikit.common.component.video;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.qcloud.uikit.R;
import com.tencent.qcloud.uikit.business.chat.model.PreViewModel;
import com.tencent.qcloud.uikit.common.UIKitConstants;
import com.tencent.qcloud.uikit.common.component.picture.imageEngine.impl.GlideEngine;
import com.tencent.qcloud.uikit.common.utils.DateTimeUtil;
import com.tencent.qcloud.uikit.common.utils.FileUtil;
import com.tencent.qcloud.uikit.common.utils.ImageUtil;
import com.tencent.qcloud.uikit.common.utils.UIUtils;
import com.tencent.qcloud.uikit.common.widget.IPreView;

import java.io.File;

public class VideoPreView extends FrameLayout implements IPreView,View.OnClickListener,SeekBar.OnSeekBarChangeListener, MediaPlayer.OnInfoListener {

    private ImageView mFirstFrame;
    private VideoView mVideoView;
    private ImageView mVideoState;
    private SeekBar mProgressSeekBar;
    private TextView mProgressText,mDurationsText;
    private View mExitText,mVideoError,mPlayGroup,mIconPlay;
    private ProgressBar mLoadingBar;

    /**
     * comple is set on completion and release and cleared in onPrepared; hideother flips on each
     * tap on the video and hides the exit text and controls while playing.
     */
    private boolean comple,hideother;
    /**
     * pause is set both by a user pause and by the first-frame hold in onInfo, and is cleared only
     * on completion or release. error is set only by the player's error listener and is never
     * cleared here, so once set it blocks display, play toggling and saving.
     */
    private boolean pause,error;
    /**
     * Kept so it can be put back as the VideoView background after completion or release.
     */
    private Bitmap firstFrame;

    private PreViewModel model;

    /**
     * A Handler built with no arguments uses the looper of the thread that constructs the view, so
     * the progress runnable and delayed tasks run there.
     */
    private Handler handler = new Handler();

    /**
     * Progress is in milliseconds and is passed straight to the seek bar, which works because
     * onPrepared sets the seek bar max to the duration in milliseconds.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {

            int pos = mVideoView.getCurrentPosition();
            mProgressSeekBar.setProgress(pos);
            mProgressText.setText(DateTimeUtil.formatTimeByMediaTime(pos));

            // This only switches the icon to pause; the play icon is set in onClick when the user
            // pauses.
            if(mVideoView.isPlaying()){
                mVideoState.setImageResource(R.drawable.ybib_pause);
            }

            // It reposts itself until removeCallbacks is called, so every path that stops playback
            // also removes it.
            handler.postDelayed(this,500);

        }
    };


    public VideoPreView(Context context) {
        super(context);
        init();
    }

    public VideoPreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VideoPreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoPreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        View.inflate(getContext(), R.layout.layout_video_view,this);

        mVideoState = (ImageView) findViewById(R.id.video_state);
        mVideoState.setOnClickListener(this);

        mPlayGroup = findViewById(R.id.video_play_group);

        mProgressText = (TextView) findViewById(R.id.progress_text);
        mDurationsText = (TextView) findViewById(R.id.durations_text);

        mVideoError = findViewById(R.id.video_error);

        mLoadingBar = (ProgressBar) findViewById(R.id.loading_bar);

        mExitText = findViewById(R.id.exit_text);
        mExitText.setOnClickListener(this);

        mIconPlay = findViewById(R.id.video_icon_play);
        mIconPlay.setOnClickListener(this);

        mProgressSeekBar = (SeekBar) findViewById(R.id.video_play_progress);
        mProgressSeekBar.setOnSeekBarChangeListener(this);

        mFirstFrame = (ImageView) findViewById(R.id.video_first_frame);

        mVideoView = (VideoView) findViewById(R.id.video_play_view);

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // Clearing pause lets the first-frame hold in onInfo run again when playback
                // restarts.
                comple = true;
                pause = false;
                handler.removeCallbacks(runnable);
                updateUI();
            }
        });

        // A tap on the still image finishes the hosting activity, but only when the context is an
        // Activity.
        mFirstFrame.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if(getContext() instanceof Activity){
                    Activity activity = (Activity) getContext();
                    activity.finish();
                }
            }
        });

        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // updateUI honours hideother only in its playing branch, so taps during error or
                // completion change nothing visible.
                hideother = !hideother;
                updateUI();
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                error = true;
                updateUI();
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and updateUI's error layout is what the user sees.
                return true;
            }
        });

        mVideoView.setOnInfoListener(this);

    }

    @Override
    public void setModel(PreViewModel preViewModel){

        model = preViewModel;
        // With no local path, the snapshot is fetched into the image download folder under its
        // UUID. The path is stored on the model before the download finishes, and the bitmap is
        // read from that path in onSuccess.
        if(model.path == null){
            model.path = UIKitConstants.IMAGE_DOWNLOAD_DIR + preViewModel.timVideoElem.getSnapshotInfo().getUuid();
            model.timVideoElem.getSnapshotInfo().getImage(preViewModel.path, null, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    UIUtils.toastShortMessage("下载缩略图失败，请稍后重试~");
                }

                @Override
                public void onSuccess() {
                    if(mVideoView == null) return;
                    GlideEngine.loadImage(mFirstFrame,model.path,null);
                    // Decoding the bitmap and setting the background are posted to the view's
                    // handler so they run on that handler's thread, not inside the download
                    // callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            firstFrame = ImageUtil.getBitmapFormPath(model.path);
                            mVideoView.setBackground(new BitmapDrawable(firstFrame));
                        }
                    });
                }
            });
        }else{
            firstFrame = ImageUtil.getBitmapFormPath(preViewModel.path);
            mFirstFrame.setImageBitmap(firstFrame);
            mVideoView.setBackground(new BitmapDrawable(firstFrame));
        }

        // Scales the video to the screen width while keeping its aspect ratio. For example, a 1080
        // px screen and a 540x960 video give a scale of 2.0, so the view is laid out at 1080x1920.
        float scale = UIUtils.getScreenWidth(getContext()) / (preViewModel.videoWidth * 1.0f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        layoutParams.width = (int) (preViewModel.videoWidth * scale);
        layoutParams.height = (int) (preViewModel.videoHeight * scale);
    }

    @Override
    public void display() {

        // After a player error, nothing more is tried.
        if(error) return;
        String path = FileUtil.getPathFromUri(model.dataUri);
        File local = null;
        if(!TextUtils.isEmpty(path)) local = new File(path);

        // The sender's own video plays from its original file while that file still exists.
        // Otherwise it plays from the download folder, keyed by the video's UUID, and is
        // downloaded first if it is not there.
        if(model.isSelf && local != null && local.exists()) {

            startPlay();

        }else {

            final String url =  UIKitConstants.VIDEO_DOWNLOAD_DIR  + model.timVideo.getUuid();
            final File video = new File(url);
            if (!video.exists()) {

                mIconPlay.setVisibility(View.GONE);
                mLoadingBar.setVisibility(View.VISIBLE);
                model.timVideo.getVideo(url, null, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        // Putting the play icon back lets the user retry, since that click calls
                        // display again.
                        handler.removeCallbacks(runnable);
                        mLoadingBar.setVisibility(GONE);
                        mIconPlay.setVisibility(VISIBLE);
                        UIUtils.toastLongMessage("视频下载失败，请稍后重试~");
                    }

                    @Override
                    public void onSuccess() {

                        // startPlay reads the URI from the model, so the model is pointed at the
                        // cached file first.
                        model.dataUri = Uri.fromFile(video);
                        startPlay();
                    }
                });

            } else {

                model.dataUri = Uri.fromFile(video);
                startPlay();
            }
        }
    }


    private void startPlay() {

        // The loading bar stays visible until the delayed task in onInfo hides it.
        mLoadingBar.setVisibility(View.VISIBLE);
        mIconPlay.setVisibility(View.GONE);
        mVideoView.setVideoURI(model.dataUri);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                mVideoView.start();
                // Clearing comple makes updateUI take its playing branch.
                comple = false;

                mFirstFrame.setVisibility(GONE);
                updateUI();
                int max = mp.getDuration();
                mProgressSeekBar.setMax(max);
                mDurationsText.setText(DateTimeUtil.formatTimeByMediaTime(max));

                handler.post(runnable);

            }
        });
    }


    @Override
    public void release() {

        // Only a video that is playing is stopped and has its flags and background reset; the view
        // reset below runs in every case.
        if(mVideoView.isPlaying()) {
            mVideoView.pause();
            mVideoView.stopPlayback();
            comple = true;
            pause = false;
            handler.removeCallbacks(runnable);
            mVideoView.setBackground(new BitmapDrawable(firstFrame));
        }

        // This puts the still frame and play icon back and clears the time and progress, the same
        // layout as updateUI's completed branch.
        mFirstFrame.setVisibility(VISIBLE);
        mVideoView.setVisibility(GONE);
        mPlayGroup.setVisibility(GONE);
        mProgressSeekBar.setProgress(0);
        mProgressText.setText("00:00");
        mIconPlay.setVisibility(VISIBLE);
        mLoadingBar.setVisibility(GONE);

    }

    private void updateUI() {
        // The error layout takes priority over the completed one, and the completed one over the
        // playing one.
        if(error){

            mVideoError.setVisibility(VISIBLE);
            mFirstFrame.setVisibility(VISIBLE);
            mExitText.setVisibility(VISIBLE);
            mPlayGroup.setVisibility(GONE);
            mIconPlay.setVisibility(GONE);
        }else if(comple){
            mFirstFrame.setVisibility(VISIBLE);
            mVideoView.setVisibility(GONE);
            mVideoView.setBackground(new BitmapDrawable(firstFrame));
            mPlayGroup.setVisibility(GONE);
            mProgressSeekBar.setProgress(0);
            mProgressText.setText("00:00");
            mIconPlay.setVisibility(VISIBLE);
        }else{
            mFirstFrame.setVisibility(GONE);
            mVideoView.setVisibility(VISIBLE);
            mIconPlay.setVisibility(GONE);
            if(hideother){
                mExitText.setVisibility(GONE);
                mPlayGroup.setVisibility(GONE);
            }else{
                mExitText.setVisibility(VISIBLE);
                mPlayGroup.setVisibility(VISIBLE);
            }
        }

    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        if(v == mExitText){
            if(getContext() instanceof Activity){
                Activity activity = (Activity) getContext();
                activity.finish();
            }
        }else if(v == mIconPlay){
            mVideoView.setVisibility(View.VISIBLE);
            // After completion, resume() makes VideoView open the same URI again, so onPrepared
            // starts playback once it is prepared. Otherwise display locates or downloads the
            // file.
            if(comple){
                mLoadingBar.setVisibility(View.VISIBLE);
                mIconPlay.setVisibility(View.GONE);
                mVideoView.resume();
            }else {
                display();
            }
        }else if(!error){
            if (mVideoView.isPlaying()) {
                mVideoState.setImageResource(R.drawable.ybib_play);
                mVideoView.pause();
                pause = true;
                handler.removeCallbacks(runnable);
            } else {
                mVideoState.setImageResource(R.drawable.ybib_pause);
                mVideoView.start();
                handler.post(runnable);
            }
        }

    }

    /**
     * This is the last position the user dragged to, in milliseconds, and onStopTrackingTouch uses
     * it as the seek target.
     */
    int seekBarTouchProgress;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user changes are recorded, so the runnable's own setProgress calls never become a
        // seek target.
        if (fromUser) {
            seekBarTouchProgress = progress;
        }
    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Playback and progress updates stop for the drag so the runnable does not move the thumb
        // while the user holds it.
        mVideoView.pause();

        handler.removeCallbacks(runnable);
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        // Playback restarts after the seek even if the video was paused before the drag.
        mVideoView.seekTo(seekBarTouchProgress);

        mVideoView.start();

        handler.post(runnable);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mVideoView.stopPlayback();
        // Passing null removes every pending callback, including the progress runnable and the
        // delayed restart from onInfo, so none of them touch views after detach.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int getPos() {
        // This reads the model, so setModel must have run first.
        return model.position;
    }

    @Override
    public void saveToAlbum() {

        if(error){
            UIUtils.toastShortMessage("此视频无法保存");
        }else{
            // Saving uses a separate file in the download folder with an .mp4 extension, which is
            // downloaded when it is absent.
            final String url =  UIKitConstants.VIDEO_DOWNLOAD_DIR + model.timVideo.getUuid() + ".mp4";
            final File video = new File(url);
            if (!video.exists()) {
                model.timVideo.getVideo(url, null, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        UIUtils.toastLongMessage("视频下载失败，请稍后重试~");
                    }

                    @Override
                    public void onSuccess() {
                        saveFileToAlbum(video);
                    }
                });
            }else{
                saveFileToAlbum(video);
            }

        }


    }

    private void saveFileToAlbum(File file) {
        try{
            ContentResolver resolver = getContext().getContentResolver();
            ContentValues values = getVideoContentValues(file, System.currentTimeMillis());
            // This only registers the file's existing path with MediaStore through the _data
            // column; the file is not copied. On any exception the stack trace is printed and no
            // toast is shown.
            resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            UIUtils.toastShortMessage("保存成功");
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Uses MediaStore's raw column names, and the same timestamp fills the taken, modified and
     * added columns.
     */
    public static ContentValues getVideoContentValues(File file, long time) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "video/mp4");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time));
        values.put("date_added", Long.valueOf(time));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }

    @Override
    public boolean onInfo(final MediaPlayer mp, int what, int extra) {
        // On the first rendered frame, hold playback briefly before resuming and showing the controls
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && !pause) {

            // Setting pause blocks this hold on later rendering-start events until completion or
            // release clears it. After 1500 ms the task restarts playback and progress updates,
            // hides the loading bar, drops the first-frame background and shows the controls.
            mVideoView.pause();

            pause = true;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mVideoView != null) {
                        mVideoView.start();
                        handler.post(runnable);
                        mLoadingBar.setVisibility(View.GONE);
                        mVideoView.setBackgroundColor(Color.TRANSPARENT);
                        mPlayGroup.setVisibility(View.VISIBLE);
                    }
                }
            }, 1500);

            // Returning true marks the info event as handled.
            return true;

        }

        return false;

    }
}
