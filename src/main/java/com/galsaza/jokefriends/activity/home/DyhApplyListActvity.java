/*
 * Shows a paged list of join applications for the club whose id arrives in the "ClubId" intent
 * extra, and lets the user accept or reject each one. initData sets up the views, adapter and
 * refresh layout, then asks for page 1. After that, pull-to-refresh resets page to 1 and load-more
 * increments it, and both call getApplyList. getApplyList sends ClubId and page through
 * UserOperationUtils. It replaces the adapter data when page is 1, appends it otherwise, and steps
 * page back when a later page fails. startInvoke registers row callbacks that send decision code 1
 * (yes) or 2 (no) and, on success, write that code into the row's status.
 */
package com.galsaza.jokefriends.activity.home;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.AppManager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.home.DyhApplyItemAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.home.DyhApplyItemBean;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 申请加入列表
 */
public class DyhApplyListActvity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Last parsed list response; the UI runnables read its value after onSuccess has assigned it.
     */
    private DefaultBean defaultBean;
    /**
     * Null when the activity was started without the extra; it is passed to every request as it
     * is.
     */
    private String ClubId;

    private DyhApplyItemAdapter dyhApplyItemAdapter;
    private List<DyhApplyItemBean> dyhApplyItemBeans;
    private GsonUtil gsonUtil = new GsonUtil();
    /**
     * One-based page number shared by the refresh listener and the response handlers, which read
     * it to choose between replacing and appending rows.
     */
    private int page = 1;

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.nav_title)
    TextView navTitle;

    @Override
    public void setView() {
        // The layout must be set before ButterKnife.bind, because bind looks up the @BindView ids
        // inside it.
        setContentView(R.layout.dyh_recy_layout);
        // Registers this activity with AppManager, which the back arrow later asks to finish an
        // activity.
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {

        navTitle.setText("申请列表");

        // If there is no intent, ClubId stays null.
        if (getIntent() != null) {
            ClubId = getIntent().getStringExtra("ClubId");
        }
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                AppManager.getAppManager().finishActivity();
            }
        });
        // The header's dropDown callback is left empty, so pulling down only triggers the refresh
        // listener.
        smartRefreshLayout.setRefreshHeader(new MyHeaderView(this, new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {

            }
        }));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // The adapter must exist before startInvoke attaches its row callbacks.
        dyhApplyItemAdapter = new DyhApplyItemAdapter(R.layout.dyh_apply_item);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(dyhApplyItemAdapter);
        // The first load runs with page still at its initial 1, so its result replaces the adapter
        // data.
        getApplyList();
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more asks for the next page; for example, page 2 becomes 3 and the rows
                // that come back are appended.
                page++;
                getApplyList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts over from page 1, so the response replaces every row instead of
                // adding to them.
                page = 1;
                getApplyList();
            }
        });
    }

    /**
     * 获取申请列表
     */
    private void getApplyList() {
        UserOperationUtils.getInstance().getClubjoinauditlist(ClubId, page, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                defaultBean = gsonUtil.parseDyhApplyItemBean(responseBody);
                // Response code "0" means success; any other code is shown as a toast.
                if (defaultBean.getRespCode().equals("0")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dyhApplyItemBeans = (List<DyhApplyItemBean>) defaultBean.getValue();

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Four cases. A non-empty page 1 replaces the rows and a
                                    // non-empty later page appends. An empty page 1 clears the
                                    // list and shows the empty view, and an empty later page
                                    // leaves the list unchanged.
                                    if (dyhApplyItemBeans.size() > 0) {
                                        if (page == 1) {
                                            dyhApplyItemAdapter.setNewData(dyhApplyItemBeans);
                                        } else {
                                            dyhApplyItemAdapter.addData(dyhApplyItemBeans);
                                        }
                                    } else {
                                        if (page == 1) {
                                            dyhApplyItemAdapter.setNewData(dyhApplyItemBeans);
                                            dyhApplyItemAdapter.setEmptyView(getEmptyView());
                                        }
                                    }


                                }
                            });


                        }
                    });
                } else {
                    // Undoes the increment from onLoadMore, so the next load-more asks again for
                    // the page that failed; for example, page 3 fails, page becomes 2, and the
                    // next load-more requests 3 again.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.showShort(defaultBean.getRespMessage());
                }

                // Both calls run whatever the outcome, so either the refresh or the load-more
                // animation stops, whichever started this request.
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onFail(String msg) {
                if (page > 1) {
                    page--;
                }
                ToastUtils.showShort(msg);
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Inflates a new empty-state layout on each call and sets its message text; it is used only
     * when page 1 comes back empty.
     */
    private View getEmptyView() {
        View inflate = View.inflate(this, R.layout.common_empty_layout, null);
        TextView emChildTV = inflate.findViewById(R.id.common_empty_emptyTV);
        emChildTV.setText("还没有段友申请加入哦");

        return inflate;

    }

    @Override
    public void startInvoke() {
        // position indexes the adapter's current data; the decision code sent to the server is
        // also the status written into the row on success.
        dyhApplyItemAdapter.setOnCallBack(new DyhApplyItemAdapter.onCallBack() {
            @Override
            public void onNoClick(int position) {
                // Sends the row's id, ClubId, the row's DyId and decision code 2 for a rejection.
                UserOperationUtils.getInstance().getClubgoallow(
                        dyhApplyItemAdapter.getData().get(position).getId(), ClubId,
                        dyhApplyItemAdapter.getData().get(position).getDyId(),
                        2,
                        new RequestCallback() {
                            @Override
                            public void onSuccess(String responseBody) {
                                BaseResponse baseResponse = JSONUtils.parseObject(responseBody, BaseResponse.class);
                                if (baseResponse.getRespCode().equals("0")) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Updates the row locally and redraws the list instead
                                            // of reloading it from the server.
                                            dyhApplyItemAdapter.getData().get(position).setStatus(2);
                                            dyhApplyItemAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    // When the code is not "0", the row keeps its old status and
                                    // only the message is shown.
                                    ToastUtils.showShort(baseResponse.getRespMessage());
                                }
                            }

                            @Override
                            public void onFail(String msg) {

                                ToastUtils.showShort(msg);
                            }
                        });
            }

            @Override
            public void onYesClick(int position) {
                // Same request as onNoClick, but with decision code 1 for an acceptance.
                UserOperationUtils.getInstance().getClubgoallow(
                        dyhApplyItemAdapter.getData().get(position).getId(), ClubId,
                        dyhApplyItemAdapter.getData().get(position).getDyId(),
                        1,
                        new RequestCallback() {
                            @Override
                            public void onSuccess(String responseBody) {
                                BaseResponse baseResponse = JSONUtils.parseObject(responseBody, BaseResponse.class);
                                if (baseResponse.getRespCode().equals("0")) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Marks the row with status 1, the accepted code, and
                                            // redraws the list without a reload.
                                            dyhApplyItemAdapter.getData().get(position).setStatus(1);
                                            dyhApplyItemAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    ToastUtils.showShort(baseResponse.getRespMessage());
                                }
                            }

                            @Override
                            public void onFail(String msg) {

                                ToastUtils.showShort(msg);
                            }
                        });
            }
        });
    }
}
