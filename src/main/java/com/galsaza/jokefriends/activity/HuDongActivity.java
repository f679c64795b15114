/*
 * Shows the signed-in user's comments in a paged list with pull-to-refresh, load-more and
 * deletion. Everything goes through getData, which sends a signed-out user to the login screen and
 * reloads after a successful login. Otherwise it fetches the current page and, on the UI thread,
 * replaces the list for page 1 or appends to it for later pages. Deleting asks for confirmation,
 * posts the comment ID, and removes the row only when the server reports success.
 */
package com.galsaza.jokefriends.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.InteractionAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.GetInteraction;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.ClassicsHeader;
import com.galsaza.jokefriends.widgets.RecyclerViewNoBugLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的评论
 *
 */
public class HuDongActivity extends BaseActivity {
    @BindView(R.id.listview)
    RecyclerView listView;
    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;
    /**
     * Created once in initList and backed by mList, so changes to mList appear after a notify
     * call.
     */
    private InteractionAdapter mAdapter;
    /**
     * The 1-based page that getData requests next. Refresh resets it to 1 and load-more raises it
     * before fetching.
     */
    private int page = 1;
    List<GetInteraction.Interactions> mList = new ArrayList<>();

    @Override
    public void setView() {
        setContentView(R.layout.activity_hudong);
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        setTitle("我的评论");
        initView();
        initList();
        getData();
        SensorsUtils.getInstance().browePage("我的-我的评论");
    }

    /**
     * Pull-to-refresh restarts at page 1, and getData then clears the old rows when that page
     * arrives.
     */
    private void initView() {
        listView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
    }

    /**
     * The null check means the adapter and its listeners are created and attached only once.
     */
    private void initList() {
        if (mAdapter == null) {
            mAdapter = new InteractionAdapter(R.layout.adapter_interaction, mList);
            mAdapter.setPreLoadNumber(3);
            listView.setAdapter(mAdapter);
            mAdapter.setOnLoadMoreListener(new BaseRecyclerView.onLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The page is raised before the request, so the callback's page check sees the
                    // page being loaded.
                    page++;
                    getData();
                }
            }, listView);
            mAdapter.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A row tap opens that comment's content in SingleDetailsActivity.
                    GetInteraction.Interactions itemBean = mAdapter.getItem(position);
                    SingleDetailsActivity.enterActivity(HuDongActivity.this, itemBean.getDyContentID(), itemBean.getCommentID(), "");
                }
            });
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                    switch (view.getId()){
                        case R.id.adapter_interaction_deleteIV:
                            // Only the delete icon is handled. It opens a confirmation dialog for
                            // that row.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clickDeleteBtn(position);
                                }
                            });
                            break;
                    }
                }
            });
        }
    }
    /**
     * Sends the comment ID to the delete endpoint. A "value" other than 1 shows the server's
     * message and leaves the list unchanged.
     */
    private void deleteComment(final GetInteraction.Interactions itemBean) {
        if (itemBean != null) {
            RequestParams requestParams = new RequestParams()
                    .add("commentIds", itemBean.getCommentID());
            NetUtil.post(Api.deleteComment, requestParams, new RequestCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        if (jsonObject.optInt("value") != 1) {
                            ToastUtils.showShort(jsonObject.optString("message"));
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //神策统计
                                    SensorsUtils.getInstance().deleteComment(itemBean.getTextType(), false, true, "我的评论");
                                    // The item's current index is looked up instead of reusing the
                                    // tapped position, because a refresh or load-more may have
                                    // changed the list while the dialog or request was open. An
                                    // index of -1 skips removal.
                                    int index = mAdapter.getData().indexOf(itemBean);
                                    if (index >= 0) {
                                        mAdapter.getData().remove(index);
                                        mAdapter.notifyItemRemoved(index);
                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort("删除评论失败");
                    }
                }

                @Override
                public void onFail(String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        }
    }

    /**
     * The item is captured now, so confirming deletes the row that was tapped.
     */
    private void clickDeleteBtn(final int position) {
        final GetInteraction.Interactions itemBean = mAdapter.getItem(position);
        if (itemBean != null) {
            new MaterialDialog.Builder(this)
                    .content("确定删除？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            deleteComment(itemBean);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void startInvoke() {

    }

    /**
     * Any RESULT_OK, including one from the login screen opened by getData, reloads the current
     * page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                getData();
                break;
        }
    }

    /**
     * Signed-out users go to the login screen with request code 6. onActivityResult then fetches
     * once login succeeds.
     */
    private void getData() {
        if (!UserInfo.getLoginState()) {
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            intent.putExtra("resource","我的评论");
            startActivityForResult(intent, 6);
        } else {
            RequestParams params = new RequestParams();
            params.add("page", page);
            params.build();
            NetUtil.doGetOnlyNet(Api.getInteraction, params, new RequestCallback() {
                @Override
                public void onSuccess(final String jsonResult) {
                    // Skips the update if the activity was destroyed while the request was in
                    // flight.
                    if (!isDestroyed()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GetInteraction response = JSON.parseObject(jsonResult, GetInteraction.class);
                                // Worked example: a refresh sets page 1, so the old rows are
                                // cleared before the new page is added. Page 2 only appends.
                                if (page == 1) {
                                    mList.clear();
                                    mAdapter.notifyDataSetChanged();
                                    refreshLayout.finishRefresh();
                                }
                                // An empty page marks the list as ended, so load-more is not
                                // requested again.
                                if (!ListUtils.isEmpty(response.getInteractions())) {
                                    mList.addAll(response.getInteractions());
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.loadMoreComplete();
                                } else {
                                    mAdapter.loadMoreEnd();
                                }
                            }
                        });
                    }
                }

                @Override
                public void onFail(final String ex) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(ex);
                            // A failed first page stops the refresh spinner. A failed later page
                            // ends load-more.
                            if (page == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                mAdapter.loadMoreEnd();
                            }
                        }
                    });

                }
            });
        }
    }

    /**
     * The top-left back icon closes the screen.
     */
    @OnClick(R.id.iv_left)
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
