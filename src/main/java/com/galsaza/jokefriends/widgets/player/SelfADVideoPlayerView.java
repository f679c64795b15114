/*
 * Ad video player that swaps the base player's layout for its own and shows a replay panel once
 * playback completes. Construction reaches init, which first lets the base class do its setup and
 * then wires four panel views to this view's onClick. updateStartImage switches the start button
 * and the panel by the current state. onClick sends the replay views back into the normal start
 * action and hands the download views to an optional listener.
 */
package com.galsaza.jokefriends.widgets.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.util.LogToFileUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 自定义广告视频播放器
 */

public class SelfADVideoPlayerView extends com.galsaza.jokefriends.widgets.player.BaseVideoPlayView {
    /**
     * 下载按钮点击处理接口
     */
    private OnDownloadClickListener onDownloadClickListener;
    
    /**
     * Replay panel container; it is null until initView runs, and updateStartImage depends on it.
     */
    private ViewGroup replayVG;

    public SelfADVideoPlayerView(Context context) {
        super(context);
    }

    public SelfADVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Called after super.init, so the view lookups below run once the base class has done its
        // setup.
        initView( context);
    }


    /**
     * 设置播放器里布局
     *
     * @return 布局id
     */
    @Override
    public int getLayoutId() {
        return R.layout.self_ad_video_player_layout;
    }

    @Override
    public void updateStartImage() {
        try {
            // 3: 播放中, 7: 出错, 6: 播放完成
            if (currentState == CURRENT_STATE_PLAYING) {
                startButton.setVisibility(VISIBLE);
                startButton.setImageResource(R.drawable.jz_click_pause_selector);
                replayTextView.setVisibility(View.INVISIBLE);
                replayVG.setVisibility(GONE);
            } else if (currentState == CURRENT_STATE_ERROR) {
                startButton.setVisibility(View.INVISIBLE);
                replayTextView.setVisibility(View.INVISIBLE);
                replayVG.setVisibility(GONE);
            } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
                replayVG.setVisibility(View.VISIBLE);
                startButton.setVisibility(View.GONE);
            }else{
                startButton.setImageResource(R.drawable.jz_click_play_selector);
                replayTextView.setVisibility(View.INVISIBLE);
                replayVG.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("播放update", "updateStartImage--" + e.getMessage());
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // The base handler runs first, so its own buttons keep working before the panel ids are
        // checked.
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.include_self_ad_reply_repeatTV || i == R.id.include_self_ad_reply_repeatIV) {
            // Replay reuses the normal start-button path instead of a separate restart.
            clickStartBtn();
        } else if (i == R.id.include_self_ad_reply_downloadTV || i == R.id.include_self_ad_reply_downloadIV) {
            // With no listener set, a download click gets only the tracking and base handling
            // above.
            if (onDownloadClickListener != null) {
                onDownloadClickListener.onDownloadClick(view);
            }
        }
    }

    private void initView( Context context) {
        replayVG=findViewById(R.id.jz_layout_standard_replyVG);
        findViewById(R.id.include_self_ad_reply_repeatIV).setOnClickListener(this);
        findViewById(R.id.include_self_ad_reply_repeatTV).setOnClickListener(this);
        findViewById(R.id.include_self_ad_reply_downloadIV).setOnClickListener(this);
        findViewById(R.id.include_self_ad_reply_downloadTV).setOnClickListener(this);
    }
    
    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadClickListener) {
        this.onDownloadClickListener = onDownloadClickListener;
    }

    public interface OnDownloadClickListener {
        /**
         * 下载按钮点击处理
         */
        void onDownloadClick(View v);
    }
}
