/*
 * Shows a searchable, paged list of users to pick for an @-mention, and reports the one picked.
 * initData wires up the views and loads page 1. Typing in the search box resets to page 1 and
 * reloads, and pulling up at the bottom asks for the next page with the same keyword. reqUserlist
 * is the one path to the server: it shares the page counter with these callers and tags each call
 * with a sequence number, so only the newest reply changes the list. Tapping a row posts a sticky
 * event and closes the screen.
 */
package com.galsaza.jokefriends.activity.content;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.AppManager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.content.AtUserListAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.bean.content.AtUserVO;
import com.galsaza.jokefriends.message.FansAttentionBean;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AtUserListActivity extends BaseActivity {
    @BindView(R.id.nav_title)
    TextView navTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.search_Edit)
    EditText search_Edit;
    @BindView(R.id.searchClearIv)
    ImageView searchClearIv;
    private Unbinder unbinder;
    private AtUserListAdapter atUserListAdapter;
    //传入的界面类型，附在选中结果的事件名后
    private int inType = 0;
    /**
     * Next page to request, counting from 1. It is raised before a load-more request and stepped
     * back when that page comes back empty or fails, so the same page is asked for again.
     */
    private int page = 1;
    /**
     * Counts issued requests. A reply is applied only while its number still equals this, so a
     * slow reply to an older keyword cannot overwrite a newer list.
     */
    private int reqSeq = 0;

    @Override
    public void setView() {
        setContentView(R.layout.at_user_layout);
        AppManager.getAppManager().addActivity(this);
        // Binding must come after setContentView, since the views are looked up in the inflated
        // layout; the Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        navTitle.setText("选择@的人");
        if (getIntent() != null) {
            // Keeps 0 when the extra is absent.
            inType = getIntent().getIntExtra("inType", inType);
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        atUserListAdapter = new AtUserListAdapter(R.layout.at_user_item);
        recyclerview.setAdapter(atUserListAdapter);
        // First load uses an empty keyword; page is still 1, so the reply replaces the list.
        reqUserlist("");
        //禁止刷新
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the call; reqUserlist captures it and steps it back if
                // that page is empty or fails.
                page++;
                reqUserlist(search_Edit.getText().toString());
            }
        });
        atUserListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the nick name and dyID of the tapped row are passed on, the latter as
                // toDyId. The event is sticky, so a subscriber that registers later can still get
                // it; with inType 2 its name is "at用户2".
                AtUserVO atUserBean = new AtUserVO();
                atUserBean.setNickName(atUserListAdapter.getData().get(position).getNickName());
                atUserBean.setToDyId(atUserListAdapter.getData().get(position).getDyID());
                EventBus.getDefault().postSticky(new DefaultEventBus("at用户" + inType, atUserBean));
                AppManager.getAppManager().finishActivity();
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the placeholder bar for the real input box.
                searchLayout.setVisibility(View.GONE);
                search_Edit.setVisibility(View.VISIBLE);
                search_Edit.setFocusable(true);
            }
        });
        search_Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit, including clearing the box, restarts at page 1 with the current text;
                // the two branches differ only in showing or hiding the clear icon.
                if (TextUtils.isEmpty(search_Edit.getText())) {
                    searchClearIv.setVisibility(View.GONE);
                    page = 1;
                    reqUserlist(search_Edit.getText().toString());
                } else {
                    page = 1;
                    reqUserlist(search_Edit.getText().toString());
                    searchClearIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the clear icon clears the field. The watcher then reloads page 1 with an
                // empty keyword.
                search_Edit.setText("");
            }
        });
    }

    public void reqUserlist(String keyWord) {
        // Captured so the reply is judged against the page it asked for, even if page moves
        // meanwhile. Example: load-more raises page to 3, the reply is empty, so page is set back
        // to 2 and the next pull asks for 3 again.
        final int reqPage = page;
        final int seq = ++reqSeq;
        UserOperationUtils.getInstance().getUseratlist(keyWord, page, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // Parsed on the callback's thread; the views are then touched only on the UI
                // thread.
                final FansAttentionBean response = JSON.parseObject(responseBody, FansAttentionBean.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // smartRefreshLayout is null once onDestroy has cleared the bindings, so a
                        // late reply does nothing; a seq that no longer matches means a newer
                        // search or page request has replaced this one.
                        if (smartRefreshLayout == null || seq != reqSeq) {
                            return;
                        }
                        if (NetUtil.isSuccess(response)) {
                            List<FansAttentionBean.FanBean> atUserList = response.getFans();
                            if (atUserList.size() > 0) {
                                // Page 1 replaces the rows, later pages are appended.
                                if (reqPage == 1) {
                                    atUserListAdapter.setNewData(atUserList);
                                } else {
                                    atUserListAdapter.addData(atUserList);
                                }
                            } else {
                                // An empty later page leaves the loaded rows alone and is asked for
                                // again next time. Only an empty first page clears the list and
                                // shows the empty view.
                                if (reqPage == 1) {
                                    atUserListAdapter.setNewData(null);
                                    atUserListAdapter.setEmptyView(getEmptyView());
                                } else {
                                    page = reqPage - 1;
                                }
                            }
                        } else {
                            // A failed load-more steps page back so the same page is asked for
                            // again.
                            if (reqPage > 1) {
                                page = reqPage - 1;
                            }
                            atUserListAdapter.setEmptyView(getEmptyView());
                            ToastUtils.showShort(response.getRespMessage());
                        }
                        // Ends the footer's loading state on every path that reaches here.
                        smartRefreshLayout.finishLoadMore();
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                // The page is stepped back only for the newest request, so an old failure cannot
                // move the page of a newer one. The null check follows because the views may
                // already be cleared.
                if (seq == reqSeq && reqPage > 1) {
                    page = reqPage - 1;
                }
                if (smartRefreshLayout == null) {
                    return;
                }
                smartRefreshLayout.finishLoadMore();
                atUserListAdapter.setEmptyView(getEmptyView());
                ToastUtils.showShort("错误信息：" + msg);
            }
        });
    }

    private View getEmptyView() {
        // A new empty view is built on each call, with a fixed hint that the user follows no one.
        View emptyView = View.inflate(this, R.layout.common_empty_layout, null);
        TextView emptyTV = emptyView.findViewById(R.id.common_empty_emptyTV);
        emptyTV.setText("你还没有关注任何人哦，不知道@谁哦。");
        return emptyView;
    }

    @Override
    public void startInvoke() {

    }

    @OnClick(R.id.iv_left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                AppManager.getAppManager().finishActivity();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; replies arriving afterwards find smartRefreshLayout null
        // and stop.
        unbinder.unbind();
    }
}
