/*
 * Shows one channel's joke feed in a MainJokeRecyclerView wrapped in a SmartRefreshLayout,
 * restoring a cached page from GreenDao before asking the server for fresh content. On first
 * visibility it either fetches the small-app header list first or goes straight to loadData; after
 * that, pull-to-refresh and load-more both go through getContent, whose UI-thread callback hands
 * the body to resolveGetContent or resolveGetCollection depending on the channel type. The
 * loadCount field counts outstanding banner and content requests; isAllLoadComplete decrements it,
 * and at zero loadAD lets LoadADUtils splice ads in through onADLoadListener. When hidden, the
 * fragment records sensor exposure data, unregisters from EventBus and writes the visible jokes
 * and scroll offset back to the cache. A published post that arrives before the view is bound is
 * parked in static fields and inserted on the next onUserVisible.
 */
package com.galsaza.jokefriends.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.Event.RefreshEvent;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.activity.home.InvitationRankActivity;
import com.galsaza.jokefriends.activity.home.LetterRankActivity;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.db.JokeListBeanDao;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.main.BananrBean;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.JokeItemType;
import com.galsaza.jokefriends.main.JokeListBean;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;
import com.galsaza.jokefriends.module.found.BannerItemBean;
import com.galsaza.jokefriends.module.found.BaseMainFragment;
import com.galsaza.jokefriends.module.found.SmallAppBean;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.UriTools;
import com.galsaza.jokefriends.net.response.DyCommentReply;
import com.galsaza.jokefriends.net.response.GetContentResponse;
import com.galsaza.jokefriends.net.response.JokeResponse;
import com.galsaza.jokefriends.publish.PublishHistoryConfig;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.util.AdvertisingUtils;
import com.galsaza.jokefriends.util.BannerImageLoader;
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.IntentList;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.view.HeadRecyclerViewAdapter;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.galsaza.jokefriends.widgets.JokesRecyclerView;
import com.galsaza.jokefriends.widgets.RecyclerViewNoBugLinearLayoutManager;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the item-click listener for its own list; every click, share, comment and long-press is
 * forwarded to a JokeImpl created in initWidget.
 */
public class JokesFragment extends BaseMainFragment implements JokesRecyclerView.OnItemClickListener {

    /////////////////////// cache /////////////////////
    private static final String KEY_CACHE_LIST = "KEY_CACHE_LIST_%s_%s";
    /**
     * Per-channel scroll key built the same way as the list key, from type and position.
     */
    private static final String KEY_CACHE_SCROLL_Y = "KEY_CACHE_SCROLL_Y_%s_%s";
    /**
     * Argument key for the isDyouShow flag read in initParam; it also feeds the channel name used
     * for analytics.
     */
    private static final String KEY_DYOU_SHOW = "KEY_DYOU_SHOW";
    private String type;
    private String channelName;
    /**
     * Paging cursor: the content id of the last loaded item, sent with each getContent call; reset
     * to an empty string on pull-to-refresh and login change so the first page is requested again.
     */
    private String beginContentId;//段友圈类型列表回显参数
    private OnRefreshCallBack callBack;
    /**
     * Static, so it is shared by every JokesFragment instance; it holds a post handed to
     * uploadJoke while recyclerView was still null, and onUserVisible passes it back to
     * uploadJoke.
     */
    private static CommonJokeBean jokeBean;//发布的内容
    private static long oldPublishDate;
    /**
     * Remembered from the last uploadJoke insert so updateState can remove that history entry when
     * the finished post comes back over EventBus.
     */
    private long insertedOldPublishDate;
    private boolean isEdit;

    @BindView(R.id.fragment_jokes_recyclerView)
    MainJokeRecyclerView recyclerView;
    @BindView(R.id.fragment_jokes_refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Tab index from the EXTRA_INDEX argument; it is part of both cache keys and the cache row id,
     * picks video ads when it equals 2 and enables the teenager-mode header on tab 0.
     */
    private int position;
    private boolean isPullToLoadMore;//是否上拉加载更多
    private Unbinder unbinder;
    private String userId;
    private JokeImpl jokeImpl;
    /**
     * These two flags, with isLoadCache, decide which loading-type label resolveGetContent gives
     * the recycler view; each is cleared the first time it is used.
     */
    private boolean isFirstEnter = true;
    private boolean isClickRefreshBtn = false;

    private boolean isLoadCache = false;

    private View headSmallHeadview;
    private HeadRecyclerViewAdapter headRecyclerViewAdapter;
    private boolean isDyouShow = false;

    /**
     * Collects every joke shown since the last pull-to-refresh, from the cache and from server
     * pages; onRefresh clears it.
     */
    private ArrayList<CommonJokeBean> cacheList = new ArrayList<>();

    /**
     * When the server returns an empty page or fails, isMore goes false and load-more switches to
     * a retry mode counted by reCount, capped at three extra requests.
     */
    private boolean isMore = true;
    private int reCount = 0;


    /**
     * Set once the small-app request succeeds, so the recommend channel fetches that header only
     * the first time it becomes visible.
     */
    private boolean isGetSmall;
    private String Tag = "Clarence";//TAG
    /**
     * Written by setOnVisiable; while false, the visibility callbacks skip the sensor exposure
     * calls on the list.
     */
    private boolean isExposure = true;

    /* 广点通 */
    private AdvertisingUtils advertisingUtils;


    /**
     * Number of banner and content requests still running; loadBanner and getContent increment it,
     * isAllLoadComplete decrements it, and loadAD and addAdItem wait until it is zero or below.
     */
    private int loadCount;

    /**
     * Only type and EXTRA_INDEX are put in the arguments, so beginContentID, isEdit and
     * KEY_DYOU_SHOW read in initParam come back as null and false for fragments built here.
     */
    public static JokesFragment newInstance(String type, int position) {

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putInt("EXTRA_INDEX", position);
        JokesFragment fragment = new JokesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the two placeholders of KEY_CACHE_LIST with type and position, so each channel tab has
     * its own cached list row; loadData queries by this key and saveCacheData stores under it.
     */
    private String getCacheKey() {
        String key = StringUtil.format(KEY_CACHE_LIST, type, position);
        return key;
    }


    public RecyclerView getRecyclerView() {
        return recyclerView;

    }

    private String getCacheYKey() {
        String key = StringUtil.format(KEY_CACHE_SCROLL_Y, type, position);
        return key;
    }

    /**
     * If the view is not bound yet, the post is parked in the static fields until onUserVisible
     * calls back. The body also guards against a null bean, which is what onUserVisible passes
     * when nothing is parked, so that call does nothing.
     */
    public void uploadJoke(@NonNull CommonJokeBean jokeBean, long oldPublishDate) {
        if (recyclerView == null) {
            JokesFragment.jokeBean = jokeBean;
            JokesFragment.oldPublishDate = oldPublishDate;
        } else {
            if (jokeBean != null) {
                try {
                    // A positive oldPublishDate means a failed post is being resent: the old local
                    // copy has no server id, state 2 and the same publish date, and it is removed
                    // before the new copy is inserted.
                    if (oldPublishDate > 0) {
                        List<BaseJokeBean> list = recyclerView.getList();
                        if (list != null) {

                            for (int i = 0; i < list.size(); i++) {
                                BaseJokeBean bean = list.get(i);
                                if (bean instanceof CommonJokeBean) {
                                    CommonJokeBean contextsBean = (CommonJokeBean) bean;
                                    if (TextUtils.isEmpty(contextsBean.getDyContextID()) && contextsBean.getState() == 2
                                            && contextsBean.getPublishDate() == oldPublishDate) {
                                        recyclerView.notifyItemRemoved(i);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // This local index shadows the tab position field; it becomes 1 when row 0 is
                    // the banner item, so the post lands just below it.
                    int position = 0;
                    BaseJokeBean bananrBean = recyclerView.getItem(0);
                    if (bananrBean != null && bananrBean.getItemType() == JokeItemType.ITEM_TYPE_BANANR) {
                        //如果有bananr，则把信息插入到banner的下面
                        position = 1;
                    }
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    VideoPlayerManager.getInstance().releaseAllVideos();
                    recyclerView.notifyItemInserted(position, jokeBean);
                    PublishHistoryConfig.getInstance().insertHistory(jokeBean);
                    // Kept so a later "更新状态" event can remove exactly this history entry.
                    insertedOldPublishDate = oldPublishDate;
                    //上传数据
                    recyclerView.uploadJoke(jokeBean, "首页加号");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The static fields are cleared even if the insert threw, so the same post is not
                // inserted again on the next onUserVisible.
                JokesFragment.jokeBean = null;
                JokesFragment.oldPublishDate = 0;
            }
        }
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jokes_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The ad helper and the JokeImpl delegate are created here, before startInvoke and initView
     * pass jokeImpl to the list.
     */
    @Override
    public void initWidget(View rootView) {
        advertisingUtils = AdvertisingUtils.getInstance();
        jokeImpl = new JokeImpl(this);
    }


    /**
     * Called from startInvoke after initParam, because it needs type for setJokeType and for the
     * refresh rule in updateRefreshState.
     */
    private void initView() {
        updateRefreshState();
        recyclerView.setJokeType(type);
        recyclerView.setJokeImpl(jokeImpl);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setEnableLoadMore(true);
        // Asks the list to call onLoadMoreRequested once six or fewer items remain below the
        // viewport.
        recyclerView.setPreLoadNumber(6);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(activity));
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);

        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        refreshLayout.setRefreshHeader(new MyHeaderView(activity, new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {
            }
        }));
        // Pull-to-refresh resets all paging state (isMore, reCount, cursor, cacheList) and sets
        // refreshTag so the next result replaces the list instead of being appended.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                JokesFragment.this.isMore = true;
                JokesFragment.this.reCount = 0;
                JokesFragment.this.cacheList.clear();
                VideoPlayerManager.getInstance().releaseAllVideos();
                SelfADUtils.getInstance().clearTimerArr();
                refreshTag = true;
                LoadADUtils.getInstance().reset(activity);// 下拉刷新时，释放广告资源
                beginContentId = "";
                Contents.FIRST_REFRESH = true;
                getContent();
                // Offline, the header is closed at once here; getContent is still called and its
                // failure path finishes the refresh as well.
                if (!NetUtil.isConnect()) {
                    refreshLayout.finishRefresh();
                }
            }
        });
        // The layout's own load-more is turned off; paging comes only from the recycler view's
        // listener set above.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    //上拉加载更多监听
    private BaseRecyclerView.onLoadMoreListener onLoadMoreListener = new BaseRecyclerView.onLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // With isMore false, loadMore raises reCount up to 3; on the call that takes it from 2
            // to 3, and on every call after that, the list also shows its end-of-data footer.
            loadMore();
            if (!isMore) {
                if (reCount == 3) {
                    recyclerView.loadMoreEnd();

                }
            }
        }


    };

    /**
     * The ad listener is cleared on the shared LoadADUtils instance before views are unbound.
     */
    @Override
    public void onDetach() {
        onADLoadListener = null;
        LoadADUtils.getInstance().setOnADLoadListener(null);
        super.onDetach();
        unbinder.unbind();
    }

    /**
     * The user id is stored so notifyData can later tell whether a different account has logged
     * in.
     */
    @Override
    public void startInvoke(View rootView) {
        userId = UserInfo.getDyId();
        initParam();
        initView();

    }


    /**
     * Records the same page-switch exposure data as onUserInvisible, after running onUserInvisible
     * itself.
     */
    @Override
    public void onFirstUserInvisible() {
        onUserInvisible();
        Log.i(Tag, "JokesFragment onFirstUserInvisible");
        if (recyclerView != null && isExposure) {
            recyclerView.setChangePager();
            recyclerView.setEnd_type("切换页面");
            Log.i("Clarence", "set Scroll false 2");
            recyclerView.checkToSaveTheSensorData(false);
        } else {
            Log.i(Tag, "onFirstUserInVisible  recyclerView null");
        }
    }

    /**
     * Exposure data is saved only while isExposure is true; the EventBus registration made in
     * onFirstUserVisible or onUserVisible is dropped here.
     */
    @Override
    public void onUserInvisible() {
        Log.e("xxx", "onUserInvisible");
        Log.i(Tag, "JokesFragment onUserInvisible  ");
        if (recyclerView != null && isExposure) {
            recyclerView.setChangePager();
            recyclerView.setEnd_type("切换页面");
            Log.i("Clarence", "set Scroll false 3");
            recyclerView.checkToSaveTheSensorData(false);
        } else {
            Log.i(Tag, "JokesFragent onUserInVisible  recyclerView null");
        }

        SelfADUtils.getInstance().clearTimerArr();
        EventBus.getDefault().unregister(this);
        if (recyclerView == null) {
            return;
        }

        // The cache is written only when the view exists, since saveCacheData reads the layout
        // manager and list.
        saveCacheData();
    }

    /**
     * Stores the visible jokes and scroll offset as one JokeListBean row. Nothing is written when
     * there is no layout manager, the list is empty or no item is visible.
     */
    private void saveCacheData() {
        LinearLayoutManager manager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        List<BaseJokeBean> currentList = this.recyclerView.getListWithoutBananr();
        if (ListUtils.isEmpty(currentList)) {
            return;
        }

        int position = manager.findFirstVisibleItemPosition();
        boolean isFirstVisibleAD = false;
        if (position != RecyclerView.NO_POSITION) {
            ArrayList<BaseJokeBean> list = new ArrayList<BaseJokeBean>();
            // Only text, video and image jokes are kept, so ads and other row types are not
            // cached.
            for (int i = 0; i < currentList.size() && i < ListUtils.getSize(currentList); i++) {
                BaseJokeBean item = currentList.get(i);
                if (item != null && (item.getItemType() == JokeItemType.ITEM_TYPE_TEXT_JOKE
                        || item.getItemType() == JokeItemType.ITEM_TYPE_VIDEO_JOKE
                        || item.getItemType() == JokeItemType.ITEM_TYPE_IMAGE_JOKE)) {
                    list.add(item);
                } else if (i == position) {
                    isFirstVisibleAD = true;
                }
            }
            if (!ListUtils.isEmpty(list)) {
                // Entries are removed from the head when more than 100 remain; for 130 items
                // removeCount is 30 and the loop removes index 30 down to 0, 31 removals, leaving
                // 99.
                if (list.size() > 0 && list.size() > 100) {
                    int removeCount = list.size() - 100;
                    for (int i = removeCount; i >= 0; i--) {
                        list.remove(i);
                    }
                }
                JokeListBean bean = new JokeListBean();
                // The row id is the tab position and the key is the per-channel key, so loadData
                // finds this row again through getCacheKey.
                bean.setId(this.position);
                bean.setKey(this.getCacheKey());
                int adPositionStart = LoadADUtils.getInstance().getAdPositionStart(this.type);
                bean.setAdStartPosition(adPositionStart);
                // The save time drives loadData's 15-minute check between restoring the scroll
                // offset and refreshing from the network.
                bean.setLastTime(System.currentTimeMillis());
                bean.setLastOffset(isFirstVisibleAD ? 0 : this.recyclerView.getLastOffset());
                bean.setLastPosition(0);
                JSONUtils.toJSON(list);
                bean.setJson(ListUtils.isEmpty(list) ? null : JSONUtils.toJSON(list));
                GreenDaoHelper.getInstance(this.activity).insert(bean);
            }
        }
    }


    /**
     * Called from outside to mark the feed as shown or hidden: showing restarts visible-item
     * tracking, hiding records a page-switch exposure.
     */
    public void setOnVisiable(boolean isVisiable) {
        isExposure = isVisiable;

        if (isVisiable) {
            if (recyclerView != null) {
                Log.i(Tag, "setOnVisiable isScroll false");
                recyclerView.getCurrentRecycleViewIndex(false);
            }
        } else {
            if (recyclerView != null) {
                recyclerView.setChangePager();
                recyclerView.setEnd_type("切换页面");
                Log.i("Clarence", "set Scroll false 4");
                recyclerView.checkToSaveTheSensorData(false);
            }
        }
    }

    /**
     * First time the tab is shown: starts exposure tracking, picks how to load content, then
     * registers for events.
     */
    @Override
    public void onFirstUserVisible() {
        Log.i(Tag, "JokesFragment onFirstUserVisible");
        if (recyclerView != null && isExposure) {
            Log.i(Tag, "JokesFragment onFirstUserVisible isScroll ==false");
            // The visible-item check runs on a background thread after a 500 ms sleep, so the list
            // has time to lay out first.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        if (recyclerView != null) {
                            recyclerView.getCurrentRecycleViewIndex(false);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            Log.i(Tag, "JokesFragent onFirstUserVisible  recyclerView null");
        }
        SpUtil.saveStringSP("KeyComeFromView", "列表页");
        recyclerView.setJzUserAction();
        // Content loads for any non-attention channel, or for the attention channel when logged
        // in; the else branch covers the attention channel without a login.
        if ((UserInfo.getLoginState() && Contents.ATTENTION_TYPE.equals(type)) || !type.equals(Contents.ATTENTION_TYPE)) {
            // The small-app list is fetched first for the recommend channel until it has succeeded
            // once, and in teenager mode on tab 0; both of loadSmallAppData's callbacks go on to
            // loadData.
            if ((!isGetSmall && Contents.CONTENT_CHANNEL_RECOMMEND.equals(type)) || (SharedPreferenceUtils.getTeenagers(getActivity()) && position == 0)) {
                loadSmallAppData();
            } else {
                loadData();
            }
        } else {
            // Logged out on the attention channel, teenager mode still loads the small-app path;
            // otherwise the login empty view is shown over an empty list.
            if (SharedPreferenceUtils.getTeenagers(getActivity())) {
                loadSmallAppData();
                return;
            }
            updateEmptyView();
            recyclerView.setList(null);
        }
        LoadADUtils.getInstance().setJokeType(type);
        registerEventBus();

    }


    /**
     * Clearing refreshTag makes the next result append to the list. After isMore has gone false,
     * at most three more requests are made, counted by reCount.
     */
    private void loadMore() {
        refreshTag = false;
        if (isMore) {


            if (!TextUtils.isEmpty(type)) {
                getContent();
            }
        } else {
            if (reCount < 3) {
                reCount++;
                if (!TextUtils.isEmpty(type)) {
                    getContent();
                }
            }
        }
    }


    /**
     * Shows the cached page for this channel if there is one, then either restores the scroll
     * position or refreshes from the network; without a cache it starts a pull-to-refresh at once.
     */
    private void loadData() {

        recyclerView.setVisibility(View.VISIBLE);

        // Looks up the GreenDao row whose key matches getCacheKey; only the first match is used.
        List<JokeListBean> cacheJokeList = GreenDaoHelper.getInstance(activity).getJokeListBeanDao().queryBuilder().where(JokeListBeanDao.Properties.Key.eq(JokesFragment.this.getCacheKey())).list();
        JokeListBean jokeListBean = null;
        String cacheListJson = null;
        if (!ListUtils.isEmpty(cacheJokeList)) {
            jokeListBean = cacheJokeList.get(0);
            if (jokeListBean == null) {
                cacheListJson = "";
            } else {
                cacheListJson = jokeListBean.getJson();
            }
        }

        loadBanner();//加载bannner
        //下面这块是为了将cacheList中断发布的帖子往history移动
        if (TextUtils.isEmpty(cacheListJson)) {
            // autoRefresh fires the onRefresh listener from initView, which resets paging and
            // calls getContent.
            refreshLayout.autoRefresh();
            loadBanner();//加载bannner
        } else {
            // On the recommend channel, a banner JSON stored under KEY_CACHE_BANNER is shown first
            // as cached data.
            if (Contents.CONTENT_CHANNEL_RECOMMEND.equals(type)) {
                String bannerJson = SpUtil.getStringSp("KEY_CACHE_BANNER");
                if (!TextUtils.isEmpty(bannerJson)) {
                    resolveBannerResult(bannerJson, true);
                }
            }

            List<CommonJokeBean> jokeList = JSON.parseArray(cacheListJson, CommonJokeBean.class);

            //更新是否是关注状态
            updateFollowingList(jokeList);

            // On the attention channel, paging continues from the last cached item's content id.
            if (type.equals(Contents.ATTENTION_TYPE)) {
                beginContentId = jokeList.get(jokeList.size() - 1).getDyContextID();
            }
            if (jokeList != null && !jokeList.isEmpty()) {
                // Local posts with no server id get their upload state corrected: state 0 sets
                // newState to 0, an interrupted state 1 becomes failed state 2 with a default
                // remark, and a state 2 post missing from the publish history is reset to 0.
                for (CommonJokeBean bean : jokeList) {
                    if (bean.getDyContextID() == null) {
                        if (bean.getState() == 0) {
                            // 这个状态是正在上传
                            bean.setNewState(0);
                        } else if (bean.getState() == 1) {
                            // 上次上传没有完成,标记为失败, 并设置失败原因
                            bean.setState(2);
                            if (bean.getRemark() == null) bean.setRemark("发布失败，上传中断");
                        } else if (bean.getState() == 2) {
                            if (PublishHistoryConfig.getInstance().getHistory(bean.getPublishDate()) == null) {
                                //本地发布历史中找不到时，状态重置为0
                                bean.setState(0);
                                bean.setNewState(0);
                            }
                        }
                    }
                }
            }
            //添加头部
            if (headSmallHeadview != null) {
                recyclerView.setHeadsView(headSmallHeadview);
            }

            // A list that already has an adapter gets the cached items appended; otherwise they
            // become its first data.
            if (recyclerView.getBaseAdapter() != null) {
                recyclerView.addList(jokeList);
            } else {
                recyclerView.setList(jokeList);
            }

            if (!ListUtils.isEmpty(jokeList)) {
                cacheList.addAll(jokeList);
            }

            // A cache saved within 15 minutes (900,000 ms) keeps its scroll offset; an older one
            // triggers a refresh 300 ms later through startRefresh.
            if (jokeListBean != null && System.currentTimeMillis() - jokeListBean.getLastTime() <= 15 * 60 * 1000L) {
                //本地缓存
                scrollTo(jokeListBean);
            } else {
                //使用网络
                recyclerView.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                startRefresh();
                                if (recyclerView != null) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        , 300);
            }
        }
        //获取广告策略
        loadFeedsAdPolicy();
    }

    /**
     * 滚动到指定位置
     *
     * @param listBean
     */
    private void scrollTo(JokeListBean listBean) {
        if (recyclerView == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        final JokeListBean jokeListBean = listBean;
        // The offset and position are applied in a posted task, so they run after the list set in
        // loadData has been handed to the view.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null) {
                    recyclerView.setLastOffset(jokeListBean.getLastOffset());
                    recyclerView.setLastPosition(jokeListBean.getLastPosition());
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * Asks for the feed ad policy only when online; the result is not handled here.
     */
    private void loadFeedsAdPolicy() {
        if (NetUtil.isConnect()) {
            advertisingUtils.getFeedsAdPolicy(null);
        }
    }

    /**
     * Called each later time the tab is shown: delivers a parked post, resumes tracking and
     * re-registers for events.
     */
    @Override
    public void onUserVisible() {
        uploadJoke(jokeBean, oldPublishDate);
        Log.i(Tag, "JokesFragment onUserVisible");
        if (recyclerView != null && isExposure) {
            recyclerView.getCurrentRecycleViewIndex(false);
        } else {
            Log.i(Tag, "JokesFragent onUserVisible  recyclerView null");
        }
        registerEventBus();

        // Marks the list as showing live data again; resolveGetContent also sets this flag.
        recyclerView.setCacheData(false);
        SpUtil.saveStringSP("KeyCurJokeTypeDesc", channelName);
        SpUtil.saveStringSP("KeyComeFromView", "列表页");
        LoadADUtils.getInstance().setJokeType(type);
        recyclerView.setJzUserAction();
        MainActivity mainActivity = (MainActivity) activity;
        int currentItem = mainActivity.getCurrentItem();
        Log.i("auto play ", "currentItem  == " + currentItem);
        // Videos autoplay only when the host MainActivity reports page 0; the cast assumes the
        // fragment is hosted by MainActivity.
        if (currentItem != -1 && currentItem == 0) {
            recyclerView.autoPlayVideo(true, true);

        }
    }

    /**
     * Used by loadData's delayed task; it does nothing when the view is not bound.
     */
    public void startRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Triggered by a RefreshEvent. If the refresh does not start, the event's callback runs at
     * once; otherwise getContent runs it and clears it when the request ends. isClickRefreshBtn
     * sets the label for the next result.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRefresh(RefreshEvent refreshEvent) {
        callBack = refreshEvent.getRefreshCallBack();
        if (!refreshLayout.autoRefresh()) {
            callBack.callback();
        }
        isClickRefreshBtn = true;

    }

    //用于在发布时，发布完成后修改发布的状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateState(DefaultEventBus defaultEventBus) {
        // For the "更新状态" event, the history entry added in uploadJoke, keyed by
        // insertedOldPublishDate, is replaced with the bean carried by the event.
        if ("更新状态".equals(defaultEventBus.getEventType())) {
            PublishHistoryConfig.getInstance().removeHistory(insertedOldPublishDate);
            CommonJokeBean jokeBean = (CommonJokeBean) defaultEventBus.getEventData();
            PublishHistoryConfig.getInstance().insertHistory(jokeBean);
        }
    }

    /**
     * True only on the attention channel while no user is logged in.
     */
    public boolean isAttentionUnLogin() {
        return Contents.ATTENTION_TYPE.equals(type) && !UserInfo.getLoginState();
    }

    private void updateRefreshState() {
        boolean isRefreshable = isRefreshable();
        refreshLayout.setEnableRefresh(isRefreshable);
    }

    /**
     * Pull-to-refresh is enabled on every channel except the attention channel while logged out.
     */
    private boolean isRefreshable() {
        return (UserInfo.getLoginState() && Contents.ATTENTION_TYPE.equals(type)) || (!Contents.ATTENTION_TYPE.equals(type));
    }

    /**
     * On logout, the attention channel switches to the login empty view. When the logged-in id
     * differs from the stored one, the feed reloads from the first page for the new account.
     */
    public void notifyData() {
        if (!UserInfo.getLoginState()) {
            userId = "";
            if (Contents.ATTENTION_TYPE.equals(type)) {
                updateEmptyView();
                recyclerView.setList(null);
            }
        } else if (!UserInfo.getDyId().equals(userId) && UserInfo.getLoginState()) {
            userId = UserInfo.getDyId();
            refreshTag = true;
            beginContentId = "";
            getContent();
        }
        if (refreshLayout != null) {
            updateRefreshState();
        }
        if (recyclerView != null) {
            recyclerView.setJzUserAction();
        }

    }


    /**
     * Reads everything the fragment needs from its arguments; missing keys fall back to 0, null or
     * false.
     */
    private void initParam() {
        if (getArguments() != null) {
            position = getArguments().getInt("EXTRA_INDEX", 0);
            type = getArguments().getString("type");
            isDyouShow = getArguments().getBoolean(KEY_DYOU_SHOW);
            channelName = SensorsUtils.getInstance().getContentChannelName(type, isDyouShow);
            beginContentId = getArguments().getString("beginContentID");
            isEdit = getArguments().getBoolean("isEdit");
        }
    }


    public String getType() {
        return type;
    }

    public boolean isDyouShow() {
        return isDyouShow;
    }

    @Override
    public void onGodCommentShare(CommonJokeBean bean, DyCommentReply commentBean) {
        jokeImpl.onGodCommentShare(bean, commentBean);
    }

    /**
     * Each delegate gets the list without the banner item, so positions in JokeImpl match the
     * jokes rather than adapter rows.
     */
    @Override
    public void comment(CommonJokeBean bean) {
        jokeImpl.comment(recyclerView.getListWithoutBananr(), bean, type);
    }


    @Override
    public void onItemClick(CommonJokeBean bean) {
        jokeImpl.onItemClick(recyclerView.getListWithoutBananr(), bean, type);
    }

    @Override
    public void share(CommonJokeBean bean) {
        jokeImpl.share(bean);
    }


    @Override
    public void onItemLongClick(View view, CommonJokeBean bean) {
        jokeImpl.onItemLongClick(recyclerView, view, bean);
    }

    @Override
    public boolean onGodCommentItemLongClick(View view, DyCommentReply comment) {
        return jokeImpl.onGodCommentItemLongClick(view, comment);
    }

    /////////////////// resolve result /////////////////////////////

    private void resolveGetCollection(String responseBody) {
        // Handles the user-upload, coterie and collection channels. Unlike resolveGetContent, it
        // does not add to cacheList, scroll to the top or set a loading-type label.
        JokeResponse response = JSON.parseObject(responseBody, JokeResponse.class);
        if (refreshTag) refreshLayout.finishRefresh();
        else if (isPullToLoadMore) {
            isPullToLoadMore = false;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        if (response != null) {
            if (NetUtil.isSuccess(response)) {
                List<CommonJokeBean> lists = response.getList();

                //更新是否是关注状态
                updateFollowingList(lists);

                if (!ListUtils.isEmpty(lists)) {
                    // A refresh, or a list with no adapter yet, replaces the data; otherwise the
                    // page is appended.
                    if (refreshTag || recyclerView.getBaseAdapter() == null) {
                        recyclerView.setList(lists);
                    } else {
                        recyclerView.addList(lists);
                    }
                    recyclerView.setEditModule(isEdit);

                    // The last item's content id becomes the cursor for the next page.
                    CommonJokeBean commContextsBean = lists.get(lists.size() - 1);
                    if (commContextsBean != null) {
                        beginContentId = commContextsBean.getDyContextID();
                    }
                    refreshLayout.finishLoadMore();
                    recyclerView.setEnableLoadMore(true);
                    recyclerView.loadMoreComplete();
                    recyclerView.setOnLoadMoreListener(onLoadMoreListener);


                } else {
                    // An empty first page leaves the list empty so its empty view shows; an empty
                    // later page marks the end and stops normal paging.
                    if (ListUtils.isEmpty(recyclerView.getList())) {
                        recyclerView.setList(null);
                    } else {
                        recyclerView.loadMoreEnd();
                        isMore = false;
                    }
                }
            } else {
                // A parse failure or a failed response status shows the load-more error footer and
                // switches paging to the limited retry mode.
                recyclerView.loadMoreFail();
                isMore = false;
            }
        } else {
            recyclerView.loadMoreFail();
            refreshLayout.finishLoadMore();
            isMore = false;
        }

    }

    private void resolveGetContent(String responseBody, boolean isCacheData) {
        // Records whether these items come from the cache; the network path passes false.
        recyclerView.setCacheData(isCacheData);
        GetContentResponse response = JSON.parseObject(responseBody, GetContentResponse.class);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (!TextUtils.isEmpty(responseBody) && response != null) {
            // The tracking end point and algorithm name from each response are kept in shared
            // preferences.
            SpUtil.saveStringSP("key_track_point", response.getTrackEndPoint());
            SpUtil.saveStringSP("key_algorithm", response.getAlgo());

            if (NetUtil.isSuccess(response)) {
                List<CommonJokeBean> lists = response.getDyContexts();
                //更新是否是关注状态
                updateFollowingList(lists);

                if (!ListUtils.isEmpty(lists)) {
                    cacheList.addAll(lists);
                    if (refreshTag || recyclerView.getBaseAdapter() == null) {
                        recyclerView.setList(lists);
                    } else {
                        recyclerView.addList(lists);
                    }

                    // After a refresh, both the list and the refresh layout go back to the top so
                    // the new first page is in view.
                    if (refreshTag) {
                        recyclerView.scrollToPosition(0);
                        refreshLayout.scrollTo(0, 0);
                    }

                    refreshLayout.finishLoadMore();
                    recyclerView.setEnableLoadMore(true);
                    recyclerView.setOnLoadMoreListener(onLoadMoreListener);
                    recyclerView.loadMoreComplete();

                    // The first matching flag wins: cache load, then first entry (both "点击首页"),
                    // then refresh button, then pull-to-refresh, else load-more; the matched flag
                    // is cleared.
                    if (isLoadCache) {
                        isLoadCache = false;
                        recyclerView.setLoading_type("点击首页");
                        Log.i("BaseJokeRecycerView", "set loading type 1");
                    } else if (isFirstEnter) {
                        isFirstEnter = false;
                        recyclerView.setLoading_type("点击首页");
                        Log.i("BaseJokeRecycerView", "set loading type 2");
                    } else if (isClickRefreshBtn) {
                        isClickRefreshBtn = false;
                        recyclerView.setLoading_type("点击刷新");
                        Log.i("BaseJokeRecycerView", "set loading type 3");
                    } else if (refreshTag) {
                        recyclerView.setLoading_type("下拉加载");
                        Log.i("BaseJokeRecycerView", "set loading type 4");
                    } else {
                        recyclerView.setLoading_type("上拉加载");
                        Log.i("BaseJokeRecycerView", "set loading type 5");
                    }
                } else {
                    // When a pull-up finds no new items, a toast is shown before the end footer;
                    // either way isMore goes false.
                    if (isPullToLoadMore) {
                        ToastUtils.showShort("更多新的内容正在狂奔而来~");
                        isPullToLoadMore = false;
                        recyclerView.loadMoreEnd();
                    }
                    recyclerView.loadMoreEnd();
                    isMore = false;
                }

            } else {
                recyclerView.loadMoreFail();
                isMore = false;
            }
        }


    }

    /////////////////////////////////////////////////////////////

    private void updateEmptyView() {
        // Chooses between the login prompt (attention channel, logged out) and the generic empty
        // view.
        if (recyclerView != null) {
            if (!UserInfo.getLoginState() && Contents.ATTENTION_TYPE.equals(type)) {
                View emptyView = View.inflate(activity, R.layout.empty_unlogin_layout, null);
                emptyView.findViewById(R.id.empty_unlogin_loginRegisterBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, LoginRegisterActivity.class);
                        intent.putExtra("resource", "关注列表-登录");
                        // Request code 6 comes back to onActivityResult, which reloads content
                        // after a successful login.
                        startActivityForResult(intent, 6);
                    }
                });
                recyclerView.setEmptyView(emptyView);

                recyclerView.setVisibility(View.VISIBLE);
            } else {
                View emptyView = View.inflate(activity, R.layout.common_empty_layout, null);
                TextView emptyTv = (TextView) emptyView.findViewById(R.id.common_empty_emptyTV);
                if (Contents.ATTENTION_TYPE.equals(type)) {
                    emptyTv.setCompoundDrawablePadding(DipUtil.dp2px(activity, 40));

                    String remarkStr = "没有关注任何段友";
                    emptyTv.setLineSpacing(DipUtil.dp2px(activity, 4), 1);
                    // Two lines in one span builder: the first line, 8 characters, covers range 0
                    // to 8 and gets 17sp; the rest, from index 8 to the end, gets 13sp, both in
                    // the same grey.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(remarkStr + "\n关注后将展示对方创作的帖子");
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA9A3A5")), 0, remarkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(DipUtil.sp2px(activity, 17)), 0, remarkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA9A3A5")), remarkStr.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(DipUtil.sp2px(activity, 13)), remarkStr.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    emptyTv.setText(ssb);
                } else {
                    emptyTv.setText("没有获取到内容，请刷新重试");
                }
                recyclerView.setEmptyView(emptyView);


            }
        }
    }


    /**
     * Called once per finished banner or content request. On the recommend channel, loadBanner and
     * getContent raise loadCount to 2; the two callbacks bring it back to 0, and only then are ads
     * loaded and the header drag rate set.
     */
    private void isAllLoadComplete() {
        closSmallCarAnimation();

        loadCount--;
        if (loadCount <= 0) {
            loadAD();

            if (refreshLayout != null) {
                refreshLayout.setHeaderMaxDragRate(2);
            }

            if (recyclerView != null) {
                BaseJokeBean lastBean = recyclerView.getItem(0);
                // A list that never got an adapter is given an empty list, so its empty view can
                // appear.
                if (recyclerView.getBaseAdapter() == null) {
                    recyclerView.setList(null);
                }


                if (recyclerView != null && recyclerView.getVisibility() != View.VISIBLE) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Unregisters the list's receiver, releases the ad helper and leaves EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recyclerView.unregisterReceiver(getContext());
        LoadADUtils.getInstance().onDestroy(activity);
        unRegisterEventBus();
    }

    private void closSmallCarAnimation() {
    }
    /////////////////////////////////////////////////////////////

    ////////////banner//////////////
    private BananrBean bananrBean;


    /**
     * Builds the header view (small-app strip and banner) only on the recommend channel or
     * teenager-mode tab 0, then attaches it to the list.
     */
    @Override
    public void loadBannerSuccess(List<BannerItemBean> list, boolean isCacheData) {
        if ((Contents.CONTENT_CHANNEL_RECOMMEND.equals(type)) || (SharedPreferenceUtils.getTeenagers(getActivity()) && position == 0)) {
            //设置banner
            headSmallHeadview = LayoutInflater.from(getActivity()).inflate(R.layout.small_program_head_layout, null);
            if (smallAppBeans != null && smallAppBeans.size() > 0) {
                //设置小程序
                smallProgram = (RecyclerView) headSmallHeadview.findViewById(R.id.rv_small_program);
                smallProgram.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                headRecyclerViewAdapter = new HeadRecyclerViewAdapter(getActivity(), smallAppBeans, smallProgram);
                smallProgram.setAdapter(headRecyclerViewAdapter);
                smallProgram.setVisibility(View.VISIBLE);
            }

            LoadADUtils loadADUtils = LoadADUtils.getInstance();
            if (!ListUtils.isEmpty(list)) {
                bananrBean = new BananrBean();
                bananrBean.setCacheData(isCacheData);
                bananrBean.setBannerList(list);
                Banner banner = (Banner) headSmallHeadview.findViewById(R.id.item_jokes_bananr_logoIV);
                banner.setImages(bananrBean.getBannerList());
                banner.setImageLoader(new BannerImageLoader());
                banner.start();
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // The banner gives the clicked index into the list passed to setImages, so
                        // the same index picks the item here.
                        BannerItemBean homeBannerBean = bananrBean.getBannerList().get(position);
                        SensorsUtils.getInstance().banner(homeBannerBean.getBananaText(), String.valueOf(position), "首页", homeBannerBean.getGoalUrl());
                        String scheme = UriTools.getInstance().getScheme(homeBannerBean.getGoalUrl());
                        String hostName = UriTools.getInstance().getAuthority(homeBannerBean.getGoalUrl());
                        // Links with the app's own scheme go to the invitation or letter ranking
                        // screens, behind a login prompt using request code 6; any other non-empty
                        // link opens in the web view.
                        if (scheme.equals("duanyou")) {
                            if ("invitationRanking".equals(hostName)) {
                                if (UserInfo.getLoginState()) {
                                    getActivity().startActivity(new Intent(getActivity(), InvitationRankActivity.class));
                                } else {
                                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "banner");
                                    LoginRegisterActivity.enter((Activity) getContext(), true, 6, "banner");
                                }
                            } else if ("letterRanking".equals(hostName)) {
                                if (UserInfo.getLoginState()) {
                                    getActivity().startActivity(new Intent(getActivity(), LetterRankActivity.class));
                                } else {
                                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "banner");
                                    LoginRegisterActivity.enter((Activity) getContext(), true, 6, "banner");
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(homeBannerBean.getGoalUrl())) {
                                WebViewActivity.enter(getContext(), homeBannerBean.getGoalUrl(), homeBannerBean.getBananaText());
                            }
                        }
                    }
                });
                // With a banner present, ads start one row later than the policy's start position,
                // since the banner takes a row.
                loadADUtils.setADStartPosition(advertisingUtils.getFeedsADStartPosition() + 1);
                loadADUtils.setShowBanner(true);
                banner.setVisibility(View.VISIBLE);
            } else {
                loadADUtils.setADStartPosition(advertisingUtils.getFeedsADStartPosition());
                loadADUtils.setShowBanner(false);
            }

            // The header is attached when either the small-app list or the banner list exists,
            // even if that list is empty.
            if (null != smallAppBeans || null != list) {
                recyclerView.setHeadsView(headSmallHeadview);
            }
        }

        // A cached banner result skips isAllLoadComplete, so loadCount goes down only for
        // non-cached results.
        if (!isCacheData) {
            isAllLoadComplete();
        }
    }

    /**
     * Only the recommend channel loads a banner, and only when online; the loadCount increment is
     * matched in loadBannerSuccess.
     */
    private void loadBanner() {
        if (Contents.CONTENT_CHANNEL_RECOMMEND.equals(type) && NetUtil.isConnect()) {
            loadCount++;
            loadBanner(1);
        }
    }

    private List<SmallAppBean> smallAppBeans;

    private RecyclerView smallProgram;

    /**
     * Fetches the small-app list for the header; the failure path and a successful parse both go
     * on to loadData on the UI thread.
     */
    private void loadSmallAppData() {

        Log.e("小程序数据请求", "小程序数据请求");
        RequestParams params = new RequestParams();
        NetUtil.post(Api.getSmallXcx, params, new RequestCallback() {
            @Override
            public void onFail(String msg) {
                Log.e("1107", "小程序错误" + msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });
            }

            @Override
            public void onSuccess(String responseBody) {
                isGetSmall = true;
                Log.e("small_app", responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // The list comes from the "value" field; a null parse result becomes an empty
                    // list, so the header code can check its size.
                    smallAppBeans = JSONUtils.parseArray(jsonObject == null ? "" : jsonObject.optString("value"), SmallAppBean.class);
                    if (smallAppBeans == null)
                        smallAppBeans = new ArrayList<>();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /////////////////////////////////////////

    @Override
    public void onResume() {
        Log.e("xxx", "onResume");

        super.onResume();
        // Arguments are read again on each resume; in teenager mode type becomes the recommend
        // channel, otherwise it comes from the "type" argument.
        if (getArguments() != null) {
            position = getArguments().getInt("EXTRA_INDEX", 0);
            if (SharedPreferenceUtils.getTeenagers(getActivity())) {
                type = Contents.CONTENT_CHANNEL_RECOMMEND;
            } else {
                if (position == 0) {
                    type = "0";
                }
                type = getArguments().getString("type");
            }
        }
    }


    private void getContent() {

        // Off the recommend channel, any small-app/banner header view is taken off the list.
        if (!Contents.CONTENT_CHANNEL_RECOMMEND.equals(type)) {
            if (headSmallHeadview != null) {
                recyclerView.removeView(headSmallHeadview);
            }
        }

        // Each request counts toward loadCount; both callbacks below lead to isAllLoadComplete,
        // which takes it back down.
        loadCount++;
        final GetContentUtils getContentUtils = GetContentUtils.getInstance();
        // The request carries the channel type and the current cursor; an empty cursor asks for
        // the first page.
        getContentUtils.getContent(type, "", beginContentId, 0, new RequestCallback() {
            @Override
            public void onFail(String msg) {
                // Network callbacks arrive off the UI thread, so all view work is posted to it;
                // the refresh callback runs once and is then cleared.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        if (recyclerView != null) {
                            recyclerView.loadMoreFail();
                        }
                        if (!isDetached()) {
                            if (callBack != null) {
                                callBack.callback();
                                callBack = null;
                            }
                            if (refreshLayout != null) {
                                isAllLoadComplete();

                                try {
                                    if (refreshTag) {
                                        refreshLayout.finishRefresh();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final String responseBody) {

                // Stops the refresh animation, runs the pending refresh callback, resets the empty
                // view, then picks the parser for this channel type before counting the request as
                // finished.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();

                        }
                        if (isAdded()) {
                            if (callBack != null) {
                                callBack.callback();
                                callBack = null;
                            }
                            if (refreshLayout != null) {
                                updateEmptyView();

                                if (getContentUtils.isGetUserUploadContent(type)) {

                                    resolveGetCollection(responseBody);
                                } else if (getContentUtils.isGetDyCoterie(type)) {

                                    resolveGetCollection(responseBody);
                                } else if (getContentUtils.isGetCollection(type)) {

                                    resolveGetCollection(responseBody);
                                } else if (getContentUtils.isGetContent(type)) {

                                    resolveGetContent(responseBody, false);
                                }


                                isAllLoadComplete();
                            }
                        }

                    }
                });

            }
        });

    }

    /**
     * Asks the server which of the listed publishers the user follows and merges the positive
     * answers into the list's follow ids. Each bean adds its publisher id as another "targets"
     * value.
     */
    public void updateFollowingList(List<CommonJokeBean> jokeBeans) {
        RequestParams params = new RequestParams(false);
        if (jokeBeans != null) {
            for (CommonJokeBean bean : jokeBeans) {
                params.add("targets", bean.getPublisherDyID());
            }
        }

        NetUtil.doGet(Api.URL_GET_FOLLOW_MAPPING, params, false, new RequestCallback() {
            @Override
            public void onFail(String msg) {
                if (!isAdded()) {
                    return;
                }
            }

            @Override
            public void onSuccess(String responseBody) {
                if (!isAdded()) return;

                // Only entries with isFollow true and a non-empty followId are collected; an empty
                // or missing array ends here without touching the list.
                JSONArray valueArr = JSONUtils.getValueJsonArr(responseBody);
                if (valueArr == null || valueArr.length() == 0) return;
                final List<String> newFollowIds = new ArrayList<>();
                int length = valueArr.length();
                for (int i = 0; i < length; i++) {
                    JSONObject jsonObject = valueArr.optJSONObject(i);
                    if (jsonObject == null) continue;
                    boolean isFollow = jsonObject.optBoolean("isFollow");
                    if (isFollow) {
                        String followId = jsonObject.optString("followId");
                        if (!TextUtils.isEmpty(followId)) {
                            newFollowIds.add(followId);
                        }
                    }

                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Merged on the thread that binds the rows.
                        ArrayList<String> followIdList = recyclerView.getFollowList();
                        // Ids already in the list are skipped, so repeated calls do not add
                        // duplicates.
                        for (String followId : newFollowIds) {
                            if (!followIdList.contains(followId)) {
                                followIdList.add(followId);
                            }
                        }
                        recyclerView.setFollowList(followIdList);
                        // Rebinds every row so follow buttons reflect the merged ids.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 1002:
                // Request 1002 saves the file of the item JokeImpl last recorded as clicked, once
                // the first permission is granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//允许
                    jokeImpl.saveFile((CommonJokeBean) recyclerView.getItem(jokeImpl.getClickPosition()));
                } else {
                    ToastUtils.showShort("you denied the permission");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 6 is the login request from the empty view and the banner.
        if (requestCode == 6) {//登录返回
            if (resultCode == Activity.RESULT_OK) {
                getContent();
            }
        } else if (requestCode == JokeImpl.CODE_ITEM_DETAILS) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                List<BaseJokeBean> newList = (List<BaseJokeBean>) IntentList.getInstance().getIntentList();
                int newPosition = data.getIntExtra("EXTRA_INDEX", -1);
                if (ListUtils.getSize(newList) != ListUtils.getSize(recyclerView.getList())) {
                    recyclerView.setNewData(newList);
                }
                if (newPosition != -1) {
                    if (newPosition != jokeImpl.getClickPosition()) {
                        if (position == newPosition) {
                            // The list index is turned into an adapter position by adding the
                            // header count.
                            recyclerView.scrollToPosition(newPosition + recyclerView.getHeaderLayoutCount());
                        } else {
                            newPosition += recyclerView.getHeaderLayoutCount();
                            recyclerView.scrollToPosition(newPosition);
                        }
                    }
                }
                if (recyclerView.getBaseAdapter() != null) {
                    recyclerView.getBaseAdapter().notifyDataSetChanged();
                }
            }
        }
    }


    ////////////////////////// AD /////////////////////
    private OnADLoadListener onADLoadListener = new OnADLoadListener() {
        @Override
        public void adMediaAD(BaseJokeBean baseJokeBean, int position) {
            try {
                Log.i("JokesFragment", "ScrollState == " + recyclerView.getScrollState());
                // The ad is inserted through addAdItem, which waits until scrolling and loading
                // have stopped.
                addAdItem(position, baseJokeBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getListSize() {
            // Reports the current item count to LoadADUtils, 0 when the view is gone.
            return recyclerView == null ? 0 : ListUtils.getSize(recyclerView.getList());
        }

        @Override
        public void onADClosed(NativeExpressADView nativeExpressADView) {
            // The closed ad view's tag holds its list position; only an Integer tag leads to
            // removal.
            Object tag = nativeExpressADView.getTag();
            if (tag instanceof Integer) {
                int position = ((Integer) tag);
                recyclerView.notifyItemRemoved(position);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();


        // Releases the ad helper's resources along with the view.
        LoadADUtils.getInstance().onDestroy(getActivity());
    }

    /**
     * Loads feed ads only when online, when the ad switch allows it for this type and when no
     * banner or content request is still running.
     */
    private void loadAD() {
        if (!NetUtil.isConnect()) {
            return;
        }
        LoadADUtils loadADUtils = LoadADUtils.getInstance().setType(type);
        if (!loadADUtils.isCanShowAD()) {//广告开关
            return;
        }

        if (loadCount > 0) {
            return;
        }

        try {
            // The helper is configured by chained setters before loadAD: start row, spacing,
            // listener, video ads on tab 2, and the autoplay preferences for mobile data and
            // Wi-Fi, which default to true.
            loadADUtils.
                    setADStartPosition(getADStartPosition()).
                    setADInterval(advertisingUtils.getFeedsADInterval()).
                    setOnADLoadListener(onADLoadListener).setVideoAD(position == 2).
                    setMobileAutoPlay(SpUtil.getBooleanSp("KEY_FLOW_STATE", true)).//流量下是否自动播放
                    setWifiAutoPlay(SpUtil.getBooleanSp("KEY_WIFI_STATE", true)).//wifi下是否自动播放
                    setAdapter(recyclerView.getBaseAdapter()).
                    loadAD(activity);//加载广告
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The start row from the policy is moved up by one when there is no banner; for a policy start
     * of 3 with no banners, ads start at 2.
     */
    private int getADStartPosition() {
        int adPositionStart = advertisingUtils.getFeedsADStartPosition();
        if (ListUtils.isEmpty(getBannerList())) {
            adPositionStart--;
        }
        return adPositionStart;
    }

    private void addAdItem(final int position, final BaseJokeBean baseJokeBean) {


        // Ads are inserted only while the list is idle and no request is pending; otherwise the
        // same insert is retried every 200 ms.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && loadCount <= 0) {
            try {
                // No insert happens when the row at that position is already an ad, so repeated
                // callbacks do not stack ads; the adapter check also allows an insert when there
                // is no adapter or the position is past the end.
                if (recyclerView.getBaseAdapter() == null
                        || recyclerView.getBaseAdapter().getData().size() <= position
                        || recyclerView.getBaseAdapter().getData().get(position).getItemType() != JokeItemType.ITEM_TYPE_ADD) {
                    recyclerView.addItem(position, baseJokeBean);
                }
            } catch (Exception e) {
                Log.e("ERR", e.getMessage());
            }


        } else {
            recyclerView.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            addAdItem(position, baseJokeBean);
                        }
                    }
                    , 200);
        }
    }

}
