/*
 * Shows joke search results for SearchUserActivity in a pull-to-refresh list. Results arrive two
 * ways: the activity pushes the first result list through the callback set in setCallBack, and the
 * fragment fetches further pages itself in searchJoke, using the activity's keyWord. The shared
 * fields page and isRefresh decide whether a response replaces the list or is appended to it. View
 * fields are bound in onCreateView and nulled in onDestroyView, so initView and setCallBack run
 * only in onActivityCreated, after binding. The progress bar stays up until the first load
 * completes, and then the list takes its place.
 */
package com.galsaza.jokefriends.fragment.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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
import com.galsaza.jokefriends.module.found.SearchUserActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.DyCommentReply;
import com.galsaza.jokefriends.net.response.SearchJokeResponse;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.view.SearchJokeRecyclerView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.galsaza.jokefriends.widgets.JokesRecyclerView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.Map;

public class SearchJokesFragment extends Fragment implements JokesRecyclerView.OnItemClickListener {
    @BindView(R.id.fragment_search_jokes_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.fragment_search_jokes_recyclerView)
    SearchJokeRecyclerView recyclerView;
    /**
     * Starts at 1. onRefresh and a new search from the activity reset it to 1, and onLoadMore
     * increments it before sending the request.
     */
    public int page = 1;
    /**
     * Created with this fragment in onCreateView and handed to the recycler view in initView.
     */
    private JokeImpl jokeImpl;
    /**
     * Set true only by onRefresh and cleared by isLoadComplete after each handled response; while
     * true, the next response replaces the list instead of being appended.
     */
    private boolean isRefresh;
    private Unbinder unbinder;
    @BindView(R.id.fragment_search_jokes_progressBar)
    public ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_jokes_layout,container,false);
        unbinder = ButterKnife.bind(this,view);
        jokeImpl = new JokeImpl(this);
        return view;
    }
    /**
     * The first completed load swaps the progress bar for the list; later calls only clear
     * isRefresh. The null check covers calls after onDestroyView, when unbind has nulled the
     * views.
     */
    private void isLoadComplete(){
        if(progressBar != null && progressBar.getVisibility() == View.VISIBLE){
            progressBar.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        isRefresh = false;
    }
    /**
     * Needs the bound views and the host activity, which is why it is called from
     * onActivityCreated rather than onCreateView.
     */
    private void initView(){
        recyclerView.setJokeImpl(jokeImpl);
        recyclerView.setEmptyView(getEmptyView());
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter's own load-more is off, so paging is driven only by the refresh layout's
        // footer through onLoadMore below.
        recyclerView.setEnableLoadMore(false);
        recyclerView.setPreLoadNumber(6);
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setRefreshHeader(new MyHeaderView(getActivity(), new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {
            }
        }));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout)
            {
                // The page is advanced before the request; if that request fails, onFail steps it
                // back. For example, page 2 becomes 3, the request for 3 fails, and page returns
                // to 2.
                page++;
                // The cast requires the fragment to be hosted by SearchUserActivity; any other
                // host throws ClassCastException.
                searchJoke(((SearchUserActivity) getActivity()).keyWord,page);
                // Both indicators are finished right after the request is sent, not when the
                // response arrives.
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Playing videos are released before the list is reloaded from page 1.
                VideoPlayerManager.getInstance().releaseAllVideos();
                page = 1;
                isRefresh = true;
                searchJoke(((SearchUserActivity) getActivity()).keyWord,page);
                refreshlayout.finishRefresh();
                refreshlayout.finishLoadMore();
            }
        });
    }
    private View getEmptyView() {
        View emptyView = View.inflate(getActivity(), R.layout.search_empty_layout, null);
        return emptyView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setCallBack();
    }
    /**
     * The page parameter shadows the field, which lets onFail compare the page this request asked
     * for with the field's current value.
     */
    private void searchJoke(String key,int page){
        RequestParams requestParams = new RequestParams();
        requestParams.add("keyWords",key);
        requestParams.add("page",page);

        NetUtil.doGet(Api.getSearchJoke, requestParams, true, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Log.i("SearchUserActivity","onSuccess == " + responseBody);
                SearchJokeResponse searchJokeResponse = JSONUtils.parseObject(responseBody,SearchJokeResponse.class);
                List<CommonJokeBean> jokeBeanList = searchJokeResponse.getValue().getContents();
                if (!ListUtils.isEmpty(jokeBeanList)) {
                    Log.i("SearchUserActivity","jokeBeanList.size " + jokeBeanList.get(0).getContextText());
                }
                // getActivity returns null once the fragment is detached; the response is then
                // dropped without touching the views.
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // The network callback is not assumed to run on the main thread, so all view work
                // is posted with runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response can arrive after onDestroyView has nulled the views.
                        if (recyclerView == null) {
                            return;
                        }
                        // A refresh replaces the data, the first response creates the adapter
                        // list, and later pages are appended. For example, the page-1 refresh
                        // resets the list, and the page-2 load-more adds to it.
                        if(isRefresh){
                            recyclerView.setNewData(jokeBeanList);
                        }else {
                            if(recyclerView.getBaseAdapter() == null){
                                recyclerView.setList(jokeBeanList);
                            }else {
                                recyclerView.addList(jokeBeanList);
                            }
                        }
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout()) {
                            Log.i("SearchJokesFragment","notify");
                            recyclerView.getBaseAdapter().notifyDataSetChanged();
                        }

                        isLoadComplete();
                        // A non-empty page leaves load-more open; an empty page marks the end of
                        // the results.
                        if (!ListUtils.isEmpty(jokeBeanList)) {
                            recyclerView.loadMoreComplete();
                        } else {
                            recyclerView.loadMoreEnd();
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed page is requested again by the next load-more.
                        if (page > 1 && SearchJokesFragment.this.page == page) {
                            // For example, with the field at 3 and a failed request for page 3,
                            // the field goes back to 2. If a newer load has already moved the
                            // field to 4, it is left alone. A failed page 1 is never decremented.
                            SearchJokesFragment.this.page = page - 1;
                        }
                        // The views are nulled by unbind in onDestroyView, and a failure can
                        // arrive after that.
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

    /**
     * The item and comment callbacks required by JokesRecyclerView.OnItemClickListener do nothing
     * in this fragment, and the god-comment long click reports it as unhandled by returning false.
     */
    @Override
    public void onItemClick(CommonJokeBean jokeBean) {

    }
    @Override
    public void comment(CommonJokeBean jokeBean) {

    }

    @Override
    public void share(CommonJokeBean jokeBean) {

    }

    @Override
    public void onItemLongClick(View itemView, CommonJokeBean jokeBean) {

    }

    @Override
    public boolean onGodCommentItemLongClick(View view, DyCommentReply godComment) {
        return false;
    }

    @Override
    public void onGodCommentShare(CommonJokeBean jokeBean, DyCommentReply selectedGodComment) {

    }
    /**
     * Registers with the host activity, which passes a map of search results. The entry under key
     * 3 is taken as this fragment's joke list through an unchecked cast.
     */
    private void setCallBack(){
        SearchUserActivity searchUserActivity =(SearchUserActivity) getActivity();
        searchUserActivity.setCallBack4(new SearchUserActivity.requestCallBack() {
            @Override
            public void callback(Map searchUserMap) {
                Log.i("SearchUserActivity","回调完成");
                List<CommonJokeBean> jokeBeanList = (List<CommonJokeBean>) searchUserMap.get(3);
                updateUiSucc(jokeBeanList);
            }
        });
    }
    /**
     * Handles a fresh search from the activity. Videos are released and page is reset to 1, so a
     * later load-more asks for page 2 of the new keyword. Unlike searchJoke, the existing list is
     * always replaced, through setNewData or setList.
     */
    private void updateUiSucc(final List<CommonJokeBean> jokeBeanList){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VideoPlayerManager.getInstance().releaseAllVideos();
                page = 1;
                if(isRefresh){
                    recyclerView.setNewData(jokeBeanList);
                }else {
                    Log.i("MarlowSearch","SearchJokesFragment adapter == " + recyclerView.getBaseAdapter());
                    recyclerView.setList(jokeBeanList);
                }
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout()) {
                    Log.i("SearchJokesFragment","notify");
                    recyclerView.getBaseAdapter().notifyDataSetChanged();
                }
                // The indicators are finished before isLoadComplete clears isRefresh and hides the
                // progress bar.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                isLoadComplete();
                if (!ListUtils.isEmpty(jokeBeanList)) {
                    recyclerView.loadMoreComplete();
                } else {
                    recyclerView.loadMoreEnd();
                }

            }
        });
    }

    /**
     * These lifecycle overrides call super first and then forward the event to the Sensors Data
     * tracker. This one passes the hidden state, onResume reports the resume, onViewCreated hands
     * over the created view, and setUserVisibleHint passes the visibility flag.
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
