/*
 * Shows the combined search tab of SearchUserActivity, where one list holds matched users, topics
 * and jokes. The first results arrive through a callback the fragment registers on the activity,
 * and updateUiSucc rebuilds searchlist from the three lists and hands it to recyclerView. Further
 * joke pages come from searchJoke, which the list's load-more listener calls after raising page;
 * it appends to that same searchlist, so updateUiSucc must have created the list first.
 * Pull-to-refresh resets page to 1, sets isRefresh and asks the activity to rerun all three
 * searches. Views are bound and EventBus registered in onCreateView, then wired up in
 * onActivityCreated.
 */
package com.galsaza.jokefriends.fragment;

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
import com.galsaza.jokefriends.main.JokeItemType;
import com.galsaza.jokefriends.main.SearchAddBean;
import com.galsaza.jokefriends.module.found.SearchUserActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.DyCommentReply;
import com.galsaza.jokefriends.net.response.SearchJokeResponse;
import com.galsaza.jokefriends.net.response.SearchTopicInfo;
import com.galsaza.jokefriends.net.response.SearchUserInfo;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.view.SearchJokeRecyclerView;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.galsaza.jokefriends.widgets.JokesRecyclerView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the joke list's item listener, but every callback of that interface is empty here (the
 * long-click one just returns false); taps on the search rows go through onItemClickListener
 * instead.
 */
public class ZongheFragment extends Fragment implements JokesRecyclerView.OnItemClickListener{

    /**
     * Released in onDetach; unbinding sets the three bound view fields back to null.
     */
    private Unbinder unbinder;
    @BindView(R.id.fragment_search_zonghe_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.zonghe_search_recyclerView)
    SearchJokeRecyclerView recyclerView;
    @BindView(R.id.fragment_search_zonghe_progressBar)
    public
    ProgressBar progressBar;
    private JokeImpl jokeImpl;
    /**
     * Joke page last requested: starts at 1, is raised before each load-more request, is reset by
     * a refresh and is rolled back by a failed load.
     */
    public int page=1;
    /**
     * Set by a pull-to-refresh so the next result replaces the adapter data through setNewData
     * instead of appending; cleared again by isLoadComplete.
     */
    private boolean isRefresh;
    /**
     * Rows of the list: user, topic and "more" beans followed by jokes. It is null until the first
     * updateUiSucc, cleared and refilled there, and appended to by searchJoke.
     */
    List<CommonJokeBean> searchlist;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_search_zonghe_layout,container,false);
        unbinder=ButterKnife.bind(this,view);
        // Given to recyclerView later in initView.
        jokeImpl=new JokeImpl(this);
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Handles taps on the search "more" rows. The text codes equal the search types updateUiSucc
     * puts on those rows: "4" (more than three users) switches the activity to tab 1 and "6" (more
     * than two topics) to tab 2, both stopping any playing video; "5" and any other text do
     * nothing. The cast assumes the fragment sits in SearchUserActivity.
     */
    private SearchUserActivity.OnItemClickListener onItemClickListener=new SearchUserActivity.OnItemClickListener() {
        @Override
        public void onItemClick(int position, String text) {
            //点击用户更多的文本
            if(text.equals("4")){
                SearchUserActivity activity= (SearchUserActivity) getActivity();
                activity.updateTabTextSize(1);
                activity.viewPager.setCurrentItem(1);
                activity.tabLayout.setCurrentTab(1);
                VideoPlayerManager.getInstance().releaseAllVideos();
            }else if(!text.equals("5")&&text.equals("6")){
                SearchUserActivity activity= (SearchUserActivity) getActivity();
                VideoPlayerManager.getInstance().releaseAllVideos();
                activity.viewPager.setCurrentItem(2);
                activity.tabLayout.setCurrentTab(2);
                activity.updateTabTextSize(2);
            }
        }
    };
    /**
     * Runs on the main thread whenever a SearchUserInfo is posted; it only redraws the current
     * rows and leaves searchlist unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshData(SearchUserInfo searchUserInfo){
        Log.e("xxx","zonghe"+searchUserInfo);
        recyclerView.getBaseAdapter().notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(CommonJokeBean jokesBean) {

    }

    @Override
    public void comment(CommonJokeBean jokesBean) {

    }

    @Override
    public void share(CommonJokeBean jokesBean) {

    }

    @Override
    public void onItemLongClick(View view, CommonJokeBean jokesBean) {

    }

    @Override
    public boolean onGodCommentItemLongClick(View view, DyCommentReply godCommentBean) {
        return false;
    }

    @Override
    public void onGodCommentShare(CommonJokeBean jokesBean, DyCommentReply replyBean) {

    }

    /**
     * Registers the activity's result callback. The map is read with Integer keys 1 for users, 2
     * for topics and 3 for jokes; a missing key yields null, which updateUiSucc treats as an
     * absent section.
     */
    private void setCallBack() {
        SearchUserActivity activity= (SearchUserActivity) getActivity();
        activity.setCallBack1(new SearchUserActivity.requestCallBack() {
            @Override
            public void callback(Map map) {
                Log.i("MorganSearch","搜索综合回调了");
                List<SearchUserInfo> userInfoList=(List<SearchUserInfo>)map.get(1);
                List<SearchTopicInfo> topicInfoList=(List<SearchTopicInfo>)map.get(2);
                List<CommonJokeBean> jokeDataBeanList=(List<CommonJokeBean>)map.get(3);
                updateUiSucc(userInfoList,topicInfoList,jokeDataBeanList);
            }
        });
    }

    /**
     * Rebuilds searchlist inside runOnUiThread because it touches the list and refresh views.
     */
    private void updateUiSucc(List<SearchUserInfo> userList,List<SearchTopicInfo> topicList, List<CommonJokeBean> jokeDataBeanList) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (searchlist == null) {
                    searchlist=new ArrayList<>();
                } else {
                    searchlist.clear();
                }
                //在创建个放置用户的更多和话题更多的集合
                if (userList != null&&userList.size()>3) {
                    for (int i = 0; i < 3; i++) {
                        SearchAddBean bean=new SearchAddBean();
                        bean.setItemType(JokeItemType.ITEM_TYPE_SEARCH_USER);
                        bean.setSearchUserInfo(userList.get(i));
                        searchlist.add(bean);
                    }
                    SearchAddBean more=new SearchAddBean();
                    more.setSearchType(4);
                    more.setItemType(JokeItemType.ITEM_TYPE_SEARCH_MORE);
                    searchlist.add(more);
                }else if (userList != null&&userList != null&&userList.size()>0) {
                    for (int i = 0; i < userList.size(); i++) {
                        SearchAddBean bean=new SearchAddBean();
                        bean.setItemType(JokeItemType.ITEM_TYPE_SEARCH_USER);
                        bean.setSearchUserInfo(userList.get(i));
                        searchlist.add(bean);
                    }
                    SearchAddBean more=new SearchAddBean();
                    more.setSearchType(5);
                    more.setItemType(JokeItemType.ITEM_TYPE_SEARCH_MORE);
                    searchlist.add(more);
                }if (topicList != null) {
                    if (topicList.size() > 2) {
                        for (int i = 0; i < 2; i++) {
                            SearchAddBean bean = new SearchAddBean();
                            bean.setItemType(JokeItemType.ITEM_TYPE_SEARCH_TOPIC);
                            bean.setSearchTopicInfo(topicList.get(i));
                            searchlist.add(bean);
                        }
                        SearchAddBean more = new SearchAddBean();
                        more.setSearchType(6);
                        more.setItemType(JokeItemType.ITEM_TYPE_SEARCH_MORE);
                        searchlist.add(more);
                    } else {
                        for (int i = 0; i < topicList.size(); i++) {
                            SearchAddBean bean = new SearchAddBean();
                            bean.setItemType(JokeItemType.ITEM_TYPE_SEARCH_TOPIC);
                            bean.setSearchTopicInfo(topicList.get(i));
                            searchlist.add(bean);
                        }
                        if(topicList.size()!=0){
                            SearchAddBean bean=new SearchAddBean();
                            bean.setItemType(JokeItemType.ITEM_TYPE_SEARCH_EMPTY);
                            searchlist.add(bean);
                        }
                    }
                }
                // Jokes follow the search rows as they are.
                if (jokeDataBeanList!= null) {
                    searchlist.addAll(jokeDataBeanList);
                }
                // A refresh replaces the adapter data; otherwise setList is used.
                if (isRefresh) {
                    recyclerView.setNewData(searchlist);
                } else {
                    recyclerView.setList(searchlist);
                }
                // The redraw is skipped only when the list is both not idle and computing layout,
                // since either condition alone passes the test.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout()) {
                    Log.i("SearchJokesFragment","notify");
                    recyclerView.getBaseAdapter().notifyDataSetChanged();
                }
                // A null joke list marks loading as ended.
                if (jokeDataBeanList == null) {
                    recyclerView.loadMoreEnd();
                }
                // Closes both indicators, whichever one started this load.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                isLoadComplete();
            }
        });
    }

    /**
     * Runs after every load, successful or failed: the first time it hides the progress bar and
     * reveals the refresh layout, and each time it clears isRefresh so later results append. The
     * null check covers calls after unbind has cleared the view fields.
     */
    private void isLoadComplete() {
        //加载数据成功后需要调用该方法
        if (null != progressBar) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
        isRefresh = false;
    }
    /**
     * The refresh layout's own load-more is switched off at the end, so paging comes from
     * recyclerView's onLoadMoreListener.
     */
    private void initView() {
        refreshLayout.setEnableRefresh(true);
        recyclerView.setJokeImpl(jokeImpl);
        // Shown by the recycler when it has no rows.
        recyclerView.setEmptyView(getEmptyView());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setPreLoadNumber(6);
        recyclerView.setSearchItemClickListener(onItemClickListener);
        recyclerView.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i("ZongheFragment", "recyclerView is scrolled  dy == " + dy);
            }
        });
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.setRefreshHeader(new MyHeaderView(getActivity(), new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {

            }
        }));
        // Refresh starts again from page 1 and sets isRefresh so results replace the list; both
        // indicators are closed straight away, before the three searches answer.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                VideoPlayerManager.getInstance().releaseAllVideos();
                page = 1;
                isRefresh = true;
                ((SearchUserActivity) getActivity()).searchUser(((SearchUserActivity) getActivity()).keyWord, page);
                ((SearchUserActivity) getActivity()).searchTopic(((SearchUserActivity) getActivity()).keyWord, page);
                ((SearchUserActivity) getActivity()).searchJoke(((SearchUserActivity) getActivity()).keyWord, page);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
        // Registered but inactive while setEnableLoadMore(false) below stays in place.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                page++;
                searchJoke(((SearchUserActivity) getActivity()).keyWord,page);
            }
        });
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
    }
    /**
     * Requests the next joke page; page is raised first so a failure in searchJoke can compare it
     * with the requested page and roll it back.
     */
    private BaseRecyclerView.onLoadMoreListener onLoadMoreListener = new BaseRecyclerView.onLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            page++;
            searchJoke(((SearchUserActivity) getActivity()).keyWord, page);
        }
    };
    private View getEmptyView() {
        View emptyView = View.inflate(getActivity(), R.layout.search_empty_layout, null);
        return emptyView;
    }

    /**
     * Unbinding nulls the bound views; a second unbind throws, as the binding class shows.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        unbinder.unbind();
    }

    /**
     * Order matters: initView needs the views bound in onCreateView, and setCallBack needs the
     * hosting activity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setCallBack();
    }

    /**
     * 加载更多
     * @param key
     * @param requestedPage
     */
    private void searchJoke(final String key, final int requestedPage) {
        // Fetches one page of jokes for key. The page is added to searchlist before switching
        // threads; then on the UI thread a refresh resets the adapter with the whole list,
        // otherwise only the new page is added to an existing adapter. An empty page ends loading
        // and a non-empty one completes it so more can be requested.
        final RequestParams params = new RequestParams();
        params.add("keyWords", key);
        params.add("page", requestedPage);
        Log.i("ZongheFragment", "page == " + requestedPage);
        NetUtil.doGet(Api.getSearchJoke, params, true, new RequestCallback() {

            @Override
            public void onSuccess(final String responseBody) {
                Log.i("ZongheFragment", "onSuccess == " + responseBody);
                SearchJokeResponse response = JSONUtils.parseObject(responseBody
                        , SearchJokeResponse.class);
                final List<CommonJokeBean> jokeBeanList = response.getValue().getContents();
                searchlist.addAll(jokeBeanList);
                Log.i("ZongheFragment", "searchlist == "+searchlist.size());
                final FragmentActivity activity = getActivity();
                // The fragment was detached while the request ran, so there is nothing to update.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isRefresh) {
                            recyclerView.setNewData(searchlist);
                        } else {
                            if (recyclerView.getBaseAdapter() == null) {
                                recyclerView.setList(searchlist);
                            } else {
                                recyclerView.addList(jokeBeanList);
                            }
                            refreshLayout.finishLoadMore();
                        }
                        if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout()) {
                            recyclerView.getBaseAdapter().notifyDataSetChanged();
                        }
                        refreshLayout.finishRefresh();
                        isLoadComplete();
                        if (!ListUtils.isEmpty(jokeBeanList)) {
                            recyclerView.loadMoreComplete();
                        } else {
                            recyclerView.loadMoreEnd();
                        }
                    }
                });
            }

            @Override
            public void onFail(String message) {
                final FragmentActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //加载失败后需要调用该方法
                        if (page == requestedPage && page > 1) {
                            page--;
                            if (recyclerView != null) {
                                recyclerView.loadMoreFail();
                            }
                        }
                        // Skipped once unbind has nulled the views.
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
     * These four overrides only pass lifecycle and visibility changes on to the analytics helper
     * after the normal super call.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);

    }

    @Override @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);

    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, bundle);

    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);

    }
}
