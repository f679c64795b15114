/*
 * Process-wide singleton that fronts the player library's static managers and measures how long
 * each joke video is watched. Playback calls such as release, back press, full screen and pause
 * mostly forward to static methods on the player classes, while the visibility helpers decide when
 * a scrolling list releases its playing video. updateVideoTimerState keeps one VideoTimerBean per
 * content id: start actions stamp a start time, and stop actions add the elapsed seconds and
 * schedule a VideoRunnable five seconds later. A start for the same id within that delay cancels
 * the report, so paused and resumed time keeps adding up; otherwise the runnable reports once and
 * drops both map entries.
 */
package com.galsaza.jokefriends.widgets.player;

import cn.jzvd.*;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.module.sensors.VideoTimerBean;
import com.galsaza.jokefriends.util.ImageUtils;
import com.galsaza.jokefriends.util.LogToFileUtils;

import java.util.HashMap;

/**
 * Function：视频播放控制 单例
 */
public class VideoPlayerManager {
    /**
     * Set by callers; isVideoPlaying compares it with a player's current url, and this class never
     * sets it itself.
     */
    private String playingUrl;
    /**
     * Created eagerly when the class loads, so the screen size is read at that moment and never
     * refreshed afterwards.
     */
    private static final VideoPlayerManager ourInstance = new VideoPlayerManager();
    private boolean isClickTinyBackBtn;//是否点击了小窗口返回按钮退出
    private HashMap<String, VideoTimerBean> videoTimerMap = new HashMap<>();//保存所有已经播放的视频内容计时bean集合
    /**
     * Pending reports keyed by content id; an entry means a runnable is posted on mainHandler and
     * has neither run nor been cancelled.
     */
    private HashMap<String, Runnable> runnableMap = new HashMap<>();//用于保存runnbale

    /**
     * Bound to the main looper, so each VideoRunnable and its map removals run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private int screenWid;
    private int screenHei;

    public static VideoPlayerManager getInstance() {
        return ourInstance;
    }

    private VideoPlayerManager() {
        screenWid = ScreenUtils.getScreenWidth();
        screenHei = ScreenUtils.getScreenHeight();
    }

    public String getPlayingUrl() {
        return playingUrl;
    }

    public void setPlayingUrl(String playingUrl) {
        this.playingUrl = playingUrl;
    }

    /**
     * 释放所有视频资源
     */
    public void releaseAllVideos() {
        BaseVideoPlayView.releaseAllVideos();
    }

    /**
     * Description：判断当前视频是否在播放
     */
    public boolean isVideoPlaying(BaseVideoPlayView videoPlayView) {
        // False when no url has been recorded or the view has no data source, so an idle player
        // never matches.
        return videoPlayView != null
                && !TextUtils.isEmpty(playingUrl)
                && videoPlayView.jzDataSource != null
                && playingUrl.equals(videoPlayView.jzDataSource.getCurrentUrl());
    }

    /**
     * 是否全屏
     */
    public boolean isFullScreen() {
        return JzvdMgr.getCurrentJzvd() != null && JzvdMgr.getCurrentJzvd().currentScreen == Jzvd.SCREEN_WINDOW_FULLSCREEN;
    }


    /**
     * 处理返回键
     */
    public boolean onBackPress() {
        return BaseVideoPlayView.backPress();
    }

    /**
     * 是否是点击了小窗口的back按钮退出
     */
    public boolean isClickTinyBackBtn() {
        return isClickTinyBackBtn;
    }

    /**
     * 是否是点击了小窗口的back按钮退出
     */
    public void setClickTinyBackBtn(boolean clickTinyBackBtn) {
        isClickTinyBackBtn = clickTinyBackBtn;
    }

    /**
     * 重新计算video宽高
     */
    public void resizeVideoPlayer(VideoPlayerView playerView, int videoWid, int videoHei) {
        ImageUtils.reCalculateJzVideo(playerView, videoWid, videoHei, screenWid);
        //竖屏时候封面图会显示的非常高，所以高做相应调整
        int maxOutputHeiValue = videoHei > videoWid ? (int) (screenWid * 28 / 25.0f) : screenWid;
        // The returned width and height are copied into the texture container's params so video
        // and thumbnail share one size; no requestLayout call is made here.
        int[] widHeiArr = ImageUtils.reCalculateThumbView(playerView.thumbImageView, videoWid, videoHei, screenWid, maxOutputHeiValue);
        ViewGroup.LayoutParams params = playerView.textureViewContainer.getLayoutParams();
        params.width = widHeiArr[0];
        params.height = widHeiArr[1];
    }

    /**
     * 获取视频在容器中可见高度的占比
     */
    public float getVideoVisibilityPercent(@NonNull BaseVideoPlayView playerView, int containerTop, int containerButtom) {
        // Clips the view's screen span to the container span and divides by the view's full
        // height. Example: a view at 100..500 in a container at 0..300 gives (300 - 100) / 400 =
        // 0.5. A view wholly outside the container gives a negative value, and a view with no
        // measured height returns 0 before any division.
        float percent = 1;
        int[] location = new int[2];
        playerView.getLocationOnScreen(location);
        int top = location[1];
        int buttom = top + playerView.getMeasuredHeight();

        if (buttom == top) {
            return 0;
        }
        int visibilityHei = 0;
        if (buttom <= containerButtom) {
            visibilityHei = buttom;
        } else {
            visibilityHei = containerButtom;
        }

        if (top >= containerTop) {
            visibilityHei -= top;
        } else {
            visibilityHei -= containerTop;
        }
        int whole = buttom - top;

        percent = visibilityHei * 1.0f / whole;
        return percent;
    }

    /**
     * 释放播放器资源 只有当视频处于播放状态 && 视频可见部分不足一半时释放资源
     */
    public void releaseVideo(@NonNull RecyclerView recyclerContainer) {
        BaseVideoPlayView playerView = getCurrentVideoPlayer();
        if (playerView != null && playerView.isCurrentPlay()) {
            int[] location = new int[2];
            recyclerContainer.getLocationOnScreen(location);
            int top = location[1];
            int buttom = top + recyclerContainer.getMeasuredHeight();
            // Both spans are in screen coordinates, the same ones getVideoVisibilityPercent reads
            // from the player view.
            float percent = getVideoVisibilityPercent(playerView, top, buttom);
            // A video exactly half visible keeps playing. Anything less, including a negative
            // result for an off-screen view, releases the first-floor player.
            if (percent < 0.5f) {
                releaseFirstFloor();
            }
        }
    }


    /**
     * 更新JZMediaManager的positionInList
     */
    public void updatePositionInList(int pos) {
        // Writes the shared media manager field directly; getPositionInList reads the current
        // player's own positionInList instead.
        JZMediaManager.instance().positionInList = pos;
    }

    /**
     * 获得当前的VideoPlayerView
     */
    public BaseVideoPlayView getCurrentVideoPlayer() {
        return (BaseVideoPlayView) JzvdMgr.getCurrentJzvd();
    }


    /**
     * 获取当前视频所在列表中的位置
     */
    public int getPositionInList() {
        if (JzvdMgr.getCurrentJzvd() == null) {
            // -1 means no player is current.
            return -1;
        } else {
            return JzvdMgr.getCurrentJzvd().positionInList;
        }
    }

    /**
     * 设置播放器的实现
     */
    public void setMediaInterface() {
        BaseVideoPlayView.setMediaInterface(new JZMediaIjkplayer());
    }

    /**
     * 退出全屏或小窗
     */
    public void quitFullscreenOrTinyWindow() {
        VideoPlayerView.quitFullscreenOrTinyWindow();
    }

    /**
     * 继续播放
     */
    public void goOnPlayOnResume() {
        VideoPlayerView.goOnPlayOnResume();
    }

    /**
     * 获取当前小窗口的视频控件
     */
    public VideoPlayerView getFloatVideoView() {
        return (VideoPlayerView) JzvdMgr.getSecondFloor();
    }

    /**
     * 暂停播放
     */
    public void goOnPlayOnPause() {
        try {
            // Exceptions from the static pause are printed and swallowed, so the caller carries
            // on.
            VideoPlayerView.goOnPlayOnPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no first-floor player exists.
     */
    public void releaseFirstFloor() {
        if (JzvdMgr.getFirstFloor() != null) {
            JzvdMgr.getFirstFloor().release();
        }

    }

    /**
     * Deferred report for one content item; it is an inner class but reaches the manager through
     * getInstance.
     */
    public class VideoRunnable implements Runnable {
        private CommonJokeBean jokeBean;

        public VideoRunnable(@NonNull CommonJokeBean jokeBean) {
            this.jokeBean = jokeBean;
        }

        String getContentId() {
            // A null bean maps to an empty key, which matches no map entry.
            return jokeBean == null ? "" : jokeBean.getDyContextID();
        }

        private void startSaveVideoTimer(CommonJokeBean activityBean) {
            HashMap<String, VideoTimerBean> timerMap = VideoPlayerManager.getInstance().getVideoTimerMap();
            VideoTimerBean videoTimerBean = timerMap.get(activityBean.getDyContextID());
            // The timer entry may already be gone, for example after clearTimerMap, and then
            // nothing is reported.
            if (videoTimerBean == null) {
                return;
            }
            if (TextUtils.isEmpty(videoTimerBean.getEndType())) {
                // Keeps any end type set by the stop action; the leave-view label only fills an
                // empty one.
                videoTimerBean.setEndType("离开视区结束");
            }
            int type = activityBean.getItemType();
            // Only item types 3, 4 and 5 are reported, and only while an end time is set; a start
            // action resets it to 0.
            if (VideoPlayerManager.isThisContentTypeNeedToCompute(type) && videoTimerBean.getEndTime() != 0) {
                // This local feeds the log lines only; the report sends the accumulated real
                // duration.
                int duration = (int) (videoTimerBean.getEndTime() - videoTimerBean.getStartTime()) / 1000;
                LogToFileUtils.write("Play_Video", "end-time-->" + videoTimerBean.getEndTime() + "-->start-time-->" + videoTimerBean.getStartTime());
                LogToFileUtils.write("Play_Video", "getRealDuration-->" + videoTimerBean.getRealDuration() + "-->duration-->" + duration);
                SensorsUtils.getInstance().videoDisplay(activityBean, videoTimerBean.isAutoPlay(), videoTimerBean.isAutoFullScreen(), videoTimerBean.isHandFullScreen(), videoTimerBean.getRealDuration(), videoTimerBean.getEndType());
            }
        }

        @Override
        public void run() {
            startSaveVideoTimer(jokeBean);
            // Cleanup runs whether or not a report was sent, so the next play of this id starts
            // with a fresh bean.
            VideoPlayerManager.getInstance().removeTimerMap(getContentId());
            VideoPlayerManager.getInstance().removeRunnable(getContentId());
        }
    }

    /**
     * 当前视频播放的时机回调方法---统计视频播放时长
     */
    public void updateVideoTimerState(int action, @NonNull CommonJokeBean activityBean) {
        String contentId = activityBean.getDyContextID();
        // Items without a content id are not timed at all.
        if (TextUtils.isEmpty(contentId)) {
            return;
        }
        VideoTimerBean videoTimerBean;
        if (videoTimerMap.get(contentId) == null) {
            videoTimerBean = new VideoTimerBean();
            // A fresh bean starts with auto full screen off and is stored at the end of the
            // method.
            videoTimerBean.setAutoFullScreen(false);
        } else {
            videoTimerBean = videoTimerMap.get(contentId);
        }

        if (action == JZUserAction.ON_CLICK_START_ICON || action == JZUserActionStd.ON_CLICK_START_THUMB || action == JZUserAction.ON_CLICK_START_AUTO_COMPLETE || action == JZUserAction.ON_CLICK_RESUME || action == VideoPlayerUserAction.ON_AUTO_PLAY) {//开始计时，取消待保存的数据
            // Restarting clears the end time and cancels any pending report, so the stored total
            // carries into this session.
            videoTimerBean.setStartTime(System.currentTimeMillis());
            videoTimerBean.setEndTime(0);
            if (runnableMap.containsKey(contentId)) {
                Runnable runnable = runnableMap.get(contentId);
                mainHandler.removeCallbacks(runnable);
                runnableMap.remove(contentId);
            }
            videoTimerBean.setAlreadSavedData(false);
        } else if (action == JZUserAction.ON_CLICK_PAUSE || action == JZUserAction.ON_AUTO_COMPLETE || action == VideoPlayerUserAction.ON_AUTO_RELEASE) {//结束计时，延迟保存
            String endType;
            if (action == JZUserAction.ON_CLICK_PAUSE) {
                endType = "暂停超时";
                videoTimerBean.setAutoComplete(false);
            } else if (action == JZUserAction.ON_AUTO_COMPLETE) {
                endType = "播放完毕";
                videoTimerBean.setAutoComplete(true);
            } else {
                videoTimerBean.setAutoComplete(false);
                endType = "离开视区结束";
            }
            videoTimerBean.setEndType(endType);
            videoTimerBean.setEndTime(System.currentTimeMillis());
            // Seconds since the last start, or 0 if no start was ever recorded. Example: start at
            // 10 000 ms and end at 17 500 ms give 7 s, which is added to the stored total.
            int duration = videoTimerBean.getStartTime() == 0 ? 0 : (int) ((videoTimerBean.getEndTime() - videoTimerBean.getStartTime()) / 1000);
            int real = videoTimerBean.getRealDuration() + duration;
            // If a report is already pending, the timer is kept for it; if less than 3 s has
            // accumulated, the timer is dropped.
            if (runnableMap.containsKey(contentId)) {
                return;
            }
            // Short sessions are discarded along with their totals, so 2 s of viewing never
            // produces a report.
            if (real < 3) {
                videoTimerMap.remove(contentId);
                return;
            }
            videoTimerBean.setRealDuration(real);
            LogUtils.w(videoTimerBean.getRealDuration());
            Runnable runnable = new VideoRunnable(activityBean);
            runnableMap.put(contentId, runnable);
            // The report waits 5 s. A start for this id within that window cancels it, so a pause
            // followed by a resume counts as one session.
            mainHandler.postDelayed(runnable, 5000);
        } else if (action == JZUserAction.ON_ENTER_FULLSCREEN) {
            // Full-screen actions only set a flag on the bean and leave timing alone.
            videoTimerBean.setHandFullScreen(true);
        } else if (action == JZUserAction.ON_QUIT_FULLSCREEN) {
            videoTimerBean.setHandFullScreen(false);
        }
        // Stored for every action that reaches here, so even an unhandled action creates an entry.
        videoTimerMap.put(contentId, videoTimerBean);
    }

    /**
     * Drops every timer but leaves runnableMap and posted runnables; a runnable that fires later
     * finds no bean and only removes its own entries.
     */
    public void clearTimerMap() {
        if (videoTimerMap != null) {
            videoTimerMap.clear();
        }
    }

    public HashMap<String, VideoTimerBean> getVideoTimerMap() {
        return videoTimerMap;
    }


    /**
     * Item types whose viewing time is reported; other types are still timed, but VideoRunnable
     * sends nothing for them.
     */
    public static boolean isThisContentTypeNeedToCompute(int type) {
        return type == 5 || type == 4 || type == 3;
    }

    public void removeRunnable(String key) {
        if (runnableMap.containsKey(key)) {
            runnableMap.remove(key);
        }
    }

    public void removeTimerMap(String key) {
        if (videoTimerMap.containsKey(key)) {
            videoTimerMap.remove(key);
        }
    }

}
