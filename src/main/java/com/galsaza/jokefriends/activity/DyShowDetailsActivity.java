/*
 * Shows a swipeable detail pager over the list of joke and ad items taken from the IntentList
 * singleton, opening at the tapped position. initData reads the type and position extras, builds
 * the adapter and asks for more content. onPageSelected keeps currentItem in step, records the
 * swipe direction, and calls getContent once the user is within four items of the end. getContent
 * allows only one request at a time through isLoading and advances the page counter held by
 * GetContentUtils. The response is parsed on the UI thread by the parser matching the type,
 * appended to dyList, and initAdapter is called again. switchVisibility shows the user info, send
 * bar and right icon for jokes, and the ad title for other items.
 */
package com.galsaza.jokefriends.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.fragment.main.GetContentUtils;
import com.galsaza.jokefriends.fragment.main.LoadADUtils;
import com.galsaza.jokefriends.fragment.main.OnADLoadListener;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.JokeItemType;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.module.sensors.TimerBean;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.response.GetContentResponse;
import com.galsaza.jokefriends.net.response.JokeResponse;
import com.galsaza.jokefriends.util.AdvertisingUtils;
import com.galsaza.jokefriends.util.IntentList;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.ThreadPoolUtil;
import com.galsaza.jokefriends.widgets.player.BaseVideoPlayView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

/**
 * 详细页页面
 */
public class DyShowDetailsActivity extends BaseDetailsActivity implements ViewPager.OnPageChangeListener {
    /**
     * Intent key for the content type string. It is stored in type and passed to GetContentUtils,
     * which picks both the request and the parser for the response.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    /**
     * Intent key naming the launching class. When it equals CollectionActivity's class name,
     * getContent returns without loading anything.
     */
    public static final String EXTRA_FROM = "EXTRA_FROM";
    @BindView(R.id.activity_duanzi_details_userInfoVG)
    ViewGroup userInfoVG;
    @BindView(R.id.activity_duanzi_details_adTitleTV)
    TextView adTitleNameTV;
    private String type;
    /**
     * Position the pager opened at. onPageSelected compares against it to record that later pages
     * were reached by swiping.
     */
    private int firstEnterPos = 0;
    /**
     * True while a getContent request is in flight, which blocks a second request. Both the
     * success and failure callbacks clear it.
     */
    private boolean isLoading;

    @Override
    public void initData() {
        super.initData();
        viewPager.addOnPageChangeListener(this);

        type = getIntent().getStringExtra(EXTRA_TYPE);

        // The list comes from the IntentList singleton rather than the Intent extras. The cast is
        // unchecked, so the list must hold BaseJokeBean items.
        dyList = (List<BaseJokeBean>) IntentList.getInstance().getIntentList();

        // The "position" extra defaults to 0 and seeds both currentItem and clickPosition.
        currentItem = clickPosition = getIntent().getIntExtra("position",0);
        firstEnterPos = currentItem;
        // Guards the get call below. With an empty list or an out-of-range position nothing is set
        // up and no content is requested; for example, position 5 with 5 items fails because 5 < 5
        // is false.
        if (!ListUtils.isEmpty(dyList) && clickPosition >= 0 && currentItem < dyList.size()) {
            initAdapter();
            getContent();
            switchVisibility(dyList.get(currentItem));

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public String getJokeType() {
        return type;
    }

    @Override
    void onBack() {

    }

    /**
     * Reports an exposure event for the current item with the timer's half and full durations,
     * then hands the bean to GreenDaoHelper.queryAndadd on a pool thread. Only an in-range
     * CommonJokeBean qualifies, so ad items are skipped.
     */
    private void beginToSaveData(TimerBean timerBean) {
        if (dyList != null && dyList.size() > 0 && currentItem < dyList.size()
                && dyList.get(currentItem) instanceof CommonJokeBean) {
            final CommonJokeBean commonJokeBean = (CommonJokeBean) dyList.get(currentItem);
            SensorsUtils.getInstance().exposure(commonJokeBean, "点击刷新","切换页面",
                    "",timerBean.getHalfDurationTime(),timerBean.getFullDurationTime());
            ThreadPoolUtil.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    GreenDaoHelper.getInstance(DyShowDetailsActivity.this).queryAndadd(commonJokeBean);
                }
            });
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.w("onFirstUserVisible");
        // A video playing in the tiny floating window is closed when the page changes. Any
        // exception is printed and swallowed so that paging still completes.
        try {
            BaseVideoPlayView videoPlayer = VideoPlayerManager.getInstance().getCurrentVideoPlayer();
            if (videoPlayer != null && videoPlayer.currentScreen == BaseVideoPlayView.SCREEN_WINDOW_TINY) {
                VideoPlayerManager.getInstance().quitFullscreenOrTinyWindow();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if (position!=firstEnterPos){
            SpUtil.saveStringSP("KeyDuanziDetailEnterType", "滑动进入");
        }

        // Must run before currentItem is overwritten below. Moving from 3 to 4 records "右滑", and
        // going back from 4 to 3 records "左滑".
        if(currentItem < position){
            contentDetailEndType = "右滑";
        }else {
            contentDetailEndType = "左滑";
        }
        currentItem = position;
        // Load more content when nearing the end of the list
        if(position >= ListUtils.getSize(dyList)-4){
            // With 20 items, selecting position 16 triggers a load because 16 >= 20 - 4. isLoading
            // keeps further swipes from stacking requests.
            getContent();
        }
        switchVisibility(getCurrentBean());
        // Images picked in addPhotoRV are cleared when the page changes, so a draft attachment is
        // not carried over to the next item.
        if (!ListUtils.isEmpty(addPhotoRV.getImageList())){
            addPhotoRV.setList(null);
        }
    }

    /**
     * For jokes the title is updated every time. The visibility block runs only when userInfoVG is
     * not already visible, so switching between two jokes leaves the bars as they are. Local jokes
     * hide the send bar and the right icon; non-joke items show only the ad title.
     */
    private void switchVisibility(BaseJokeBean baseJokeBean) {
        if (isJoke(baseJokeBean)) {
            updateTitle(baseJokeBean);
            if (userInfoVG == null || userInfoVG.getVisibility() != View.VISIBLE) {
                userInfoVG.setVisibility(View.VISIBLE);
                if (!((CommonJokeBean) baseJokeBean).isLocalJoke()) {
                    bottomSendView.setVisibility(View.VISIBLE);
                    navRightIv.setVisibility(View.VISIBLE);
                } else {
                    bottomSendView.setVisibility(View.GONE);
                    navRightIv.setVisibility(View.GONE);
                }
                adTitleNameTV.setVisibility(View.GONE);
            }
        } else {
            if (userInfoVG == null || userInfoVG.getVisibility() != View.GONE) {
                userInfoVG.setVisibility(View.GONE);
                bottomSendView.setVisibility(View.GONE);
                navRightIv.setVisibility(View.GONE);
                adTitleNameTV.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Parser for the user-upload, coterie and collection types. It requires a success code, a
     * non-null value and a non-empty list; it then appends the items, updates the begin content id
     * in GetContentUtils and rebuilds the adapter. Any other response is ignored.
     */
    public void resolveGetCollection(String json) {
        JokeResponse jokeResponse = JSON.parseObject(json, JokeResponse.class);

        if (NetUtil.isSuccess(jokeResponse) && jokeResponse.getValue() != null &&
                !ListUtils.isEmpty(jokeResponse.getList())) {
            dyList.addAll(jokeResponse.getList());
            GetContentUtils.getInstance().setBeginContentId(getJokeId());
            initAdapter();
        }
    }

    /**
     * Parser for the regular content type. It appends getDyContexts() only when the response is
     * successful and non-empty.
     */
    private void resolveGetContent(String json) {
        GetContentResponse response = JSON.parseObject(json, GetContentResponse.class);
        if (response != null && NetUtil.isSuccess(response) && !ListUtils.isEmpty(response.getDyContexts())) {
            dyList.addAll(response.getDyContexts());
            initAdapter();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Configures the LoadADUtils singleton from the flow and Wi-Fi autoplay preferences and from
     * the start position and interval in AdvertisingUtils. Each ad it delivers is inserted into
     * dyList on the UI thread, followed by a rebuild.
     */
    private void loadAD() {
        LoadADUtils loadADUtils = LoadADUtils.getInstance();
        loadADUtils.setMobileAutoPlay(SpUtil.getBooleanSp("KEY_FLOW_STATE", true))
                .setWifiAutoPlay(SpUtil.getBooleanSp("KEY_WIFI_STATE", true))
                .setADStartPosition(AdvertisingUtils.getInstance().getFeedsADStartPosition())
                .setADInterval(AdvertisingUtils.getInstance().getFeedsADInterval())
                .setAutoPlayMuted(false)
                .setOnADLoadListener(new OnADLoadListener() {
                    @Override
                    public void adMediaAD(BaseJokeBean baseJokeBean, int position) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int adPos = position;
                                // When a banner is shown and the type is "1", the ad goes one slot
                                // earlier; a reported position of 6 becomes index 5.
                                if(LoadADUtils.getInstance().isShowBanner()&& "1".equals(type)){
                                    adPos = adPos -1;
                                }
                                dyList.add(adPos, baseJokeBean);
                                initAdapter();
                            }
                        });
                    }

                    // Lets the loader read the current list size, which changes as content and ads
                    // are appended.
                    @Override
                    public int getListSize() {
                        return ListUtils.getSize(dyList);
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {

                    }
                })
                .setType(type)
                .loadAD(DyShowDetailsActivity.this);
    }

    /**
     * Scans from the end of the list for the last image, video or text joke, skipping nulls and
     * ads, and returns its dyContextID as the paging cursor. It returns "0" when no joke is found,
     * including for an empty list.
     */
    private String getLastContentId() {
        String contentId = "0";
        for (int i = ListUtils.getSize(dyList) - 1; i >= 0; i--) {
            BaseJokeBean jokeBean = dyList.get(i);
            if (jokeBean == null)
                continue;
            if (jokeBean.getItemType() == JokeItemType.ITEM_TYPE_IMAGE_JOKE ||
                    jokeBean.getItemType() == JokeItemType.ITEM_TYPE_VIDEO_JOKE ||
                    jokeBean.getItemType() == JokeItemType.ITEM_TYPE_TEXT_JOKE) {
                contentId = ((CommonJokeBean) jokeBean).getDyContextID();
                break;
            }
        }
        return contentId;
    }

    public void getContent() {
        String from = getIntent().getStringExtra(EXTRA_FROM);
        // Lists opened from the collection screen never page further.
        if (from != null && from.equals(CollectionActivity.class.getName()))
            return;
        if (isLoading)
            return;

        isLoading = true;

        final GetContentUtils getContentUtils = GetContentUtils.getInstance();
        // The page counter lives in the GetContentUtils singleton and is bumped before the
        // request; a failed request sets it back.
        int nextPage = getContentUtils.getPage() + 1;
        getContentUtils.setPage(nextPage);
        getContentUtils.getContent(type, "", getLastContentId(), nextPage, new RequestCallback() {
            @Override
            public void onSuccess(final String json) {
                // Cleared before the destroyed check, so the flag is released even if the result
                // is dropped.
                isLoading = false;
                if(!isDestroyed()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The first three type checks share one parser. If no check matches,
                            // the response is discarded.
                            if (getContentUtils.isGetUserUploadContent(DyShowDetailsActivity.this.type)) {
                                resolveGetCollection(json);
                            } else if (getContentUtils.isGetDyCoterie(DyShowDetailsActivity.this.type)) {
                                resolveGetCollection(json);
                            } else if (getContentUtils.isGetCollection(DyShowDetailsActivity.this.type)) {
                                resolveGetCollection(json);
                            } else if (getContentUtils.isGetContent(DyShowDetailsActivity.this.type)) {
                                resolveGetContent(json);

                            }
                        }
                    });
                }

            }

            @Override
            public void onFail(String msg) {
                isLoading = false;
                // Restores the page counter so the next attempt asks for the same page; a request
                // for page 4 that fails sets the counter back to 3.
                getContentUtils.setPage(nextPage - 1);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void setView() {
        super.setView();
    }
}
