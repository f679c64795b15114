/*
 * Detail pager for joke posts, fed with the list and start position that the previous screen left
 * in the IntentList singleton. initData builds the pager, and each page change runs
 * switchVisibility, which swaps the header between user info and ad title and shows or hides the
 * send bar. Moving between a joke and a non-joke item reloads ads through the shared LoadADUtils,
 * which inserts ad items into dyList. getContent can append further pages, and onBack hands the
 * list and current index back as the result.
 */
package com.galsaza.jokefriends.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.bean.user.CollectionStateBean;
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
import com.galsaza.jokefriends.tools.swipebacklayout.SwipeBackLayout;
import com.galsaza.jokefriends.util.AdvertisingUtils;
import com.galsaza.jokefriends.util.IntentList;
import com.galsaza.jokefriends.util.KeyboardUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.ThreadPoolUtil;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.widgets.player.BaseVideoPlayView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.google.gson.Gson;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.List;

public class DuanziDetailsActivity extends BaseDetailsActivity implements ViewPager.OnPageChangeListener {
    /**
     * Intent key whose value is compared with CollectionActivity's class name to turn off loading
     * more content.
     */
    public static final String EXTRA_FROM = "EXTRA_FROM";
    /**
     * Intent key for the content type, which picks the ad setup and which request getContent
     * makes.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";


    @BindView(R.id.activity_duanzi_details_userInfoVG)
    ViewGroup userInfoVG;

    @BindView(R.id.activity_duanzi_details_adTitleTV)
    TextView adTitleNameTV;

    /**
     * Content type read from EXTRA_TYPE in initData.
     */
    private String type;

    /**
     * Set while a getContent request is in flight, so at most one page request runs at a time.
     */
    private boolean isLoading;

    private SwipeBackLayout mSwipeBackLayout;
    /**
     * Page index the screen opened on, so onPageSelected can tell an opening selection from a
     * swipe.
     */
    private int firstEnterPos=0;//第一次进入
    @Override
    void onBack() {
        // Recorded end type for the detail view; onPageSelected overwrites it with a swipe
        // direction.
        contentDetailEndType="返回";

        KeyboardUtils.hideSoftInput(this);
        Intent intent = new Intent();
        // The list goes back through the shared IntentList rather than the Intent, so items added
        // here, ads included, reach the caller.
        IntentList.getInstance().setIntentList(dyList);
        intent.putExtra("EXTRA_INDEX", viewPager.getCurrentItem());
        String lastContentId = "";
        // Walks backwards to find the last item isJoke accepts, so trailing ad items are skipped;
        // if none matches, the id stays empty.
        for (int i = ListUtils.getSize(dyList) - 1; i >= 0; i--) {
            BaseJokeBean jokeBean = dyList.get(i);
            if (isJoke(jokeBean)) {
                lastContentId = ((CommonJokeBean) jokeBean).getDyContextID();
                break;
            }
        }
        intent.putExtra("EXTRA_BEGIN_CONTENT_ID", lastContentId);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void initData() {
        super.initData();
        viewPager.addOnPageChangeListener(this);
        type = getIntent().getStringExtra(DuanziDetailsActivity.EXTRA_TYPE);
        // Reads the list the opening screen stored in the IntentList singleton, with no copy made.
        dyList = (List<BaseJokeBean>) IntentList.getInstance().getIntentList();
        currentItem = clickPosition = getIntent().getIntExtra("position", 0);
        firstEnterPos=currentItem;
        LoadADUtils.getInstance().setJokeType(type);
        // Without a list or with a position out of range, the pager gets no adapter and no ads are
        // requested.
        if (ListUtils.isEmpty(dyList) || clickPosition < 0 || currentItem >= dyList.size()) {
            return;
        }
        initAdapter();
        switchVisibility(dyList.get(currentItem));
        loadAD();
    }
    public String getJokeType(){
        return type;
    }
    /**
     * Reports an exposure with the timer's half and full durations, then stores the bean through
     * GreenDaoHelper on a pool thread so the UI thread is not blocked. Only a CommonJokeBean at a
     * valid currentItem is handled.
     */
    private void beginToSaveData(final TimerBean timerBean){
        if(dyList!=null&&dyList.size()>0){
            if(currentItem<dyList.size()&&dyList.get(currentItem) instanceof  CommonJokeBean){
                final CommonJokeBean commonJokeBean=((CommonJokeBean)dyList.get(currentItem));
                SensorsUtils.getInstance().exposure(commonJokeBean,"点击刷新","切换页面","",timerBean.getHalfDurationTime(),timerBean.getFullDurationTime());
                ThreadPoolUtil.getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        GreenDaoHelper.getInstance(DuanziDetailsActivity.this).queryAndadd(commonJokeBean);
                    }
                });
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogUtils.w("onFirstUserVisible");
        // A video still playing in a tiny window from the previous page is closed; any error here
        // is only printed so paging goes on.
        try {
            BaseVideoPlayView videoPlayer= null;
            videoPlayer = VideoPlayerManager.getInstance().getCurrentVideoPlayer();
            if(videoPlayer!=null&&videoPlayer.currentScreen== BaseVideoPlayView.SCREEN_WINDOW_TINY){
                VideoPlayerManager.getInstance().quitFullscreenOrTinyWindow();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any page other than the first one opened counts as reached by swiping, and this is saved
        // to shared preferences.
        if(position!=firstEnterPos){
            SpUtil.saveStringSP("KeyDuanziDetailEnterType","滑动进入");
        }
        // The direction is found before currentItem is updated: from 3 to 4 gives "右滑", from 4 to
        // 3 gives "左滑".
        if(currentItem<position){
            contentDetailEndType="右滑";
        }else{
            contentDetailEndType="左滑";
        }
        currentItem = position;
        if (position >= ListUtils.getSize(dyList) - 4) {
        }
        switchVisibility(getCurrentBean());
        // Images picked for a comment are cleared so they do not carry over to the next item.
        if (!ListUtils.isEmpty(addPhotoRV.getImageList())) {
            addPhotoRV.setList(null);
        }
    }

    /**
     * Updates the title, the collection icon and bar visibility for a joke, or shows the ad title
     * for any other item. The early returns mean loadAD runs only when the header switches between
     * the two layouts.
     */
    private void switchVisibility(final BaseJokeBean jokeBean)

    {
        if (isJoke(jokeBean)) {
            updateTitle(jokeBean);
            getMapping((CommonJokeBean) jokeBean);
            // Local jokes hide the send bar and the right nav icon.
            if (!(((CommonJokeBean) jokeBean).isLocalJoke())) {
                bottomSendView.setVisibility(View.VISIBLE);
                navRightIv.setVisibility(View.VISIBLE);
            }else{
                bottomSendView.setVisibility(View.GONE);
                navRightIv.setVisibility(View.GONE);
            }
            if (userInfoVG != null && userInfoVG.getVisibility() == View.VISIBLE) {
                return;
            }
            userInfoVG.setVisibility(View.VISIBLE);
            adTitleNameTV.setVisibility(View.GONE);
        } else {
            if (userInfoVG != null && userInfoVG.getVisibility() == View.GONE) {
                return;
            }
            userInfoVG.setVisibility(View.GONE);
            bottomSendView.setVisibility(View.GONE);
            navRightIv.setVisibility(View.GONE);
            adTitleNameTV.setVisibility(View.VISIBLE);
        }
        loadAD();
    }



  /**
   * Asks for the collection state of the post. The Gson parse runs on the callback's thread, and
   * the icon is set on the UI thread. A code of 200 stores the flag on the bean and picks the icon
   * from it; any other code or a failure shows the not-collected icon.
   */
  public  void  getMapping(final CommonJokeBean commonJokeBean){
        UserOperationUtils.getInstance().getMapping(activity, commonJokeBean.getDyContextID(), new RequestCallback() {
            @Override
            public void onSuccess(final String result) {
                Gson gson = new Gson();
                final CollectionStateBean collectionStateBean = gson.fromJson(result, CollectionStateBean.class);
                activity. runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(collectionStateBean.getCode()==200){
                            commonJokeBean.setIsCollection(collectionStateBean.getValue().isIsCollection());
                            if(collectionStateBean.getValue().isIsCollection()){
                                commoncollection.setImageResource(R.mipmap.comment_collectioned_icon);
                            }else{
                                commoncollection.setImageResource(R.mipmap.comment_collection_icon);
                            }
                        }else{
                            commoncollection.setImageResource(R.mipmap.comment_collection_icon);
                        }
                    }
                });
            }

            @Override
            public void onFail(String result) {
                activity. runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        commoncollection.setImageResource(R.mipmap.comment_collection_icon);
                    }
                });
            }
        });
    }



    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setView() {
        // Swipe-back is set up before super.setView runs.
        mSwipeBackLayout = getSwipeBackLayout();
        setSwipe(true);
        mSwipeBackLayout.setEdgeTrackingEnabled(1);
        super.setView();
    }





    /**
     * Parses a list response with fastjson. Only a successful response with a non-null value and a
     * non-empty list is used: the items are appended, the begin content id in GetContentUtils is
     * updated, and the adapter is rebuilt.
     */
    public void resolveGetCollection(String json) {
        JokeResponse response = JSON.parseObject(json, JokeResponse.class);
        if (NetUtil.isSuccess(response)) {
            if (response.getValue() == null) {

            } else {
                if (!ListUtils.isEmpty(response.getList())) {
                    dyList.addAll(response.getList());

                    GetContentUtils.getInstance().setBeginContentId(getJokeId());
                    initAdapter();
                }
            }
        }
    }

    /**
     * Same as resolveGetCollection for the plain content response, but the begin content id is
     * left as it is.
     */
    private void resolveGetContent(String json) {
        GetContentResponse response = JSON.parseObject(json, GetContentResponse.class);
        if (response != null && NetUtil.isSuccess(response)) {
            if (!ListUtils.isEmpty(response.getDyContexts())) {
                dyList.addAll(response.getDyContexts());
                initAdapter();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener on the singleton so that it no longer points to this closed
        // activity.
        LoadADUtils.getInstance().setOnADLoadListener(null);
    }

    private void loadAD() {
        LoadADUtils loadADUtils = LoadADUtils.getInstance();
        // Autoplay on mobile data and on wifi both default to true when the preference is unset.
        loadADUtils.setMobileAutoPlay(SpUtil.getBooleanSp("KEY_FLOW_STATE", true))
                .setWifiAutoPlay(SpUtil.getBooleanSp("KEY_WIFI_STATE", true))
                .setADStartPosition(AdvertisingUtils.getInstance().getFeedsADStartPosition())
                .setADInterval(AdvertisingUtils.getInstance().getFeedsADInterval())
                .setAutoPlayMuted(false)
                .setOnADLoadListener(new OnADLoadListener() {
                    @Override
                    public void adMediaAD(final BaseJokeBean mediaAddBean, final int adPosition) {
                        // Runs on the UI thread because it changes dyList and rebuilds the
                        // adapter.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int adIndex = adPosition;
                                // With the banner shown and type "1", the slot moves back by one,
                                // so adPosition 5 is inserted at index 4.
                                if (LoadADUtils.getInstance().isShowBanner() && "1".equals(type)) {
                                    adIndex--;
                                }
                                dyList.add(adIndex, mediaAddBean);
                                initAdapter();
                            }
                        });
                    }

                    @Override
                    public int getListSize() {
                        return ListUtils.getSize(dyList);
                    }

                    @Override
                    public void onADClosed(NativeExpressADView view) {

                    }
                })
                .setType(type)
                .loadAD(this);
    }

    /**
     * Gives the id of the last image, video or text joke in the list, skipping nulls and other
     * item types. It returns "0" when there is none, for example on an empty list.
     */
    private String getLastContentId() {
        for (int i = ListUtils.getSize(dyList) - 1; i >= 0; i--) {
            BaseJokeBean baseJokeBean = dyList.get(i);
            if (baseJokeBean != null && (baseJokeBean.getItemType() == JokeItemType.ITEM_TYPE_IMAGE_JOKE || baseJokeBean.getItemType() == JokeItemType.ITEM_TYPE_VIDEO_JOKE || baseJokeBean.getItemType() == JokeItemType.ITEM_TYPE_TEXT_JOKE)) {
                return ((CommonJokeBean) baseJokeBean).getDyContextID();
            }
        }
        return "0";
    }

    public void getContent() {
        Intent intent = getIntent();
        String from = intent.getStringExtra(DuanziDetailsActivity.EXTRA_FROM);
        // Screens opened from CollectionActivity never load more content.
        if (from != null && from.equals(CollectionActivity.class.getName())) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        final GetContentUtils getContentUtils = GetContentUtils.getInstance();
        int currentPage = getContentUtils.getPage();
        // The shared page counter is moved forward before the request is sent, so it advances even
        // if the request fails.
        currentPage++;
        getContentUtils.setPage(currentPage);
        getContentUtils.getContent(type, "", getLastContentId(), currentPage, new RequestCallback() {
            @Override
            public void onSuccess(final String result) {
                // The flag is cleared before the destroyed check, so it is reset even when the
                // result is dropped.
                isLoading = false;
                if (isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // User-upload, coterie and collection types share the list parser, plain
                        // content uses its own, and any other type is ignored.
                        if (getContentUtils.isGetUserUploadContent(type)) {
                            resolveGetCollection(result);
                        } else
                            if (getContentUtils.isGetDyCoterie(type)) {
                            resolveGetCollection(result);
                        } else
                                if (getContentUtils.isGetCollection(type)) {
                            resolveGetCollection(result);
                        } else
                                    if (getContentUtils.isGetContent(type)) {
                            resolveGetContent(result);
                        }
                    }
                });
            }

            @Override
            public void onFail(String result) {
                isLoading = false;
            }
        });
    }
}
