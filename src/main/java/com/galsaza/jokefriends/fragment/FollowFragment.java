/*
 * Shows a paged list of users in a FansAdapter inside a pull-to-refresh layout, and lets the user
 * follow or unfollow from each row; type 1 loads the follow list and any other type loads the fans
 * list. initWidget binds the views, wires the refresh and load-more listeners and, when arguments
 * exist, reads the type and creates the adapter; startInvoke then fetches the current page. The
 * page field is shared by the listeners, getData and the shared callback, which replaces the list
 * for page 1, appends for later pages and rolls page back after a failed load-more. A successful
 * follow change sets a flag that reloadData later consumes to trigger a single automatic refresh.
 */
package com.galsaza.jokefriends.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.FansAdapter;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.GetFollowsBean;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注/粉丝列表
 */
public class FollowFragment extends BaseFragment implements FansAdapter.OnItemClickLintener {
    /**
     * Key of the flag set after a successful follow change and cleared by reloadData; every
     * instance reads and writes the same key.
     */
    private final String KEY_DATA_CHANGED = "KEY_DATA_CHANGED";

    @BindView(R.id.fragment_follow_recyclerView)
    RecyclerView followRV;
    private FansAdapter mAdapter;
    @BindView(R.id.fragment_follow_refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * One-based page sent with each request; load-more increments it, refresh resets it to 1, and
     * a failed load-more decrements it again.
     */
    private int page = 1;
    /**
     * 1 selects the follow list and any other value the fans list; it stays 1 when the arguments
     * hold no type.
     */
    private int type = 1;
    private TextView emptyHintTV;

    Unbinder unbinder;

    /**
     * Stores the type in the fragment arguments, where initWidget reads it back.
     */
    public static FollowFragment getInstance(int type) {
        FollowFragment followFragment = new FollowFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        followFragment.setArguments(bundle);
        return followFragment;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_follow_layout, container, false);
    }

    @Override
    public void initWidget(View view) {
        unbinder = ButterKnife.bind(this, view);
        followRV.setLayoutManager(new LinearLayoutManager(activity));
        // 取消item变色
        ((DefaultItemAnimator) followRV.getItemAnimator()).setSupportsChangeAnimations(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // The header callback is left empty, so pulling down only triggers the refresh listener
        // below.
        refreshLayout.setRefreshHeader(new MyHeaderView(getActivity(), new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {
            }
        }));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incrementing before the fetch makes the callback see page > 1 and append instead
                // of replacing.
                page++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        // Without arguments initList never runs, mAdapter stays null, and getData then sends no
        // request.
        if (getArguments() != null) {
            type = getArguments().getInt("type", 1);
            initList();
        }
    }

    @Override
    public void startInvoke(View view) {
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Refreshes only when the flag is set and the views are still bound; the flag is cleared
     * first, so one follow change causes one reload.
     */
    public void reloadData() {
        boolean isDataChanged = SpUtil.getBooleanSp(KEY_DATA_CHANGED);
        if (isDataChanged && refreshLayout != null) {
            SpUtil.saveBooleanSP(KEY_DATA_CHANGED, false);
            refreshLayout.autoRefresh();
        }
    }

    private void getData() {
        // No request is made until initList has created the adapter.
        if (mAdapter != null) {
            mAdapter.setType(type);
            RequestParams requestParams = new RequestParams("粉丝");
            requestParams.add("page", page);
            requestParams.add("dyID", SharedPreferenceUtils.getDyID(getActivity()));
            // Both lists share one callback; the endpoint is chosen from type.
            NetUtil.doGetOnlyNet(type == 1 ? Api.getFollowList : Api.getFansList, requestParams, callback);
        }
    }

    /**
     * Operator "6" follows and any other value cancels the follow, both for the analytics event
     * and the endpoint. When logged out, no request is sent and the login screen opens instead.
     * The parameter type hides the field of the same name.
     */
    public void userOperation(GetFollowsBean.Fans itemBean, String type, String operator, String dyId, RequestCallback callback) {
        if (UserInfo.getLoginState()) {
            SensorsUtils.getInstance().follow("用户", itemBean.getDyID(), itemBean.getNickName(), "6".equals(operator) ? "关注" : "取关");
            RequestParams requestParams = new RequestParams();
            requestParams.add("dyDataID", dyId);
            requestParams.add("type", type);
            requestParams.add("operator", operator);
            NetUtil.post("6".equals(operator) ? Api.follow : Api.cancelFollow, requestParams, callback);
        } else {
            LoginRegisterActivity.enter(this, true, 6, "6".equals(operator) ? "关注用户" : "取消关注用户");
        }
    }

    private void initList() {
        // The adapter is created once, so a later initList call keeps the existing adapter and its
        // data.
        if (mAdapter == null) {
            mAdapter = new FansAdapter(R.layout.adapter_fans, new ArrayList());
            mAdapter.setLintener(this);
            followRV.setAdapter(mAdapter);
            View empty = View.inflate(activity, R.layout.common_empty_layout, null);
            emptyHintTV = empty.findViewById(R.id.common_empty_emptyTV);
            emptyHintTV.setText(type == 1 ? "你还没有关注任何人哦~" : "还没有人关注你~");
            mAdapter.setEmptyView(empty);
            mAdapter.setPreLoadNumber(5);
            // Paging is driven by the refresh layout's load-more listener instead of the adapter's
            // own load-more.
            mAdapter.setEnableLoadMore(false);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    GetFollowsBean.Fans itemBean = mAdapter.getItem(position);
                    if (itemBean != null) {
                        OtherHomepageActivity.enter(activity, itemBean.getDyID());
                    }
                }
            });
        }
    }

    private void clickAttentionBtn(final GetFollowsBean.Fans itemBean, final boolean isAttention) {
        // Operator is "7" (cancel) on the follow list or when mutual is "1", otherwise "6"
        // (follow); for example, on the fans list a row with mutual "0" sends "6".
        userOperation(itemBean, "5", ("1".equals(itemBean.getMutual()) || type == 1) ? "7" : "6", itemBean.getDyID(), new RequestCallback() {
            @Override
            public void onSuccess(String json) {
                // Results are ignored once the fragment is detached; otherwise the work is posted
                // to the UI thread before touching the adapter.
                if (isAdded()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List data = mAdapter.getData();
                            int index = data.indexOf(itemBean);
                            // If the row is no longer in the list, nothing changes and the
                            // data-changed flag is not set.
                            if (index != -1) {
                                SpUtil.saveBooleanSP(KEY_DATA_CHANGED, true);
                                // On the follow list an unfollow removes the row; on the fans list
                                // the row stays and mutual flips, to "0" after an unfollow and to
                                // "1" after a follow.
                                if (type == 1) {
                                    data.remove(index);
                                    mAdapter.notifyItemRemoved(index);
                                } else {
                                    itemBean.setMutual(isAttention ? "0" : "1");
                                    mAdapter.notifyItemChanged(index);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showShort(msg);
            }
        });
    }

    @Override
    public void followClick(final GetFollowsBean.Fans item) {
        // Followed users (follow list or mutual "1") must confirm the unfollow in a dialog; a
        // follow is sent at once.
        final boolean isAttention = type == 1 || "1".equals(item.getMutual()) ? true : false;
        if (isAttention) {
            MaterialDialog hintDialog = new MaterialDialog.Builder(activity)
                    .content("确定取消关注用户？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            clickAttentionBtn(item, isAttention);
                        }
                    })
                    .build();
            hintDialog.show();
        } else {
            clickAttentionBtn(item, isAttention);
        }
    }

    /**
     * Handles the responses of every list request, using whatever page value is current when a
     * response arrives.
     */
    RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(final String responseBody) {
            if (isAdded()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GetFollowsBean response = JSON.parseObject(responseBody, GetFollowsBean.class);
                        List<GetFollowsBean.Fans> newList = response.getFans();
                        // Page 1 replaces the whole list, so a refresh drops rows loaded earlier.
                        if (page == 1) {
                            mAdapter.setNewData(newList);
                            refreshLayout.finishRefresh();
                        } else {
                            mAdapter.addData(response.getFans());
                        }
                        // An empty page ends loading; loadMoreEnd gets true when the list holds 10
                        // or fewer rows, for example 8 rows gives true and 25 gives false.
                        if (!ListUtils.isEmpty(response.getFans())) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd(ListUtils.getSize(mAdapter.getData()) <= 10);
                        }
                        // Both indicators are stopped after every response, whichever action
                        // started the request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
            }
        }

        @Override
        public void onFail(String msg) {
            if (isAdded()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Undoing the increment lets the next load-more ask for the same page
                        // again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        mAdapter.loadMoreFail();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
                // The toast is shown directly, outside the posted runnable.
                ToastUtils.showShort(msg);
            }
        }
    };
}
