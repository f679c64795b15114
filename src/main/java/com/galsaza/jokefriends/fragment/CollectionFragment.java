/*
 * Shows one of four personal lists, chosen by the type that getInstance sets: browsing history
 * read from the local database, or collections, insertions and uploads fetched from the network.
 * loadData dispatches on that type, and each fetch hands its result to the UI thread, where a
 * resolve step replaces or appends the page depending on isRefresh. isLoadComplete then hides the
 * progress bar, notifies the adapter and clears isRefresh. The page field is shared state:
 * load-more increments it, refresh triggers reset it to 0, and the collection and upload resolvers
 * roll it back when the server reports failure. Deletions pass through a confirmation dialog and
 * then deleteJoke, which acts differently for each type.
 */
package com.galsaza.jokefriends.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseLazyFragment;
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
import com.galsaza.jokefriends.util.ThreadPoolUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.ManagerJokeRecyclerView;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.EnsureDialog;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.galsaza.jokefriends.widgets.player.VideoPlayerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 浏览历史，我的收藏，我的插眼，我的投稿
 */
public class CollectionFragment extends BaseLazyFragment implements ManagerJokeRecyclerView.OnDeleteClickListener {
    private String Tag = "CollectionActivity";
    @BindView(R.id.activity_collection_jokeRV)
    ManagerJokeRecyclerView jokeRV;
    @BindView(R.id.activity_collection_progressBar)
    ContentLoadingProgressBar progressBar;
    @BindView(R.id.activity_collection_deleteTV)
    View tv_delete;
    @BindView(R.id.history_header_view)
    LinearLayout historyHeaderView;
    private View HeaderView;
    private TextView num;
    private TextView date;
    /**
     * History rows accumulated across every page read since the last page-0 load; the scroll
     * listener indexes this list by adapter position, so it must stay in the same order as the
     * adapter.
     */
    private List<HistoryJokeBean> historyList;
    /**
     * Parsed jokes that run parallel to historyList; the clear-all dialog walks this list to
     * remove each one from the recycler view.
     */
    private List<CommonJokeBean> allJokeList;
    /**
     * Set only by getInstance; it selects the data source, the empty-view text, and whether
     * onResume and onPause do video and analytics work.
     */
    private int type;
    Unbinder unbinder;
    /**
     * Zero-based page index sent with each request; for example, after two load-more calls it is
     * 2.
     */
    public int page = 0;
    public final static int NONE_STICKY_VIEW = 3;
    private EnsureDialog ensureDialog;
    /**
     * When true, the next result replaces the adapter data instead of appending to it;
     * isLoadComplete resets it after each load.
     */
    private boolean isRefresh;
    /**
     * Static, so all instances share it; loading collections or insertions sets it false, and
     * onDestroyView sets it back to true.
     */
    public static boolean isPlay = true;

    /**
     * Both lists are created here, so the scroll listener and clear-all can use them before any
     * data has loaded.
     */
    public CollectionFragment() {
        historyList = new ArrayList<>();
        allJokeList = new ArrayList<>();
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_collection, container, false);
        unbinder = ButterKnife.bind(this, v);
        HeaderView = v.findViewById(R.id.history_header_view);
        num = v.findViewById(R.id.history_num);
        date = v.findViewById(R.id.history_date);
        // Reads type, so getInstance must have assigned it before the view is created.
        jokeRV.setContentType(type);
        jokeRV.setIsShowCha(false);
        jokeRV.setIsMain(false);
        jokeRV.setShowGP(false);
        // Paired with unRegisterEventBus in onDestroyView, so onEvent only runs while the view
        // exists.
        registerEventBus();
        return v;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Only history reloads from page 0 each time the tab becomes visible; the other lists
        // refresh through onEvent.
        if (Contents.HISTORY_TYPE == type) {
            page = 0;
            isRefresh = true;
            loadData();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String result) {
        // Each event string refreshes only the instance of the matching type; for example,
        // "UPDATE_MYCOLLECTION" reloads the collection fragment and every other type ignores it.
        if (("UPDATE_MYSENDJOKE".equals(result)&&Contents.TOUGAO_TYPE == type)||("UPDATE_MYCOLLECTION".equals(result)&&Contents.COLLECTION_TYPE==type) ||
                ("UPDATE_MYINSERTION".equals(result)&&Contents.INSERTION_TYPE==type)) {
            page = 0;
            isRefresh = true;
            loadData();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        //延迟500毫秒后在子线程中重新获取当前视频条目的位置
        if (jokeRV != null && type != Contents.HISTORY_TYPE && type != Contents.TOUGAO_TYPE) {
            // A plain background thread waits 500 ms before asking the recycler view for its
            // current item; history and uploads skip this, and onPause uses the same type filter.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                        jokeRV.getCurrentRecycleViewIndex(false);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public static CollectionFragment getInstance(int type) {
        CollectionFragment sf = new CollectionFragment();
        // The type is set on the field directly rather than passed through arguments.
        sf.type = type;
        return sf;
    }

    @Override
    public void initWidget(View view) {
        jokeRV.setJokeType("1");
        jokeRV.setPreLoadNumber(3);//设置预加载视频和图片数量
        jokeRV.setJokeImpl(new JokeImpl(this));
        jokeRV.setEmptyView(getEmptyView());
        // Upload mode is switched on only for the uploads list.
        jokeRV.setIsUpLoad(type == Contents.TOUGAO_TYPE);
        //设置可以上拉加载
        jokeRV.setEnableLoadMore(true);
        jokeRV.setOnDeleteClickListener(this);
        jokeRV.setJzUserAction();
        jokeRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Probes the child at half the header width and 5 px from the top, which is the
                // item currently under the sticky header; its adapter position indexes
                // historyList.
                View stickyInfoView = recyclerView.findChildViewUnder(HeaderView.getMeasuredWidth() / 2, 5);
                if (stickyInfoView == null) return;
                int position = Objects.requireNonNull(recyclerView.getLayoutManager()).getPosition(stickyInfoView);
                Log.i(Tag, "position == " + position);
                String currentDate = DateUtil.getCurrentTimeStamp2Date();
                String yesterdayDate = DateUtil.getYesterDayDate();
                String currentItemDate = "";
                // A position past the end of historyList leaves currentItemDate empty; for
                // example, position 12 with 30 rows reads row 12's review time.
                if (position < historyList.size()) {
                    currentItemDate = historyList.get(position).getReviewTime();
                }
                if (historyList.size() == 0) {
                    return;
                }
                // Only items that carry a content description update the header; the label is
                // today, yesterday or a formatted date, and the count comes from the database for
                // that day.
                if (stickyInfoView.getContentDescription() != null) {
                    int reviewNum = GreenDaoHelper.getInstance(activity).getNumInOneDay(currentItemDate);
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

                // A second probe, one pixel below the header's bottom edge, checks the item about
                // to slide under the header; its tag decides whether the header text changes or
                // its translation resets.
                View transInfoView = recyclerView.findChildViewUnder(HeaderView.getMeasuredWidth() / 2, HeaderView.getMeasuredHeight() + 1);
                if (transInfoView != null && transInfoView.getTag() != null) {
                    int transViewStatus = (int) transInfoView.getTag();
                    if (transViewStatus == ManagerJokeRecyclerView.HAS_STICKY_VIEW) {
                        if (currentItemDate.equals(currentDate)) {
                            date.setText("今天");
                        } else if (currentItemDate.equals(yesterdayDate)) {
                            date.setText("昨天");
                        } else {
                            String showDate = DateUtil.getNormalDate(currentItemDate);
                            date.setText(showDate);
                        }
                        int reviewNum = GreenDaoHelper.getInstance(activity).getNumInOneDay(currentItemDate);
                        Log.i(Tag, "reviewNum == " + reviewNum);
                        num.setText("浏览了" + reviewNum + "条内容");
                    } else if (transViewStatus == NONE_STICKY_VIEW) {//正常的信息条目
                        HeaderView.setTranslationY(0);
                    }
                } else {
                    // With no view, or an untagged view, under the lower probe, the header is
                    // hidden.
                    HeaderView.setVisibility(View.GONE);
                }
            }
        });
        //设置添加更多的监听器
        jokeRV.setOnLoadMoreListener(new BaseRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page advances before the request; the collection and upload resolvers step
                // it back if the server reports failure.
                page++;
                Log.i("CollectionActivity", "jokeRV onLoadMoreListener");
                loadData();
            }
        });
    }

    @Override
    public void startInvoke(View view) {
        // The first load runs with page 0 and isRefresh false, so results go through setList or
        // addList.
        loadData();
    }

    private void loadData() {
        switch (type) {
            case Contents.COLLECTION_TYPE://我的收藏
                isPlay = false;
                getCollection();
                SensorsUtils.getInstance().browePage("我的-我的收藏");
                break;
            case Contents.HISTORY_TYPE:
                getReviewHistory(page);
                SensorsUtils.getInstance().browePage("我的-浏览历史");
                break;
            case Contents.TOUGAO_TYPE:
                // Before reloading uploads, the video in the first adapter position is paused and
                // its UI cleared, if that view exists.
                if (jokeRV.getBaseAdapter() != null) {
                    VideoPlayerView vd = (VideoPlayerView) jokeRV.getBaseAdapter().getViewByPosition(0, R.id.include_jokes_video_videoView);
                    if (vd != null) {
                        vd.changeUiToPauseClear();
                    }
                }
                getUserUploadContent();
                SensorsUtils.getInstance().browePage("我的-我的投稿");
                break;
            case Contents.INSERTION_TYPE://我的插眼
                isPlay = false;
                getInsertion();
                SensorsUtils.getInstance().browePage("我的-我的插眼");
                break;
        }
    }

    /**
     * Runs on the UI thread after each load, and relies on an adapter existing; the failure paths
     * call setList(null) first when none has been created yet.
     */
    private void isLoadComplete() {
        if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.GONE);
        updateEditBtnVisibility();
        jokeRV.getBaseAdapter().notifyDataSetChanged();
        isRefresh = false;
    }
    @Override
    public void onUserInvisible() {
        Log.i(Tag,"JokesFragment onUserInvisible  ");
        if(jokeRV!=null){
            // Stops any playing video whenever the fragment becomes hidden.
            jokeRV.getVideoandStopVideo();
        }
    }
    private void updateEditBtnVisibility() {
    }

    private void resolveGetInsertion(String body) {
        JokeResponse jokeResponse = JSON.parseObject(body, JokeResponse.class);
        // On failure this resolver ends load-more without rolling back the page, unlike the
        // collection and upload resolvers.
        if (NetUtil.isSuccess(jokeResponse)) {
            List<CommonJokeBean> jokeList = jokeResponse.getList();
            if (isRefresh) {
                jokeRV.setNewData(jokeList);
            } else {
                if (jokeRV.getBaseAdapter() == null) jokeRV.setList(jokeList);
                else jokeRV.addList(jokeList);
            }
            // A non-empty page marks loading complete so more pages can follow; an empty page ends
            // load-more.
            if (!ListUtils.isEmpty(jokeList)) jokeRV.loadMoreComplete();
            else jokeRV.loadMoreEnd();
        } else {
            jokeRV.loadMoreEnd();
        }
    }

    private void resolveGetCollection(String jsonResult) {
        JokeResponse jokeResponse = JSON.parseObject(jsonResult, JokeResponse.class);
        if (NetUtil.isSuccess(jokeResponse)) {
            List<CommonJokeBean> jokeList = jokeResponse.getList();
            if (isRefresh) {
                jokeRV.setNewData(jokeList);
            } else {
                if (jokeRV.getBaseAdapter() == null) jokeRV.setList(jokeList);
                else jokeRV.addList(jokeList);
            }
            if (!ListUtils.isEmpty(jokeList)) jokeRV.loadMoreComplete();
            else jokeRV.loadMoreEnd();
        } else {
            // Rolls back the increment made by load-more; for example, if page 2 fails, page
            // becomes 1, and the next load-more requests page 2 again.
            if (page > 0) page--;
            jokeRV.loadMoreFail();
        }
    }

    private void resolveUserUploadContent(String jsonResult) {
        // Success is checked on the raw string; the jokes come from the "contents" field of the
        // value object, and an empty string is parsed when that object is missing.
        if (NetUtil.isSuccess(jsonResult)) {
            JSONObject jsonObject = JSONUtils.getValueJsonObject(jsonResult);
            List<CommonJokeBean> jokeList = JSONUtils.parseArray(null == jsonObject ? "" : jsonObject.optString("contents"), CommonJokeBean.class);
            if (isRefresh) {
                jokeRV.setNewData(jokeList);
            } else {
                if (jokeRV.getBaseAdapter() == null) jokeRV.setList(jokeList);
                else jokeRV.addList(jokeList);
            }
            if (!ListUtils.isEmpty(jokeList)) jokeRV.loadMoreComplete();
            else jokeRV.loadMoreEnd();
        } else {
            if (page > 0) page--;
            jokeRV.loadMoreFail();
        }
    }

    public void getUserUploadContent() {
        GetContentUtils.getInstance().getUserUploadContent(UserInfo.getDyId(), String.valueOf(page), new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                // The callback may arrive after the activity is gone, so UI work is posted only
                // while it still exists; the same guard appears in every callback below.
                if (!activity.isDestroyed())
                    activity.runOnUiThread(() -> {
                        resolveUserUploadContent(json);
                        isLoadComplete();
                    });
            }

            @Override
            public void onFail(String msg) {
                if (!activity.isDestroyed())
                    activity.runOnUiThread(() -> {
                        ToastUtils.showShort(msg);
                        // Only when nothing has been shown yet does a failure install an empty
                        // list and end load-more, so the empty view appears.
                        if (jokeRV.getBaseAdapter() == null) {
                            jokeRV.setList(null);
                            jokeRV.loadMoreEnd();
                        }
                        isLoadComplete();
                    });
            }
        });
    }

    private void getInsertion() {
        // Without a login, no request is made; the login screen opens with a resource label naming
        // this list.
        if (UserInfo.getLoginState()){
            UserOperationUtils.getInstance().getFollowTrends(page + "", new RequestCallback() {
                @Override
                public void onSuccess(String body) {
                    if (!activity.isDestroyed())
                        activity.runOnUiThread(() -> {
                            resolveGetInsertion(body);
                            isLoadComplete();
                        });
                }

                @Override
                public void onFail(String msg) {
                    if (!activity.isDestroyed())
                        activity.runOnUiThread(() -> {
                            ToastUtils.showShort(msg);
                            if (jokeRV.getBaseAdapter() == null)
                                jokeRV.setList(null);
                            isLoadComplete();
                        });
                }
            });
        }else{
            Intent intent = new Intent(activity, LoginRegisterActivity.class);
            intent.putExtra("resource", "我的-我的插眼");
            startActivity(intent);
        }

    }

    private void getCollection() {
        if (UserInfo.getLoginState()) {
            RequestParams params = new RequestParams();
            // The server page matches the local page counter.
            params.add("page", page);
            NetUtil.doGetOnlyNet(Api.getCollection, params, new RequestCallback() {
                @Override
                public void onFail(String msg) {
                    if (!activity.isDestroyed())
                        activity.runOnUiThread(() -> {
                            ToastUtils.showShort(msg);
                            if (jokeRV.getBaseAdapter() == null) jokeRV.setList(null);
                            isLoadComplete();
                        });
                }

                @Override
                public void onSuccess(String body) {
                    if (!activity.isDestroyed())
                        activity.runOnUiThread(() -> {
                            resolveGetCollection(body);
                            isLoadComplete();
                        });
                }
            });
        } else {
            Intent intent = new Intent(activity, LoginRegisterActivity.class);
            intent.putExtra("resource", "我的-我的收藏");
            startActivity(intent);
        }

    }

    /**
     * 获取浏览记录
     *
     * @param pagerNum 页码
     */
    private void getReviewHistory(int pagerNum) {
        // The database read runs on a pool thread and the adapter is updated on the UI thread.
        // historyList and allJokeList keep every page read since page 0. The scroll listener indexes
        // historyList by adapter position, and clear-all walks allJokeList.
        ThreadPoolUtil.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                List<CommonJokeBean> jokeList;
                // The database read for page pagerNum runs off the UI thread; each row stores its
                // joke as a JSON string, which is parsed back into a bean.
                final List<HistoryJokeBean> dataList = GreenDaoHelper.getInstance(activity).getHistoryList(pagerNum);
                jokeList = new ArrayList<>();
                for (int i = 0; i < dataList.size(); i++) {
                    CommonJokeBean jokeBean = JSONUtils.parseObject(dataList.get(i).getJokeBean(), CommonJokeBean.class);
                    Log.i("HistoryList", "jokeBean == " + jokeBean.toString());
                    LogToFileUtils.write("GetHistoryList", "pagerNum " + pagerNum + " position == " + i + " jokebean == " + dataList.get(i).getJokeBean());
                    jokeList.add(jokeBean);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A page-0 load clears both accumulated lists, so a refresh does not
                        // append duplicates.
                        if (pagerNum == 0) {
                            historyList.clear();
                            allJokeList.clear();
                        }
                        historyList.addAll(dataList);
                        // The recycler view receives the same list instance this fragment keeps
                        // appending to.
                        jokeRV.setHistoryList(historyList);
                        allJokeList.addAll(jokeList);
                        // The sticky header is shown only when the first page has rows.
                        if (pagerNum == 0 && !ListUtils.isEmpty(dataList)) {
                            HeaderView.setVisibility(View.VISIBLE);
                        }
                        if (isRefresh){
                            jokeRV.setNewData(jokeList);
                        }else {
                            if (jokeRV.getBaseAdapter() == null) jokeRV.setList(jokeList);
                            else jokeRV.addList(jokeList);
                        }
                        //RecyclerView.isComputingLayout()：为false的时候才可以使用adapter的notifyDataSetChanged()。否则程序会闪退
                        if (jokeRV.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !jokeRV.isComputingLayout()) {
                            // isLoadComplete below notifies the adapter again, whatever this check
                            // decides.
                            jokeRV.getBaseAdapter().notifyDataSetChanged();
                        }
                        isLoadComplete();
                        // Ends load-more once a page comes back empty from the database.
                        if (!ListUtils.isEmpty(jokeList)) jokeRV.loadMoreComplete();
                        else jokeRV.loadMoreEnd();
                    }
                });
            }
        });
    }

    /**
     * 显示确认对话框【1】   全部清除
     */
    private void showEnsureDialogOne(final int type) {
        // The dialog is not cancelable, so it closes only through its two buttons.
        ensureDialog = new EnsureDialog(activity).builder()
                .setGravity(Gravity.CENTER)
                .setTitle("确认全部清除浏览历史？", getResources().getColor(R.color.sd_color_black))
                .setCancelable(false)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        ensureDialog.dismiss();
                    }
                })
                .setPositiveButton("全部清除", getResources().getColor(R.color.text_red_color), new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        // Videos are released before the rows go away; all history rows are then
                        // deleted from the database and each accumulated joke is removed from the
                        // list.
                        VideoPlayerManager.getInstance().releaseAllVideos();
                        GreenDaoHelper.getInstance(activity.getApplicationContext()).deleAllHistoryData();
                        if (allJokeList != null && allJokeList.size() > 0) {
                            for (CommonJokeBean jokeBean : allJokeList) {
                                jokeRV.notifyItemRemoved(jokeBean);
                            }
                        }
                        // Passes on the dialog's type parameter, which shadows the field.
                        jokeRV.setOperateTyp(type);
                        HeaderView.setVisibility(View.GONE);
                        ensureDialog.dismiss();
                    }
                });
        ensureDialog.show();
    }

    private void deleteJoke(List<CommonJokeBean> list) {
        switch (type) {
            case Contents.COLLECTION_TYPE://我的收藏
                // Collections are removed on the server first; the list updates only when the
                // server reports success.
                UserOperationUtils.getInstance().disFavorite(activity, "", list, new RequestCallback() {
                    @Override
                    public void onSuccess(String json) {
                        if (!activity.isDestroyed())
                            activity.runOnUiThread(() -> {
                                VideoPlayerManager.getInstance().releaseAllVideos();
                                tv_delete.setVisibility(View.GONE);
                                for (CommonJokeBean jokeBean : list) {
                                    jokeRV.notifyItemRemoved(jokeBean);
                                }
                                updateEditBtnVisibility();
                            });
                    }

                    @Override
                    public void onFail(String msg) {
                        if (!activity.isDestroyed())
                            ToastUtils.showShort(msg);
                    }
                });
                break;
            case Contents.HISTORY_TYPE://浏览历史
                // History is removed locally and from the database right away, with no network
                // call.
                for (CommonJokeBean jokeBean : list) {
                    jokeRV.notifyItemRemoved(jokeBean);
                    GreenDaoHelper.getInstance(activity).deleteJokeHistoryBeanByContextId(jokeBean.getDyContextID());
                }
                VideoPlayerManager.getInstance().releaseAllVideos();
                tv_delete.setVisibility(View.GONE);
                for (CommonJokeBean jokeBean : list) {
                    jokeRV.notifyItemRemoved(jokeBean);
                }
                updateEditBtnVisibility();
                break;
            case Contents.TOUGAO_TYPE://我的投稿删除
                //状态为2的条目只在本地移除，从移除的位置继续查找，直到没有可移除的条目
                int a = 0;
                // Worked example: with [A state 2, B state 1], A is removed at index 0, so a stays
                // 0 and the scan restarts there, now on B. B is not state 2, so removed is false,
                // a becomes -1 and the loop stops. B is left for the network delete.
                do {
                    boolean removed = false;
                    for (int i = a; i < list.size(); i++) {
                        a = i;
                        CommonJokeBean bean = list.get(i);
                        if (bean.getState() == 2) {
                            removed = list.remove(bean);
                            jokeRV.notifyItemRemoved(bean);
                            PublishHistoryConfig.getInstance().removeHistory(bean.getPublishDate());
                            break;
                        }
                    }
                    if (!removed) {
                        a = -1;
                    }
                } while (a != -1);
                //剩下的条目需要去网络删除
                if (!list.isEmpty()) {
                    // Server-side removal runs only for items that are not state 2, and the UI
                    // updates only when the server reports success.
                    delMyDuanZi(list, new RequestCallback() {
                        @Override
                        public void onSuccess(String json) {
                            if (!activity.isDestroyed())
                                activity.runOnUiThread(() -> {
                                    VideoPlayerManager.getInstance().releaseAllVideos();
                                    tv_delete.setVisibility(View.GONE);
                                    for (CommonJokeBean jokeBean : list) {
                                        jokeRV.notifyItemRemoved(jokeBean);
                                    }
                                    updateEditBtnVisibility();
                                });
                        }

                        @Override
                        public void onFail(String msg) {
                            if (!activity.isDestroyed())
                                ToastUtils.showShort(msg);
                        }
                    });
                }
                break;
        }
    }

    public void delMyDuanZi(List<CommonJokeBean> list, RequestCallback callBack) {
        // Sends one dataID entry per joke in a single post; without a login no request is sent and
        // the callback never runs.
        if (UserInfo.getLoginState()) {
            RequestParams params = new RequestParams();
            for (CommonJokeBean bean : list) {
                params.add("dataID", bean.getDyContextID());
            }
            params.build();
            NetUtil.post(Api.DELETE, params, callBack);
        }
    }

    private void clickDelete(final List<CommonJokeBean> list) {
        // Deletion happens only after the user confirms; cancelling does nothing.
        new MaterialDialog.Builder(activity)
                .content("确定删除？")
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteJoke(list);
                    }
                })
                .show();

    }

    @Override
    public void onDeleteClick(View view, int position) {
        // A single item is wrapped in a list, so swipe-deletes and list deletes share the
        // deleteJoke path.
        ArrayList<CommonJokeBean> deleteList = new ArrayList<>(1);
        deleteList.add(jokeRV.getItem(position));
        clickDelete(deleteList);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skips the same types as onResume; for the rest, it marks the page change and saves the
        // analytics record with an end type.
        if (jokeRV != null && type!= Contents.HISTORY_TYPE && type != Contents.TOUGAO_TYPE){
            jokeRV.setChangePager();
            jokeRV.setEnd_type("切换页面");
            jokeRV.checkToSaveTheSensorData(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 7 forwards its result to the host activity; a returning item-details screen
        // only triggers an adapter refresh when data and an adapter exist.
        if (requestCode == 7 && resultCode == FragmentActivity.RESULT_OK) {
            activity.setResult(FragmentActivity.RESULT_OK, data);
        } else if (requestCode == JokeImpl.CODE_ITEM_DETAILS && resultCode == FragmentActivity.RESULT_OK) {
            if (data != null && null != jokeRV.getBaseAdapter()) {
                jokeRV.getBaseAdapter().notifyDataSetChanged();
            }
        }
    }


    private View getEmptyView() {
        View emptyView = View.inflate(activity, R.layout.common_empty_layout, null);
        TextView hintTV = emptyView.findViewById(R.id.common_empty_emptyTV);
        // The insertion type has no case, so it keeps the layout's default hint text.
        switch (type) {
            case Contents.HISTORY_TYPE:
                hintTV.setText("没内容，赶紧去刷帖子吧！");
                break;
            case Contents.COLLECTION_TYPE:
                hintTV.setText("你竟然没有收藏任何内容");
                break;
            case Contents.TOUGAO_TYPE:
                hintTV.setText("没内容，现在就去发个段子吧");
                break;
        }
        return emptyView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are unbound and the event bus released; the shared isPlay flag and the page
        // counter are reset for the next view.
        unbinder.unbind();
        unRegisterEventBus();
        isPlay = true;
        page = 0;
    }
}
