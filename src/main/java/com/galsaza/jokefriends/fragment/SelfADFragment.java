/*
 * Shows one self-served ad page and times how long it is exposed. The ad bean and its index arrive
 * in the argument Bundle, are read in startInvoke, and the found views are handed to SelfADUtils
 * for binding. When the page becomes visible, a TimerBean is registered under the index if none
 * exists, and a runnable is posted to run one second later. That runnable marks the exposure
 * complete and reports it if the timer asks for its data to be saved. When the page becomes
 * invisible, the pending runnable is cancelled and the timer is removed, so the next appearance
 * starts a new one-second window. Becoming visible also starts the video player when it is shown.
 */
package com.galsaza.jokefriends.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.fragment.main.SelfADUtils;
import com.galsaza.jokefriends.main.JokeItemType;
import com.galsaza.jokefriends.main.SelfADBean;
import com.galsaza.jokefriends.module.sensors.TimerBean;
import com.galsaza.jokefriends.widgets.player.SelfADVideoPlayerView;
import com.makeramen.roundedimageview.RoundedImageView;

public class SelfADFragment extends BaseJokeDetailsFragment {
    private SelfADBean selfADBean;
    /**
     * Keys this page's TimerBean in SelfADUtils. It is 0 until startInvoke reads the arguments.
     */
    private int index;
    /**
     * Bound to the main looper, so the exposure runnable always runs on the UI thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Looks the timer up again by index when it fires. If the timer was removed before then, the
     * null check turns the run into a no-op.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            TimerBean timerBean = SelfADUtils.getInstance().getTimerBean(index);
            if (timerBean != null) {
                // The end time is stamped when the delay has elapsed, about 1000 ms after the
                // start time set in reportExpose.
                timerBean.setFull_duration_end_time(System.currentTimeMillis());
                timerBean.setExposureComplete(true);
                if (timerBean.isNeedToSaveTheData()) {
                    (SelfADUtils.getInstance()).reportExposureEvent(selfADBean);
                }
            }
        }
    };
    private SelfADVideoPlayerView videoPlayer;

    /**
     * The bean and index go into the argument Bundle under keys that startInvoke reads back, so
     * they survive recreation of the fragment.
     */
    public static SelfADFragment getInstance(SelfADBean selfADBean, int index) {
        SelfADFragment fragment = new SelfADFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("clickBean", selfADBean);
        bundle.putInt("EXTRA_INDEX", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_self_ad_layout, container, false);
    }

    @Override
    public void initWidget(View view) {

    }

    @Override
    public void onFirstUserVisible() {
        // The first-visible and later-visible callbacks do the same work. reportExpose creates a
        // timer only when none exists, so repeated calls do not restart a running window.
        reportExpose();
        autoPlayVideo();
    }
    private void autoPlayVideo() {

        try {
            // videoPlayer stays null until bindSelfAD runs, and a player that is not VISIBLE is
            // skipped.
            if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
                videoPlayer.autoPlayVideo();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    @Override
    public void onUserVisible() {
        reportExpose();
        autoPlayVideo();
    }

    @Override
    public void onFirstUserInvisible() {
        // Leaving visibility cancels an exposure that has not fired yet and discards its timer. A
        // view that lasts under one second therefore never completes its exposure.
        removeSelfAD();
    }

    @Override
    public void onUserInvisible() {
        removeSelfAD();
    }

    @Override
    public void startInvoke(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            selfADBean = bundle.getParcelable("clickBean");
            index = bundle.getInt("EXTRA_INDEX");
            // A null bean leaves the views unbound and videoPlayer null, and autoPlayVideo allows
            // for that.
            if (selfADBean != null) {
                bindSelfAD(view, selfADBean);
            }
        }
    }

    private void removeSelfAD() {
        mainThreadHandler.removeCallbacks(runnable);
        SelfADUtils.getInstance().remove(index);
    }

    private void bindSelfAD(@NonNull View parentView, @NonNull BaseJokeBean item) {
        // The only caller passes the SelfADBean from the arguments, so this cast holds.
        SelfADBean jokeBean = (SelfADBean) item;
        RoundedImageView headIconIV = (RoundedImageView) parentView.findViewById(R.id.common_self_image_ad_headIconIV);
        TextView nickNameTV = (TextView) parentView.findViewById(R.id.common_self_image_ad_nickNameTV);
        TextView contentTV = (TextView) parentView.findViewById(R.id.common_self_image_ad_contentTV);
        ImageView adLogoIV = (ImageView) parentView.findViewById(R.id.common_self_image_ad_imageIV);
        ViewGroup adLayout = (ViewGroup) parentView.findViewById(R.id.common_self_image_ad_Layout);
        TextView detailBtn = (TextView) parentView.findViewById(R.id.common_self_image_ad_detailBtn);
        videoPlayer = (SelfADVideoPlayerView) parentView.findViewById(R.id.common_self_image_ad_videoView);
        ImageView downloadIV = (ImageView) parentView.findViewById(R.id.include_self_ad_reply_downloadIV);
        TextView downloadTV = (TextView) parentView.findViewById(R.id.include_self_ad_reply_downloadTV);
        ImageView closeIV = (ImageView) parentView.findViewById(R.id.selfad_close);

        // The close button is hidden on this page, yet it is still passed on below as the delete
        // view.
        closeIV.setVisibility(View.GONE);
        // Every view and the index are set through the chain started by getInstance, before
        // onBindView is called with null as its first argument and the ad bean as its second.
        SelfADUtils.getInstance().setAdIconIV(adLogoIV).setAdLayout(adLayout).setContentTV(contentTV).setDetailBtn(detailBtn)
                .setHeadIconIV(headIconIV).setIndex(index).setNickNameTV(nickNameTV).setVideoPlayer(videoPlayer).setDownloadIV(downloadIV).setDownloadTV(downloadTV).setDeleteIv(closeIV)
                .onBindView(null, jokeBean);
    }


    @Override
    public int getItemType() {
        return JokeItemType.ITEM_TYPE_SELF_ADD;
    }

    private void reportExpose() {
        // A start time is stamped and the runnable posted only when no timer exists for this
        // index. An existing timer leaves the current window untouched.
        TimerBean timerBean = (SelfADUtils.getInstance().getTimerBean(index));
        if (timerBean == null) {
            timerBean = new TimerBean();
            timerBean.setFull_duration_start_time(System.currentTimeMillis());
            (SelfADUtils.getInstance()).put(index, timerBean);
            // 一秒后标记本次曝光完成
            mainThreadHandler.postDelayed(runnable, 1000);
        }
    }
}
