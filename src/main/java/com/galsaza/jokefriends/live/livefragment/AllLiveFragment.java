/*
 * Shows a two-column grid of online live rooms under a banner header, with pull-to-refresh and
 * load-more paging. A refresh resets page to 1 and replaces the list, and load-more advances page
 * and appends to it. Both go through loadData, and isLoadComplete blocks a second request until
 * loadComlplete or an offline check reopens it. Tapping a room checks login, joins the room's IM
 * group, fetches the room details and opens one of two player activities depending on the returned
 * live status. A RefreshEvent from EventBus can start a refresh and hands over a callback that the
 * next load result fires once.
 */
package com.galsaza.jokefriends.live.livefragment;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.aliyun.common.utils.ToastUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.Event.RefreshEvent;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.adapter.MyQuickAdapter;
import com.galsaza.jokefriends.fragment.main.GetContentUtils;
import com.galsaza.jokefriends.fragment.main.OnRefreshCallBack;
import com.galsaza.jokefriends.live.liveactivity.AliyunPlayerSkinActivity;
import com.galsaza.jokefriends.live.liveactivity.AudienceOnevsoneActivity;
import com.galsaza.jokefriends.live.livemoudle.GetLiveDetailInfoRespBean;
import com.galsaza.jokefriends.live.livemoudle.OnlineLiveListBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.live.liveutil.LiveUtils;
import com.galsaza.jokefriends.live.liveutil.SymmetricEncoder;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.module.found.BannerItemBean;
import com.galsaza.jokefriends.module.found.BaseMainFragment;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.util.BannerImageLoader;
import com.galsaza.jokefriends.util.Constants;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.GridWHSpaceDecoration;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The grid adapter is created lazily on the first successful load, and the banner header is
 * inflated separately and attached at that point, so neither appears before data arrives.
 */
public class AllLiveFragment extends BaseMainFragment {
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.rl_show)
    RecyclerView showRecyclerView;
    Unbinder unbinder;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.nav_title)
    TextView navTitle;
    @BindView(R.id.fragment_show_refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Backing list handed to the adapter in initRl; loadData mutates it in place and then notifies
     * the adapter, so the adapter sees the same instance.
     */
    private List<OnlineLiveListBean.DataBean> dyouList = new ArrayList<>();
    /**
     * Null until the first successful load reaches initRl; a failed first load leaves it null.
     */
    private MyQuickAdapter<OnlineLiveListBean.DataBean> adapter;

    /**
     * Cleared by the first visible hint; onResume only refreshes once this is false.
     */
    private boolean isFirstVisible = true;
    /**
     * True until initRl has run once, so only the first successful response builds the adapter.
     */
    private boolean IsFirstLoad = true;
    /**
     * Set by the first initPrepare call; a later call then reaches onFirstUserVisible.
     */
    private boolean isPrepared = false;
    /**
     * True while no list request is in flight; cleared right after loadData starts and set back by
     * loadComlplete, by a response that arrives after detach, or by the offline check in the
     * listeners.
     */
    private boolean isLoadComplete = true;
    /**
     * One-based page number read by loadData when it builds the request; refresh sets it to 1 and
     * load-more increments it first.
     */
    private int page = 1;
    /**
     * Supplied by a RefreshEvent and fired at most once by whichever loadData callback runs next,
     * then cleared.
     */
    private OnRefreshCallBack callBack;
    @Override
    protected boolean setRootViewFitsSystemWindowsPadding() {
        return false;
    }

    /**
     * Only the first visible hint reaches initPrepare; later visibility changes do nothing here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false;
            initPrepare();
        }
    }

    /**
     * Called from both the first visible hint and onActivityCreated; whichever call comes second
     * runs onFirstUserVisible, and synchronized keeps the check-then-set of isPrepared together.
     */
    public synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    public void onFirstUserVisible() {

    }

    private View headView;
    private Banner bannerView;

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_alllive, null);
        unbinder = ButterKnife.bind(this, v);
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.alllive_head, null);
        bannerView = (Banner) headView.findViewById(R.id.fragment_found_main_bannerView);
        initView();
        registerEventBus();
        return v;
    }

    @Override
    public void initWidget(View view) {
        // A banner tap looks up its item by position in getBannerList(), so the images set in
        // loadBannerSuccess and that list must stay in the same order.
        bannerView.setImageLoader(new BannerImageLoader());


        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                BannerItemBean itemBean = getBannerList().get(position);
                SensorsUtils.getInstance().banner(itemBean.getBananaText(), String.valueOf(position), "发现页", itemBean.getGoalUrl());

                WebViewActivity.enter(getContext(), itemBean.getGoalUrl());
            }
        });

        loadBanner(2);
    }

    @Override
    public void startInvoke(View view) {
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != bannerView) {
            bannerView.start();//开始轮播，在onStart方法中调用
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != bannerView) {
            bannerView.stopAutoPlay(); //停止轮播，在onStop方法中调用
        }
    }


    /**
     * Sets up the nav bar, IM, the grid and the refresh widget, and posts a refresh 500 ms later,
     * which goes through the same refresh listener and guard as a pull.
     */
    private void initView() {

        ivLeft.setVisibility(View.GONE);
        navTitle.setText("直播");
        rightTv.setVisibility(View.GONE);
        new LiveUtils().initIM();


        //auto refresh when user try to show
        showRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, 500);

        StaggeredGridLayoutManager mLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // No gap handling and no item animator keep staggered cells from shifting or animating
        // when whole pages are inserted or replaced.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        showRecyclerView.setItemAnimator(null);
        showRecyclerView.setLayoutManager(mLayoutManager);
        // Two columns with 2dp horizontal and vertical spacing, matching the span count of the
        // layout manager.
        showRecyclerView.addItemDecoration(new GridWHSpaceDecoration(2, DipUtil.dip2px(getContext(), 2), DipUtil.dip2px(getContext(), 2), true));

        //初始化刷新控件
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setRefreshHeader(new MyHeaderView(getActivity(), new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {
            }
        }));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                VideoPlayerManager.getInstance().releaseAllVideos();
                Log.e("下拉刷新", "" + isLoadComplete);
                if (isLoadComplete) {
                    // The page must be reset before loadData, which reads page when it builds the
                    // request. It is not reset when the guard blocks the request.
                    page = 1;//下拉刷新，默认只加载一页
                    loadData(true);//下拉刷新
                    isLoadComplete = false;
                    Log.e("下拉刷新", "" + isLoadComplete);
                } else {
                    refreshLayout.finishRefresh();//finish refresh
                }
                // This check runs after the request has already been issued, so when offline it
                // stops both indicators and reopens the guard without waiting for the request's
                // callback.
                if (!NetUtil.isConnect()) {
                    refreshLayout.finishRefresh();//finish refresh
                    refreshLayout.finishLoadMore();//finish load
                    Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                    isLoadComplete = true;
                }
            }
        });

        // Load-more is disabled at setup, so this listener can only fire after some load has
        // completed and loadComlplete has enabled it.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request so loadData sends the next page number.
                // It is not advanced when the guard blocks the request.


                Log.e("上拉加载更多", "" + isLoadComplete);
                if (isLoadComplete) {
                    page++;
                    loadData(false);//上拉加载更多
                    isLoadComplete = false;
                }
                // Same offline handling as refresh: both indicators stop and the guard reopens at
                // once.
                if (!NetUtil.isConnect()) {
                    refreshLayout.finishRefresh();//finish refresh
                    refreshLayout.finishLoadMore();//finish load
                    Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                    isLoadComplete = true;
                }

            }
        });
        // Load-more stays off until the first loadComlplete enables it, so paging cannot start
        // before the first page is shown.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);//默认不让上拉加载
    }

    //加载数据
    private void loadData(final boolean isRefresh) {

        // Requests the current page and routes the result through the UI thread; isRefresh decides
        // between replacing and appending and which indicator loadComlplete stops.
        GetContentUtils getContentUtils = GetContentUtils.getInstance();
        getContentUtils.getLiveContent(new RequestCallback() {
            @Override
            public void onFail(String msg) {
                // When not added, getActivity() may be null and the views unbound, so only the
                // loading state is reset and nothing is posted to the UI thread.
                if (!AllLiveFragment.this.isAdded()) {
                    isLoadComplete = true;
                    return;
                }

                // Results may arrive off the main thread, so adapter, list and refresh widget
                // changes are posted to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (null != callBack) {
                            callBack.callback();
                            callBack = null;
                        }
                        loadComlplete(isRefresh, false);
                    }
                });
            }

            @Override
            public void onSuccess(final String responseBody) {
                // The same applies when the fragment is no longer added: reset the loading state
                // and skip all UI work.
                if (!AllLiveFragment.this.isAdded()) {
                    isLoadComplete = true;
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        if (null != callBack) {
                            callBack.callback();
                            callBack = null;
                        }
                        // A response with null data is treated as an empty page rather than
                        // failing.
                        OnlineLiveListBean bean = GsonUtil.getInstance().fromJson(responseBody, OnlineLiveListBean.class);
                        List<OnlineLiveListBean.DataBean> jokeList = bean.getData() != null ? bean.getData() : new ArrayList<OnlineLiveListBean.DataBean>();


                        // The adapter is created here, before any notify call below, so the first
                        // successful response always has an adapter to update.
                        if (IsFirstLoad) {
                            initRl();
                        }

                        // An empty refresh page stops the indicator early but still falls through,
                        // so the list is cleared and the grid shows no rooms.
                        if (isRefresh) {
                            Log.i("YKLOG", "集合的sie==" + jokeList.size());
                            if (jokeList == null || jokeList.size() == 0) {
                                loadComlplete(isRefresh, false);
                            }

                            dyouList.clear();
                        } else {

                            // An empty load-more page leaves the list untouched, shows a toast and
                            // returns after reopening the guard.
                            if (jokeList == null || jokeList.size() == 0) {
                                loadComlplete(isRefresh, false);
                                ToastUtils.showShort("更多新的内容正在狂奔而来~");
                                return;
                            }

                        }

                        // Refresh replaces everything with a full notify. Load-more inserts a
                        // range starting at the old size: with 10 rooms and 6 new ones it notifies
                        // 6 items from position 10.
                        if (isRefresh) {
                            dyouList.addAll(jokeList);
                            adapter.notifyDataSetChanged();
                        } else {
                            int start = dyouList.size();
                            dyouList.addAll(jokeList);
                            adapter.notifyItemRangeInserted(start, jokeList.size());
                        }

                        Log.e("加载网络请求成功", "" + isLoadComplete);
                        loadComlplete(isRefresh, true);
                    }
                });

            }
        }, page);


    }

    /**
     * Builds the adapter over dyouList with the banner header and marks the first load as done, so
     * later responses only notify.
     */
    private void initRl() {
        adapter = new MyQuickAdapter<OnlineLiveListBean.DataBean>(R.layout.dy_show_item, dyouList) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, final OnlineLiveListBean.DataBean dataBean) {
                super.convert(baseViewHolder, dataBean);

                RelativeLayout item = baseViewHolder.getView(R.id.rl_item_content);
                // Each cell is half the screen wide with a 2:3 width-to-height ratio: rate is 1.5,
                // so a 1080 px screen gives 540 px wide by 810 px high.
                float width = 200;
                float height = 300;
                float rate = height / width;
                int screenWidth = DipUtil.getScreenWidth();
                int halfScreenWidth = screenWidth / 2;
                float imageHeight = halfScreenWidth * rate;
                item.getLayoutParams().height = (int) imageHeight;
                ViewGroup.LayoutParams lp = item.getLayoutParams();
                lp.width = halfScreenWidth;
                lp.height = (int) imageHeight;
                item.setLayoutParams(lp);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        clickItem(dataBean);


                    }
                });

                final ImageView iv_item_image = baseViewHolder.getView(R.id.iv_item_image);

                // The placeholder and the error drawable each draw an independent random color, so
                // a failed image may show a different color than its placeholder.
                GlideApp.with(mContext).load(dataBean.getCoverUrl())
                        .placeholder(loadingDrawable())
                        .error(loadingDrawable())
                        .into(iv_item_image);

                baseViewHolder.setText(R.id.tv_live_title, dataBean.getTitle());
                final ImageView ivLiveIcon = baseViewHolder.getView(R.id.iv_live_icon);
                ivLiveIcon.setVisibility(View.GONE);
                final   ImageView isLive=baseViewHolder.getView(R.id.iv_is_live);
               isLive.setVisibility(View.GONE);

                ImageView userImage = baseViewHolder.getView(R.id.riv_user_image);
                // Rewrites the avatar host before loading it; a null URL passes through unchanged.
                String headPortraitUrl = getFixmeUrl(dataBean.getAnchorHeadImg());
                UserInfo.loadUserIcon(headPortraitUrl, userImage);
                baseViewHolder.setText(R.id.tv_live_user_name, dataBean.getNickName());

                final TextView userAddress = baseViewHolder.getView(R.id.tv_user_address);
                final LinearLayout noLiveShowGiveALike = baseViewHolder.getView(R.id.ll_no_live_show_give_a_like);
                userAddress.setVisibility(View.GONE);
                noLiveShowGiveALike.setVisibility(View.VISIBLE);

                // Zero viewers shows nothing. Counts above 9999 are divided by 10000 with integer
                // division and shown with the 万 suffix, so 25300 shows 2万, while 9999 shows as is.
                if (dataBean.getWatchTotalNum() == 0) {
                    baseViewHolder.setText(R.id.tv_like_num, "");
                } else {
                    int praiseNum = dataBean.getWatchTotalNum();
                    if (dataBean.getWatchTotalNum() > 9999) {
                        praiseNum = praiseNum / 10000;
                        baseViewHolder.setText(R.id.tv_like_num, praiseNum + "万");
                    } else {
                        baseViewHolder.setText(R.id.tv_like_num, dataBean.getWatchTotalNum() + "");
                    }

                }

            }
        };
        adapter.addHeaderView(headView);
        showRecyclerView.setAdapter(adapter);
        if (IsFirstLoad) {
            IsFirstLoad = false;
        }
    }

    /**
     * Login is checked first, then the room must have a group chat id and a stream URL. After that
     * the IM group is joined, and only on a successful join are the details fetched that choose
     * the player screen.
     */
    private void clickItem(final OnlineLiveListBean.DataBean dataBean) {
        showProgressDialog("正在进入直播间");

        if (!UserInfo.getLoginState()) {
            dismissProgressDialog();
            LoginRegisterActivity.enter(this, false,
                    6, "enter_live");

        } else {

            // Both a non-empty group chat id and a non-null stream URL are needed before any join
            // is attempted; otherwise the room is reported closed.
            if (dataBean.getGroupChatId().length() > 0 && dataBean.getPlayStreamUrl() != null) {


                // Leaves the previously saved chat room when it differs from this one, so the user
                // is only kept in the room being entered.
                if (SpUtil.getStringSp(Constants.CHATROOMID) != null && !SpUtil.getStringSp(Constants.CHATROOMID).equals(dataBean.getGroupChatId())) {

                    LiveUtils.OnlyquitGroup(SpUtil.getStringSp(Constants.CHATROOMID));
                }

                // Both join callbacks are asynchronous; the progress dialog stays up until the
                // join fails or the detail request ends.
                TIMGroupManager.getInstance().applyJoinGroup(dataBean.getGroupChatId(), "some reason", new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        dismissProgressDialog();

                        Log.e("YKLOG", "加入群组失败= " + code + ", desc = " + desc);
                        ToastUtil.showToast(getActivity(), "房间还未准备好,请稍后再试");

                    }

                    @Override
                    public void onSuccess() {
                        // Detail lookup is keyed by the room id and the current user id, and runs
                        // only after the group join succeeds.
                        OkGo.post(NetUtil.host("https://live-api.example") + "/dy-live/v1/getLiveDetailInfoResp")
                                .headers(NetUtil.okgoheader())
                                .params("liveId", dataBean.getLiveId())//直播id
                                .params("userId", UserInfo.getDyId())//用户id
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String s, Call call, Response response) {
                                        dismissProgressDialog();
                                        GetLiveDetailInfoRespBean bean = GsonUtil.getInstance().fromJson(s, GetLiveDetailInfoRespBean.class);
                                        // The admin flag and the current room id are saved before
                                        // branching, so they are stored even when the status is
                                        // neither "1" nor "0".
                                        if (bean != null && bean.getData() != null && bean.getData().getLiveStatus() != null) {

                                            SpUtil.saveBooleanSP("isadmin", bean.getData().isAdmin());
                                            SpUtil.saveStringSP(Constants.CHATROOMID, dataBean.getGroupChatId());
                                            // Status "1" opens the one-vs-one audience screen with
                                            // type "0" and the decoded PK stream. Status "0" opens
                                            // the standard player with type "1" and the decoded
                                            // current stream. Any other status is reported as
                                            // invalid.
                                            if (bean.getData().getLiveStatus().equals("1")) {
                                                dataBean.setPkPlayStreamUrl(SymmetricEncoder.AESDncode(bean.getData().getPkPlayStreamUrl()));
                                                Intent in = new Intent(getActivity(), AudienceOnevsoneActivity.class);
                                                in.putExtra("bean", dataBean);
                                                in.putExtra("type", "0");
                                                in.putExtra("fansGroupNum", bean.getData().getFansGroupTotal() + "人");
                                                startActivity(in);


                                            } else if (bean.getData().getLiveStatus().equals("0")) {
                                                Intent in = new Intent(getActivity(), AliyunPlayerSkinActivity.class);
                                                dataBean.setPlayStreamUrl(SymmetricEncoder.AESDncode(bean.getData().getCurrentPlayStreamUrl()));
                                                in.putExtra("bean", dataBean);
                                                in.putExtra("type", "1");
                                                in.putExtra("fansGroupNum", bean.getData().getFansGroupTotal() + "人");
                                                startActivity(in);

                                            } else {
                                                dismissProgressDialog();
                                                ToastUtil.showToast(getActivity(), "无效的直播间");
                                            }
                                        } else {
                                            ToastUtil.showToast(getActivity(), "无效的用户");
                                        }


                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                        dismissProgressDialog();
                                        ToastUtil.showToast(getActivity(), "请求直播间信息失败");
                                    }

                                });

                    }
                });
            } else {
                ToastUtil.showToast(getActivity(), "直播间已关闭");
                dismissProgressDialog();
            }

            // Runs right after the join is started, without waiting for its result, and also when
            // the room was reported closed.
            LiveUtils.InitConversation(dataBean.getGroupChatId());


        }
    }


    /**
     * Stops only the indicator that matches the request type, reopens the guard and enables
     * load-more, which stays enabled from then on.
     */
    private void loadComlplete(boolean isRefresh, boolean isComplete) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        isLoadComplete = true;
        refreshLayout.setEnableLoadMore(true);//开启上拉加载
    }

    /**
     * Exposes the bound grid, which is null before onCreate binds views and after unbinding.
     */
    public RecyclerView getRecyclerView() {
        return showRecyclerView;
    }



    /**
     * The callback is kept in a field until the next loadData callback invokes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRefresh(RefreshEvent refreshEvent) {

        // If autoRefresh does not start a refresh, no load will fire the callback, so it is fired
        // here at once; otherwise the next loadData result fires it.
        this.callBack = refreshEvent.getRefreshCallBack();
        boolean autoRefresh = refreshLayout.autoRefresh();
        if (!autoRefresh) {
            callBack.callback();
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // Skips the refresh before the fragment's first visible hint, when the delayed refresh
        // from initView is still pending.
        if (!isFirstVisible) {
            startRefresh();
        }
    }

    /**
     * Goes through autoRefresh, so the request is subject to the same isLoadComplete guard and
     * offline check as a manual pull.
     */
    public void startRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void loadBannerSuccess(List<BannerItemBean> bannerList, boolean isCacheData) {

        // Ignores results that arrive when the banner is missing or the fragment is detached. An
        // empty list hides the banner instead of showing an empty carousel.
        if (bannerView == null || !isAdded()) {
            return;
        }
        if (ListUtils.isEmpty(bannerList)) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setImages(bannerList);
            bannerView.start();

        }

    }

    /**
     * Builds a solid placeholder from one of 20 background colors chosen at random on each call.
     */
    private Drawable loadingDrawable() {
        List<Integer> color_bg_list = new ArrayList<>();
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_one));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_two));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_three));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_four));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_five));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_six));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_seven));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_eight));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_nine));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_ten));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_tenone));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_tentwo));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_tenthree));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_tenfour));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_tenfive));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_tensix));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_tenseven));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_teneight));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_tennine));
        color_bg_list.add(ContextCompat.getColor(getActivity(), R.color.video_bg_tens));
        // Math.random() is below 1, so the index runs from 0 to 19 and stays within the 20
        // entries; a draw of 0.73 gives 14.6, truncated to 14, which is video_bg_tenfive.
        int sjs = (int) (Math.random() * 20);
        return new ColorDrawable(color_bg_list.get(sjs));
    }
    /**
     * Replaces every occurrence of the old host in the URL and returns any other URL unchanged.
     */
    private String getFixmeUrl(String headPortraitUrl) {
        String fixed_duanyouclub = headPortraitUrl;
        if(headPortraitUrl != null && headPortraitUrl.contains("oldmediahost")){
            fixed_duanyouclub = headPortraitUrl.replace("oldmediahost","newmediahost");
        }
        return  fixed_duanyouclub;
    }
    /**
     * Releases the view bindings and the EventBus registration made in onCreate, so no
     * RefreshEvent reaches a fragment without views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unRegisterEventBus();
    }
}
