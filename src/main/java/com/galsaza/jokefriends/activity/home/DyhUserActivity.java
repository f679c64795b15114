/*
 * Shows a paged list of one club's members and lets an admin remove members by long-pressing a
 * row. The intent supplies the club id and the admin flag. initData wires up the list, the
 * pull-to-refresh and load-more gestures and the long-press dialog, then loads page 1 through
 * getPersonList. The page field is shared by refresh, load-more and the response handlers: refresh
 * resets it to 1, load-more raises it before the request, and failed loads roll it back. A
 * confirmed removal stores the row index in opation, and outCallback uses that index to drop the
 * row once the server accepts the kick.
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
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.AppManager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.home.DyhPersonItemAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.home.DyhPersonBean;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class DyhUserActivity extends BaseActivity {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.nav_title)
    TextView navTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    private GsonUtil gsonUtil;
    /**
     * Last page parsed from a successful list response; the callback assigns it and the UI
     * runnable then reads it.
     */
    private List<DyhPersonBean> dyhPersonBeans;
    /**
     * Club id from the "ClubId" extra, sent as is with both the member-list and the kick requests.
     */
    private String ClubId;
    /**
     * Removal is offered only when this is true; it stays false when the extra is absent.
     */
    private boolean isAdmin = false;
    private DyhPersonItemAdapter dyhPersonItemAdapter;
    /**
     * Last parsed kick response; getPersonList uses its own local variable of the same name
     * instead.
     */
    private DefaultBean defaultBean;
    /**
     * One-based number of the page being requested; it decides whether a response replaces or
     * extends the list.
     */
    private int page = 1;
    /**
     * Adapter position of the member picked for removal. It is -1 until an admin confirms removing
     * a row, and outCallback removes the row at this index.
     */
    private int opation = -1;

    /**
     * Binds the ButterKnife fields, so the views stay null until this has run; initData and
     * startInvoke both use them.
     */
    @Override
    public void setView() {
        setContentView(R.layout.dyh_recy_layout);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        // Extras are read before the first load because getPersonList sends ClubId.
        if (getIntent() != null) {
            ClubId = getIntent().getStringExtra("ClubId");
            isAdmin = getIntent().getBooleanExtra("isAdmin", false);
        }
        gsonUtil = new GsonUtil();
        dyhPersonItemAdapter = new DyhPersonItemAdapter(R.layout.dyh_person_item);
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerview.setAdapter(dyhPersonItemAdapter);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadMore(true);
        // The header's pull callback does nothing; the OnRefreshLoadMoreListener below drives
        // reloading.
        smartRefreshLayout.setRefreshHeader(new MyHeaderView(this, new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {

            }
        }));
        // The first load runs with page still 1, so its result replaces the adapter data.
        getPersonList();
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Raised before the request so getPersonList asks for the next page; a failed load
                // lowers it again.
                page++;
                getPersonList();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 makes the next response replace the whole list instead of
                // appending.
                page = 1;
                getPersonList();
            }
        });
        dyhPersonItemAdapter.setOnItemLongClickListener(new BaseRecyclerView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press from a non-admin does nothing. Row 0 is refused with a toast, and
                // any other row opens a confirmation dialog naming that member.
                if (isAdmin) {
                    if (position == 0) {
                        ToastUtils.showShort("会长移除不了哦.");
                    } else {
                        MaterialDialog hintDialog = new MaterialDialog.Builder(DyhUserActivity.this)
                                .content("您确定要将" + dyhPersonItemAdapter.getData().get(position).getNickName() + "移除该段友会吗？")
                                .positiveText("确定")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The position is recorded on confirmation because outCallback only
                                        // sees the server response and needs to know which row to drop.
                                        opation = position;
                                        UserOperationUtils.getInstance().setClubkickoutuser(ClubId, dyhPersonItemAdapter.getData().get(position).getDyId(), outCallback);
                                    }
                                }).build();
                        hintDialog.show();
                    }
                }
                // Returning false reports the long press as not consumed.
                return false;
            }
        });
    }

    /**
     * Requests the member page held in page. A page-1 result replaces the adapter data, and a
     * later page is appended. An empty page 1 also shows the empty view, while an empty later page
     * leaves the list unchanged.
     */
    private void getPersonList() {
        UserOperationUtils.getInstance().getClubuserlist(ClubId, page, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                DefaultBean<List<DyhPersonBean>> defaultBean = gsonUtil.parseDyhPersonBean(responseBody);
                // Only response code "0" counts as success; any other code is shown as a toast
                // with the server's message.
                if (defaultBean.getRespCode().equals("0")) {
                    dyhPersonBeans = defaultBean.getValue();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a refresh returning 20 members replaces the list, a
                            // load-more of page 2 returning 5 appends them for 25 rows, and a page
                            // 3 returning none changes nothing.
                            if (dyhPersonBeans.size() > 0) {
                                if (page == 1) {
                                    dyhPersonItemAdapter.setNewData(dyhPersonBeans);
                                } else {
                                    dyhPersonItemAdapter.addData(dyhPersonBeans);
                                }
                            } else {
                                if (page == 1) {
                                    dyhPersonItemAdapter.setNewData(dyhPersonBeans);
                                    dyhPersonItemAdapter.setEmptyView(getEmptyView());
                                }
                            }
                        }
                    });
                } else {
                    // Undoes the increment from onLoadMore so the same page is requested again. A
                    // failed page 3 leaves page at 2, and the next load-more asks for 3 again.
                    // Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtils.showShort(defaultBean.getRespMessage());
                }
                // Both finish calls run whichever gesture started the request, so the header and
                // the footer stop on every outcome.
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showShort(msg);
                if (page > 1) {
                    page--;
                }
                smartRefreshLayout.finishRefresh();
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * Builds the placeholder shown when page 1 holds no members; its text view is set to an empty
     * string.
     */
    private View getEmptyView() {
        View view = View.inflate(this, R.layout.common_empty_layout, null);
        TextView emptyTv = (TextView) view.findViewById(R.id.common_empty_emptyTV);
        emptyTv.setText("");
        return view;
    }

    @Override
    public void startInvoke() {
        navTitle.setText("俱乐部成员");
    }

    @OnClick({R.id.iv_left})
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.iv_left:
                AppManager.getAppManager().finishActivity();
                break;
        }
    }

    /**
     * Handles the kick response. Parsing and the list change run inside runOnUiThread because the
     * adapter is changed there.
     */
    RequestCallback outCallback = new RequestCallback() {
        @Override
        public void onSuccess(String responseBody) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    defaultBean = gsonUtil.parseDefaultBean(responseBody);
                    if (defaultBean.getRespCode().equals("0")) {
                        ToastUtils.showShort("移除成功.");
                        // Drops the row at the index stored when the admin confirmed, then
                        // notifies that single removal so the later rows shift up by one.
                        dyhPersonItemAdapter.getData().remove(opation);
                        dyhPersonItemAdapter.notifyItemRemoved(opation);
                    } else {
                        ToastUtils.showShort(defaultBean.getRespMessage());
                    }
                }
            });
        }

        @Override
        public void onFail(String msg) {
            // On failure the row stays in the list and only the message is shown.
            ToastUtils.showShort(msg);
        }
    };
}
