/*
 * Paged list of blocked users. startInvoke loads page 0, and the list's load-more callback raises
 * page and loads the next one. Each response either creates the adapter or appends rows, and a
 * page of fewer than 10 entries ends paging. Tapping a row opens that user's homepage, and a child
 * click lifts the block on the server and then drops the entry locally. page is the only paging
 * state, and it is rolled back when a load fails so that the same page is requested again.
 */
package com.galsaza.jokefriends.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.GetBlackListResponse;
import com.galsaza.jokefriends.settings.BlackListRecyclerView;
import com.galsaza.jokefriends.settings.BlackPeopleInfo;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;

import java.util.List;
import java.util.Objects;

public class BlackListPeopleActivity extends BaseActivity implements BaseRecyclerView.OnItemClickListener,
        BaseRecyclerView.OnItemChildClickListener {

    @BindView(R.id.blacklist_view) BlackListRecyclerView blacklistView;
    @BindView(R.id.common_content_loading_layout) View loadingView;
    @BindView(R.id.nav_title) TextView titleView;
    Unbinder unbinder;
    /**
     * Zero-based page index, 0 by default; only load-more and the rollback on failure change it.
     */
    int page;

    @Override
    public void setView() {
        setContentView(R.layout.activity_blacklist_people);
        unbinder = ButterKnife.bind(this);
        titleView.setText("黑名单");
    }

    @OnClick(R.id.iv_left)
    public void onClickBack(View v) {
        finish();
    }

    @Override
    public void initData() {
        View emptyView = View.inflate(this, R.layout.common_empty_layout, null);
        TextView hintTV = emptyView.findViewById(R.id.common_empty_emptyTV);
        hintTV.setText("你的黑名单里没有人");
        hintTV.setCompoundDrawablesWithIntrinsicBounds(null,
                ContextCompat.getDrawable(this, R.mipmap.img_empty9),null,null);
        blacklistView.setOnItemClickListener(this);
        blacklistView.setOnItemChildClickListener(this);

        blacklistView.setEmptyView(emptyView);
        blacklistView.setEnableLoadMore(true);
        blacklistView.setPreLoadNumber(3);
        blacklistView.setOnLoadMoreListener(new BaseRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Incremented before the request and decremented again on failure; for example, a
                // failed load of page 2 leaves page at 1, so the next attempt asks for page 2
                // again.
                page++;
                getBlackList();
            }
        });
    }

    private void getBlackList() {
        RequestParams params = new RequestParams();
        params.add("page", page);
        params.build();
        NetUtil.doGetOnlyNet(Api.getBlackList, params, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                // Checked again inside the runnable because the activity can be destroyed between
                // posting and running.
                if(!isDestroyed()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed()) return;
                            GetBlackListResponse response  = JSONUtils.parseObject(jsonResult, GetBlackListResponse.class);
                            setProgressGone();
                            if (NetUtil.isSuccess(response)){
                                List<BlackPeopleInfo> fansList = response.getBlackList();
                                if(!ListUtils.isEmpty(fansList)){
                                    // The first non-empty page creates the adapter with the row
                                    // layout; later pages are appended.
                                    if(blacklistView.getBaseAdapter() == null){
                                        blacklistView.setList(R.layout.item_black_people_layout, fansList);
                                    }else{
                                        blacklistView.addList(fansList);
                                    }
                                    // 10 acts as the page size: a page of 10 rows leaves load-more
                                    // open, while a page of 7 ends it.
                                    if (fansList.size() >= 10) blacklistView.loadMoreComplete();
                                    if (fansList.size() < 10) {
                                        blacklistView.loadMoreEnd();
                                    }
                                }else{
                                    // An empty page after earlier ones ends paging; with nothing
                                    // loaded yet, the list is set to null instead.
                                    if(blacklistView.getList() != null){
                                        blacklistView.loadMoreEnd();
                                    }else{
                                        blacklistView.setList(null);
                                    }
                                }
                            }else{
                                blacklistView.loadMoreFail();
                                // Undoes the load-more increment; the guard keeps the first page
                                // at 0.
                                if (page > 0) page--;
                                ToastUtils.showShort(response.getRespMessage());
                                if (ListUtils.isEmpty(blacklistView.getList())) {
                                    blacklistView.setList(null);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                if(!isDestroyed()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDestroyed()) return;
                            if (page > 0) page--;
                            ToastUtils.showShort(msg);
                            setProgressGone();
                            if(blacklistView.getList() == null){
                                blacklistView.setList(null);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Acts only while the loading view is showing, so it swaps loading for the list once and does
     * nothing on later pages.
     */
    private void setProgressGone() {
        if (loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
            loadingView.setVisibility(View.GONE);
            blacklistView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void startInvoke() {
        getBlackList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the list the view currently holds, which includes rows appended by
        // addList.
        OtherHomepageActivity.enter(this, blacklistView.getList().get(position).dyId);
    }

    @Override
    public void onItemChildClick(BaseRecyclerView recyclerView, View view, final int position) {
        showProgressDialog("移除中...");
        final BlackPeopleInfo info = blacklistView.getList().get(position);
        RequestParams params = new RequestParams();
        params.add("targetDyId", info.dyId);
        NetUtil.post(Api.cancelPeopleBlack, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isDestroyed() && !isFinishing()){
                            dismissProgressDialog();
                            ToastUtils.showShort("移除成功");
                            blacklistView.getList().remove(info);
                            Objects.requireNonNull(blacklistView.getAdapter()).notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isDestroyed() && !isFinishing()){
                            dismissProgressDialog();
                            ToastUtils.showShort(msg);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy before setView bound the views.
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
