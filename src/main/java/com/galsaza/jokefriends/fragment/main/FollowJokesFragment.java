/*
 * Shows one channel's feed of joke posts, chosen by the "type" argument, in a paged list that can
 * be pulled to refresh, plus an optional banner and small-program header. On becoming visible it
 * first restores a list cached in greenDAO, then fetches pages through GetContentUtils, and each
 * reply goes to resolveGetContent or resolveGetCollection depending on the channel kind.
 * beginContentId is the paging cursor, and refreshTag decides whether a reply replaces or extends
 * the list. loadCount counts pending banner and content requests, and feed ads are inserted only
 * once it drops to zero. When the follow channel has nothing to show, a second list of recommended
 * posts is displayed instead. EventBus registration follows visibility, so refresh and state
 * events reach the fragment only while it is on screen.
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
import com.galsaza.jokefriends.activity.home.ExtensionActivity;
import com.galsaza.jokefriends.activity.home.InvitationRankActivity;
import com.galsaza.jokefriends.activity.home.LetterRankActivity;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.content.TJjokeBean;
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
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.IntentList;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item callbacks from the list arrive through JokesRecyclerView.OnItemClickListener and are handed
 * to jokeImpl together with this fragment's list and type.
 */
public class FollowJokesFragment extends BaseMainFragment implements JokesRecyclerView.OnItemClickListener {
    /**
     * These views are bound by ButterKnife in onCreate and released through unbinder in onDetach,
     * so they are null before onCreate and must not be used after onDetach. The refreshLayout and
     * recyclerView pair holds the normal feed.
     */
    @BindView(R.id.fragment_jokes_recyclerView)
    MainJokeRecyclerView recyclerView;
    @BindView(R.id.fragment_jokes_refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * empty_view, with its hint text and the tj list and refresh layout below, form the
     * alternative screen that updateEmptyView shows when the follow feed has no items.
     */
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.common_empty_emptyTV)//空内容提示
            TextView common_empty_emptyTV;
    @BindView(R.id.tj_jokes_recyclerView)
    MainJokeRecyclerView tjJokeRecyclerView;
    @BindView(R.id.tj_jokes_refreshLayout)
    SmartRefreshLayout tjsmartRefreshLayout;
    private Unbinder unbinder;
    /**
     * Channel key taken from the arguments and overridden in onResume. It selects the request kind
     * in getContent and whether a banner header is built, and it is part of the cache key.
     */
    private String type;
    /**
     * Tab index from "EXTRA_INDEX". It forms part of the cache key, becomes the greenDAO row id,
     * and makes LoadADUtils load video ads when it equals 2.
     */
    private int position;
    /**
     * Account id seen at the last load. notifyData compares it with the current one to detect that
     * a different user has logged in.
     */
    private String userId;
    /**
     * Consumed once by resolveGetContent, so the first successful load after creation is tagged
     * with the same loading type as a cache load.
     */
    private boolean isFirstEnter = true;
    private String channelName;
    private View headSmallHeadview;
    /**
     * Set by the refresh-button event in autoRefresh and cleared when resolveGetContent tags the
     * next load as a button refresh.
     */
    private boolean isClickRefreshBtn = false;
    private boolean isLoadCache = false;
    private static final String KEY_DYOU_SHOW = "KEY_DYOU_SHOW";
    /**
     * Format patterns filled with type and position. Each channel and tab pair therefore gets its
     * own cached list row.
     */
    private static final String KEY_CACHE_LIST = "KEY_CACHE_LIST_%s_%s";
    private static final String KEY_CACHE_SCROLL_Y = "KEY_CACHE_SCROLL_Y_%s_%s";
    private boolean isDyouShow = false;
    /**
     * Accumulates every batch shown, from cache or network, and is emptied on pull-to-refresh.
     */
    private ArrayList<CommonJokeBean> cacheList = new ArrayList<>();
    /**
     * isMore turns false after an empty or failed page. reCount then counts the extra load-more
     * attempts that are still allowed, up to 3.
     */
    private boolean isMore = true;
    private int reCount = 0;
    /**
     * 标记，是否是编辑发帖房过来的
     */
    private boolean isEdit;
    /**
     * Page number of the recommended-users list shown in the empty follow state. It starts again
     * at 1 each time that state is built.
     */
    private int page = 1;
    private boolean isGetSmall;
    private OnRefreshCallBack callBack;
    /**
     * A post handed to uploadJoke before the list exists is parked here until onUserVisible
     * retries the insert. Both fields are static, so the pending post is shared by every instance
     * of this class.
     */
    private static CommonJokeBean jokeBean;
    private static long oldPublishDate;
    /**
     * Publish date of the draft that the last inserted post replaced. updateState uses it to swap
     * the matching history entry.
     */
    private long insertedOldPublishDate;
    private AdvertisingUtils advertisingUtils;
    private JokeImpl jokeImpl;
    /**
     * Content id of the last item received, sent as the cursor for the next page. An empty value
     * makes the request start again from the top.
     */
    private String beginContentId;
    private boolean isPullToLoadMore;
    private String Tag = "Orwin";
    /**
     * Set through setOnVisiable. While it is false, visibility callbacks skip the exposure
     * reporting on the list.
     */
    private boolean isExposure = true;
    /**
     * Paging is driven by the list's own load-more hook, not by the refresh layout. Once a page
     * comes back empty, isMore is false and each further trigger spends one retry: reCount goes 0,
     * 1, 2, 3, with one request for each step. When reCount reaches 3, loadMoreEnd stops further
     * triggers.
     */
    private BaseRecyclerView.onLoadMoreListener onLoadMoreListener = new BaseRecyclerView.onLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            loadMore();
            if (!isMore && reCount == 3) {
                recyclerView.loadMoreEnd();
            }
        }
    };

    /**
     * Receives ads from the LoadADUtils singleton. adMediaAD queues an insert through addAdItem.
     * getListSize reports 0 once the list view is gone. onADClosed removes the row whose index was
     * stored as an Integer tag on the ad view, and views with any other tag are ignored.
     */
    private OnADLoadListener onADLoadListener = new OnADLoadListener() {
        @Override
        public void adMediaAD(final BaseJokeBean mediaAddBean, final int adPosition) {
            try {
                Log.i("JokesFragment", "ScrollState == " + recyclerView.getScrollState());
                addAdItem(adPosition, mediaAddBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getListSize() {
            return recyclerView == null ? 0 : ListUtils.getSize(recyclerView.getList());
        }

        @Override
        public void onADClosed(NativeExpressADView videoAD) {
            Object videoADTag = videoAD.getTag();
            if (videoADTag instanceof Integer) {
                final int position = (Integer) videoADTag;
                recyclerView.notifyItemRemoved(position);
            }
        }
    };

    /**
     * 列表静止且全部加载完成时插入广告，否则稍后重试
     */
    private void addAdItem(final int adPosition, final BaseJokeBean mediaAddBean) {
        // The insert waits until the list is idle and no banner or content request is pending,
        // because inserting during a scroll or before a reply would shift positions. Otherwise it
        // checks again every 200 ms until both conditions hold. An item that is already an ad at
        // adPosition is kept, so a repeated delivery does not stack two ads, and an index past the
        // end is allowed through to addItem.
        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && loadCount <= 0) {
            try {
                if (recyclerView.getBaseAdapter() == null
                        || recyclerView.getBaseAdapter().getData().size() <= adPosition
                        || recyclerView.getBaseAdapter().getData().get(adPosition).getItemType() != JokeItemType.ITEM_TYPE_ADD) {
                    recyclerView.addItem(adPosition, mediaAddBean);
                }
            } catch (Exception e) {
                Log.e("ERR", e.getMessage());
            }
        } else {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addAdItem(adPosition, mediaAddBean);
                }
            }, 200);
        }
    }

    /**
     * Starts the ad loader only when online, when LoadADUtils allows ads for this type, and when
     * no load is pending. The start position and interval come from the ad policy, and the two
     * autoplay flags default to true when the preference is missing. Any exception from the
     * builder chain is printed and no ads load.
     */
    private void loadAD() {
        if (NetUtil.isConnect()) {
            LoadADUtils loadADUtils = LoadADUtils.getInstance().setType(type);
            if (loadADUtils.isCanShowAD() && loadCount <= 0) {
                try {
                    loadADUtils.setADStartPosition(getADStartPosition())
                            .setADInterval(advertisingUtils.getFeedsADInterval())
                            .setOnADLoadListener(onADLoadListener)
                            .setVideoAD(position == 2)
                            .setMobileAutoPlay(SpUtil.getBooleanSp("KEY_FLOW_STATE", true))
                            .setWifiAutoPlay(SpUtil.getBooleanSp("KEY_WIFI_STATE", true))
                            .setAdapter(recyclerView.getBaseAdapter())
                            .loadAD(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Only "type" and "EXTRA_INDEX" are set here. The other keys read by initParam, such as
     * KEY_DYOU_SHOW, "beginContentID" and "isEdit", stay at their defaults of false or null unless
     * a caller adds them.
     */
    public static FollowJokesFragment newInstance(String type, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putInt("EXTRA_INDEX", position);
        FollowJokesFragment fragment = new FollowJokesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Puts a newly published post at the top of the feed. Before the view exists, the post and
     * date are parked in the static fields, and onUserVisible calls this method again with them.
     * Once the list exists, a non-null post is inserted and the pending fields are cleared whether
     * or not the insert threw.
     */
    public void uploadJoke(@NonNull CommonJokeBean jokeBean, long oldPublishDate) {
        if (recyclerView == null) {
            this.jokeBean = jokeBean;
            this.oldPublishDate = oldPublishDate;
        } else {
            if (null != jokeBean) {
                try {
                    // A positive oldPublishDate means the post re-publishes a failed draft. The
                    // first local item with no content id, state 2 and the same publish date is
                    // removed before the new one is added.
                    if (oldPublishDate > 0) {
                        List<BaseJokeBean> list = recyclerView.getList();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                BaseJokeBean baseJokeBean = list.get(i);
                                if (baseJokeBean instanceof CommonJokeBean) {
                                    CommonJokeBean commonJokeBean = (CommonJokeBean) baseJokeBean;
                                    if (TextUtils.isEmpty(commonJokeBean.getDyContextID())
                                            && commonJokeBean.getState() == 2
                                            && commonJokeBean.getPublishDate() == oldPublishDate) {
                                        recyclerView.notifyItemRemoved(i);
                                        break;
                                    }
                                }
                            }
                        }

                    }

                    // The insert goes at index 0, or at index 1 when a banner item sits first, so
                    // the banner stays on top. For example, a list of banner then post A puts the
                    // new post between them.
                    int position = 0;
                    BaseJokeBean firstJokeBean = recyclerView.getItem(0);
                    if (null != firstJokeBean && firstJokeBean.getItemType() == JokeItemType.ITEM_TYPE_BANANR) {
                        position = 1;
                    }
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    VideoPlayerManager.getInstance().releaseAllVideos();
                    recyclerView.notifyItemInserted(position, jokeBean);
                    PublishHistoryConfig.getInstance().insertHistory(jokeBean);
                    // Kept so that a later "更新状态" event in updateState can remove the history
                    // entry keyed by this date.
                    insertedOldPublishDate = oldPublishDate;
                    recyclerView.uploadJoke(jokeBean, "首页加号");

                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.jokeBean = null;
                this.oldPublishDate = 0;
            }
        }
    }

    /**
     * Inflates the layout and binds the annotated views. The unbinder is kept for onDetach.
     */
    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tjjokes_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Prepares the ad helper and the JokeImpl that the list and the item callbacks delegate to.
     * initView passes jokeImpl on, so this must run first.
     */
    @Override
    public void initWidget(View view) {
        advertisingUtils = AdvertisingUtils.getInstance();
        jokeImpl = new JokeImpl(this);
    }

    /**
     * Configures the feed list and the refresh layout. type must already be set, which startInvoke
     * ensures by calling initParam first. A pre-load number of 6 triggers load-more while six
     * items are still below the visible area.
     */
    private void initView() {
        updateRefreshState();
        recyclerView.setJokeType(type);
        recyclerView.setJokeImpl(jokeImpl);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setPreLoadNumber(6);
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(activity));
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);

        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        refreshLayout.setRefreshHeader(new MyHeaderView(activity, new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {

            }
        }));
        // A pull refresh resets all paging state: retries, the cache list, self-ad timers, ad
        // positions and the cursor. refreshTag is set so the reply replaces the list instead of
        // extending it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isMore = true;
                reCount = 0;
                cacheList.clear();
                VideoPlayerManager.getInstance().releaseAllVideos();
                SelfADUtils.getInstance().clearTimerArr();
                refreshTag = true;
                LoadADUtils.getInstance().reset(activity);
                beginContentId = "";

                Contents.FIRST_REFRESH = true;
                getContent();
                // When offline, the spinner is closed here right away. getContent has already been
                // called and its failure path also finishes the refresh.
                if (!NetUtil.isConnect()) {
                    refreshLayout.finishRefresh();
                }
            }
        });
        // Load-more on the refresh layout is turned off because the list's onLoadMoreListener
        // handles paging.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    /**
     * The ad listener is cleared on the singleton LoadADUtils, so late ad callbacks no longer
     * reach this fragment. The views are unbound after super.onDetach.
     */
    @Override
    public void onDetach() {
        onADLoadListener = null;
        LoadADUtils.getInstance().setOnADLoadListener(null);
        super.onDetach();
        unbinder.unbind();
    }

    /**
     * Captures the account id for notifyData, reads the arguments, then configures the views. This
     * order is needed because initView uses type.
     */
    @Override
    public void startInvoke(View view) {
        userId = UserInfo.getDyId();
        initParam();
        initView();

    }

    /**
     * Runs the full onUserInvisible path, then ends exposure on the list a second time when
     * exposure is on.
     */
    @Override
    public void onFirstUserInvisible() {
        onUserInvisible();
        Log.i(Tag, "JokesFragment onFirstUserInvisible");
        if (recyclerView != null && isExposure) {
            recyclerView.setChangePager();
            recyclerView.setEnd_type("切换页面");
            Log.i("Orwin", "set Scroll false 2");
            recyclerView.checkToSaveTheSensorData(false);
        } else {
            Log.i(Tag, "onFirstUserInVisible  recyclerView null");
        }
    }

    /**
     * When exposure is on, ends exposure on the list with the end type "切换页面". It also stops
     * self-ad timers and unregisters from EventBus, which matches the register calls in the
     * visible callbacks. The list is written to the cache only when the teenager setting is on.
     */
    @Override
    public void onUserInvisible() {
        Log.e("xxx", "onUserInvisible");
        Log.i(Tag, "JokesFragment onUserInvisible  ");
        if (recyclerView != null && isExposure) {
            recyclerView.setChangePager();
            recyclerView.setEnd_type("切换页面");
            Log.i("Orwin", "set Scroll false 3");
            recyclerView.checkToSaveTheSensorData(false);
        } else {
            Log.i(Tag, "JokesFragent onUserInVisible  recyclerView null");
        }
        SelfADUtils.getInstance().clearTimerArr();
        EventBus.getDefault().unregister(this);
        if (recyclerView != null && SharedPreferenceUtils.getTeenagers(getActivity())) {
            saveCacheData();
        }
    }

    /**
     * Saves the visible feed for a later restore. Only text, video and image joke items are kept,
     * and the banner is already excluded by getListWithoutBananr. The row is keyed by getCacheKey,
     * uses the tab position as its id, and carries a timestamp that loadData checks against a
     * 15-minute window. Nothing is written when nothing is laid out or no joke item remains.
     */
    private void saveCacheData() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (null != layoutManager) {
            List<BaseJokeBean> currentList = recyclerView.getListWithoutBananr();
            if (!ListUtils.isEmpty(currentList)) {
                ArrayList<BaseJokeBean> cacheList = new ArrayList<>();
                boolean isFirstVisibleAD = false;
                // NO_POSITION means no row is laid out yet, so there is no offset worth saving.
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisiblePosition != RecyclerView.NO_POSITION) {
                    for (int j = 0; j < currentList.size(); j++) {
                        if (j < ListUtils.getSize(currentList)) {
                            BaseJokeBean jokeBean = currentList.get(j);
                            if (null != jokeBean
                                    && (jokeBean.getItemType() == JokeItemType.ITEM_TYPE_TEXT_JOKE
                                    || jokeBean.getItemType() == JokeItemType.ITEM_TYPE_VIDEO_JOKE
                                    || jokeBean.getItemType() == JokeItemType.ITEM_TYPE_IMAGE_JOKE)) {
                                cacheList.add(jokeBean);
                            } else {
                                // isFirstVisibleAD is set when a dropped item sits at the first
                                // visible position. In that case the offset is saved as 0.
                                if (j == firstVisiblePosition) {
                                    isFirstVisibleAD = true;
                                }
                            }
                        }
                    }
                    if (!ListUtils.isEmpty(cacheList)) {
                        if (cacheList.size() > 0) {
                            // When more than 100 posts are collected, items are dropped from the
                            // head of the list so the cache stays bounded.
                            if (cacheList.size() > 100) {
                                int removeCount = cacheList.size() - 100;
                                for (int i = removeCount; i >= 0; i--) {
                                    cacheList.remove(i);
                                }
                            }
                        }

                        JokeListBean listBean = new JokeListBean();
                        listBean.setId(position);
                        listBean.setKey(getCacheKey());
                        // The ad start position for this type is stored with the list, together
                        // with the time and the scroll offset.
                        int adPositionStart = LoadADUtils.getInstance().getAdPositionStart(type);
                        listBean.setAdStartPosition(adPositionStart);
                        listBean.setLastTime(System.currentTimeMillis());
                        // If the first visible row was filtered out, the saved offset belongs to a
                        // row that is not in the cache, so 0 is stored instead. The saved position
                        // is always 0.
                        listBean.setLastOffset(isFirstVisibleAD ? 0 : recyclerView.getLastOffset());
                        listBean.setLastPosition(0);
                        JSONUtils.toJSON(cacheList);
                        listBean.setJson(ListUtils.isEmpty(cacheList) ? null : JSONUtils.toJSON(cacheList));
                        GreenDaoHelper.getInstance(activity).insert(listBean);
                    }
                }
            }
        }
    }

    /**
     * Lets the host switch exposure reporting on or off. true makes the list re-read its visible
     * index, and false ends exposure with the end type "切换页面".
     */
    public void setOnVisiable(boolean isVisiable) {
        this.isExposure = isVisiable;
        if (isVisiable) {
            if (recyclerView != null) {
                Log.i(Tag, "setOnVisiable isScroll false");
                recyclerView.getCurrentRecycleViewIndex(false);

            }
        } else {
            if (recyclerView != null) {
                recyclerView.setChangePager();
                recyclerView.setEnd_type("切换页面");
                Log.i("Orwin", "set Scroll false 4");
                recyclerView.checkToSaveTheSensorData(false);

            }}
    }

    /**
     * After a 500 ms wait on a new thread, the list re-reads its visible index for exposure
     * reporting, if the view still exists. The fragment then marks "列表页" as the source screen and
     * loads its data.
     */
    @Override
    public void onFirstUserVisible() {
        Log.i(Tag, "JokesFragment onFirstUserVisible");
        if (recyclerView != null && isExposure) {
            Log.i(Tag, "JokesFragment onFirstUserVisible isScroll ==false");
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
        SpUtil.saveStringSP("KeyComeFromView","列表页");

        recyclerView.setJzUserAction();
        // && binds tighter than ||, so this branch runs for any channel other than follow, or for
        // follow while logged in. For example, a logged-out user on the follow channel goes to the
        // else branch.
        if (UserInfo.getLoginState() && Contents.ATTENTION_TYPE.equals(type) || !type.equals(Contents.ATTENTION_TYPE)) {
            // On the recommend channel before small programs have been fetched, or on tab 0 in
            // teenager mode, the small-program request runs first. That request always ends in
            // loadData, so the feed loads either way.
            if ((!isGetSmall && Contents.CONTENT_CHANNEL_RECOMMEND.equals(type)) || SharedPreferenceUtils.getTeenagers(getActivity()) && position == 0) {
                loadSmallAppData();
            } else {
                loadData();
            }
        } else {
            // A logged-out follow tab in teenager mode still loads small programs and the feed,
            // and returns before the EventBus registration below.
            if (SharedPreferenceUtils.getTeenagers(getActivity())) {
                loadSmallAppData();
                return;
            }
            // Otherwise the login prompt is shown as the empty view and the list is cleared.
            updateEmptyView();
            recyclerView.setList(null);
        }

        LoadADUtils.getInstance().setJokeType(type);
        registerEventBus();
    }

    /**
     * Every load-more request appends, because refreshTag is cleared first. While isMore is true
     * each trigger fetches. After an empty page, only three more fetches are allowed, counted by
     * reCount. An empty type never sends a request.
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
    private String getCacheKey() {
        String cacheKey = StringUtil.format(KEY_CACHE_LIST, type, position);
        return cacheKey;
    }

    private String getCacheYKey() {
        return StringUtil.format(KEY_CACHE_SCROLL_Y, type, position);
    }

    /**
     * Restores the cached list for this channel and tab, or starts a network refresh when there is
     * none. With no cache row, or an empty JSON string, autoRefresh runs onRefresh, which calls
     * getContent. With a cache, the list is shown at once and the follow flags are requested in
     * the background. On every path, the feed-ad policy is requested at the end when online.
     */
    private void loadData() {
        recyclerView.setVisibility(View.VISIBLE);
        QueryBuilder<JokeListBean> listBeanQueryBuilder = GreenDaoHelper.getInstance(activity).getJokeListBeanDao().queryBuilder()
                .where(JokeListBeanDao.Properties.Key.eq(getCacheKey()));

        List<JokeListBean> cacheJokeList = listBeanQueryBuilder.list();

        String cacheListJson = null;
        JokeListBean jokeListBean = null;
        if (!ListUtils.isEmpty(cacheJokeList)) {
            jokeListBean = cacheJokeList.get(0);
            if (null == jokeListBean) {
                cacheListJson = "";
            } else {
                cacheListJson = jokeListBean.getJson();
            }
        }
        loadBanner();
        if (TextUtils.isEmpty(cacheListJson)) {
            refreshLayout.autoRefresh();
            loadBanner();
        } else {
            // The recommend channel also restores its banner from the JSON saved under
            // KEY_CACHE_BANNER, marked as cache data. That does not count toward loadCount.
            if (Contents.CONTENT_CHANNEL_RECOMMEND.equals(type)) {
                String bannerJson = SpUtil.getStringSp("KEY_CACHE_BANNER");
                if (!TextUtils.isEmpty(bannerJson)) {
                    resolveBannerResult(bannerJson, true);
                }
            }
            List<CommonJokeBean> jokeList = JSON.parseArray(cacheListJson, CommonJokeBean.class);
            updateFollowingList(jokeList);
            // On the follow channel the cursor continues from the last cached post, so the next
            // page starts after it.
            if (type.equals(Contents.ATTENTION_TYPE)) {
                beginContentId = jokeList.get(jokeList.size() - 1).getDyContextID();
            }
            if (jokeList != null && !jokeList.isEmpty()) {
                for (CommonJokeBean jokeBean : jokeList) {
                    // Posts without a content id are local drafts that were never confirmed by the
                    // server. State 0 also gets newState 0. State 1 means the upload was cut off,
                    // so it becomes failed state 2 with a default remark. State 2 with no history
                    // entry for its publish date is reset to 0.
                    if (jokeBean.getDyContextID() == null) {
                        if (jokeBean.getState() == 0) {
                            jokeBean.setNewState(0);
                        } else if (jokeBean.getState() == 1) {
                            jokeBean.setState(2);
                            if (jokeBean.getRemark() == null) {
                                jokeBean.setRemark("发布失败，上传中断");
                            }
                        } else if (jokeBean.getState() == 2) {
                            CommonJokeBean history = PublishHistoryConfig.getInstance().getHistory(jokeBean.getPublishDate());
                            if (history == null) {
                                jokeBean.setState(0);
                                jokeBean.setNewState(0);
                            }
                        }
                    }
                }
            }
            // The small-program and banner header is attached before the items, so it stays at the
            // top.
            if (null != headSmallHeadview) {
                recyclerView.setHeadsView(headSmallHeadview);
            }
            if (recyclerView.getBaseAdapter() != null) {
                recyclerView.addList(jokeList);
            } else {
                recyclerView.setList(jokeList);
            }

            if (!ListUtils.isEmpty(jokeList)) {
                cacheList.addAll(jokeList);
            }
            // A cache younger than 15 minutes (900000 ms) keeps its scroll position. For example,
            // 600000 ms is within the window and calls scrollTo, while 1200000 ms is outside it
            // and triggers an automatic refresh after 300 ms.
            if (null != jokeListBean && (System.currentTimeMillis() - jokeListBean.getLastTime()) <= 1000 * 60 * 15) {
                scrollTo(jokeListBean);
            } else {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startRefresh();
                        if (null != recyclerView) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 300);
            }

        }

        loadFeedsAdPolicy();
    }

    /**
     * Hands the saved offset and position to the list in a posted runnable, so they apply after
     * the items set in loadData are in place. Nothing happens if the list or its layout manager is
     * missing.
     */
    private void scrollTo(final JokeListBean listBean) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (null != recyclerView) {
                    recyclerView.setLastOffset(listBean.getLastOffset());
                    recyclerView.setLastPosition(listBean.getLastPosition());
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Fetches the feed-ad policy only when online. The null argument means no callback is passed.
     */
    private void loadFeedsAdPolicy() {
        if (NetUtil.isConnect()) {
            advertisingUtils.getFeedsAdPolicy(null);
        }
    }

    /**
     * Retries any post parked by uploadJoke, then registers for events and records the channel
     * name and source screen. Video autoplay starts only while MainActivity reports page 0 as
     * current, and the cast requires the host to be a MainActivity.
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
        recyclerView.setCacheData(false);
        SpUtil.saveStringSP("KeyCurJokeTypeDesc",channelName);
        SpUtil.saveStringSP("KeyComeFromView","列表页");
        LoadADUtils.getInstance().setJokeType(type);
        recyclerView.setJzUserAction();
        int currentItem = ((MainActivity) activity).getCurrentItem();
        Log.i("auto play ", "currentItem  == "+currentItem );
        if (currentItem != -1 && currentItem == 0) {
            recyclerView.autoPlayVideo(true, true);
        }
    }

    public void startRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Handles a tab refresh-button event. The callback is kept and called once by getContent's
     * next reply. If autoRefresh returns false because no refresh started, it is called at once
     * instead. Either way, the next successful load is tagged as a button refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRefresh(RefreshEvent refreshEvent) {
        callBack = refreshEvent.getRefreshCallBack();
        if (!refreshLayout.autoRefresh()) {
            callBack.callback();
        }
        isClickRefreshBtn = true;
    }

    /**
     * Swaps the history entry keyed by the old publish date of the last inserted post for the
     * updated post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateState(DefaultEventBus defaultEventBus) {
        // Only the "更新状态" event is handled. Its data is cast to CommonJokeBean, so any other
        // payload type throws here.
        if ("更新状态".equals(defaultEventBus.getEventType())) {
            PublishHistoryConfig.getInstance().removeHistory(insertedOldPublishDate);
            PublishHistoryConfig.getInstance().insertHistory((CommonJokeBean)defaultEventBus.getEventData());
        }
    }

    /**
     * True only on the follow channel while logged out. That is the case where the login prompt
     * replaces the feed.
     */
    public boolean isAttentionUnLogin() {
        return Contents.ATTENTION_TYPE.equals(type) && !UserInfo.getLoginState();
    }

    private void updateRefreshState() {
        boolean isRefreshable = isRefreshable();
        refreshLayout.setEnableRefresh(isRefreshable);
    }

    /**
     * Refresh is disabled only for a logged-out follow channel. Every other combination of channel
     * and login state can be pulled to refresh.
     */
    private boolean isRefreshable() {
        return (UserInfo.getLoginState() && Contents.ATTENTION_TYPE.equals(type)) || !Contents.ATTENTION_TYPE.equals(type);
    }

    /**
     * Reacts to a login change. After logout, the follow channel shows the login prompt and loses
     * its items, and the stored id is cleared. After a login with a different account id, the
     * cursor is reset and refreshTag is set, so the new user's first page replaces the list.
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
     * Reads the arguments passed to newInstance. Missing keys give tab 0, a null type, false flags
     * and a null cursor. The channel name for analytics is derived from type and the DYou flag.
     */
    private void initParam() {
        if (null != getArguments()) {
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
    public void onGodCommentShare(CommonJokeBean contextsBean, DyCommentReply replyBean) {
        jokeImpl.onGodCommentShare(contextsBean, replyBean);
    }

    /**
     * Comment and item-click actions receive the list without the banner, together with the
     * channel type.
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
    public boolean onGodCommentItemLongClick(View view, DyCommentReply replyBean) {
        return jokeImpl.onGodCommentItemLongClick(view, replyBean);
    }

    /**
     * Handles replies for the user-upload, coterie and collection channels. On success with items,
     * the list is replaced when refreshTag is set or no adapter exists, and extended otherwise.
     * The cursor moves to the last item's id and load-more is re-armed. An empty page clears the
     * list when refreshing or when the list is already empty, and otherwise ends paging. A failed
     * or unparseable reply marks load-more as failed and sets isMore false.
     */
    private void resolveGetCollection(final String json) {
        final JokeResponse response = JSON.parseObject(json, JokeResponse.class);
        if (refreshTag) {
            refreshLayout.finishRefresh();
        } else {
            if (isPullToLoadMore) {
                isPullToLoadMore = false;
            }
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (null != response) {
            if (NetUtil.isSuccess(response)) {
                List<CommonJokeBean> jokeList = response.getList();
                updateFollowingList(jokeList);
                if (!ListUtils.isEmpty(jokeList)) {
                    if (refreshTag || recyclerView.getBaseAdapter() == null) {
                        recyclerView.setList(jokeList);
                    } else {
                        recyclerView.addList(jokeList);
                    }
                    recyclerView.setEditModule(isEdit);
                    CommonJokeBean lastItem = jokeList.get(jokeList.size() - 1);
                    if (null != lastItem) {
                        beginContentId = lastItem.getDyContextID();
                    }
                    refreshLayout.finishLoadMore();
                    recyclerView.setEnableLoadMore(true);
                    recyclerView.loadMoreComplete();
                    recyclerView.setOnLoadMoreListener(onLoadMoreListener);
                } else {
                    if (ListUtils.isEmpty(recyclerView.getList())) {
                        recyclerView.setList(null);
                    } else {
                        if (refreshTag) {
                            recyclerView.setList(null);
                        } else {
                            recyclerView.loadMoreEnd();
                            isMore = false;
                        }
                    }
                }
            } else {
                recyclerView.loadMoreFail();
                isMore = false;
            }
        } else {
            recyclerView.loadMoreFail();
            refreshLayout.finishLoadMore();
            isMore = false;
        }
    }

    /**
     * Handles replies for the content channels. The track end point and algorithm are saved to
     * preferences for any parsed non-empty reply, even one that is not a success. Items are also
     * added to cacheList, and a refresh scrolls both the list and the refresh layout back to the
     * top.
     */
    private void resolveGetContent(final String json, boolean isCacheData) {
        recyclerView.setCacheData(isCacheData);
        final GetContentResponse response = JSON.parseObject(json, GetContentResponse.class);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (!TextUtils.isEmpty(json) && null != response) {
            SpUtil.saveStringSP("key_track_point", response.getTrackEndPoint());
            SpUtil.saveStringSP("key_algorithm", response.getAlgo());
            if (NetUtil.isSuccess(response)) {
                List<CommonJokeBean> jokeList = response.getDyContexts();
                updateFollowingList(jokeList);
                if (!ListUtils.isEmpty(jokeList)) {
                    cacheList.addAll(jokeList);
                    if (refreshTag || recyclerView.getBaseAdapter() == null) {
                        recyclerView.setList(jokeList);
                    } else {
                        recyclerView.addList(jokeList);
                    }
                    if (refreshTag) {
                        recyclerView.scrollToPosition(0);
                        refreshLayout.scrollTo(0, 0);
                    }

                    refreshLayout.finishLoadMore();
                    recyclerView.setEnableLoadMore(true);
                    recyclerView.setOnLoadMoreListener(onLoadMoreListener);
                    recyclerView.loadMoreComplete();
                    // The loading type is chosen in priority order: cache load, first entry,
                    // refresh button, pull down, then pull up. For example, the first reply after
                    // creation takes the first-entry branch and clears isFirstEnter, so a later
                    // pull refresh with refreshTag set gets "下拉加载".
                    if (isLoadCache) { //1.剧缓存
                        isLoadCache = false;
                        recyclerView.setLoading_type("点击首页");
                        Log.i("BaseJokeRecycerView", "set loading type 1");
                    } else if (isFirstEnter) { //2.首次进入页面
                        isFirstEnter = false;
                        recyclerView.setLoading_type("点击首页");
                        Log.i("BaseJokeRecycerView", "set loading type 2");
                    } else if (isClickRefreshBtn) { //3.点击tab栏刷新按钮
                        isClickRefreshBtn = false;
                        recyclerView.setLoading_type("点击刷新");
                        Log.i("BaseJokeRecycerView", "set loading type 3");
                    } else if (refreshTag) {//4.下拉加载
                        recyclerView.setLoading_type("下拉加载");
                        Log.i("BaseJokeRecycerView", "set loading type 4");
                    } else {//5.上拉加载
                        recyclerView.setLoading_type("上拉加载");
                        Log.i("BaseJokeRecycerView", "set loading type 5");
                    }
                } else {
                    // An empty page ends paging and sets isMore false. If the load came from a
                    // pull-up, a toast is shown as well.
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

    /**
     * Picks what to show when the feed may be empty. A logged-out follow channel gets a login
     * prompt, and a successful login comes back through request code 6 in onActivityResult.
     * Teenager mode gets a plain hint inside the list. An empty adapter swaps the whole feed for
     * empty_view with recommended posts. Anything else just makes sure the feed is shown.
     */
    private void updateEmptyView() {
        if (null != recyclerView) {
            if (!UserInfo.getLoginState() && Contents.ATTENTION_TYPE.equals(type)) {
                View emptyView = View.inflate(activity, R.layout.empty_unlogin_layout, null);
                emptyView.findViewById(R.id.empty_unlogin_loginRegisterBtn)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                                Intent intent = new Intent(activity, LoginRegisterActivity.class);
                                intent.putExtra("resource","关注列表-登录");
                                startActivityForResult(intent, 6);
                            }
                        });
                recyclerView.setEmptyView(emptyView);
                recyclerView.setVisibility(View.VISIBLE);
            } else if (SharedPreferenceUtils.getTeenagers(getActivity())) {
                View emptyView = View.inflate(activity, R.layout.common_empty_layout, null);
                TextView hintTV = emptyView.findViewById(R.id.common_empty_emptyTV);
                if (Contents.ATTENTION_TYPE.equals(type)) {
                    hintTV.setCompoundDrawablePadding(DipUtil.dp2px(activity, 40.f));
                    String firstLine = "没有关注任何段友";

                    hintTV.setLineSpacing(DipUtil.dp2px(activity, 4.f), 1.f);
                    // The two-line hint uses one color, with the first line at 17sp and the
                    // remaining text from the end of the first line at 13sp.
                    SpannableStringBuilder ssb = new SpannableStringBuilder(firstLine + "\n关注后将展示对方创作的帖子");
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA9A3A5")), 0, firstLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(DipUtil.sp2px(activity, 17.f)), 0, firstLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFA9A3A5")), firstLine.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssb.setSpan(new AbsoluteSizeSpan(DipUtil.sp2px(activity, 13.f)), firstLine.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    hintTV.setText(ssb);
                } else {
                    hintTV.setText("没有获取到内容，请刷新重试");
                }
                recyclerView.setEmptyView(emptyView);
                empty_view.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            } else if (null == recyclerView.getBaseAdapter() || recyclerView.getBaseAdapter().getData().size() == 0) {
                empty_view.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                tjJokeRecyclerView.setFollow(true);
                tjJokeRecyclerView.setJokeImpl(jokeImpl);
                tjJokeRecyclerView.setNestedScrollingEnabled(false);
                tjJokeRecyclerView.setEnableLoadMore(false);
                tjJokeRecyclerView.setPreLoadNumber(6);
                tjJokeRecyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(activity));
                tjsmartRefreshLayout.setEnableLoadMore(true);
                tjsmartRefreshLayout.setRefreshHeader(new MyHeaderView(getActivity(), new MyHeaderView.OnMyHeaderView() {
                    @Override
                    public void dropDown() {

                    }
                }));
                // Pulling down on the recommended list re-requests the main feed, not the
                // recommendations, and closes its own spinner at once.
                tjsmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                    @Override
                    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                        // page grows here and is reset to 1 when the empty state reloads.
                        // getTJUsereList replaces the list for page 1 and appends for later pages.
                        page++;
                        getTJUsereList(page, tjJokeRecyclerView);
                    }

                    @Override
                    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                        getContent();
                        tjsmartRefreshLayout.finishRefresh();
                    }
                });
                tjsmartRefreshLayout.setRefreshFooter(new ClassicsFooter(activity));

                if (Contents.ATTENTION_TYPE.equals(type)) {
                    common_empty_emptyTV.setCompoundDrawablePadding(DipUtil.dp2px(activity, 40.f));
                    String firstLine = "您还没有关注的人哦！";

                    common_empty_emptyTV.setLineSpacing(DipUtil.dp2px(activity, 4.f), 1.f);
                    common_empty_emptyTV.setText(firstLine);
                    View emptyheadView = View.inflate(activity, R.layout.tj_follow_head_layout, null);
                    tjJokeRecyclerView.setHeadsView(emptyheadView);
                    // Each time the empty follow state is rebuilt, the recommended list starts
                    // again at page 1, so getTJUsereList replaces its contents.
                    page = 1;
                    getTJUsereList(page, tjJokeRecyclerView);

                } else {
                    common_empty_emptyTV.setText("没有获取到内容，请刷新重试");
                }
            } else {
                empty_view.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * respCode "0" is success; each item's content is copied with its follow flag and follow ID.
     * Any other code shows a toast, ends loading and rolls the page back.
     */
    private void getTJUsereList(int page, final MainJokeRecyclerView mainJokeRecyclerView) {
        // The reply is parsed on the callback thread, and nothing is applied if the fragment is no
        // longer added. Inside the callbacks, page is the parameter of this call, not the field,
        // so failures report the page that was actually requested.
        UserOperationUtils.getInstance().getUserPushfollow(UserInfo.getDyId(), page, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                GsonUtil gsonUtil = new GsonUtil();
                final DefaultBean defaultBean = gsonUtil.parseTJjokeBean(responseBody);
                if (!isAdded()) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (defaultBean.getRespCode().equals("0")) {
                            List<TJjokeBean> tJjokeBeans = (List<TJjokeBean>) defaultBean.getValue();
                            List<CommonJokeBean> jokeList = new ArrayList<>();
                            for (int i = 0; i < tJjokeBeans.size(); i++) {
                                CommonJokeBean jokeBean = tJjokeBeans.get(i).getContentVO();
                                jokeBean.setFollow(tJjokeBeans.get(i).isFollow());
                                jokeBean.setFollowId(tJjokeBeans.get(i).getFollowId());
                                jokeList.add(jokeBean);
                            }
                            if (page == 1) {
                                mainJokeRecyclerView.setList(jokeList);
                            } else {
                                mainJokeRecyclerView.addList(jokeList);
                            }
                            tjsmartRefreshLayout.finishRefresh();
                            tjsmartRefreshLayout.finishLoadMore();
                        } else {
                            ToastUtils.showShort("暂无优质推荐哦");
                            finishTJLoadFail(page);
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showShort(msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishTJLoadFail(page);
                    }
                });
            }
        });
    }

    /**
     * Rolls the page field back after a failed request, so the next load-more asks for the same
     * page again. For example, if the field is 3 and page 3 fails, it becomes 2 and the next pull
     * requests 3 again. A failed page 1 or an outdated page number leaves the field alone.
     */
    private void finishTJLoadFail(int failedPage) {
        if (failedPage > 1 && page == failedPage) {
            page--;
        }
        if (tjsmartRefreshLayout != null) {
            tjsmartRefreshLayout.finishRefresh();
            tjsmartRefreshLayout.finishLoadMore();
        }
    }

    /**
     * Number of banner and content requests still in flight. loadBanner and getContent increase
     * it, and isAllLoadComplete decreases it. Ads are loaded only when it is at or below zero.
     */
    private int loadCount = 0;

    /**
     * Called once for each finished request. For example, a refresh on the recommend channel
     * raises the count to 2 with the banner and the content. The banner reply brings it to 1 and
     * nothing else happens. The content reply brings it to 0, which loads ads, allows a header
     * drag rate of 2 and creates an empty adapter if none exists yet.
     */
    private void isAllLoadComplete() {
        closSmallCarAnimation();
        loadCount--;
        if (loadCount <= 0) {
            loadAD();
            if (null != refreshLayout) {
                refreshLayout.setHeaderMaxDragRate(2f);
            }
            if (null != recyclerView) {
                BaseJokeBean item = recyclerView.getItem(0);
                if (null == recyclerView.getBaseAdapter()) {
                    recyclerView.setList(null);
                }

                if (null != recyclerView) {
                    if (recyclerView.getVisibility() != View.VISIBLE) {
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                }
            }

        }
    }


    /**
     * After super.onDestroy, the list's receiver is unregistered, the ad loader is released for
     * this activity and EventBus is unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        recyclerView.unregisterReceiver(getContext());
        LoadADUtils.getInstance().onDestroy(activity);
        unRegisterEventBus();
    }

    private BananrBean bananrBean;

    /**
     * Builds the header on the recommend channel, or on tab 0 in teenager mode. It holds a
     * horizontal small-program list when entries exist and a banner when bannerList is non-empty.
     * The ad start position moves down one when a banner is shown. Only network data counts toward
     * loadCount. A cached banner leaves the counter unchanged because it was never incremented.
     */
    @Override
    public void loadBannerSuccess(List<BannerItemBean> bannerList, boolean isCacheData) {
        if (Contents.CONTENT_CHANNEL_RECOMMEND.equals(type) || (SharedPreferenceUtils.getTeenagers(getActivity()) && position == 0)) {
            headSmallHeadview = LayoutInflater.from(getActivity()).inflate(R.layout.small_program_head_layout, null);
            if (smallAppBeans != null && smallAppBeans.size() > 0) {
                smallProgram = (RecyclerView) headSmallHeadview.findViewById(R.id.rv_small_program);
                smallProgram.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
                headRecyclerViewAdapter = new HeadRecyclerViewAdapter(getActivity(), smallAppBeans, smallProgram);
                smallProgram.setAdapter(headRecyclerViewAdapter);
                smallProgram.setVisibility(View.VISIBLE);
            }
            LoadADUtils loadADUtils = LoadADUtils.getInstance();
            if (!ListUtils.isEmpty(bannerList)) {
                bananrBean = new BananrBean();
                bananrBean.setCacheData(isCacheData);
                bananrBean.setBannerList(bannerList);
                Banner bannerView = headSmallHeadview.findViewById(R.id.item_jokes_bananr_logoIV);
                bannerView.setImages(bananrBean.getBannerList());
                bannerView.setImageLoader(new BannerImageLoader());
                bannerView.start();
                bannerView.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        BannerItemBean itemBean = bananrBean.getBannerList().get(position);
                        SensorsUtils.getInstance().banner(itemBean.getBananaText(), String.valueOf(position), "首页", itemBean.getGoalUrl());

                        String scheme = UriTools.getInstance().getScheme(itemBean.getGoalUrl());
                        String authority = UriTools.getInstance().getAuthority(itemBean.getGoalUrl());
                        // Links with the "duanyou" scheme open an in-app screen chosen by the
                        // authority, and each of them requires login first, using request code 6
                        // and the "banner" source. Unknown authorities do nothing. Links with any
                        // other scheme open in a web view when the URL is non-empty.
                        if(scheme.equals("duanyou")){
                            if ("invitationRanking".equals(authority)) {
                                if (UserInfo.getLoginState()) {
                                    getActivity().startActivity(new Intent(getActivity(), InvitationRankActivity.class));
                                } else {
                                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "banner");
                                    LoginRegisterActivity.enter((Activity) getContext(), true, 6, "banner");
                                }
                            } else if ("letterRanking".equals(authority)) {
                                if (UserInfo.getLoginState()) {
                                    getActivity().startActivity(new Intent(getActivity(), LetterRankActivity.class));
                                } else {
                                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "banner");
                                    LoginRegisterActivity.enter((Activity) getContext(), true, 6, "banner");
                                }
                            } else if ("CoverEvent".equals(authority)) {
                                if (UserInfo.getLoginState()) {
                                    getActivity().startActivity(new Intent(getActivity(), ExtensionActivity.class));
                                } else {
                                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "banner");
                                    LoginRegisterActivity.enter((Activity) getContext(), true, 6, "banner");
                                }
                            }
                        }else{
                            if (!TextUtils.isEmpty(itemBean.getGoalUrl())) {
                                WebViewActivity.enter(getContext(), itemBean.getGoalUrl(), itemBean.getBananaText());
                            }
                        }

                    }
                });
                loadADUtils.setADStartPosition(advertisingUtils.getFeedsADStartPosition() + 1); // banner 占一个位置
                loadADUtils.setShowBanner(true);
                bannerView.setVisibility(View.VISIBLE);
            } else {
                loadADUtils.setADStartPosition(advertisingUtils.getFeedsADStartPosition());
                loadADUtils.setShowBanner(false);
            }
            // The header is attached unless both the small-program list and the banner list are
            // null. A non-null empty small-program list, as loadSmallAppData stores it, still
            // attaches the header.
            if (null == smallAppBeans && bannerList == null) {
            } else {
                recyclerView.setHeadsView(headSmallHeadview);
            }
        }
        if (!isCacheData) {
            isAllLoadComplete();
        }
    }

    /**
     * Requests banners only on the recommend channel while online, and counts the request in
     * loadCount so that ads wait for it.
     */
    private void loadBanner() {
        if (Contents.CONTENT_CHANNEL_RECOMMEND.equals(type) && NetUtil.isConnect()) {
            loadCount++;
            loadBanner(1);
        }
    }

    private List<SmallAppBean> smallAppBeans;
    private HeadRecyclerViewAdapter headRecyclerViewAdapter;
    private RecyclerView smallProgram;

    /**
     * Loads small-program entries, then always continues with loadData, on success or failure, on
     * the UI thread. A JSON parse error also continues with loadData. isGetSmall is set only on success.
     */
    private void loadSmallAppData() {
        Log.e("小程序数据请求", "小程序数据请求");
        RequestParams requestParams = new RequestParams();
        NetUtil.post(Api.getSmallXcx, requestParams, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                isGetSmall = true;
                Log.e("small_app", responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // The "value" field is parsed as an array. A null result becomes an empty
                    // list, so small programs count as fetched and loadBannerSuccess still
                    // attaches the header.
                    smallAppBeans = JSONUtils.parseArray(jsonObject == null ? "" : jsonObject.optString("value"), SmallAppBean.class);
                    if (smallAppBeans == null) {
                        smallAppBeans = new ArrayList<>();
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadData();

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadData();
                        }
                    });
                }
            }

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
        });
    }

    /**
     * Re-reads the tab index and type on every resume. Teenager mode forces the recommend channel,
     * and otherwise type comes from the "type" argument.
     */
    @Override
    public void onResume() {
        Log.e("xxx", "onResume");
        super.onResume();
        if (null != getArguments()) {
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

    /**
     * Without a banner row, the first ad moves up by one. For example, a policy start of 5 becomes
     * 4 when getBannerList is empty.
     */
    private int getADStartPosition() {
        int adPositionStart = advertisingUtils.getFeedsADStartPosition();
        if (ListUtils.isEmpty(getBannerList())) {
            adPositionStart--;
        }
        return adPositionStart;
    }

    /**
     * Fetches one page for the current channel from beginContentId and counts it in loadCount. On
     * channels other than recommend, the small-program header is removed first. Both outcomes are
     * posted to the UI thread, end the refresh and run any pending refresh-button callback once.
     */
    private void getContent() {
        if (!Contents.CONTENT_CHANNEL_RECOMMEND.equals(type) && headSmallHeadview != null) {
            recyclerView.removeView(headSmallHeadview);
        }
        loadCount++;
        final GetContentUtils getContentUtils = GetContentUtils.getInstance();
        getContentUtils.getContent(type, "", beginContentId, 0, new RequestCallback() {
            @Override
            public void onFail(final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        if (recyclerView != null) {
                            recyclerView.loadMoreFail();
                        }
                        // After a failure, a detached fragment stops here. Otherwise the failure
                        // still counts as a finished load through isAllLoadComplete.
                        if (isDetached()) {
                            return;
                        }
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
                });

            }

            @Override
            public void onSuccess(final String responseBody) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        if (!isAdded()) {
                            return;
                        }
                        if (null != callBack) {
                            callBack.callback();
                            callBack = null;
                        }
                        // The three collection-style channel kinds share resolveGetCollection, and
                        // the content kind uses resolveGetContent with live data. A type matching
                        // none of them parses nothing, but still updates the empty view and the
                        // counter.
                        if (refreshLayout != null) {
                            if (getContentUtils.isGetUserUploadContent(type)) {
                                resolveGetCollection(responseBody);
                            } else if (getContentUtils.isGetDyCoterie(type)) {
                                resolveGetCollection(responseBody);
                            } else if (getContentUtils.isGetCollection(type)) {
                                resolveGetCollection(responseBody);
                            } else if (getContentUtils.isGetContent(type)) {
                                resolveGetContent(responseBody, false);
                            }
                            updateEmptyView();
                            isAllLoadComplete();
                        }
                    }
                });

            }
        });
    }

    /**
     * 获取关注信息
     */
    public void updateFollowingList(List<CommonJokeBean> commonJokeBeans) {
        if (commonJokeBeans == null) {
            return;
        }
        RequestParams params = new RequestParams(false);
        for (CommonJokeBean bean : commonJokeBeans) {
            params.add("targets", bean.getPublisherDyID());
        }
        NetUtil.doGet(Api.URL_GET_FOLLOW_MAPPING, params, false, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                if (!isAdded()) {
                    return;
                }
                final JSONArray jsonArray = JSONUtils.getValueJsonArr(responseBody);
                if (jsonArray != null && jsonArray.length() != 0) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The follow list update and redraw are posted to the UI thread; the
                            // request callback thread is not assumed to be main.
                            ArrayList<String> followIdList = recyclerView.getFollowList();
                            int size = jsonArray.length();
                            for (int i = 0; i < size; i++) {
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                if (jsonObject != null) {
                                    if (jsonObject.optBoolean("isFollow")) {
                                        String followId = jsonObject.optString("followId");
                                        if (!TextUtils.isEmpty(followId) && !followIdList.contains(followId)) {
                                            followIdList.add(followId);
                                        }
                                    }
                                }
                            }
                            recyclerView.setFollowList(followIdList);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                if (!isAdded()) {
                    return;
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 1002 saves the file of the clicked item once the first permission is
        // granted. The item at the click position is cast to CommonJokeBean. A denial shows a
        // toast.
        switch (requestCode) {
            case 1002: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    jokeImpl.saveFile((CommonJokeBean) recyclerView.getItem(jokeImpl.getClickPosition()));
                } else {
                    ToastUtils.showShort("you denied the permission");
                }
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 6 is the login screen started from the empty view or a banner. A successful login
        // fetches the feed again from the current cursor.
        if (requestCode == 6) {
            if (resultCode == Activity.RESULT_OK) {
                getContent();
            }
        } else if (requestCode == JokeImpl.CODE_ITEM_DETAILS && resultCode == Activity.RESULT_OK) {
            // Coming back from the detail screen, the shared IntentList replaces the list when its
            // size differs. If the viewer ended on another item, the list scrolls there, offset by
            // the header count. For example, index 4 with one header scrolls to row 5.
            if (data != null) {
                List<BaseJokeBean> newList = (List<BaseJokeBean>) IntentList.getInstance().getIntentList();
                int currentIndex = data.getIntExtra("EXTRA_INDEX", -1);
                if (ListUtils.getSize(newList) != ListUtils.getSize(recyclerView.getList())) {
                    recyclerView.setNewData(newList);
                }
                if (currentIndex != -1 && currentIndex != jokeImpl.getClickPosition()) {
                    if (position == currentIndex) {
                        recyclerView.scrollToPosition(currentIndex + recyclerView.getHeaderLayoutCount());
                    } else {
                        currentIndex = currentIndex + recyclerView.getHeaderLayoutCount();
                        recyclerView.scrollToPosition(currentIndex);
                    }
                }
                if (recyclerView.getBaseAdapter() != null) {
                    recyclerView.getBaseAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The ad loader is also released here, when the view is destroyed, using the current activity.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoadADUtils.getInstance().onDestroy(getActivity());
    }

    private void closSmallCarAnimation() {
    }
}
