/*
 * Shows the comments and replies the user has received, as a paged list with an empty-state view.
 * It also marks the reply, comment-reply and @-mention message types as read. startInvoke loads
 * the first page, and each pull-up on the SmartRefreshLayout footer increments the shared page
 * counter before requesting the next page. The response is parsed on the UI thread. There it
 * either shows the empty view, ends paging, or creates the adapter and appends rows, and a failed
 * load steps the counter back. Tapping a row opens the joke detail screen, positioned at the
 * relevant comment and reply.
 */
package com.galsaza.jokefriends.message;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.SingleDetailsActivity;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

/**
 * 评论与回复
 */

public class CommentAndReplyActivity extends BaseActivity implements BaseRecyclerView.OnItemClickListener {

    @BindView(R.id.activity_comment_and_reply_recyclerView)
    CommentAndReplyRecyclerView commentAndReplyRV;
    @BindView(R.id.common_content_loading_layout)
    View loadingLayout;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * The three type codes are sent together by read(), so all three message categories are marked
     * read at once.
     */
    private final int TYPE_REPLY_CONTENT = 2;   // 段子被回复
    private final int TYPE_REPLY_COMMENT = 3;   // 评论回复
    private final int TYPE_AT_COMMENT = 13;   // 评论@
    /**
     * A 1-based page number shared by the load-more listener and both callbacks. It is raised
     * before a request and lowered again when that request fails.
     */
    private int page = 1;

    @Override
    public void setView() {
        setContentView(R.layout.activity_comment_and_reply_layout);
        ButterKnife.bind(this);
        setTitle("评论");
        View emptyView = View.inflate(this, R.layout.common_empty_layout, null);
        TextView hintTV = emptyView.findViewById(R.id.common_empty_emptyTV);
        hintTV.setText("你还没有收到评论，快去发帖互动吧");
        hintTV.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.img_empty9), null, null);
        // The adapter's own load-more is turned off. Paging is driven only by the
        // SmartRefreshLayout footer below.
        commentAndReplyRV.setEnableLoadMore(false);
        commentAndReplyRV.setEmptyView(emptyView);
        commentAndReplyRV.setPreLoadNumber(3);

        // Pull-to-refresh is disabled, so page is never reset during the life of the screen.
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The increment comes before the call because loadData reads the page field, not
                // an argument.
                page++;
                loadData(false);
            }
        });
        commentAndReplyRV.setOnItemClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void startInvoke() {
        loadData(true);
        read();
        SensorsUtils.getInstance().browePage("消息-评论与回复");
    }

    /** 已阅 */
    public void read() {
        // The "type" key is added three times, so one request carries all three codes. No callback
        // is passed, so the screen does not react to the outcome.
        RequestParams params = new RequestParams(false);
        params.add("type", TYPE_REPLY_CONTENT);
        params.add("type", TYPE_REPLY_COMMENT);
        params.add("type", TYPE_AT_COMMENT);
        NetUtil.post(Api.readMsg, params, null);
    }

    /** 评论与回复*/
    private void loadData(boolean isRefresh) {
        RequestParams params = new RequestParams(false);
        params.add("page", page);
        params.build();
        NetUtil.doGet(Api.interactionPull, params, isRefresh, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                // Responses can arrive after the screen is closed. The check skips view work then,
                // and the list updates are posted to the main thread.
                if (!isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommentAndReplyBean bean = JSONUtils.parseObject(JSONUtils.getValueJson(jsonResult), CommentAndReplyBean.class);
                            // An empty or unparsable first page shows the empty view and disables
                            // the footer, so no page 2 is ever requested.
                            if (page == 1 && (bean == null || ListUtils.isEmpty(bean.getInteractionVOS()))) {
                                commentAndReplyRV.setList(null);
                                smartRefreshLayout.setEnableLoadMore(false);
                            } else if (bean == null || bean.getInteractionVOS() == null) {
                                // nothing more on a later page
                                commentAndReplyRV.loadMoreEnd();
                                smartRefreshLayout.setEnableLoadMore(false);
                            } else {
                                // The first non-empty page creates the adapter with the row
                                // layout. Later pages only append to it.
                                if (commentAndReplyRV.getBaseAdapter() == null) {
                                    commentAndReplyRV.setList(R.layout.item_comment_and_reply_layout, bean.getInteractionVOS());
                                } else {
                                    commentAndReplyRV.addList(bean.getInteractionVOS());
                                }
                                commentAndReplyRV.loadMoreComplete();
                                // A page with fewer than 10 rows is taken as the last one. For
                                // example, 7 rows on page 3 end paging, while exactly 10 rows
                                // leave the footer on. A later empty but non-null list then lands
                                // here with size 0 and ends paging.
                                if (bean.getInteractionVOS().size() < 10) {
                                    commentAndReplyRV.loadMoreEnd();
                                    smartRefreshLayout.setEnableLoadMore(false);
                                }
                            }
                            // The full-screen loader is shown only until the first response.
                            // Whichever response comes first swaps it for the refresh layout.
                            if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
                                loadingLayout.setVisibility(View.GONE);
                                smartRefreshLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                    smartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFail(final String msg) {
                if (!isDestroyed()) {
                    // If the first load fails, page drops from 1 to 0, so the next pull-up asks
                    // for page 1 again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The failed page is requested again on the next pull-up.
                            page--;
                            if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
                                loadingLayout.setVisibility(View.GONE);
                                smartRefreshLayout.setVisibility(View.VISIBLE);
                            }
                            if (commentAndReplyRV != null) {
                                ToastUtils.showShort(msg);
                                commentAndReplyRV.loadMoreFail();
                            }
                        }
                    });
                    smartRefreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Both navigation ids lead to the same back action.
     */
    @OnClick({R.id.nav_left, R.id.iv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.nav_left:
            case R.id.iv_left:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A null item or a contentID of 0 is treated as a deleted joke, and a toast is shown
        // instead of navigating.
        InteractionVOSBean itemBean = commentAndReplyRV.getItem(position);
        if(itemBean == null || itemBean.getContentID() == 0){
            ToastUtils.showShort("段子不存在");
        }else{
            // When commentRootId is 0, the item's own commentID is passed as the comment to open.
            // For example, rootId 0 with commentID 55 passes "55", while rootId 40 passes "40".
            // The reply id is always passed as well.
            SingleDetailsActivity.enterActivity(CommentAndReplyActivity.this, String.valueOf(itemBean.getContentID()),
                    itemBean.getCommentRootId() == 0 ? String.valueOf(itemBean.getCommentID()) : String.valueOf(itemBean.getCommentRootId()),
                    String.valueOf(itemBean.getReplyID()));
        }
    }
}
