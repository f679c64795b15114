/*
 * Shows a paged list of task-detail records for one type inside a pull-to-refresh layout.
 * getInstance stores the type in the fragment arguments, initWidget binds the views, wires the
 * refresh and load-more listeners, reads the type back and builds the adapter, and getData sends
 * the type and current page through UserOperationUtils. The shared callback parses each response
 * on the UI thread, replacing the list for page 1 and appending otherwise. The page counter is
 * shared by the listeners and the callback, and getData sends nothing until initList has created
 * the adapter.
 */
package com.galsaza.jokefriends.activity.user;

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

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.user.TaskDetailsAdapter;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.bean.user.SignListBean;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class TaskDetailsFragment extends BaseFragment {

    @BindView(R.id.fragment_follow_recyclerView)
    RecyclerView followRV;

    @BindView(R.id.fragment_follow_refreshLayout)
    SmartRefreshLayout refreshLayout;

    private TaskDetailsAdapter mAdapter;

    private TextView emptyHintTV;

    /**
     * Preference key for a boolean flag that reloadData reads and then clears.
     */
    private final String KEY_DATA_CHANGED = "KEY_DATA_CHANGED";

    /**
     * One-based page index: raised before a load-more, reset to 1 on refresh, and lowered again
     * when a load-more request fails.
     */
    private int page = 1;

    /**
     * Chooses the item layout and empty hint in initList and is sent as a string with each
     * request; type 1 uses sign_task_integral_item, any other value uses the exchange item layout.
     */
    private int type = 1;
    private GsonUtil gsonUtil = new GsonUtil();

    Unbinder unbinder;

    /**
     * The type goes into the arguments under "type", which is the key initWidget reads back, with
     * 1 as the default there.
     */
    public static TaskDetailsFragment getInstance(final int type) {
        TaskDetailsFragment followFragment = new TaskDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        followFragment.setArguments(bundle);
        return followFragment;
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_follow_layout, container, false);
    }

    @Override
    public void initWidget(View view) {
        unbinder = ButterKnife.bind(this, view);

        followRV.setLayoutManager(new LinearLayoutManager(activity));
        // Turning off change animations stops updated rows from cross-fading when the adapter data
        // changes.
        DefaultItemAnimator animator = (DefaultItemAnimator) followRV.getItemAnimator();
        animator.setSupportsChangeAnimations(false);

        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        refreshLayout.setRefreshHeader(new MyHeaderView(getActivity(), new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {
            }
        }));

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; onFail lowers it again so a failed page
                // is asked for once more on the next load-more.
                page++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes onSuccess replace the list instead of appending to it.
                page = 1;
                getData();
            }
        });

        // Without arguments initList is skipped, mAdapter stays null, and getData then sends no
        // request.
        if (null == getArguments()) {
            return;
        } else {
            /*
             * 获取参数
             * */
            type = getArguments().getInt("type", 1);
            initList();
        }
    }

    @Override
    public void startInvoke(final View view) {
        getData();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is why reloadData checks refreshLayout for null.
        unbinder.unbind();
    }

    /**
     * Refreshes only when the flag is set and the view is still bound; the flag is cleared first,
     * so a second call does nothing until the flag is set again, and autoRefresh leads to
     * onRefresh, which resets the page to 1.
     */
    public void reloadData() {
        if (SpUtil.getBooleanSp(KEY_DATA_CHANGED) && refreshLayout != null) {
            SpUtil.saveBooleanSP(KEY_DATA_CHANGED, false);
            refreshLayout.autoRefresh();
        }
    }


    private void getData() {

        if (mAdapter != null) {
            mAdapter.setType(type);
            RequestParams params = new RequestParams();
            params.add("page", page);
            // The type is converted to a string here; the page goes in as an int and results come
            // back through the shared callback.
            UserOperationUtils.getInstance().getTaskDetailsList(type + "", page, callback);
        }
    }

    /**
     * Each response is read against the current value of page, so whether a result replaces or
     * extends the list depends on page at the time it arrives.
     */
    RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(final String responseBody) {
            // isAdded guards against touching the activity and adapter after the fragment has been
            // detached.
            if (isAdded()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SignListBean signTaskListBean = gsonUtil.parseSignTaskDetailsBean(responseBody);
                        SignListBean.ValueBean detailVOsBeans = signTaskListBean.getValue();
                        if (page == 1) {
                            mAdapter.setNewData(detailVOsBeans.getDetailVOs());
                            refreshLayout.finishRefresh();
                        } else {
                            mAdapter.addData(detailVOsBeans.getDetailVOs());
                        }
                        // A non-empty page keeps load-more open; an empty page ends it, passing
                        // true when the list holds 10 or fewer items, for example 8 items gives
                        // true and 11 gives false.
                        if (!ListUtils.isEmpty(detailVOsBeans.getDetailVOs())) {
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd(ListUtils.getSize(mAdapter.getData()) > 10 ? false : true);
                        }

                        // Both indicators are finished whichever of them started the request.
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
                        // Example: a load-more for page 3 fails, page drops back to 2, and the
                        // next load-more asks for page 3 again; page 1 is never lowered.
                        if (page > 1) {
                            page--;
                        }
                        mAdapter.loadMoreFail();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
                ToastUtils.showShort(msg);
            }
        }
    };

    /**
     * Builds the adapter at most once; the type picks the row layout and the empty-view hint, and
     * the adapter's own load-more is disabled because paging is driven by the refresh layout's
     * footer.
     */
    private void initList() {
        if (mAdapter == null) {
            mAdapter = new TaskDetailsAdapter(type == 1 ? R.layout.sign_task_integral_item : R.layout.sign_task_integral_exchange_item);
            followRV.setAdapter(mAdapter);

            View emptyView = View.inflate(activity, R.layout.common_empty_layout, null);
            emptyHintTV = (TextView) emptyView.findViewById(R.id.common_empty_emptyTV);
            emptyHintTV.setText(type == 1 ? "您还没有获得积分哦" : "您还没有兑换过周边这哦");
            mAdapter.setEmptyView(emptyView);
            mAdapter.setPreLoadNumber(5);
            mAdapter.setEnableLoadMore(false);
        }
    }


}
