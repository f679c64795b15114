/*
 * Extends the base video view with a share-and-replay panel shown at completion, a floating tiny
 * window placed in the activity's content view, and scroll-driven switching between the inline
 * player and that tiny window. Each changeUiTo method picks seven control visibilities for the
 * current screen mode and then usually calls updateStartImage, which uses the current state to
 * choose the start button icon and whether the replay panel appears. startWindowTiny builds a new
 * instance of the same class by reflection and gives it the data source, state and texture view.
 * It registers that copy with JzvdMgr as second floor, and this view drops back to normal.
 * onScrollAutoTiny ties these together through the current player from VideoPlayerManager, whose
 * tiny-back flag keeps a dismissed tiny window from reappearing until the video scrolls back into
 * view. Many methods catch every exception and write it to the log file instead of throwing.
 */
package com.galsaza.jokefriends.widgets.player;

import cn.jzvd.*;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.util.LogToFileUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.widgets.ShareListener;

import java.lang.reflect.Constructor;

/**
 * 视频播放的优化
 */

public class VideoPlayerView extends BaseVideoPlayView {

    private View viewPlay;
    /**
     * Public so callers can reach the image view. Clicks on it follow the same path as the
     * thumbnail, and its touch events go through onTouch.
     */
    public ImageView blurBackgroundIV;
    /**
     * Fallback width and height, in pixels, of the floating tiny window. Both tinyWidth and
     * tinyHeight start at this value.
     */
    public static final int DEFAULT_TINY_SIZE = 600;

    /**
     * Share-and-replay panel. updateStartImage shows it only in the auto-complete state while
     * isShowShare is true, and hides it in every other state.
     */
    private ViewGroup replayVG;
    /**
     * Recommendation icons. init shows at most one of them, chosen from the stored login
     * preferences.
     */
    private View recommendIconWeChat;
    private View recommendIconQQ;

    //分享接口
    private ShareListener shareListener;

    //视频分享是否显示
    private boolean isShowShare = true;
    //是否自动播放
    private boolean isAutoPlay;

    //是否刚调用过setUp
    private boolean isSetUp;

    //tinyWidth和height默认为600px
    private int tinyWidth = DEFAULT_TINY_SIZE;
    private int tinyHeight = DEFAULT_TINY_SIZE;

    //SeekBar播放位置
    private int seeBarPos;
    //小窗口的顶部边距
    private int topMargin;

    /**
     * Both login fields are overwritten in init from shared preferences, so these initial values
     * only hold until init runs.
     */
    private boolean isOtherLogin = false;

    private String otherLoginType = "1";

    public VideoPlayerView(Context context) {
        super(context);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Runs the base init, then looks up this layout's extra views and wires the click and touch
     * handlers. The whole body is one try block, so a missing view id stops the remaining wiring,
     * and the failure is only logged.
     */
    @Override
    public void init(Context context) {
        try {
            super.init(context);

            viewPlay = findViewById(R.id.viewPlay);
            blurBackgroundIV = (ImageView) findViewById(R.id.video_player_blurBGIV);
            replayVG = (ViewGroup) findViewById(R.id.jz_layout_standard_replyVG);
            recommendIconQQ = findViewById(R.id.tv_recommend_qq);
            recommendIconWeChat = findViewById(R.id.tv_recommend_wechat);
            // The four share buttons and the restart button route to this view's onClick, which
            // forwards each click to the base onClick first.
            findViewById(R.id.include_reply_qqBtn).setOnClickListener(this);
            findViewById(R.id.include_reply_qqSpaceBtn).setOnClickListener(this);
            findViewById(R.id.include_reply_wemomenttBtn).setOnClickListener(this);
            findViewById(R.id.include_reply_weChatBtn).setOnClickListener(this);

            findViewById(R.id.include_reply_restartBtn).setOnClickListener(this);
            // With the defaults (other login true, type "2") only the WeChat icon shows. Type "1"
            // shows only QQ, and any other type hides both. When other login is false, WeChat
            // shows.
            isOtherLogin = SpUtil.getBooleanSp("isOtherLogin", true);
            otherLoginType = SpUtil.getStringSp("isOtherLoginType", "2");
            if (isOtherLogin) {
                if ("1".equals(otherLoginType)) {
                    recommendIconWeChat.setVisibility(View.GONE);
                    recommendIconQQ.setVisibility(View.VISIBLE);
                } else if ("2".equals(otherLoginType)) {
                    recommendIconWeChat.setVisibility(View.VISIBLE);
                    recommendIconQQ.setVisibility(View.GONE);
                } else {
                    recommendIconWeChat.setVisibility(View.GONE);
                    recommendIconQQ.setVisibility(View.GONE);
                }

            } else {
                recommendIconWeChat.setVisibility(View.VISIBLE);
                recommendIconQQ.setVisibility(View.GONE);
            }


            // Rebinds the start button to clickStartBtn, replacing any listener set on it earlier.
            startButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartBtn();
                }
            });

            // Leaving the tiny window through its back button sets the manager's tiny-back flag,
            // so onScrollAutoTiny does not reopen a tiny window until the video scrolls back into
            // view. It then clears the floating screen and releases the player.
            tinyBackImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoPlayerManager.getInstance().setClickTinyBackBtn(true);
                    quitFullscreenOrTinyWindow();

                }
            });

            // The blurred background and the thumbnail share one click path. Tapping either one
            // starts an idle video or toggles the controls after completion.
            blurBackgroundIV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickThumbOrBlurBG();
                }
            });
            thumbImageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    clickThumbOrBlurBG();
                }
            });
            // Touches on the blurred background also reach onTouch, which handles the finger-up of
            // a drag or tap there.
            blurBackgroundIV.setOnTouchListener(this);
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("videoPlay", "初始化videoPlay异常");
        }
    }

    /**
     * On finger-up over the blurred background, restarts the control hide timer and updates the
     * bottom bar after a seek drag. A plain tap with no seek or volume change is reported and
     * toggles the controls. Every event still passes to the base onTouch afterwards.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.video_player_blurBGIV) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    startDismissControlViewTimer();
                    if (mChangePosition) {
                        long duration = getDuration();
                        // Seek position times 100, divided by the duration, gives a percentage.
                        // For example, position 30000 with duration 120000 yields 3000000 / 120000
                        // = 25. The multiplication is done in long so large positions do not
                        // overflow an int.
                        long l = mSeekTimePosition * 100L;
                        // A zero duration is replaced by 1, so the division cannot throw.
                        duration = duration == 0 ? 1 : duration;
                        int progress = (int) (l / duration);
                        bottomProgressBar.setProgress(progress);
                    }
                    if (!mChangePosition && !mChangeVolume) {
                        onEvent(JZUserActionStd.ON_CLICK_BLANK);
                        onClickUiToggle();
                    }
                    break;
            }
        }

        return super.onTouch(v, event);
    }

    /**
     * Marks that setUp just ran. startWindowTiny checks this flag, skips one call after each
     * setUp, and clears the flag as it goes.
     */
    @Override
    public void setUp(JZDataSource jzDataSource, int screen) {
        isSetUp = true;
        super.setUp(jzDataSource, screen);
    }

    /**
     * Recreates the shared texture view if it is null before the base class attaches it. A failure
     * while attaching is printed and swallowed.
     */
    @Override
    public void addTextureView() {
        //如果textureView被回收
        if (JZMediaManager.textureView == null) {
            initTextureView();
        }
        try {
            super.addTextureView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each changeUiTo method sets the seven control visibilities for the current screen mode. In
     * most of them the tiny case differs by passing GONE for the first value, and sometimes the
     * second, so those views take no space in the small frame.
     */
    @Override
    public void changeUiToNormal() {

        try {
            // A screen mode outside the listed cases matches no branch and leaves every visibility
            // unchanged.
            switch (currentScreen) {
                case SCREEN_WINDOW_NORMAL:
                case SCREEN_WINDOW_LIST:
                    setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE,
                            INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;

                case SCREEN_WINDOW_FULLSCREEN:
                    setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE,
                            INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;

                case SCREEN_WINDOW_TINY:
                    setAllControlsVisiblity(GONE, INVISIBLE, VISIBLE,
                            INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("播放change", "changeUiToNormal--" + e.getMessage());
        }
    }

    /**
     * Normal, list and fullscreen share one branch while preparing. Only the tiny window uses GONE
     * for the first value.
     */
    @Override
    public void changeUiToPreparing() {
        try {
            switch (currentScreen) {
                case SCREEN_WINDOW_NORMAL:
                case SCREEN_WINDOW_LIST:
                case SCREEN_WINDOW_FULLSCREEN:
                    setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                            VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;
                case SCREEN_WINDOW_TINY:
                    setAllControlsVisiblity(GONE, INVISIBLE, INVISIBLE,
                            VISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("播放change", "changeUiToPreparing--" + e.getMessage());
        }
    }

    /**
     * In the tiny window this also sets isShowShare to false. A later completion then shows the
     * replay button and text instead of the share panel, and the flag stays false until
     * setShowShare is called.
     */
    @Override
    public void changeUiToPlayingShow() {
        try {
            switch (currentScreen) {

                case SCREEN_WINDOW_NORMAL:
                case SCREEN_WINDOW_LIST:
                    setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE,
                            INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;

                case SCREEN_WINDOW_FULLSCREEN:
                    setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE,
                            INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;

                case SCREEN_WINDOW_TINY:
                    isShowShare = false;
                    setAllControlsVisiblity(GONE, GONE, VISIBLE,
                            INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("播放change", "changeUiToPlayingShow--" + e.getMessage());
        }
    }

    /**
     * The clear variants hide the first five values and show only the sixth in every screen mode.
     * They do not call updateStartImage, so the start button keeps its last icon.
     */
    @Override
    public void changeUiToPlayingClear() {
        try {
            switch (currentScreen) {
                case SCREEN_WINDOW_NORMAL:
                case SCREEN_WINDOW_LIST:
                    setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                            INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                    break;

                case SCREEN_WINDOW_FULLSCREEN:
                    setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                            INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                    break;

                case SCREEN_WINDOW_TINY:
                    setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                            INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("播放change", "changeUiToPlayingClear--" + e.getMessage());
        }
    }

    /**
     * Same visibilities as the playing-show case, but the tiny branch here leaves isShowShare as
     * it is.
     */
    @Override
    public void changeUiToPauseShow() {
        try {
            switch (currentScreen) {
                case SCREEN_WINDOW_NORMAL:
                case SCREEN_WINDOW_LIST:
                    setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE,
                            INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;

                case SCREEN_WINDOW_FULLSCREEN:
                    setAllControlsVisiblity(VISIBLE, VISIBLE, VISIBLE,
                            INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;

                case SCREEN_WINDOW_TINY:
                    setAllControlsVisiblity(GONE, GONE, VISIBLE,
                            INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("播放change", "changeUiToPauseShow--" + e.getMessage());
        }
    }

    @Override
    public void changeUiToPauseClear() {
        try {
            switch (currentScreen) {
                case SCREEN_WINDOW_NORMAL:
                case SCREEN_WINDOW_LIST:
                    setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                            INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                    break;

                case SCREEN_WINDOW_FULLSCREEN:
                    setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                            INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                    break;

                case SCREEN_WINDOW_TINY:
                    setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE,
                            INVISIBLE, INVISIBLE, VISIBLE, INVISIBLE);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("播放change", "changeUiToPauseClear--" + e.getMessage());
        }
    }

    /**
     * Completion keeps the fifth value visible. updateStartImage then shows either the share panel
     * or the replay button, depending on isShowShare.
     */
    @Override
    public void changeUiToComplete() {
        try {
            switch (currentScreen) {
                case SCREEN_WINDOW_NORMAL:
                case SCREEN_WINDOW_LIST:
                    setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE,
                            INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;

                case SCREEN_WINDOW_FULLSCREEN:
                    setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE,
                            INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;

                case SCREEN_WINDOW_TINY:
                    // Share is turned off before updateStartImage runs, so a completion in the
                    // tiny window always ends with the replay button, never the share panel.
                    isShowShare = false;
                    setAllControlsVisiblity(GONE, GONE, VISIBLE,
                            INVISIBLE, VISIBLE, INVISIBLE, INVISIBLE);
                    updateStartImage();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("播放change", "changeUiToComplete--" + e.getMessage());
        }
    }

    /**
     * Error shows the seventh value in every mode. Normal and list modes also hide the first
     * value, while fullscreen keeps it visible.
     */
    @Override
    public void changeUiToError() {
        try {
            switch (currentScreen) {
                case SCREEN_WINDOW_NORMAL:
                case SCREEN_WINDOW_LIST:
                    setAllControlsVisiblity(INVISIBLE, INVISIBLE, VISIBLE,
                            INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
                    updateStartImage();
                    break;

                case SCREEN_WINDOW_FULLSCREEN:
                    setAllControlsVisiblity(VISIBLE, INVISIBLE, VISIBLE,
                            INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
                    updateStartImage();
                    break;

                case SCREEN_WINDOW_TINY:
                    setAllControlsVisiblity(GONE, GONE, VISIBLE,
                            INVISIBLE, INVISIBLE, INVISIBLE, VISIBLE);
                    updateStartImage();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("播放change", "changeUiToError--" + e.getMessage());
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.video_player_layout;
    }


    /**
     * Top offset, in pixels, applied to the tiny window's layout params when startWindowTiny
     * creates it.
     */
    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    public boolean isShowShare() {
        return isShowShare;
    }

    /**
     * Also forced to false when the tiny window shows its playing controls or completes.
     */
    public void setShowShare(boolean showShare) {
        isShowShare = showShare;
    }

    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    /**
     * Read only when onScrollAutoTiny prepares the player with no current player: true enters
     * preparing, false stays normal.
     */
    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public int getTinyWidth() {
        return tinyWidth;
    }

    public void setTinyWidth(int tinyWidth) {
        this.tinyWidth = tinyWidth;
    }

    public int getTinyHeight() {
        return tinyHeight;
    }

    public void setTinyHeight(int tinyHeight) {
        this.tinyHeight = tinyHeight;
    }

    /**
     * Chooses the start button image and the replay views from currentState. Playing shows the
     * pause icon, and error hides the button. Auto-complete shows either the share panel (hiding
     * the button) or the replay icon and text. Any other state gets the play icon.
     */
    @Override
    public void updateStartImage() {
        try {
            if (currentState == CURRENT_STATE_PLAYING) {
                startButton.setVisibility(View.VISIBLE);
                startButton.setImageResource(com.galsaza.jokefriends.R.drawable.jz_click_pause_selector);
                replayTextView.setVisibility(View.INVISIBLE);
                replayVG.setVisibility(View.GONE);
            } else if (currentState == CURRENT_STATE_ERROR) {
                startButton.setVisibility(View.INVISIBLE);
                replayTextView.setVisibility(View.INVISIBLE);
                replayVG.setVisibility(View.GONE);
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                if (isShowShare) {
                    replayVG.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);

                } else {
                    startButton.setVisibility(View.VISIBLE);
                    startButton.setImageResource(com.galsaza.jokefriends.R.drawable.jz_click_replay_selector);
                    replayTextView.setVisibility(View.VISIBLE);
                    replayVG.setVisibility(View.GONE);
                }

            } else {
                // This branch changes only the icon, so the button keeps whatever visibility the
                // calling changeUiTo method gave it.
                startButton.setImageResource(com.galsaza.jokefriends.R.drawable.jz_click_play_selector);
                replayTextView.setVisibility(View.INVISIBLE);
                replayVG.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("播放update", "updateStartImage--" + e.getMessage());
        }
    }

    /**
     * In the tiny window, starts playback here instead of in the base class: a fresh texture view,
     * setUp with the tiny mode, attach, transient audio focus and keep-screen-on. The data source
     * then goes to the media manager, and the view enters preparing and registers as second floor.
     * Other modes use the base startVideo.
     */
    @Override
    public void startVideo() {
        try {
            if (currentScreen == BaseVideoPlayView.SCREEN_WINDOW_TINY) {

                initTextureView();
                // This setUp call also sets isSetUp, so the next startWindowTiny on this instance
                // returns at once.
                setUp(jzDataSource, BaseVideoPlayView.SCREEN_WINDOW_TINY);
                addTextureView();

                AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                JZMediaManager.setDataSource(jzDataSource);
                JZMediaManager.instance().positionInList = positionInList;
                onStatePreparing();
                JzvdMgr.setSecondFloor(this);

            } else {
                super.startVideo();
            }

        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("startVideo", e.getMessage());
        }
    }


    /**
     * Shows a toast and stops when there is no data source, its url map is empty or it has no
     * current url. From the normal state it starts playback, from auto-complete it toggles the
     * controls, and in other states it does nothing.
     */
    public void clickThumbOrBlurBG() {
        if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {
            Toast.makeText(getContext(), getResources().getString(com.galsaza.jokefriends.R.string.no_url), Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentState == CURRENT_STATE_NORMAL) {
            // A url starting with "file" or "/" counts as local. For any other url without WiFi,
            // the WiFi dialog is shown unless WIFI_TIP_DIALOG_SHOWED is already set. startVideo
            // runs right after in either case.
            if (!jzDataSource.getCurrentUrl().toString().startsWith("file") &&
                    !jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                    !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
            }
            startVideo();
            onEvent(JZUserActionStd.ON_CLICK_START_THUMB);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            onClickUiToggle();
        }
    }

    /**
     * The base handler runs first for every click. This method then maps the restart button to
     * clickStartBtn and each share button to its ShareListener method, and it ignores share clicks
     * when no listener is set.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        int i = v.getId();
        if (i == R.id.include_reply_restartBtn) {
            clickStartBtn();
        } else if (i == R.id.include_reply_qqBtn) {
            if (shareListener != null) {
                shareListener.shareQQ(v);
            }
        } else if (i == R.id.include_reply_qqSpaceBtn) {
            if (shareListener != null) {
                shareListener.shareQQSpace(v);
            }
        } else if (i == R.id.include_reply_weChatBtn) {
            if (shareListener != null) {
                shareListener.shareWeChat(v);
            }
        } else if (i == R.id.include_reply_wemomenttBtn) {
            if (shareListener != null) {
                shareListener.shareWeMoment(v);
            }
        }
    }

    /**
     * Moves playback into a floating copy of this view at the top right of the activity content.
     * Any earlier view with the tiny id is removed first, so only one floating copy sits in that
     * container.
     */
    @Override
    public void startWindowTiny() {
        // Skips exactly one call after setUp, then clears the flag so the following call proceeds.
        if (isSetUp) {
            isSetUp = false;
            return;
        }

        Log.i(TAG, "startWindowTiny  [" + this.hashCode() + "] ");
        onEvent(JZUserAction.ON_ENTER_TINYSCREEN);
        ViewGroup vp = (JZUtils.scanForActivity(getContext())).findViewById(Window.ID_ANDROID_CONTENT);
        final View old = vp.findViewById(R.id.jz_tiny_id);
        if (old != null) {
            vp.removeView(old);
        }
        // Detaches the shared texture view from this container so the tiny copy can attach it.
        textureViewContainer.removeView(JZMediaManager.textureView);
        try {
            // The copy is built by reflection from getClass, so any subclass needs a public
            // constructor taking only a Context. Otherwise the exception is caught and logged, and
            // no tiny window appears.
            Constructor<? extends VideoPlayerView> constructor = getClass().getConstructor(Context.class);
            VideoPlayerView jzvd = constructor.newInstance(getContext());

            jzvd.setId(R.id.jz_tiny_id);
            // Size comes from tinyWidth and tinyHeight, which are 600 by 600 pixels unless
            // changed, and the top offset comes from topMargin.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tinyWidth, tinyHeight);
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            lp.topMargin = topMargin;
            vp.addView(jzvd, lp);

            jzvd.setUp(jzDataSource, SCREEN_WINDOW_TINY);

            // Copying the state lets the new view pick matching UI. The texture view is attached
            // only when it exists and playback has left the normal state.
            jzvd.setState(currentState);

            if (JZMediaManager.textureView != null && currentState != CURRENT_STATE_NORMAL) {
                jzvd.addTextureView();
            }
            //更新当前的JZVD
            JzvdMgr.setSecondFloor(jzvd);
            // This view becomes first floor only when none is registered, so
            // quitFullscreenOrTinyWindow can later clear the floating screen through it.
            if (JzvdMgr.getFirstFloor() == null) {
                JzvdMgr.setFirstFloor(this);
            }

            onStateNormal(); //VideoPlayerView本身不播放
            if (onTinyShowListener != null) {
                onTinyShowListener.onTinyShow(jzvd);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("startWindowTiny", e.getMessage());
        }

    }

    /**
     * On natural end, requests garbage collection, logs, dismisses the volume, progress and
     * brightness dialogs, and enters auto-complete. The steps after the try block run even if that
     * part throws.
     */
    @Override
    public void onAutoCompletion() {

        try {

            Runtime.getRuntime().gc();
            Log.i(TAG, "onAutoCompletion  [" + this.hashCode() + "] ");
            onEvent(JZUserAction.ON_AUTO_COMPLETE);
            dismissVolumeDialog();
            dismissProgressDialog();
            dismissBrightnessDialog();
            onStateAutoComplete();
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("播放Completion", "onAutoCompletion--" + e.getMessage());
        }

        // Fullscreen exits through backPress before the player is released.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            backPress();
        }
        JZMediaManager.instance().releaseMediaPlayer();
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Progress for this url is stored as 0 rather than its end position. The manager's playing
        // url is then cleared.
        JZUtils.saveProgress(getContext(), jzDataSource.getCurrentUrl(), 0);
        //播放结束后置空
        VideoPlayerManager.getInstance().setPlayingUrl(null);
    }

    /**
     * Called as the list scrolls, with whether this video is on screen. Off screen, an inline
     * current player goes to a tiny window, or is released when paused with isAutoRelease set.
     * With no current player, this view prepares the shared player. Back on screen, a tiny current
     * player is closed by backPress.
     */
    public void onScrollAutoTiny(boolean isVideoVisible, boolean isAutoRelease) {

        Jzvd currentPlayerView = VideoPlayerManager.getInstance().getCurrentVideoPlayer();
        if (isVideoVisible == false) {
            if (currentPlayerView != null && currentPlayerView.currentScreen != SCREEN_WINDOW_TINY
                    && currentPlayerView.currentScreen != SCREEN_WINDOW_FULLSCREEN) {
                // A paused player is released only when isAutoRelease is true. Otherwise it moves
                // to the tiny window unless the tiny back button was pressed.
                if (isAutoRelease && currentPlayerView.currentState == CURRENT_STATE_PAUSE) {
                    Jzvd.releaseAllVideos();
                } else if (!VideoPlayerManager.getInstance().isClickTinyBackBtn()) {
                    currentPlayerView.startWindowTiny();
                }
            } else {
                // A current player already in tiny or fullscreen mode is left alone. Only when
                // none exists does this view set up the shared player and register as first floor,
                // entering preparing if isAutoPlay is set and normal otherwise.
                if (currentPlayerView == null) {
                    try {
                        initTextureView();
                        AudioManager mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                        mAudioManager.requestAudioFocus(onAudioFocusChangeListener,
                                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        JZMediaManager.setDataSource(jzDataSource);
                        JZMediaManager.instance().positionInList = positionInList;
                        JzvdMgr.setFirstFloor(this);

                        if (isAutoPlay) {
                            onStatePreparing();
                        } else {
                            onStateNormal();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {

            if (currentPlayerView != null &&
                    currentPlayerView.currentScreen == SCREEN_WINDOW_TINY) {
                Log.e(TAG, "onScroll: into screen");
                backPress();
            }
            // Cleared on every on-screen call, so the next scroll away can open a tiny window
            // again.
            VideoPlayerManager.getInstance().setClickTinyBackBtn(false);
        }

    }

    /**
     * Static so the tiny back button listener can call it without an instance. Clears the first
     * floor's floating screen if one is registered, then releases the shared media player in every
     * case.
     */
    public static void quitFullscreenOrTinyWindow() {

        if (JzvdMgr.getFirstFloor() != null) {
            JzvdMgr.getFirstFloor().clearFloatScreen();
        }
        JZMediaManager.instance().releaseMediaPlayer();
    }

    /**
     * Notified with the new tiny view each time startWindowTiny creates one.
     */
    private OnTinyShowListener onTinyShowListener;

    public OnTinyShowListener getOnTinyShowListener() {
        return onTinyShowListener;
    }

    public void setOnTinyShowListener(OnTinyShowListener onTinyShowListener) {
        this.onTinyShowListener = onTinyShowListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }


    /**
     * Receives the floating copy made by startWindowTiny after it has been added, set up and
     * registered as second floor.
     */
    public interface OnTinyShowListener {
        void onTinyShow(VideoPlayerView player);
    }
}
