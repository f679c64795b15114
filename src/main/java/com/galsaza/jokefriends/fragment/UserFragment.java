/*
 * Shows user search results for the keyword held by SearchUserActivity in a RecyclerView backed by
 * SearchUserAdapter, with pull-to-refresh and load-more handled by the SmartRefreshLayout. Results
 * come either from the activity, through the second callback registered in setCallBack, or from
 * searchUser, which fetches one page from the server. Both paths land in updateUiSucc, where page
 * 1 clears the adapter before new rows are set. The page field is shared by these paths: load-more
 * increments it, refresh resets it to 1, and a failed load-more steps it back. Updated users
 * posted on EventBus replace matching rows in place.
 */
package com.galsaza.jokefriends.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.other.SearchUserAdapter;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.module.found.SearchUserActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.DyCommentReply;
import com.galsaza.jokefriends.net.response.SearchUserInfo;
import com.galsaza.jokefriends.net.response.SearchUserResponse;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.galsaza.jokefriends.widgets.ClassicsHeader;
import com.galsaza.jokefriends.widgets.JokesRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every item listener method has an empty body, and onGodCommentItemLongClick returns false, so
 * this fragment reacts to none of those events.
 */
public class UserFragment extends Fragment implements JokesRecyclerView.OnItemClickListener {
    private Unbinder unbinder;
    @BindView(R.id.defaultRecyclerView)
    RecyclerView defaultRecyclerView;
    @BindView(R.id.fragment_search_users_refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in onCreateView; RefreshData and updateUiSucc both read and change its rows.
     */
    private SearchUserAdapter searchUserAdapter;

    /**
     * The page last requested. updateUiSucc reads it to decide whether to clear the rows or show
     * the empty view, so it must already hold the page a result belongs to.
     */
    public int page = 1;
    @BindView(R.id.fragment_search_users_progressBar)
    public ProgressBar progressBar;

    /**
     * Shown in place of refreshLayout when page 1 comes back empty.
     */
    @BindView(R.id.empty_view)
    View emptyview;

    //用于EventBus重置数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshData(SearchUserInfo searchUserInfo) {

        // Runs on the main thread for each posted SearchUserInfo. Every row whose DyID equals the
        // event's is replaced by the event object, then the whole list is redrawn; a user not in
        // the list changes nothing except the redraw.
        Log.e("xxx", "userFra" + searchUserInfo);
        for (int i = 0; i < searchUserAdapter.getSearchUserInfos().size(); i++) {
            if (searchUserInfo.getDyID().equals(searchUserAdapter.getSearchUserInfos().get(i).getDyID())) {
                searchUserAdapter.getSearchUserInfos().set(i, searchUserInfo);
            }
        }

        searchUserAdapter.notifyDataSetChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_users_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Registered here and unregistered in onDestroyView, so RefreshData only receives events
        // while the view exists.
        EventBus.getDefault().register(this);
        searchUserAdapter = new SearchUserAdapter(getActivity());
        defaultRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        defaultRecyclerView.setAdapter(searchUserAdapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Swaps the progress bar for the refresh layout when the first result or failure arrives.
     * Later calls find the bar already gone and do nothing.
     */
    private void isLoadComplete() {
        if (progressBar != null)
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reports visibility to analytics before calling super. When the fragment becomes visible,
        // it only logs.
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Log.i("UserFragment", "isVisibleToUser == " + isVisibleToUser);
            if (refreshLayout != null)
                Log.i("UserFragment", "设置刷刷新监听");
        }
    }

    private void initView() {
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // This second setRefreshHeader replaces the ClassicsHeader set above, so MyHeaderView is
        // the header in use.
        refreshLayout.setRefreshHeader(new MyHeaderView(getActivity(), new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {

            }
        }));
        // A single listener on the refresh layout handles both gestures, so here the refresh
        // layout itself drives load-more.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page rises before the request, so after page 1 the next load asks for page
                // 2. searchUser's failure handler lowers it again if that page fails.
                page++;
                Log.i("UserFragment", "加载更多");
                UserFragment.this.searchUser(((SearchUserActivity) getActivity()).keyWord, page);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // With page at 1, updateUiSucc clears the adapter before adding the fresh rows.
                page = 1;
                Log.i("UserFragment", "下拉刷新");
                UserFragment.this.searchUser(((SearchUserActivity) getActivity()).keyWord, page);
            }
        });
    }

    /**
     * Nulls the bound views; event delivery has already stopped in onDestroyView.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        unbinder.unbind();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setCallBack();
    }

    /**
     * Registers as the activity's second result callback; the activity's map carries the user list
     * under key 1. The pushed list is handled according to the current page, so with page at 1 it
     * replaces the adapter rows.
     */
    private void setCallBack() {
        Log.i("SearchTrace", "设置用户回调");
        SearchUserActivity activity = (SearchUserActivity) getActivity();
        activity.setCallBack2(new SearchUserActivity.requestCallBack() {
            @Override
            public void callback(Map map) {
                List<SearchUserInfo> list = (List<SearchUserInfo>) map.get(1);
                updateUiSucc(list);
            }
        });
    }

    @Override
    public void comment(CommonJokeBean bean) {

    }

    @Override
    public void onItemClick(CommonJokeBean bean) {

    }

    @Override
    public void share(CommonJokeBean bean) {

    }

    @Override
    public void onItemLongClick(View view, CommonJokeBean bean) {

    }

    /**
     * Applies a page of users on the UI thread, and does nothing without an activity. Afterwards
     * it always closes refresh and load-more and ends the initial loading state.
     */
    private void updateUiSucc(final List<SearchUserInfo> userList) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // For example, a refresh that returns 5 users clears the adapter and sets those 5,
                // while a page 3 that returns none leaves the earlier rows shown and the empty
                // view hidden.
                if (userList != null && userList.size() > 0) {
                    emptyview.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    if (page == 1) {
                        searchUserAdapter.clearData();
                    }

                    searchUserAdapter.setData(userList);
                } else {
                    if (page == 1) {
                        emptyview.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    }

                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                isLoadComplete();
            }
        });
    }

    /**
     * Sends a GET with keyWords and page, and on success passes the parsed item list to
     * updateUiSucc. The page parameter shadows the field, which is why the failure path writes
     * UserFragment.this.page.
     */
    private void searchUser(String key, int page) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("keyWords", key);
        requestParams.add("page", page);
        NetUtil.doGet(Api.getSearchUser, requestParams, true, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Log.i("SearchUserActivity", "onSuccess == " + responseBody);
                SearchUserResponse response = JSONUtils.parseObject(responseBody, SearchUserResponse.class);
                final List<SearchUserInfo> userList = response.getValue().getItemVOS();
                updateUiSucc(userList);
            }

            @Override
            public void onFail(String msg) {
                Log.i("SearchUserActivity", "onFail == " + msg);
                // A failure only closes the loading state, and the rows shown stay as they are.
                // A failed load-more page is requested again by the next load-more.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rolls back only for a load-more whose page is still current. If page 3
                        // fails while the field is still 3, the field becomes 2. If a refresh has
                        // set the field to 1 in the meantime, it is left alone.
                        if (page > 1 && UserFragment.this.page == page) {
                            UserFragment.this.page = page - 1;
                        }
                        // refreshLayout is null once the views are unbound, so a late failure
                        // changes only page.
                        if (refreshLayout != null) {
                            isLoadComplete();
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }

                    }
                });
            }
        });
    }

    @Override
    public boolean onGodCommentItemLongClick(View view, DyCommentReply replyBean) {
        return false;
    }

    @Override
    public void onGodCommentShare(CommonJokeBean contextsBean, DyCommentReply replyBean) {

    }

    /**
     * Inflates a new empty-state layout, with no parent, on each call.
     */
    private View getEmptyView() {
        View emptyView = View.inflate(getActivity(), R.layout.search_empty_layout, null);
        return emptyView;
    }

    /**
     * These three lifecycle overrides call super and then report the event to Sensors Data
     * auto-tracking.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
