/*
 * Extends the library's standard video player with the feed's play rules. The start button runs
 * clickStartBtn, which chooses start, pause, resume or replay from the current state.
 * autoPlayVideo starts idle videos when forced or when VideoPlayerManager reports this view.
 * Before starting, visible playing ads are removed and a broadcast says ad playback stopped. The
 * state callbacks clear keep-screen-on and report the playing URL, and the static helpers handle
 * back presses and pausing.
 */
package com.galsaza.jokefriends.widgets.player;

import cn.jzvd.*;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.support.design.widget.Snackbar;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.SettingActivity;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.main.MediaAddBean;
import com.galsaza.jokefriends.util.LogToFileUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BaseVideoPlayView extends JzvdStd {

    /**
     * Decides the fullscreen orientation: true gives portrait and false gives landscape.
     */
    private boolean isPortraitVideo = true; //视频是否是竖向的视频,默认是

    /**
     * Preference keys that showWifiDialog reads and clears, so that each mobile-data notice
     * appears only once.
     */
    public static final String KEY_FIRST_INSTALL = "KEY_FIRST_INSTALL";
    public static final String KEY_FIRST_ENTER = "KEY_FIRST_ENTER";

    public BaseVideoPlayView(Context context) {
        super(context);
    }

    public BaseVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        // Replaces the library's start-button handling with clickStartBtn, after recording the
        // click for analytics.
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                clickStartBtn();
            }
        });

    }



    @Override
    public void addTextureView() {
        try{
            // The texture view is shared statically, so one is created only if none exists yet. A
            // failure is logged to file and swallowed, and no texture view is added.
            if (JZMediaManager.textureView == null) {
                initTextureView();
            }
            super.addTextureView();
        }catch (Exception e){
            e.printStackTrace();
            LogToFileUtils.write("播放init","addTextureView--"+e.getMessage());
        }
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        clearScreenOn();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        clearScreenOn();
        VideoPlayerManager.getInstance().setPlayingUrl(null);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        clearScreenOn();
    }

    /**
     * Returns true when it consumed the press by leaving a fullscreen or tiny window. A press
     * within 300 ms of the previous exit returns false and does nothing.
     */
    public static boolean backPress() {
        Log.i("JZVD", "backPress");
        if ((System.currentTimeMillis() - CLICK_QUIT_FULLSCREEN_TIME) < 300L)
            return false;
        // A second-floor player is a separate fullscreen or tiny copy. If the first-floor player
        // holds the URL now playing, the copy is quit and playback moves back to the first floor.
        // Otherwise the window is simply quit.
        if (JzvdMgr.getSecondFloor() != null) {
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            Jzvd firstFloor = JzvdMgr.getFirstFloor();
            if (null != firstFloor && firstFloor.jzDataSource != null && JZMediaManager.getDataSource() != null && firstFloor.jzDataSource.containsTheUrl(JZMediaManager.getDataSource().getCurrentUrl())) {
                Jzvd jzvd = JzvdMgr.getSecondFloor();
                jzvd.onEvent(jzvd.currentScreen == SCREEN_WINDOW_FULLSCREEN ? JZUserAction.ON_QUIT_FULLSCREEN : JZUserAction.ON_QUIT_TINYSCREEN);
                JzvdMgr.getFirstFloor().playOnThisJzvd();
            } else if(null != firstFloor) {
                quitFullscreenOrTinyWindow();
            }
            return true;
        } else if (JzvdMgr.getFirstFloor() != null && (JzvdMgr.getFirstFloor().currentScreen == SCREEN_WINDOW_FULLSCREEN || JzvdMgr.getFirstFloor().currentScreen == SCREEN_WINDOW_TINY)) {
            CLICK_QUIT_FULLSCREEN_TIME = System.currentTimeMillis();
            quitFullscreenOrTinyWindow();
            return true;
        }
        return false;
    }

    @Override
    public void startWindowFullscreen() {
        try{
            // Sets the library's static fullscreen orientation from this video's shape before
            // entering fullscreen. Errors are logged and swallowed, so fullscreen simply fails to
            // open.
            FULLSCREEN_ORIENTATION = isPortraitVideo?ActivityInfo.SCREEN_ORIENTATION_PORTRAIT :ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            super.startWindowFullscreen();
        }catch (Exception e){
            e.printStackTrace();
            LogToFileUtils.write("播放start","startWindowFullscreen--"+e.getMessage());
        }

    }







    /**
     * Handles one battery update. It stores the percentage (level 45 of scale 50 gives 90),
     * redraws the battery icon, and then unregisters itself.
     */
    BroadcastReceiver battertReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                int percent = level * 100 / scale;
                JzvdStd.LAST_GET_BATTERYLEVEL_PERCENT = percent;
                setBatteryLevel();

                try {
                    getContext().unregisterReceiver(battertReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    @Override
    public void setSystemTimeAndBattery() {
        // Shows the clock as HH:mm. It refreshes the battery level at most every 30 s through the
        // one-shot receiver, and in between it redraws the cached percentage.
        SimpleDateFormat dateFormater = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        videoCurrentTime.setText(dateFormater.format(date));
        if (System.currentTimeMillis() - LAST_GET_BATTERYLEVEL_TIME > 30000L) {
            LAST_GET_BATTERYLEVEL_TIME = System.currentTimeMillis();
            // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
            // state right away.
            getContext().registerReceiver(
                    battertReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } else {
            setBatteryLevel();
        }
    }

    /**
     * Clears the keep-screen-on flag of the Activity found from this view's context, so the screen
     * may sleep once playback has paused, failed or finished.
     */
    private void clearScreenOn() {
        JZUtils.scanForActivity(getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Pauses the current player and saves its state in ON_PLAY_PAUSE_TMP_STATE. Players that are
     * idle, finished or in error are left as they are.
     */
    public static void goOnPlayOnPause() {
        if (JzvdMgr.getCurrentJzvd() != null) {
            Jzvd jzvd = JzvdMgr.getCurrentJzvd();
            if (jzvd.currentState == Jzvd.CURRENT_STATE_AUTO_COMPLETE ||
                    jzvd.currentState == Jzvd.CURRENT_STATE_NORMAL ||
                    jzvd.currentState == Jzvd.CURRENT_STATE_ERROR) {
            } else {
                ON_PLAY_PAUSE_TMP_STATE = jzvd.currentState;
                jzvd.onEvent(JZUserAction.ON_CLICK_PAUSE);
                jzvd.onStatePause();
                JZMediaManager.pause();
            }
        }
    }

    /**
     * Needs a data source with at least one URL; without one, only a no-URL toast is shown.
     */
    public void clickStartBtn(){
        Log.i(TAG, "onClick start [" + this.hashCode() + "] ");
        if (jzDataSource == null || jzDataSource.urlsMap.isEmpty() || jzDataSource.getCurrentUrl() == null) {//加载错误
            Toast.makeText(getContext(), getResources().getString(R.string.no_url), Toast.LENGTH_SHORT).show();
            return;
        }
        if (currentState == Jzvd.CURRENT_STATE_NORMAL) {
            // A remote URL (one not starting with file or /) on a non-Wi-Fi network shows the
            // mobile-data notice, unless WIFI_TIP_DIALOG_SHOWED is set. Playback starts right
            // after either way.
            if (!jzDataSource.getCurrentUrl().toString().startsWith("file") &&
                    !jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                    !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
            }


            removeAdView(visiableAdItemList);

            startVideo();
            onEvent(JZUserAction.ON_CLICK_START_ICON);
        } else if (currentState == Jzvd.CURRENT_STATE_PLAYING) {

            onEvent(JZUserAction.ON_CLICK_PAUSE);
            Log.d(TAG, "pauseVideo [" + this.hashCode() + "] ");
            JZMediaManager.pause();
            onStatePause();
        } else if (currentState == Jzvd.CURRENT_STATE_PAUSE) {

            onEvent(JZUserAction.ON_CLICK_RESUME);
            removeAdView(visiableAdItemList);
            JZMediaManager.start();
            onStatePlaying();
        } else if (currentState == Jzvd.CURRENT_STATE_AUTO_COMPLETE) {

            onEvent(JZUserAction.ON_CLICK_START_AUTO_COMPLETE);
            removeAdView(visiableAdItemList);
            startVideo();
        }
    }
    public void autoPlayVideo() {
        autoPlayVideo(false, null);
    }
    private List<BaseJokeBean> visiableAdItemList;

    /**
     * Stores the ad list for later clicks, then starts only if this player is idle and force is
     * true or the manager reports this view. autoPlayVideo() passes false and null, so it relies
     * on that check.
     */
    public void autoPlayVideo(boolean force, List<BaseJokeBean> visiableAdItemList) {
        this.visiableAdItemList = visiableAdItemList;
        if((force || VideoPlayerManager.getInstance().isVideoPlaying(this))&&currentState == Jzvd.CURRENT_STATE_NORMAL){

            if (!jzDataSource.getCurrentUrl().toString().startsWith("file") &&
                    !jzDataSource.getCurrentUrl().toString().startsWith("/") &&
                    !JZUtils.isWifiConnected(getContext()) && !WIFI_TIP_DIALOG_SHOWED) {
                showWifiDialog();
            }

            removeAdView(visiableAdItemList);

            Log.i("抢播","自动播放");
            startVideo();
            onEvent(VideoPlayerUserAction.ON_AUTO_PLAY);
        }
    }
    /**
     * 移除可视区域抢播的广告
     * @param visiableAdItemList 抢播的广告集合
     */
    private void removeAdView(List<BaseJokeBean> visiableAdItemList) {
        // Each item is cast to MediaAddBean. Each item whose ad view holds either kind of ad has
        // that video removed, and one EXCHANGE_AD_PLAYING_STATE broadcast with isAdPlaying false
        // is sent per removal. Other items are skipped.
        if (visiableAdItemList != null && visiableAdItemList.size()>0){
            for (int i = 0;i < visiableAdItemList.size() ; i++ ){
                MediaAddBean bean = (MediaAddBean) visiableAdItemList.get(i);
                if (bean.getAdView() != null && bean.getAdView().getTtFeedAd() != null) {
                    Log.i("抢播","移除可视区域抢播的广告");
                    BaseVideoPlayView playView = VideoPlayerManager.getInstance().getCurrentVideoPlayer();
                    boolean isPlay = VideoPlayerManager.getInstance().isVideoPlaying(playView);
                    Log.i("抢播","isPlay == " + isPlay);
                    bean.getAdView().removeVideo(bean.getAdView().getTtFeedAd());//移除

                    Intent intent = new Intent();
                    intent.setAction("EXCHANGE_AD_PLAYING_STATE");
                    intent.putExtra("isAdPlaying", false);
                    getApplicationContext().sendBroadcast(intent);
                } else if (bean.getAdView() != null && bean.getAdView().getAdData() != null) {//广点通的
                    Log.i("抢播","移除可视区域抢播的广告");
                    BaseVideoPlayView playView = VideoPlayerManager.getInstance().getCurrentVideoPlayer();
                    boolean isPlay = VideoPlayerManager.getInstance().isVideoPlaying(playView);
                    Log.i("抢播","isPlay == " + isPlay);
                    bean.getAdView().removeGdtVideo(bean.getAdView().getAdData());//移除

                    Intent intent = new Intent();
                    intent.setAction("EXCHANGE_AD_PLAYING_STATE");
                    intent.putExtra("isAdPlaying", false);
                    getApplicationContext().sendBroadcast(intent);
                }

            }
        }
    }

    public boolean isPortraitVideo() {
        return isPortraitVideo;
    }

    public void setPortraitVideo(boolean portraitVideo) {
        isPortraitVideo = portraitVideo;
    }

    private Snackbar snackbar;
    /**
     * Replaces the library's dialog. On the first call after install, a 10-second snackbar links
     * to SettingActivity and both keys are cleared. On later calls, a toast warns about data use
     * only while KEY_FIRST_ENTER is still true.
     */
    @Override
    public void showWifiDialog() {
        if(SpUtil.getBooleanSp(KEY_FIRST_INSTALL,true)){
            SpUtil.saveBooleanSP(KEY_FIRST_INSTALL,false);
            SpUtil.saveBooleanSP(KEY_FIRST_ENTER,false);
            snackbar = Snackbar.make(this, "正在流量自动播放，可在设置中关闭", 10000).setAction("更改设置", new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    snackbar.dismiss();
                    getContext().startActivity(new Intent(getContext(),SettingActivity.class));
                }
            });
            snackbar.show();
        }else{
            if(SpUtil.getBooleanSp(KEY_FIRST_ENTER,true)){
                Toast.makeText(getContext(), "正在使用流量播放，请注意流量消耗", Toast.LENGTH_SHORT).show();
                SpUtil.saveBooleanSP(KEY_FIRST_ENTER,false);
            }
        }

    }

    public boolean isPlaying() {
        return currentState == Jzvd.CURRENT_STATE_PLAYING;
    }

    /**
     * Takes the same steps as the pause branch of clickStartBtn, whatever the current state.
     */
    public void stopPlaying() {
        onEvent(JZUserAction.ON_CLICK_PAUSE);
        Log.d(TAG, "pauseVideo [" + this.hashCode() + "] ");
        JZMediaManager.pause();
        onStatePause();
    }
    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        // Records the URL being prepared so VideoPlayerManager knows which video is active;
        // onStateError clears it again.
        VideoPlayerManager.getInstance().setPlayingUrl(jzDataSource == null ? null : jzDataSource.getCurrentUrl().toString());
    }

    @Override
    public void onCompletion() {
        // The auto-release event is raised only if the player was still playing at completion, and
        // before the library handles completion.
        if(isPlaying()){
            onEvent(VideoPlayerUserAction.ON_AUTO_RELEASE);
        }
        super.onCompletion();
    }
}
