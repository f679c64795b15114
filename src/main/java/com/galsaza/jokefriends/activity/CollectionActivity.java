/*
 * Shows one of three joke lists, picked by the "type" intent extra: the user's favourites loaded
 * from the server (login required), browsing history read page by page from the local GreenDao
 * database, or the user's own uploads loaded from the server. setView reads the type, initData
 * sets up the title, pull-to-refresh and recycler listeners, and startInvoke starts the first
 * loadData. loadData dispatches on type, and each result is handled on the UI thread and then
 * finished by isLoadComplete. The fields page, isRefresh and operateType are shared by all load
 * and edit paths: page is the zero-based page to fetch, isRefresh says whether a result replaces
 * or extends the list, and operateType drives the right-hand title button. Deletion always asks
 * for confirmation first and then goes through deleteJoke.
 */
package com.galsaza.jokefriends.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.db.HistoryJokeBean;
import com.galsaza.jokefriends.fragment.main.GetContentUtils;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.JokeResponse;
import com.galsaza.jokefriends.publish.PublishHistoryConfig;
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.DateUtil;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.LogToFileUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.ThreadPoolUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.ManagerJokeRecyclerView;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.EnsureDialog;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.galsaza.jokefriends.widgets.player.VideoPlayerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Implements OnDeleteClickListener so that a per-item delete in jokeRV reaches onDeleteClick and
 * uses the same confirm-then-delete path as the bulk delete button.
 */
public class CollectionActivity extends BaseActivity implements ManagerJokeRecyclerView.OnDeleteClickListener {
    @BindView(R.id.activity_collection_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.activity_collection_jokeRV)
    ManagerJokeRecyclerView jokeRV;
    @BindView(R.id.activity_collection_deleteTV)
    View tv_delete;
    @BindView(R.id.nav_right_iv)
    ImageView titleRightIV;
    @BindView(R.id.right_tv)
    TextView titleRightTV;
    @BindView(R.id.activity_collection_progressBar)
    ContentLoadingProgressBar progressBar;

    List<CommonJokeBean> jokeList;
    /**
     * One of Contents.COLLECTION_TYPE, HISTORY_TYPE or TOUGAO_TYPE. It selects the title, empty
     * text, data source, delete behaviour and whether visible-item and sensor tracking run in
     * onResume/onPause.
     */
    private int type;
    /**
     * 1 is normal mode, 2 is edit mode with the delete bar shown, and 3 is history mode, where the
     * right button asks to clear everything. onClick branches on this value.
     */
    private int operateType = 1;
    /**
     * True while a request is meant to replace the whole list (pull-to-refresh or the reload after
     * login). The resolve methods use it to pick finishRefresh or finishLoadMore and setNewData or
     * append. isLoadComplete resets it to false.
     */
    private boolean isRefresh;
    /**
     * Set when getCollection sends the user to the login screen. onResume then reloads page 0
     * once, and only if the user actually logged in.
     */
    private boolean needLoginReload;
    private String Tag = "CollectionActivity";
    private View HeaderView;
    private TextView num;
    private TextView date;
    /**
     * Values read from child view tags in the scroll listener: HAS_STICKY_VIEW refreshes the
     * header text and NONE_STICKY_VIEW resets the header's translation.
     */
    public static final int FIRST_STICKY_VIEW=1;
    public static final int HAS_STICKY_VIEW=2;
    public static final int NONE_STICKY_VIEW=3;
    /**
     * Zero-based page index. It is reset to 0 on refresh, incremented before a load-more request
     * and decremented again on failure, so the next attempt asks for the same page.
     */
    public int page;
    /**
     * Every history entry loaded so far, in load order, so that an adapter position can index it
     * in the scroll listener. It is also handed to jokeRV through setHistoryList.
     */
    private List<HistoryJokeBean> historyList = new ArrayList<HistoryJokeBean>();
    /**
     * Parsed beans of all loaded history pages. Clear-all walks this list to remove each one from
     * jokeRV.
     */
    private List<CommonJokeBean> allJokeList = new ArrayList<CommonJokeBean>();


    @Override
    public void setView() {
        setContentView(R.layout.activity_collection);
        // Binding must come after setContentView, or the @BindView fields would not find their
        // views.
        ButterKnife.bind(this);
        titleRightIV.setVisibility(View.GONE);
        // Sticky day header for the history list; the scroll listener rewrites its date and count
        // text.
        HeaderView=findViewById(R.id.history_header_view);
        num = (TextView) findViewById(R.id.history_num);
        date = (TextView) findViewById(R.id.history_date);
        // A missing extra falls back to the favourites list.
        type = getIntent().getIntExtra("type", Contents.COLLECTION_TYPE);
        jokeRV.setContentType(type);
        // The text button is made visible here only for favourites and uploads; for history it
        // becomes the clear-all button in initData.
        if(type!=Contents.HISTORY_TYPE){
            titleRightTV.setVisibility(View.VISIBLE);
        }else {
            //进入浏览历史页面时，将isFirstIn设为false
            SpUtil.saveBooleanSP("isFirstIn",false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so that later resumes don't fetch again. page and
        // isRefresh are set so the result replaces the list.
        if (needLoginReload && UserInfo.getLoginState()) {
            needLoginReload = false;
            page = 0;
            isRefresh = true;
            getCollection();
        }
        if(jokeRV!=null){
            if(type != Contents.HISTORY_TYPE && type != Contents.TOUGAO_TYPE){
                // Runs for the favourites list only. The 0.5 s wait is done on a plain background
                // thread so the UI thread is never blocked.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            //等待0.5s后再计算当前可见的条目
                            Thread.sleep(500);
                            jokeRV.getCurrentRecycleViewIndex(false);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * 通过操作类型更改titleRightView文字
     * @param operateTyp
     */
    private void setTitleRightBtnText(int operateTyp) {
        // Keeps the button label and jokeRV's mode in step. Values outside 1–3 change nothing.
        switch (operateTyp) {
            case 1:
                titleRightTV.setText("编辑");
                jokeRV.setOperateTyp(1);
                break;
            case 2:
                titleRightTV.setText("取消");
                jokeRV.setOperateTyp(2);
                break;
            case 3:
                titleRightTV.setText("全部清除");
                jokeRV.setOperateTyp(3);
            default:
        }
    }

    @Override
    public void initData() {
        // History gets the clear-all label, mode 3 and no pull-to-refresh, so its pages arrive
        // only through load-more.
        switch (type) {
            case Contents.COLLECTION_TYPE:
                setTitle("收藏");
                break;
            case Contents.HISTORY_TYPE:
                setTitle("浏览历史");
                titleRightTV.setText("全部清除");
                operateType=3;
               //禁止浏览历史页面的刷新操作
                refreshLayout.setEnableRefresh(false);
                break;
            case Contents.TOUGAO_TYPE:
                setTitle("投稿");
                break;
        }

        setTitleRightBtnText(operateType);
        // The refresh layout's own load-more is off; paging is driven by jokeRV's load-more
        // listener set further down.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new MyHeaderView(this, new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {

            }
        }));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 0 and sets isRefresh so the result replaces
                // what is shown.
                page = 0;
                isRefresh = true;
                loadData();
            }
        });
        jokeRV.setJokeType("1");
        jokeRV.setPreLoadNumber(3);
        jokeRV.setJokeImpl(new JokeImpl(this));
        jokeRV.setEmptyView(getEmptyView());
        // Upload mode is switched on only for the uploads list.
        jokeRV.setIsUpLoad(type == Contents.TOUGAO_TYPE);
        jokeRV.setEnableLoadMore(true);
        jokeRV.setOnDeleteClickListener(this);
        jokeRV.setJzUserAction();
        jokeRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Probes the point at half the header's width and 5 px from the top to find the
                // topmost visible child. Its adapter position indexes historyList.
                View stickyInfoView= recyclerView.findChildViewUnder(HeaderView.getMeasuredWidth() / 2, 5);
                if (stickyInfoView != null) {
                    int position=Objects.requireNonNull(recyclerView.getLayoutManager()).getPosition(stickyInfoView);
                    Log.i(Tag, "position == " + position);
                    String currentDate = DateUtil.getCurrentTimeStamp2Date();
                    String yesterdayDate = DateUtil.getYesterDayDate();
                    String currentItemDate = "";
                    // Bounds check: if the position is past the loaded history, currentItemDate
                    // stays empty. For example, position 4 with 10 entries loaded reads entry 4's
                    // review time.
                    if(position<historyList.size()){
                        currentItemDate = historyList.get(position).getReviewTime();
                    }
                    // historyList is filled only for the history type, so for favourites and
                    // uploads this listener changes nothing.
                    if(historyList.size() != 0){
                        // Only children with a content description update the header. The date
                        // reads as today, yesterday or a formatted date, and the count comes from
                        // the database for that day.
                        if (stickyInfoView.getContentDescription() != null) {
                            int reviewNum = GreenDaoHelper.getInstance(getBaseContext()).getNumInOneDay(currentItemDate);
                            if (currentItemDate.equals(currentDate)) {
                                date.setText("今天");
                            } else if (currentItemDate.equals(yesterdayDate)) {
                                date.setText("昨天");
                            } else {
                                String showDate = DateUtil.getNormalDate(currentItemDate);
                                date.setText(showDate);
                            }
                            num.setText("浏览了" + reviewNum + "条内容");
                        }
                        // A second probe just below the header (height + 1) finds the row about to
                        // push against it. Its tag carries one of the sticky constants, and
                        // without such a view or tag the header is hidden.
                        View transInfoView = recyclerView.findChildViewUnder(HeaderView.getMeasuredWidth() / 2, HeaderView.getMeasuredHeight() + 1);
                        if(transInfoView != null && transInfoView.getTag()!=null){
                            // The tag is cast to int, so tags on these rows are expected to be
                            // Integers.
                            int transViewStatus = (int) transInfoView.getTag();
                            if (transViewStatus == HAS_STICKY_VIEW) {
                                if (currentItemDate.equals(currentDate)) {
                                    date.setText("今天");
                                } else if (currentItemDate.equals(yesterdayDate)) {
                                    date.setText("昨天");
                                } else {
                                    String showDate = DateUtil.getNormalDate(currentItemDate);
                                    date.setText(showDate);
                                }
                                int reviewNum = GreenDaoHelper.getInstance(getBaseContext()).getNumInOneDay(currentItemDate);
                                Log.i(Tag, "reviewNum == " + reviewNum);
                                num.setText("浏览了" + reviewNum + "条内容");
                            } else if (transViewStatus == NONE_STICKY_VIEW) {
                                HeaderView.setTranslationY(0);
                            }
                        }else{
                            HeaderView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        jokeRV.setOnLoadMoreListener(new BaseRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is advanced before the request; the failure paths roll it back.
                page++;
                Log.i("CollectionActivity", "jokeRV onLoadMoreListener");
                loadData();
            }
        });
    }

    /**
     * Inflates a fresh empty view with a hint matching the list type. Any other type keeps the
     * layout's default text.
     */
    private View getEmptyView() {
        View emptyView = View.inflate(this, R.layout.common_empty_layout, null);

        TextView hintTV = (TextView) emptyView.findViewById(R.id.common_empty_emptyTV);

        switch (type) {
            case Contents.COLLECTION_TYPE:
                hintTV.setText("你竟然没有收藏任何内容");
                break;
            case Contents.HISTORY_TYPE:
                hintTV.setText("没内容，赶紧去刷帖子吧！");
                break;
            case Contents.TOUGAO_TYPE:
                hintTV.setText("没内容，现在就去发个段子吧");
                break;
        }
        return emptyView;
    }

    @Override
    public void startInvoke() {
        // The first load runs with page 0 and isRefresh false, so its result goes through setList
        // when no adapter exists yet.
        Log.i(Tag,"startInvoke");
        loadData();
    }

    /**
     * Called for the first load, for refresh and for load-more alike, so the SensorsUtils
     * page-view event is reported on each of them.
     */
    private void loadData() {
        switch (type) {
            case Contents.COLLECTION_TYPE:
                getCollection();
                SensorsUtils.getInstance().browePage("我的-我的收藏");
                break;
            case Contents.HISTORY_TYPE:
                getReviewHistory(page);
                SensorsUtils.getInstance().browePage("我的-浏览历史");
                break;
            case Contents.TOUGAO_TYPE:
                // Before the uploads are fetched again, the video player in the item at position
                // 0, if there is one, is paused and cleared.
                if (jokeRV.getBaseAdapter() != null) {
                    VideoPlayerView vd = (VideoPlayerView) jokeRV.getBaseAdapter().getViewByPosition(0, R.id.include_jokes_video_videoView);
                    if (vd != null) {
                        vd.changeUiToPauseClear();
                    }
                }
                getUserUploadContent();
                SensorsUtils.getInstance().browePage("我的-我的投稿");
                break;
        }
    }

    /**
     * 网络请求完成  收尾工作
     */
    private void isLoadComplete() {
        // The progress bar is visible only until the first load ends; at that point it is swapped
        // for the refresh layout, and later calls skip this step.
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        updateEditBtnVisibility();
        isRefresh = false;
    }

    /**
     * 如果数据为空，隐藏编辑按钮
     */
    private void updateEditBtnVisibility() {
        // The edit/clear button is hidden when the list is empty, since there is nothing to
        // select.
        if (jokeRV != null && ListUtils.isEmpty(jokeRV.getList())) {
            titleRightTV.setVisibility(View.GONE);
        } else if (titleRightTV != null) {
            titleRightTV.setVisibility(View.VISIBLE);
        }
    }

    private void resolveGetCollection(final String json) {
        JokeResponse response = JSON.parseObject(json, JokeResponse.class);
        // The refresh or load-more animation is finished first, whether or not the response
        // succeeded.
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (NetUtil.isSuccess(response)) {
            List<CommonJokeBean> jokeList = response.getList();
            // A refresh replaces the list, the first load with no adapter sets it, and later pages
            // are appended. An empty page then calls loadMoreEnd to stop further paging.
            if (isRefresh) {
                jokeRV.setNewData(jokeList);
            } else if (jokeRV.getBaseAdapter() == null) {
                jokeRV.setList(jokeList);
            } else {
                jokeRV.addList(jokeList);
            }
            if (ListUtils.isEmpty(jokeList)) {
                jokeRV.loadMoreEnd();
            } else {
                jokeRV.loadMoreComplete();
            }
        } else {
            // On failure the page is rolled back (never below 0), so the next load-more asks for
            // the same page again.
            if (page > 0) page--;
            jokeRV.loadMoreFail();
        }
    }

    private void resolveUserUploadContent(String json) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (NetUtil.isSuccess(json)) {
            JSONObject valueJO = JSONUtils.getValueJsonObject(json);
            // The jokes sit in the "contents" array of the response's value object. A missing
            // value object parses an empty string instead.
            List<CommonJokeBean> jokeList = JSONUtils.parseArray(valueJO == null ? "" :
                    valueJO.optString("contents"), CommonJokeBean.class);
            if (isRefresh) {
                jokeRV.setNewData(jokeList);
            } else {
                if (jokeRV.getBaseAdapter() == null) {
                    jokeRV.setList(jokeList);
                } else {
                    jokeRV.addList(jokeList);
                }
            }
            if (ListUtils.isEmpty(jokeList)) {
                jokeRV.loadMoreEnd();
            } else {
                jokeRV.loadMoreComplete();
            }
        } else {
            if (page > 0) page--;
            jokeRV.loadMoreFail();
        }
    }
    /**
     * 获取我的投稿
     */
    public void getUserUploadContent() {
        // The request passes the user's id and the page number as a string.
        GetContentUtils.getInstance().getUserUploadContent(UserInfo.getDyId(), String.valueOf(page),
                new RequestCallback() {
                    @Override
                    public void onSuccess(final String json) {
                        // Results are handled on the UI thread and dropped if the activity is
                        // already destroyed.
                        if (!isDestroyed()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resolveUserUploadContent(json);
                                    isLoadComplete();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(final String msg) {
                        if (!isDestroyed()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (refreshLayout != null) {
                                        ToastUtils.showShort(msg);
                                        // If the very first load fails, an empty list is set so
                                        // the empty view shows, and paging is ended.
                                        if (jokeRV.getBaseAdapter() == null) {
                                            jokeRV.setList(null);
                                            jokeRV.loadMoreEnd();
                                        }
                                        if (isRefresh) {
                                            refreshLayout.finishRefresh();
                                        } else {
                                            // A failed load-more rolls the page back so the same
                                            // page is requested next time.
                                            if (page > 0) page--;
                                            refreshLayout.finishLoadMore();
                                        }
                                        isLoadComplete();
                                    }
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 获取收藏
     */
    private void getCollection() {
        // Favourites are fetched only when logged in; otherwise the user is sent to the login
        // screen.
        if (UserInfo.getLoginState()) {
            RequestParams params = new RequestParams();
            params.add("page", page);
            NetUtil.doGetOnlyNet(Api.getCollection, params, new RequestCallback() {
                @Override
                public void onFail(final String msg) {
                    if (!isDestroyed()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (refreshLayout != null) {
                                    ToastUtils.showShort(msg);
                                    if (jokeRV.getBaseAdapter() == null) {
                                        jokeRV.setList(null);
                                    }
                                    if (isRefresh) {
                                        refreshLayout.finishRefresh();
                                    } else {
                                        if (page > 0) page--;
                                        refreshLayout.finishLoadMore();
                                    }
                                    isLoadComplete();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onSuccess(final String responseBody) {
                    if (!isDestroyed()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                resolveGetCollection(responseBody);
                                isLoadComplete();
                            }
                        });
                    }
                }
            });
        } else {
            //未登录，打开登录注册页面
            Intent intent = new Intent(CollectionActivity.this, LoginRegisterActivity.class);
            intent.putExtra("resource", "我的-我的收藏");
            startActivity(intent);
            // Marks the list for reload so onResume fetches page 0 after a successful login.
            needLoginReload = true;
            // Without an adapter, an empty list is set so the empty view shows while the user is
            // away at login.
            if (jokeRV.getBaseAdapter() == null) {
                jokeRV.setList(null);
            }
            isLoadComplete();
        }
    }

    /**
     * The database read and JSON parsing run on the shared thread pool, and the list is updated on
     * the UI thread. pagerNum is captured, so later changes to page don't affect this request.
     */
    private void getReviewHistory(final int pagerNum) {
        ThreadPoolUtil.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                final List<HistoryJokeBean> dataList = GreenDaoHelper.getInstance(CollectionActivity.this).getHistoryList(pagerNum);
                final List<CommonJokeBean> jokeList = new ArrayList<CommonJokeBean>();
                for(int i = 0 ; i<dataList.size();i++){
                    // Each stored history row holds a joke as a JSON string. Beans are added in
                    // row order, so index i in jokeList matches index i in dataList.
                    CommonJokeBean jokeBean = JSONUtils.parseObject(dataList.get(i).getJokeBean(),CommonJokeBean.class);
                    Log.i("HistoryList", "jokeBean == "+jokeBean.toString());
                    LogToFileUtils.write("GetHistoryList","pagerNum "+pagerNum+ " position == " + i +" jokebean == " +dataList.get(i).getJokeBean());
                    jokeList.add(jokeBean);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may be destroyed while the query runs, and onDestroy nulls
                        // the lists; returning here avoids touching them.
                        if (isDestroyed()) {
                            return;
                        }
                        // Pages are appended in load order, which keeps historyList indices lined
                        // up with adapter positions for the sticky header.
                        historyList.addAll(dataList);
                        jokeRV.setHistoryList(historyList);
                        allJokeList.addAll(jokeList);
                        // The sticky header appears only when the first page has entries.
                        if(pagerNum==0 && !ListUtils.isEmpty(dataList)){
                            HeaderView.setVisibility(View.VISIBLE);
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                            jokeRV.setNewData(jokeList);
                        } else {
                            if (jokeRV.getBaseAdapter() == null) {
                                jokeRV.setList(jokeList);
                            } else {
                                jokeRV.addList(jokeList);
                            }
                            refreshLayout.finishLoadMore();
                        }
                        // 列表空闲或未在计算布局时才刷新数据
                        if(jokeRV.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !jokeRV.isComputingLayout()){
                            jokeRV.getBaseAdapter().notifyDataSetChanged();
                        }
                        isLoadComplete();
                        // An empty page means the history is exhausted, so paging is ended.
                        if (ListUtils.isEmpty(jokeList)) {
                            jokeRV.loadMoreEnd();
                        } else {
                            jokeRV.loadMoreComplete();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are cleared and then nulled. UI callbacks check isDestroyed, and clear-all
        // checks allJokeList for null before using them.
        historyList.clear();
        allJokeList.clear();
        historyList = null;
        allJokeList = null;
    }

    @OnClick({R.id.right_tv, R.id.iv_left,
            R.id.activity_collection_deleteTV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.right_tv:   //编辑按钮
                // The button switches between normal mode (delete bar hidden) and edit mode
                // (delete bar shown). In history mode 3 it instead opens the clear-all
                // confirmation.
                if (operateType == 2) {
                    operateType = 1;
                    setTitleRightBtnText(1);
                    jokeRV.setOperateTyp(1);
                    tv_delete.setVisibility(View.GONE);
                } else if (operateType == 1) {
                    setTitleRightBtnText(2);
                    jokeRV.setOperateTyp(2);
                    tv_delete.setVisibility(View.VISIBLE);
                    operateType = 2;
                } else if(operateType == 3){
                    showEnsureDialogOne(operateType);
                }
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.activity_collection_deleteTV:
                // Selected items come from jokeRV; an empty selection only shows a toast asking
                // the user to pick items.
                List<CommonJokeBean> list = jokeRV.getSelectList();
                if (list.size() == 0) {
                    ToastUtils.showShort("请选择要删除的段子");
                } else {
                    clickDelete(list);
                }
                break;
        }
    }

    /**
     * Kept as a field so the dialog's own button listeners can dismiss it.
     */
    private EnsureDialog ensureDialog;

    private void showEnsureDialogOne(final int operateType) {
        // The dialog cannot be cancelled, so only its two buttons close it.
        ensureDialog = new EnsureDialog(this).builder().setGravity(Gravity.CENTER).setTitle("确认全部清除浏览历史？", getResources().getColor(R.color.
                sd_color_black)).setCancelable(false).
                setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        ensureDialog.dismiss();
                    }
                }).setPositiveButton("全部清除", getResources().getColor(R.color.text_red_color), new View
                .OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                //释放一下正在播放的视频资源
                VideoPlayerManager.getInstance().releaseAllVideos();
                // Confirming releases any playing video, deletes every history row from the
                // database, removes each loaded bean from jokeRV and hides the sticky header.
                GreenDaoHelper.getInstance(getApplicationContext()).deleAllHistoryData();
                // Only beans from pages already loaded are in allJokeList, so those are the ones
                // removed from the view.
                if (allJokeList != null && allJokeList.size() > 0) {
                    for (CommonJokeBean jokeBean : allJokeList) {
                        jokeRV.notifyItemRemoved(jokeBean);
                    }
                }
                jokeRV.setOperateTyp(operateType);
                HeaderView.setVisibility(View.GONE);
                ensureDialog.dismiss();
            }
        });
        ensureDialog.show();
    }

    /**
     * Deletion depends on the list type; for history nothing happens here, since history is
     * cleared only through the clear-all dialog.
     */
    private void deleteJoke(final List<CommonJokeBean> list) {
        switch (type) {
            case Contents.COLLECTION_TYPE:
                // Favourites are removed on the server first. Only on success are the items taken
                // out of the list and edit mode left.
                UserOperationUtils.getInstance().disFavorite(activity, "", list, new RequestCallback() {
                    @Override
                    public void onSuccess(String json) {
                        if (!isDestroyed()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //释放一下正在播放的视频资源
                                    VideoPlayerManager.getInstance().releaseAllVideos();
                                    operateType = 1;
                                    tv_delete.setVisibility(View.GONE);
                                    for (CommonJokeBean jokeBean : list) {
                                        jokeRV.notifyItemRemoved(jokeBean);
                                    }
                                    setTitleRightBtnText(operateType);
                                    updateEditBtnVisibility();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!isDestroyed()) {
                            // On failure only a toast is shown; the list and edit mode are left as
                            // they were.
                            ToastUtils.showShort(msg);
                        }
                    }
                });
                break;
            case Contents.TOUGAO_TYPE:
                // Beans with state 2 are removed only locally: out of the list, out of jokeRV and
                // out of publish history by their publish date. After each removal the scan
                // restarts at the same index, which now holds the next bean. Example with states
                // [2,1,2]: pass 1 removes index 0, leaving [1,2]; pass 2 removes index 1, leaving
                // [1]; pass 3 finds nothing, so i becomes -1 and the loop ends. An empty list also
                // ends at once.
                int i = 0;
                do {
                    boolean remove = false;
                    for (int j = i; j < list.size(); ++j) {
                        i = j;
                        CommonJokeBean jokeBean = list.get(i);
                        if (jokeBean.getState() == 2) {
                            remove = list.remove(jokeBean);
                            jokeRV.notifyItemRemoved(jokeBean);
                            PublishHistoryConfig.getInstance().removeHistory(jokeBean.getPublishDate());
                            break;
                        }
                    }
                    if (!remove) {
                        i = -1;
                    }
                } while (i != -1);

                // Only the beans left after the local removals go to the server. If every selected
                // bean had state 2, no request is sent.
                if (!list.isEmpty()) {
                    delMyDuanZi(list, new RequestCallback() {
                        @Override
                        public void onSuccess(String json) {
                            if (!isDestroyed()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //释放一下正在播放的视频资源
                                        VideoPlayerManager.getInstance().releaseAllVideos();
                                        operateType = 1;
                                        tv_delete.setVisibility(View.GONE);

                                        for (CommonJokeBean jokeBean : list) {
                                            jokeRV.notifyItemRemoved(jokeBean);
                                        }
                                        setTitleRightBtnText(operateType);
                                        updateEditBtnVisibility();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            if (!isDestroyed()) {
                                ToastUtils.showShort(msg);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 删除个人的段子
     */
    public void delMyDuanZi(List<CommonJokeBean> list, RequestCallback callback) {
        // Each bean's content id is added under a repeated "dataID" key before the post. When
        // logged out the user is sent to login and the callback is never invoked.
        if (UserInfo.getLoginState()) {
            RequestParams params = new RequestParams();
            for (CommonJokeBean bean : list) {
                params.add("dataID", bean.getDyContextID());
            }
            params.build();
            NetUtil.post(Api.DELETE, params, callback);
        } else {
            jumpTo(LoginRegisterActivity.class);
        }
    }

    /**
     * The actual deletion runs only if the user confirms the dialog.
     */
    private void clickDelete(final List<CommonJokeBean> list) {
        new MaterialDialog.Builder(this).content("确定删除？").
                positiveText("确定").negativeText("取消").
                onPositive(new MaterialDialog.SingleButtonCallback() {
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteJoke(list);
                    }
                }).show();
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // A single-item delete is wrapped in a one-element list so it follows the same confirm and
        // deleteJoke path as a bulk delete.
        List<CommonJokeBean> list = new ArrayList<>(1);
        list.add(jokeRV.getItem(position));
        clickDelete(list);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(jokeRV != null){
            // For the favourites list only, leaving the page records a page switch and hands the
            // sensor data to jokeRV with that end type.
            if(type != Contents.HISTORY_TYPE && type != Contents.TOUGAO_TYPE){
                jokeRV.setChangePager();
                jokeRV.setEnd_type("切换页面");
                jokeRV.checkToSaveTheSensorData(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a result for request code 7 with RESULT_OK, the result data is passed on to this
        // activity's caller and the activity closes.
        if (requestCode == 7 && resultCode == RESULT_OK) {
            //转发一次
            setResult(RESULT_OK,data);
            finish();
        }
    }
}
