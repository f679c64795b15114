/*
 * Shows a paged list of users who followed the current user and lets the user follow or unfollow
 * each one. startInvoke fetches page 1 and posts a read notice for the new-fan message type. After
 * that, the footer's load-more pull advances the shared page counter and fetches the next page.
 * Network callbacks drop out if the activity is destroyed and otherwise update views on the UI
 * thread. Follow-button taps confirm only before unfollowing; a successful request flips the fan's
 * flag and redraws just that row.
 */
package com.galsaza.jokefriends.message;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

public class FansAttentionActivity extends BaseActivity implements BaseRecyclerView.OnItemChildClickListener {
    @BindView(R.id.activity_fans_attention_recyclerView)
    FansAttentionRecyclerView fansAttentionRV;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.common_content_loading_layout)
    View loadingView;

    /**
     * Type value sent to the readMsg endpoint to name the new-fan message category.
     */
    private final int TYPE_FANS_ATTENTION = 1;//新粉丝消息类型
    /**
     * 1-based page number. It is advanced before each load-more request and stepped back when that
     * request fails, so the failed page is asked for again on the next pull.
     */
    private int page = 1;

    @Override
    public void setView() {
        setContentView(R.layout.activity_fans_attention_layout);
        ButterKnife.bind(this);

        setTitle("新粉丝");
        SensorsUtils.getInstance().browePage("消息-新粉丝");


    }

    @Override
    public void initData() {
        View empty = View.inflate(this, R.layout.common_empty_layout, null);
        TextView emptyTV = empty.findViewById(R.id.common_empty_emptyTV);
        emptyTV.setText("还没有人关注你T-T");
        emptyTV.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.img_empty6), null, null);

        fansAttentionRV.setOnItemChildClickListener(this);
        fansAttentionRV.setEmptyView(empty);
        fansAttentionRV.setEnableLoadMore(false);//禁用系统自带的加载更多功能
        fansAttentionRV.setPreLoadNumber(3);


        // Pull-to-refresh is off; paging runs only through the SmartRefreshLayout footer.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                getFansList();
            }
        });
    }


    @Override
    public void startInvoke() {
        getFansList();
        // read passes no callback, so its outcome does not affect this screen.
        read();
    }

    public void read() {
        RequestParams params = new RequestParams(false);
        params.add("type", TYPE_FANS_ATTENTION);
        NetUtil.post(Api.readMsg, params, null);
    }


    private void setProgressGone() {
        // Runs only while the loading placeholder is still visible, so only the first response
        // swaps it for the list.
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            smartRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取新粉丝列表
     */

    private void getFansList() {

        RequestParams params = new RequestParams();
        params.add("page", page);
        params.build();
        NetUtil.doGetOnlyNet(Api.getFansList, params, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                // Responses that arrive after the activity is destroyed are dropped before any
                // view is touched.
                if (isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        final FansAttentionBean response = JSON.parseObject(jsonResult, FansAttentionBean.class);
                        setProgressGone();
                        if (NetUtil.isSuccess(response)) {
                            List<FansAttentionBean.FanBean> list = response.getFans();
                            if (!ListUtils.isEmpty(list)) {
                                // No adapter yet means this is the first non-empty page: setList
                                // creates the adapter with the row layout, and later pages are
                                // appended.
                                if (fansAttentionRV.getBaseAdapter() == null) {
                                    fansAttentionRV.setList(R.layout.item_fans_attention_layout, list);
                                } else {

                                    fansAttentionRV.addList(list);
                                }
                                fansAttentionRV.loadMoreComplete();
                                // A page with fewer than 10 fans is taken as the last one.
                                // Example: 7 fans ends paging and disables the footer. Exactly 10
                                // leaves it on, and the next pull may return an empty page, which
                                // then turns the footer off.
                                if (list.size() < 10) {
                                    fansAttentionRV.loadMoreEnd();
                                    smartRefreshLayout.setEnableLoadMore(false);
                                }
                            } else {
                                // An empty first page shows the empty view; either way an empty
                                // page turns the footer off.
                                if (page == 1) {
                                    fansAttentionRV.setList(null);
                                }
                                smartRefreshLayout.setEnableLoadMore(false);
                            }


                        } else {
                            // On an unsuccessful response the page is rolled back and the server
                            // message is toasted. If nothing has loaded yet, the empty view is
                            // shown and paging stops.
                            fansAttentionRV.loadMoreFail();
                            if (page > 1) {
                                page--;
                            }
                            ToastUtils.showShort(response.getRespMessage());
                            if (ListUtils.isEmpty(fansAttentionRV.getList())) {
                                fansAttentionRV.setList(null);
                                smartRefreshLayout.setEnableLoadMore(false);
                            }

                        }


                    }
                });

                smartRefreshLayout.finishLoadMore();
            }

            @Override
            public void onFail(final String msg) {
                if (isDestroyed()) {
                    return;
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        ToastUtils.showShort(msg);
                        setProgressGone();
                        // A network failure leaves the footer enabled, so the user can pull again
                        // for the same page.
                        if (page > 1) {
                            page--;
                        }

                    }
                });
                smartRefreshLayout.finishLoadMore();
            }
        });
    }

    @OnClick({R.id.iv_left, R.id.nav_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
            case R.id.nav_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Unfollowing asks for confirmation first; following sends the request at once.
     */
    private void clickAttention(final FansAttentionBean.FanBean fanBean) {
        if (fanBean.isAttention()) {
            MaterialDialog hintDialog = new MaterialDialog.Builder(this)
                    .content("确定取消关注用户？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            attention(fanBean);
                        }
                    }).build();
            hintDialog.show();
        } else {
            attention(fanBean);
        }
    }

    private void attention(final FansAttentionBean.FanBean fanBean) {
        // When not logged in, opens login with a source label and request code 6; no follow
        // request is sent.
        if (!UserInfo.getLoginState()) {
            Intent intent = new Intent(this, LoginRegisterActivity.class);
            intent.putExtra("resource", "关注用户");
            startActivityForResult(intent, 6);

        } else {
            // The current flag decides the action: true means this request unfollows. It also
            // picks the progress text, analytics label and success toast.
            final boolean isCancelAttention = fanBean.isAttention();
            showProgressDialog(isCancelAttention ? "取消关注中..." : "关注中");
            SensorsUtils.getInstance().follow("用户", fanBean.getDyID(), fanBean.getNickName(), isCancelAttention ? "取关" : "关注");

            UserOperationUtils.getInstance().attention(this, isCancelAttention, fanBean.getDyID(), new RequestCallback() {
                @Override
                public void onSuccess(final String json) {
                    if (isDestroyed()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            ToastUtils.showShort(isCancelAttention ? "取消关注成功" : "关注成功");
                            // The bean is updated in place and only its row is redrawn; an index
                            // of -1 (bean not found in the list) skips the redraw.
                            fanBean.setAttention(!isCancelAttention);
                            int index = fansAttentionRV.getItemIndex(fanBean);
                            if (index != -1) {
                                fansAttentionRV.notifyItemChanged(index);
                            }

                        }
                    });


                }

                @Override
                public void onFail(final String msg) {
                    if (isDestroyed()) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure the flag is left as it was, so the button keeps its
                            // previous state.
                            dismissProgressDialog();
                            ToastUtils.showShort(msg);
                        }
                    });

                }
            });
        }

    }

    @Override

    public void onItemChildClick(BaseRecyclerView baseRecyclerView, View view, int position) {
        // A null item at this position ends the click with no action.
        FansAttentionBean.FanBean fanBean = fansAttentionRV.getItem(position);
        if (fanBean == null) {
            return;
        }
        switch (view.getId()) {
            // The avatar opens the fan's profile; the follow button toggles following through
            // clickAttention.
            case R.id.head_iv:
                OtherHomepageActivity.enter(this, fanBean.getDyID());
                break;
            case R.id.item_fans_attention_btn:
                clickAttention(fanBean);
                break;


        }

    }
}
