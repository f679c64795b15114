/*
 * Shows a two-column staggered grid of posts fetched through GetContentUtils. Pull-to-refresh
 * replaces the list and load-more appends to it. The first load waits until the fragment is both
 * ready and first shown: initPrepare is called from onActivityCreated and from the first visible
 * hint, and the second of those calls schedules an automatic refresh. A single isLoadComplete flag
 * keeps one request in flight and is reset by loadComlplete or by the failure paths. Clicking an
 * item shares the list with the details screen through IntentList, and onActivityResult takes back
 * a changed list and scroll position. A RefreshDyShowEvent scrolls to the top and triggers a
 * refresh.
 */
package com.galsaza.jokefriends.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.Event.RefreshDyShowEvent;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.DyShowDetailsActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.response.GetContentResponse;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.GridWHSpaceDecoration;
import com.galsaza.jokefriends.util.IntentList;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.view.DyShowAdapter;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 微秀的fragment
 */
public class DyxFragment extends Fragment implements DyShowAdapter.OnRecyclerViewItemListener{

    /**
     * The same list object is given to DyShowAdapter and is never reassigned, only cleared or
     * appended to. Each change here must be followed by a notify call so the grid updates.
     */
    private List<CommonJokeBean> dyouList = new ArrayList(); //存放微秀页面返回的数据集合
    private DyShowAdapter dyShowAdapter;
    private boolean isFirstVisible = true;
    private boolean isPrepared = false; //UI是否准备完成
    /**
     * Position of the last opened item, compared with the index returned in onActivityResult.
     */
    private int clickPosition;
    private boolean isClickRefreshBtn = false;
    /**
     * True while no request is pending. Both pull listeners check it before sending.
     */
    private boolean isLoadComplete = true; //判断是否加载完成

    /**
     * 控制fragment的加载只在第一次展示给用户的时候执行一次
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the first visible hint counts; later ones do nothing.
        if (isVisibleToUser && isFirstVisible) {
            isFirstVisible = false;
            initPrepare();
        }
    }

    /**
     * 第一次调用只标记为已准备，第二次调用时执行onFirstUserVisible方法
     * 在onActivityCreated和首次可见时各调用一次
     */
    public synchronized void initPrepare(){
        // The second call does the work, in whichever order the calls arrive. For example, a
        // visible hint arriving before onActivityCreated only sets isPrepared, and
        // onActivityCreated then starts the load.
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    //在此方法中加载数据
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initPrepare();
    }

    /**
     * 首次可见执行
     */
    public void onFirstUserVisible(){
        // Posted with a 500 ms delay on the list view, which is already bound because
        // onActivityCreated follows onCreateView.
        showRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
               startRefresh();
            }
        },500);
    }

    Unbinder unbinder;

    @BindView(R.id.rl_show)
    RecyclerView showRecyclerView;

    @BindView(R.id.fragment_show_refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Set by autoRefresh and cleared after invocation, so each stored callback fires once.
     */
    private OnRefreshCallBack callBack;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dyx, null);
        unbinder = ButterKnife.bind(this, view);
        registerEventBus();
        initView();
        return view;
    }

    /**
     * 初始化数据
     */
    private void initView() {

        // Two vertical columns. GAP_HANDLING_NONE leaves items where they were laid out instead of
        // moving them to fill gaps.
        StaggeredGridLayoutManager mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // With no item animator, notify calls apply without RecyclerView's default change
        // animations.
        showRecyclerView.setItemAnimator(null);
        dyShowAdapter = new DyShowAdapter(getContext(), dyouList);
        showRecyclerView.setLayoutManager(mLayoutManager);
        // Spacing of 2 dp, converted to pixels for this screen's density, for a two-column grid.
        showRecyclerView.addItemDecoration(new GridWHSpaceDecoration(2, DipUtil.dip2px(getContext(), 2), DipUtil.dip2px(getContext(), 2), true));
        showRecyclerView.setAdapter(dyShowAdapter);
        dyShowAdapter.setOnRecyclerViewItemListener(this);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        refreshLayout.setRefreshHeader(new MyHeaderView(getActivity(), new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {
            }
        }));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新时候也确定一下是否存在正在播放的视频，在刷新的时候就暂停
                VideoPlayerManager.getInstance().releaseAllVideos();
                Log.e("下拉刷新",isLoadComplete+"");
                // While a request is pending, a new pull sends nothing and its indicator is
                // finished at once.
                if (isLoadComplete){
                    loadData(true);
                    isLoadComplete = false;
                    Log.e("下拉刷新",isLoadComplete+"");
                 } else {
                    refreshLayout.finishRefresh();
                 }
                // The network check comes after the request is issued. With no connection, both
                // indicators end, a toast appears and the flag is reset so the next pull can
                // retry.
                if (!NetUtil.isConnect()) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                    isLoadComplete = true;
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                Log.e("上拉加载更多",isLoadComplete+"");
                // A pull-up while a request is pending sends nothing and, unlike the refresh
                // branch, does not finish its own footer here.
                if (isLoadComplete){
                loadData(false);
                    isLoadComplete = false;
                    Log.e("上拉加载更多",isLoadComplete+"");
                }
                if (!NetUtil.isConnect()) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
                    isLoadComplete = true;
                }


            }
        });


        // Load-more starts disabled. loadComlplete enables it, so it becomes available only after
        // a request has finished.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        unRegisterEventBus();
    }



    /**
     * 网络请求
     * true :为下拉刷新
     * false：为上拉加载
     */

    private void loadData(boolean isRefresh) {
        GetContentUtils utils = GetContentUtils.getInstance();
        // The request arguments are always the same; isRefresh only decides how the result is
        // merged into dyouList.
        utils.getContent("4", "", "", 0, new RequestCallback() {
            @Override
            public void onFail(String msg) {
                // After detach or removal, getActivity() may be null and the views are unbound,
                // so the UI thread is skipped and only the loading state is reset.
                Activity activity = getActivity();
                if (isDetached() || activity == null) {
                    isLoadComplete = true;
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.callback();
                                callBack = null;
                            }
                            loadComlplete(isRefresh, false);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final String responseBody) {
                Log.i("qweiouiqwer", "---" + responseBody);
                if (!isAdded()) {
                    isLoadComplete = true;
                    return;
                }
                // Parsing and list changes run on the UI thread, where the adapter and its notify
                // calls are used.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack != null) {
                            callBack.callback();
                            callBack = null;
                        }

                        Log.e("段友秀", responseBody);
                        GetContentResponse response = JSON.parseObject(responseBody, GetContentResponse.class);

                        // A non-success response leaves the list unchanged but still ends loading
                        // through loadComlplete(isRefresh, true).
                        if (NetUtil.isSuccess(response)) {
                            List<CommonJokeBean> jokeList = response.getDyContexts();

                            if (isRefresh) {
                                // An empty refresh keeps the old items instead of clearing the
                                // grid.
                                if (jokeList == null || jokeList.size() == 0) {
                                    loadComlplete(isRefresh, false);
                                    return;
                                } else {
                                    dyouList.clear();
                                }
                            } else { //加载更多的问题
                                if (jokeList == null || jokeList.size() == 0) {
                                    loadComlplete(isRefresh, false);
                                    ToastUtils.showShort("更多新的内容正在狂奔而来~");
                                    return;
                                }
                            }
                            if (isRefresh) {
                                dyouList.addAll(jokeList);
                                dyShowAdapter.notifyDataSetChanged();
                            } else {
                                //注意 原来的集合不能清除
                                int start = dyouList.size();
                                dyouList.addAll(jokeList);
                                dyShowAdapter.notifyItemRangeInserted(start, jokeList.size());
                            }

                        }
                        Log.e("加载网络请求成功",isLoadComplete+"");
                      loadComlplete(isRefresh, true);
                    }
                });
            }
        });

    }

    /**
     * 加载完成之后调用该方法，结束刷新或加载并恢复可加载状态
     * isRefresh   true代表下拉刷新
     * isComplete  false代表请求失败或返回数据为空
     */

    private void loadComlplete(boolean isRefresh, boolean isComplete) {
        // Finishes only the indicator that matches the request type, then resets the busy flag and
        // enables load-more.
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        isLoadComplete = true;
        refreshLayout.setEnableLoadMore(true);
        Log.e("结束下拉刷新和上拉加载更多",isLoadComplete+"");

    }

    /**
     * Returns null after onDestroyView, because unbind clears the bound fields.
     */
    public RecyclerView getRecyclerView() {
        return showRecyclerView;
    }

    /**
     * 在Fragment中实现Receiver
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void autoRefresh(RefreshDyShowEvent event) {
        callBack = event.getRefreshCallBack();
        // Scrolls to the top first so the refresh header is in view.
        showRecyclerView.scrollToPosition(0);
        // When a refresh cannot start, the callback runs at once; otherwise loadData's UI-thread
        // handlers invoke and clear it.
        if (!refreshLayout.autoRefresh()) {
            callBack.callback();
        }
        isClickRefreshBtn = true;
    }


    //如果Fragment中使用了EventBus(观察者)，在Fragment中应该进行该绑定操作
    public void registerEventBus(){
        // EventBus throws if the same subscriber registers twice, hence the isRegistered check.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterEventBus(){
        boolean registered = EventBus.getDefault().isRegistered(this);
         if(registered){
             EventBus.getDefault().unregister(this);
             
         }
    }


    //首次可见时自动刷新
   public void startRefresh(){
       // The delayed runnable may run after the view has been unbound, when this field is null.
       if(refreshLayout != null){
           refreshLayout.autoRefresh();
       }
   }


    @Override
    public void onItemClickListener(final int position, final CommonJokeBean dataBean) {
        clickPosition = position;
        Intent intent = new Intent(getActivity(),DyShowDetailsActivity.class);
        intent.putExtra("position",position);
        intent.putExtra("EXTRA_TYPE","4");
        // The live list object is handed over through the IntentList singleton, and the details
        // screen is told only the clicked position.
        IntentList.getInstance().setIntentList(dyouList);
        intent.putExtra("EXTRA_CLICK_COMMENT",false);
        intent.putExtra("EXTRA_VIDEO_PLAYING",true);
        // The request code lets onActivityResult recognise results from this details screen.
        startActivityForResult(intent,DUANZIDETAILS_DYX);
    }

    //提取一个常量用来在onActivityResult方法中进行区分
    public static final int DUANZIDETAILS_DYX = 19923;
    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == DUANZIDETAILS_DYX && resultCode == Activity.RESULT_OK){
            if(data != null){
               // Runs only when the returned index differs from the clicked one. A missing extra
               // yields -1, which also differs. For example, opening item 3 and coming back at
               // index 7 refreshes the grid and scrolls to 7.
               if(clickPosition != data.getIntExtra("EXTRA_INDEX",-1)){
                   //对RecyclerView进行刷新
                   List<CommonJokeBean> newList = (List<CommonJokeBean>) IntentList.getInstance().getIntentList();
                   int currentIndex = data.getIntExtra("EXTRA_INDEX", -1);
                   //新列表和当前显示列表不一样时候说明在DyShowDetailsActivity中添加了新的数据
                   if(ListUtils.getSize(newList) != ListUtils.getSize(dyShowAdapter.getmDyshowList()))
                   {
                       dyouList.clear();
                       dyouList.addAll(newList);
                   }
                   //对RecyclerView进行刷新
                   dyShowAdapter.notifyDataSetChanged();

                   //根据DyShowDetailsActivity中返回的index进行页面的实时定位
                   if(currentIndex != -1 && currentIndex != clickPosition){
                       showRecyclerView.scrollToPosition(currentIndex);
                   }
               }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }



}
