/*
 * Shows topic search results for the keyword held by SearchUserActivity as a paged list with
 * pull-to-refresh and load-more. Results arrive in two ways: the activity pushes a map through the
 * third callback registered in setCallBack, or searchTopic fetches one page from the server. Both
 * paths end in updateUiSucc, which wraps each topic in a SearchAddBean row and adds it to
 * searchlist on the UI thread. The page and isRefresh fields are shared by these paths: load-more
 * increments page, refresh resets it to 1 and sets isRefresh, and a failed load-more steps page
 * back. initView and setCallBack run from onActivityCreated, after onCreateView has bound the
 * views.
 */
package com.galsaza.jokefriends.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.JokeItemType;
import com.galsaza.jokefriends.main.SearchAddBean;
import com.galsaza.jokefriends.module.found.SearchUserActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.DyCommentReply;
import com.galsaza.jokefriends.net.response.SearchTopic;
import com.galsaza.jokefriends.net.response.SearchTopicInfo;
import com.galsaza.jokefriends.net.response.SearchTopicResponse;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.view.SearchJokeRecyclerView;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.JokesRecyclerView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every item listener method has an empty body, and onGodCommentItemLongClick returns false, so
 * taps, shares and long presses on topic rows do nothing here.
 */
public class TopicFragment extends Fragment implements JokesRecyclerView.OnItemClickListener {
    private Unbinder unbinder;
    @BindView(R.id.fragment_search_topic_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fragment_search_topic_recyclerView)
    SearchJokeRecyclerView recyclerView;

    /**
     * The page last requested. Load-more raises it before sending, refresh resets it to 1, and
     * updateUiFail lowers it again after a failed load-more so the same page is asked for next
     * time.
     */
    public int page = 1;
    /**
     * Set by pull-to-refresh and cleared by isLoadComplete. While it is set, updateUiSucc clears
     * searchlist and calls setNewData, and updateUiFail does not roll page back.
     */
    private boolean isRefresh;

    /**
     * Rows collected across pages. Each page's topics are appended here, and only the activity
     * callback or a pull-to-refresh clears it first.
     */
    List<CommonJokeBean> searchlist = new ArrayList<>();
    /**
     * isLoadComplete swaps this bar for refreshLayout when the first result or failure arrives.
     */
    @BindView(R.id.fragment_search_topic_progressBar)
    public ProgressBar progressBar;

    private JokeImpl jokeImpl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_topic_layout, container, false);
        // Fills refreshLayout, recyclerView and progressBar through TopicFragment_ViewBinding. The
        // Unbinder is kept so onDetach can null those fields again.
        unbinder = ButterKnife.bind(this, rootView);
        jokeImpl = new JokeImpl(this);
        return rootView;
    }

    /**
     * Ends the initial loading state. The first call hides the bar and shows the list; later calls
     * find the bar already gone and only reset isRefresh. Because isRefresh is reset here, the
     * next result is appended rather than replacing the list.
     */
    private void isLoadComplete() {
        Log.i("TopicFragment", "isLoadComplete");
        // progressBar is null after unbind, so a late callback only resets the flag.
        if (progressBar != null)
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                Log.i("TopicFragment", "isLoadComplete over");
            }
        isRefresh = false;
    }

    private View getEmptyView() {
        View emptyView = View.inflate(getActivity(), R.layout.search_empty_layout, null);
        return emptyView;
    }

    /**
     * Paging is driven by the recycler view's own load-more listener, so the refresh layout's
     * load-more is switched off, and pull-down stays with the refresh layout.
     */
    private void initView() {
        recyclerView.setEnableLoadMore(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setEmptyView(getEmptyView());
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setOnLoadMoreListener(new BaseRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page rises before the request, so with page 1 shown this asks for page 2.
                // updateUiFail undoes the increment if the request fails.
                page++;
                // The keyword is read from the host each time, so the host must be a
                // SearchUserActivity.
                searchTopic(((SearchUserActivity) getActivity()).keyWord, page);
            }
        });
        refreshLayout.setRefreshHeader(new MyHeaderView(getActivity(), new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {

            }
        }));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                VideoPlayerManager.getInstance().releaseAllVideos();
                page = 1;
                // Tells updateUiSucc to drop the accumulated rows instead of appending page 1 to
                // them.
                isRefresh = true;
                searchTopic(((SearchUserActivity) getActivity()).keyWord, page);
                // updateUiSucc and updateUiFail call both finish methods again when the response
                // or failure arrives.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Nulls the bound views. Callbacks that run afterwards hit the null checks in updateUiSucc and
     * updateUiFail and stop there.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        unbinder.unbind();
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

    @Override
    public boolean onGodCommentItemLongClick(View view, DyCommentReply replyBean) {
        return false;
    }

    @Override
    public void onGodCommentShare(CommonJokeBean contextsBean, DyCommentReply replyBean) {

    }

    /**
     * Runs after onCreateView, so initView finds the bound views and setCallBack can reach the
     * host activity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setCallBack();
    }

    /**
     * Sends a GET with keyWords and page, passing the topics to updateUiSucc or a failure to
     * updateUiFail. The page parameter shadows the field; the failure path reads the field.
     */
    public void searchTopic(String key, int page) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("keyWords", key);
        requestParams.add("page", page);
        NetUtil.doGet(Api.getSearchTopic, requestParams, true, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Log.i("SearchUserActivity", "onSuccess == " + responseBody);
                SearchTopicResponse response = JSONUtils.parseObject(responseBody, SearchTopicResponse.class);
                SearchTopic searchTopic = response.getValue();
                // The list may be null; updateUiSucc treats null as an empty page.
                final List<SearchTopicInfo> topicList = searchTopic.getTopics();
                Log.i("SearchUserActivity", "List.size " + topicList);
                updateUiSucc(topicList);

            }

            @Override
            public void onFail(String msg) {
                Log.i("SearchUserActivity", "onFail == " + msg);
                updateUiFail();
            }
        });
    }

    /**
     * Merges one page of topics into searchlist on the UI thread and updates the list widgets.
     * Nothing happens if the fragment has no activity, or if the views are unbound by the time the
     * runnable runs.
     */
    private void updateUiSucc(final List<SearchTopicInfo> topicList) {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (recyclerView == null)
                    return;
                if (searchlist == null)
                    searchlist = new ArrayList<>();
                // On refresh the old rows are dropped, so page 1 replaces the list instead of
                // extending it.
                if (isRefresh)
                    searchlist.clear();
                SearchAddBean bean;
                if (topicList != null)
                    for (int i = 0; i < topicList.size(); i++) {
                        bean = new SearchAddBean();
                        bean.setItemType(JokeItemType.ITEM_TYPE_SEARCH_TOPIC);
                        bean.setSearchTopicInfo(topicList.get(i));
                        searchlist.add(bean);
                    }
                // Both branches receive the whole accumulated list, not just the new page.
                if (isRefresh) {
                    recyclerView.setNewData(searchlist);
                } else
                    recyclerView.setList(searchlist);

                // Redraws everything unless the list is both scrolling and computing layout at
                // that moment.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE
                        || !recyclerView.isComputingLayout()) {
                    Log.i("SearchJokesFragment", "notify");
                    recyclerView.getBaseAdapter().notifyDataSetChanged();
                }
                // A non-empty page marks load-more as ready for another request; an empty or null
                // page ends paging so no more pages are requested.
                if (!ListUtils.isEmpty(topicList)) {
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.loadMoreEnd();


                }
                // This must come after the isRefresh checks above, because it clears the flag.
                isLoadComplete();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Keeps the shown rows. For a failed load-more (not a refresh, page above 1), it steps page
     * back and shows the load-more failure state. For example, a failed page 3 leaves page at 2,
     * so the next load-more asks for 3 again.
     */
    private void updateUiFail() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    if (!isRefresh && page > 1) {
                        page--;
                        recyclerView.loadMoreFail();
                    }
                    isLoadComplete();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }

            }
        });
    }

    /**
     * 向Activity注册话题搜索结果回调
     */
    private void setCallBack() {
        // Registers as the activity's third result callback; the activity's map carries the topic
        // list under key 2. searchlist is cleared first (on the UI thread, ahead of the update
        // it posts), so these results replace what is shown instead of extending it.
        SearchUserActivity activity = (SearchUserActivity) getActivity();
        activity.setCallBack3(new SearchUserActivity.requestCallBack() {
            @Override
            public void callback(Map map) {
                Log.i("SearchTrace", "搜索话题回调了");
                // A missing entry yields null, which updateUiSucc handles as an empty page.
                List<SearchTopicInfo> list = (List<SearchTopicInfo>) map.get(2);
                getActivity().runOnUiThread(() -> searchlist.clear());
                updateUiSucc(list);
            }
        });
    }

    /**
     * These four lifecycle overrides each call super and then report the event to Sensors Data
     * auto-tracking; none of them changes the fragment's own state.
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

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
