/*
 * Places a shared ad view from LoadADUtils into the fragment's root layout. If no ad is ready, it
 * retries every two seconds on the main thread. Once an ad is attached, any existing video is
 * removed and then restarted only if the current network type and the matching auto-play setting
 * allow it. onDetach cancels pending retries and destroys the ad view.
 */
package com.galsaza.jokefriends.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.NetworkUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.fragment.main.LoadADUtils;
import com.galsaza.jokefriends.view.CustomADView;

public class MediaADFragment extends BaseJokeDetailsFragment {

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_add_layout, container, false);
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private CustomADView adView;
    @Override
    public void initWidget(final View view) {
        final ViewGroup rootVG = (ViewGroup) view;
        // If the root already shows this same ad view, nothing is done. Any other children are
        // removed before a new ad is added.
        if (rootVG.getChildCount() > 0 && rootVG.getChildAt(0) == adView){
            return;
        }else if (rootVG.getChildCount() > 0){
            rootVG.removeAllViews();
        }

        adView = LoadADUtils.getInstance().getADView(activity);
        if (adView == null){
            // Retries the whole method after 2000 ms with the same root view. The retries repeat
            // until an ad is available or onDetach clears the handler.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initWidget(view);
                }
            },2000);
            return;
        }else{
            //这里需要判断是否有父布局
            if (adView.getParent() != null){
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            rootVG.addView(adView);
            adView.setDeleIvGone();

            // The feed-ad video is checked first, and the other ad data is used only when there is
            // no feed ad.
            if (adView.getTtFeedAd() != null){
                adView.removeVideo(adView.getTtFeedAd());
            }else if (adView.getAdData() != null){
                adView.removeGdtVideo(adView.getAdData());
            }

            //当网络在wifi时并且 允许自动播放或者切换到数据流量允许自动播放
            if((!NetworkUtils.isMobileData() && LoadADUtils.getInstance().isWifiAutoPlay()) || (LoadADUtils.getInstance().isMobileAutoPlay() && NetworkUtils.isMobileData())){
                // For example, on a non-mobile connection with Wi-Fi auto-play off, neither branch
                // runs and the video stays stopped.
                if (adView.getTtFeedAd() != null){
                    //自动播放
                    adView.getVideoView(adView.getTtFeedAd());
                }else if (adView.getAdData() != null){
                    adView.getGdtVideView(false);
                }
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Passing null removes every pending retry Runnable, so initWidget does not run after the
        // fragment is detached.
        mainHandler.removeCallbacksAndMessages(null);
        if (adView != null){
            adView.destroy();
        }
    }

    @Override
    public void startInvoke(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the ad data is resumed here. Nothing is resumed for a feed ad.
        if (adView != null && adView.getAdData() != null){
            adView.getAdData().resume();
        }
    }
}
