/*
 * Lets the user pick people from a paged, searchable list loaded from the server, then sends each
 * pick a custom share message through C2CChatManager and closes. enter passes the share type and
 * bean as string extras; setView reads them back, and initData loads page 1 with an empty keyword.
 * reqUserlist is called by the first load, each text change and each load-more, and it shares page
 * with them. Every call captures page and a fresh reqSeq, and only the newest response touches the
 * list. Sending loops over the checked rows, and the first send callback to arrive closes the
 * screen.
 */
package com.galsaza.jokefriends.activity.content;

import android.app.Activity;
import android.content.Intent;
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
import com.galsaza.jokefriends.adapter.content.ShareUserListAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.message.FansAttentionBean;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatInfo;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatProvider;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfo;
import com.tencent.qcloud.uikit.business.chat.model.MessageInfoUtil;
import com.tencent.qcloud.uikit.common.IUIKitCallBack;

import java.util.List;

public class ShareUserListActivity extends BaseActivity {


    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.nav_title)
    TextView navTitle;
    @BindView(R.id.sendLetterBtn)
    TextView sendLetterBtn;
    @BindView(R.id.searchLayout)
    RelativeLayout searchLayout;
    @BindView(R.id.search_Edit)
    EditText search_Edit;
    @BindView(R.id.searchClearIv)
    ImageView searchClearIv;
    private Unbinder unbinder;

    private ShareUserListAdapter shareUserListAdapter;
    /**
     * One-based number of the last page requested. Load-more raises it, a text change resets it to
     * 1, and a failed or empty later page lowers it again.
     */
    private int page = 1;
    /**
     * Raised by each reqUserlist call. A response whose captured number no longer matches is
     * dropped, so after typing "ab" quickly only the reply to "ab" is shown.
     */
    private int reqSeq = 0;
    private String shareType = "";
    private String shareBean = "";
    /**
     * Counts error callbacks from sending; once it is above 0, later errors neither show a toast
     * nor close the screen.
     */
    private int errCount = 0;
    private C2CChatManager mChatManager;

    /**
     * Starts the screen with request code 102; shareBean is passed unchanged as the body of each
     * share message.
     */
    public static void enter(Activity activity,String shareType,String shareBean) {
        Intent intent = new Intent(activity, ShareUserListActivity.class);
        intent.putExtra("shareType", shareType);
        intent.putExtra("shareBean", shareBean);
        activity.startActivityForResult(intent, 102);
    }

    @Override
    public void setView() {
        setContentView(R.layout.at_user_layout);
        AppManager.getAppManager().addActivity(this);
        unbinder = ButterKnife.bind(this);
        mChatManager = C2CChatManager.getInstance();

        // getStringExtra returns null for a missing extra, so the "" defaults become null when the
        // intent lacks them.
        if (null != getIntent()) {
            shareType = getIntent().getStringExtra("shareType");
            shareBean = getIntent().getStringExtra("shareBean");
        }

    }

    @Override
    public void initData() {

        navTitle.setText("选择段友");
        recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        shareUserListAdapter = new ShareUserListAdapter(R.layout.share_user_item);
        recyclerview.setAdapter(shareUserListAdapter);

        sendLetterBtn.setVisibility(View.VISIBLE);

        // First load: page 1 with an empty keyword.
        reqUserlist("");

        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // page is raised before the request. reqUserlist lowers it again if that page
                // fails or comes back empty, so the next pull asks for the same page.
                page++;
                reqUserlist(search_Edit.getText().toString());
            }
        });
        shareUserListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                shareUserListAdapter.setSelected(position);
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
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
                // Both branches restart at page 1 and reload with the current text; they differ
                // only in whether the clear icon shows. Every keystroke sends a request, and
                // reqSeq keeps only the last.
                if (TextUtils.isEmpty(search_Edit.getText())) {
                    page = 1;
                    searchClearIv.setVisibility(View.GONE);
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
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Setting empty text fires onTextChanged, which reloads page 1 with no keyword.
                search_Edit.setText("");
            }
        });

    }

    /**
     * 获取用户@词列表
     *
     * @param keyword 搜索关键字
     */
    public void reqUserlist(String keyword) {
        // Captured now because page and reqSeq may change before the reply arrives.
        final int reqPage = page;
        final int seq = ++reqSeq;
        UserOperationUtils.getInstance().getUseratlist(keyword, reqPage, new RequestCallback() {
            @Override
            public void onSuccess(String result) {
                // Parsing runs on the callback's thread; only the list update is posted to the UI
                // thread.
                FansAttentionBean response = JSON.parseObject(result, FansAttentionBean.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // smartRefreshLayout is null after unbind. A reply that arrives after
                        // onDestroy, or one overtaken by a newer call, is therefore ignored,
                        // including its finishLoadMore.
                        if (smartRefreshLayout == null || seq != reqSeq) {
                            return;
                        }
                        if (NetUtil.isSuccess(response)) {

                            List<FansAttentionBean.FanBean> atUserList = response.getFans();
                            if (atUserList.size() > 0) {
                                // Page 1 replaces the list; later pages are appended.
                                if (reqPage == 1) {
                                    shareUserListAdapter.setNewData(atUserList);
                                } else {
                                    shareUserListAdapter.addData(atUserList);
                                }
                            } else {
                                // An empty first page clears the list and shows the empty view. An
                                // empty later page is rolled back only when page still equals it.
                                // For example, if page 3 comes back empty while page is 3, page
                                // becomes 2 and the next pull asks for 3 again.
                                if (reqPage == 1) {
                                    shareUserListAdapter.setNewData(null);
                                    shareUserListAdapter.setEmptyView(getEmptyView());
                                } else if (reqPage == page) {
                                    page--;
                                }
                            }

                        } else {
                            // A server-side failure rolls page back by the same rule, never below
                            // 1, and shows the response message.
                            if (reqPage > 1 && reqPage == page) {
                                page--;
                            }
                            shareUserListAdapter.setEmptyView(getEmptyView());
                            ToastUtils.showShort(response.getRespMessage());
                        }
                        smartRefreshLayout.finishLoadMore();
                    }
                });
            }

            @Override
            public void onFail(String error) {
                // On a transport failure, page is rolled back as above before the destroyed-screen
                // check; then the footer stops and the error text is shown.
                if (reqPage > 1 && reqPage == page) {
                    page--;
                }
                if (smartRefreshLayout == null) {
                    return;
                }
                smartRefreshLayout.finishLoadMore();
                shareUserListAdapter.setEmptyView(getEmptyView());
                ToastUtils.showShort("错误信息：" + error);

            }
        });
    }

    /**
     * Inflates a new empty view with a fixed message on each call.
     */
    private View getEmptyView() {

        View emptyView = View.inflate(this, R.layout.common_empty_layout, null);

        ((TextView) emptyView.findViewById(R.id.common_empty_emptyTV)).setText("你还没有关注任何人哦，不知道@谁哦。");

        return emptyView;
    }

    @Override
    public void startInvoke() {

    }

    @OnClick({R.id.iv_left, R.id.sendLetterBtn})
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            case R.id.iv_left:
                AppManager.getAppManager().finishActivity();
                break;
            case R.id.sendLetterBtn:
                // A checked count of 0 means there is nothing to send, so only a toast is shown.
                if (shareUserListAdapter.getCheked() == 0) {
                    ToastUtils.showShort("请选择您要分享的段友哦");
                } else {

                    for (int i = 0; i < shareUserListAdapter.getChekedDy().size(); i++) {
                        // A new message is built for each checked row. It is addressed to that
                        // row's getDyID, stores the nickname through setMsgId and uses type 149.
                        MessageInfo info = MessageInfoUtil.buildCustomShareMessage(shareBean, shareType);
                        info.setPeer(shareUserListAdapter.getChekedDy().get(i).getDyID());
                        info.setMsgId(shareUserListAdapter.getChekedDy().get(i).getNickName());
                        info.setMsgType(149);
                        // The manager's current chat is switched to this peer just before its send
                        // is issued.
                        final C2CChatInfo chatInfo = mChatManager.getC2CChatInfo(shareUserListAdapter.getChekedDy().get(i).getDyID());
                        mChatManager.setCurrentChatInfo(chatInfo);

                        mChatManager.sendC2CMessage(info, false, new IUIKitCallBack() {
                            @Override
                            public void onSuccess(Object data) {

                                // Counts the messages in the provider's data source that have
                                // MSG_STATUS_SEND_SUCCESS and shows a toast only if there is at
                                // least one. The screen closes either way, so the first success
                                // callback ends it even while other sends are pending.
                                int successCount = 0;
                                final C2CChatProvider provider = (C2CChatProvider) data;
                                for (int i = 0; i < provider.getDataSource().size(); i++) {
                                    // 2 为发送成功状态
                                    if (provider.getDataSource().get(i).getStatus() == MessageInfo.MSG_STATUS_SEND_SUCCESS) {
                                        successCount++;
                                    }
                                }
                                if (successCount > 0) {
                                    ToastUtils.showShort("分享成功");
                                }
                                AppManager.getAppManager().finishActivity();
                            }

                            @Override
                            public void onError(String module, final int errCode, final String errMsg) {

                                // Only the first error shows a toast and closes the screen. The
                                // two listed codes get a fixed message, and any other code shows
                                // errMsg.
                                if (errCount <= 0) {

                                    if (errCode == 120002 || errCode == 120003) {
                                        ToastUtils.showShort("非互相关注或已被拉黑，无法分享给该段友哦");
                                    } else {
                                        ToastUtils.showShort(errMsg);
                                    }
                                    errCount++;
                                    AppManager.getAppManager().finishActivity();
                                }
                            }
                        });

                    }

                    break;
                }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound fields; the smartRefreshLayout checks in reqUserlist rely on this.
        unbinder.unbind();
    }
}
