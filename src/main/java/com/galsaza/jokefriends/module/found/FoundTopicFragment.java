/*
 * Shows a three-column grid of topics: either recommended topics, or the topics the logged-in user
 * follows. getInstance stores a boolean in the fragment arguments, and initWidget reads it back to
 * decide which list this is. startInvoke picks the request, and both requests share one callback.
 * That callback parses the JSON on the UI thread, creates the adapter on the first reply, and
 * after that either appends data (when the load-more listener has set loadMore) or replaces it.
 * The followed list pages by the page field; the recommended list uses the id of the last loaded
 * item. Without a login, the followed tab shows a login prompt, and a successful return from the
 * login screen loads the list.
 */
package com.galsaza.jokefriends.module.found;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.TopicListActivity;
import com.galsaza.jokefriends.base.BaseLazyFragment;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.TopicInfoResponse;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 描述：我的话题 推荐的话题
 */

public class FoundTopicFragment extends BaseLazyFragment implements BaseQuickAdapter.OnItemClickListener {
    /**
     * The load-more listener sets this and a reply clears it. It tells the shared callback to
     * append the new data to the list rather than replace it.
     */
    private boolean loadMore = false;

    /**
     * Key for the argument that getInstance writes and initWidget reads.
     */
    private static final String EXTRA_IS_RECOMMEND = "EXTRA_IS_RECOMMEND";

    /**
     * The flag is passed through setArguments, so Android restores it if the fragment is recreated
     * from saved state.
     */
    public static FoundTopicFragment getInstance(boolean isRecommend) {
        FoundTopicFragment topicFragment = new FoundTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_IS_RECOMMEND, isRecommend);
        topicFragment.setArguments(bundle);
        return topicFragment;
    }

    @BindView(R.id.fragment_found_topic_recyclerView)
    RecyclerView topicRV;

    @BindView(R.id.common_content_loading_layout)
    FrameLayout loadingLayout;

    @BindView(R.id.fragment_found_topic_emptyLayout)
    View unLoginLayout;

    /**
     * Read from the arguments in initWidget; it is false when there are no arguments.
     */
    private boolean isRecommend;

    /**
     * Page number for the followed-topics request only. It starts at 1, the load-more listener
     * increments it, a failed load-more undoes that, and it goes back to 1 when a page comes back
     * empty or the tab is shown again.
     */
    private int page = 1;
    /**
     * Released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Not built in initWidget: the first successful reply creates it. A null adapter therefore
     * means no reply has arrived since the view was created or last destroyed.
     */
    private BaseQuickAdapter<TopicInfoResponse.Value.TopicInfo, BaseViewHolder> adapter;

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_found_topic_layout, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void initWidget(View view) {
        // Three topics per row.
        topicRV.setLayoutManager(new GridLayoutManager(activity, 3));
        Bundle bundle = getArguments();
        isRecommend = bundle != null && bundle.getBoolean(EXTRA_IS_RECOMMEND);
    }

    @Override
    public void startInvoke(View view) {
        // Exceptions are only printed, so a failure here leaves the views in whatever state they
        // had reached.
        try {
            if (isRecommend) { //推荐话题
                getRecommendTopicList();
            } else { //我的关注
                // Without a login the followed list is not requested at all; only the login prompt
                // is shown.
                if (UserInfo.getLoginState()) {
                    getMyFavorite();
                } else {
                    unLoginLayout.setVisibility(View.VISIBLE);
                    topicRV.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFirstUserVisible() {
        // Only the followed tab reacts here.
        try {
            if (!isRecommend) { //我的关注
                if (UserInfo.getLoginState()) {
                    unLoginLayout.setVisibility(View.GONE);
                    startInvoke(null);
                    topicRV.setVisibility(View.GONE);
                    // The grid stays hidden behind the loading layout until setProgressGone swaps
                    // them once a reply arrives.
                    loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    unLoginLayout.setVisibility(View.VISIBLE);
                    topicRV.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserVisible() {
        try {
            // Resets paging, so showing the tab again fetches page 1. The reply then replaces the
            // list, unless a load-more is still pending.
            page = 1;
            if (!isRecommend) { //我的关注
                if (UserInfo.getLoginState()) {
                    unLoginLayout.setVisibility(View.GONE);
                    startInvoke(null);
                    topicRV.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.VISIBLE);
                } else {
                    unLoginLayout.setVisibility(View.VISIBLE);
                    topicRV.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // 6 是登录注册页的请求码
            if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
                // This branch does not check isRecommend before fetching the followed list.
                unLoginLayout.setVisibility(View.GONE);
                topicRV.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                getMyFavorite();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the followed tab gets an empty view. It runs on every reply and inflates a fresh view
     * each time, so it must be called only once the adapter exists.
     */
    public void initEmptyView() {
        if (!isRecommend) {
            View emptyView = View.inflate(activity, R.layout.common_empty_layout, null);
            TextView hintTV = emptyView.findViewById(R.id.common_empty_emptyTV);
            Drawable emptyIconDrawable = ContextCompat.getDrawable(activity, R.mipmap.img_topic_empty);
            if (emptyIconDrawable != null) {
                // setCompoundDrawables draws nothing without bounds, so the icon is given its own
                // intrinsic size.
                emptyIconDrawable.setBounds(0, 0, emptyIconDrawable.getIntrinsicWidth(), emptyIconDrawable.getIntrinsicHeight());
                hintTV.setCompoundDrawables(null, emptyIconDrawable, null, null);
            }
            // Leaves a 4dp gap between the icon and the hint text.
            hintTV.setCompoundDrawablePadding(DipUtil.dp2px(activity, 4));
            hintTV.setText("你还没有关注任何话题");
            adapter.setEmptyView(emptyView);
        }
    }

    /**
     * Both requests share this callback. It handles a reply based on loadMore and whether the
     * adapter exists, not on which request was made.
     */
    private RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(final String jsonResult) {
            // The reply is dropped once the activity is destroyed.
            if (activity != null && !activity.isDestroyed()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // topicRV is null after unbind, meaning the view was destroyed while the
                        // request was in flight.
                        if (topicRV == null) {
                            return;
                        }
                        TopicInfoResponse response = JSON.parseObject(jsonResult, TopicInfoResponse.class);
                        List<TopicInfoResponse.Value.TopicInfo> topicList = null;
                        // A null response or value leaves topicList null, which ListUtils.isEmpty
                        // treats the same as an empty page.
                        if (response != null && response.getValue() != null) {
                            topicList = response.getValue().getTopics();
                        }
                        // First reply since the view was created: the list becomes the new
                        // adapter's data, and the load-more and item-click listeners are attached.
                        if (adapter == null) {
                            adapter = new TopicRecycleAdapter(R.layout.item_topic_gridview_layout, topicList);
                            adapter.bindToRecyclerView(topicRV);
                            adapter.setOnLoadMoreListener(onLoadMoreListener, topicRV);
                            adapter.setOnItemClickListener(FoundTopicFragment.this);
                            initEmptyView();
                            adapter.loadMoreComplete();
                        } else {
                            initEmptyView();
                            // Non-empty page: append it for load-more or replace the list
                            // otherwise, then allow further loading.
                            if (!ListUtils.isEmpty(topicList)) {
                                if (loadMore) {
                                    adapter.addData(topicList);
                                    loadMore = false;
                                } else {
                                    adapter.setNewData(topicList);
                                }
                                adapter.loadMoreComplete();
                            } else {
                                // Empty page: an empty load-more keeps what is already shown,
                                // while an empty refresh clears the list so the empty view
                                // appears. Either way loading ends and page resets. Example: pages
                                // 1 and 2 hold data and page 3 comes back empty, so page goes from
                                // 3 back to 1.
                                if (loadMore) {
                                    loadMore = false;
                                } else {
                                    adapter.setNewData(topicList);
                                }
                                adapter.loadMoreEnd();
                                page = 1;
                            }
                        }
                        // Swaps the loading layout for the grid after the first reply.
                        setProgressGone();
                    }
                });
            }
        }

        @Override
        public void onFail(String msg) {
            // A failed load-more gives its page back and clears loadMore, so a later refresh
            // replaces the list.
            if (!isDetached()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the listener moved page from 1 to 2 and the request failed, so
                        // page returns to 1. The next load-more asks for page 2 again.
                        if (loadMore) {
                            page--;
                            loadMore = false;
                        }
                        if (adapter != null) {
                            // A null adapter means no reply has succeeded yet, so there is no
                            // load-more footer to mark as failed.
                            adapter.loadMoreFail();
                        }
                        setProgressGone();
                    }
                });
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is what the callback's topicRV check relies on.
        unbinder.unbind();
        // The next reply then builds a new adapter bound to the new RecyclerView.
        adapter = null;
    }

    private BaseRecyclerView.onLoadMoreListener onLoadMoreListener = new BaseRecyclerView.onLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            // page only matters for the followed list; the recommended request ignores it and
            // offsets by the last item's id.
            page++;
            loadMore = true;
            startInvoke(null);
        }
    };

    /**
     * 获取我关注的话题
     */
    private void getMyFavorite() {
        RequestParams params = new RequestParams(false);
        // The current value, already advanced if a load-more triggered this request.
        params.add("page", page);
        params.build();
        NetUtil.doGetOnlyNet(Api.getMyFavoriteTopicList, params, callback);
    }

    /**
     * 消除进度条
     */
    private void setProgressGone() {
        try {
            // The visibility check makes this act only while loading is shown, so later replies
            // such as load-more leave the views alone.
            if (loadingLayout != null && loadingLayout.getVisibility() != View.GONE) {
                loadingLayout.setVisibility(View.GONE);
                unLoginLayout.setVisibility(View.GONE);
                topicRV.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取推荐话题列表
     */
    private void getRecommendTopicList() {
        // With no adapter or no data the offset is 0, so the first request, and any request after
        // onDestroyView, starts from the beginning.
        RequestParams params = new RequestParams();
        // 以已加载的最后一个话题的 id 作为偏移量
        params.add("offset",
                adapter != null && !ListUtils.isEmpty(adapter.getData())
                        ? adapter.getData().get(ListUtils.getSize(adapter.getData()) - 1).getId()
                        : 0);
        params.build();
        NetUtil.doGetOnlyNet(Api.getTopicList, params, callback);
    }

    @OnClick({R.id.empty_unlogin_loginRegisterBtn})
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Only the login button is bound to this method.
        switch (view.getId()) {
            case R.id.empty_unlogin_loginRegisterBtn:
                // Request code 6 must match the check in onActivityResult, or the list will not
                // load after login.
                LoginRegisterActivity.enter(FoundTopicFragment.this,true,6, "发现-我的关注");
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter passed in is this fragment's own, so its items are TopicInfo.
        TopicInfoResponse.Value.TopicInfo itemBean = (TopicInfoResponse.Value.TopicInfo) adapter.getItem(position);
        if (itemBean != null) {
            // The topic id is passed to the list screen as a string.
            TopicListActivity.enter(activity, String.valueOf(itemBean.getId()));
            //神策数据收集
            SensorsUtils.getInstance().browePage("话题-" + itemBean.getTitle());
        }
    }
}
