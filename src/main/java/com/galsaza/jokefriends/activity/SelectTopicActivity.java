/*
 * Lets the user pick a topic and hands it back to the caller with setResult, under
 * EXTRA_SELECTED_TOPIC_ID and EXTRA_SELECTED_TOPIC_TITLE. A left list of categories drives a right
 * list of topics. Each category's topics come back through topicitemCall and are cached in
 * TopicListFragment.topicBarBeanListMap, keyed by the category bean, so a revisited tab can reuse
 * them. Typing in the search box swaps the category panel for a refreshable list of results filled
 * by searchTopic. initData must run before startInvoke, because startInvoke uses the parser and
 * adapters that initData creates.
 */
package com.galsaza.jokefriends.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.find.TopicListFragment;
import com.galsaza.jokefriends.adapter.find.TopicBarAdapter;
import com.galsaza.jokefriends.adapter.find.TopicTabItemAdapter;
import com.galsaza.jokefriends.adapter.find.TopicTabItemStrongAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.find.TopicBarBean;
import com.galsaza.jokefriends.bean.find.TopicItemBean;
import com.galsaza.jokefriends.fragment.main.GetContentUtils;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * description 选择话题页面
 */
public class SelectTopicActivity extends BaseActivity {
    /**
     * Intent extra keys under which the chosen topic's id and title are returned with RESULT_OK.
     */
    public static final String EXTRA_SELECTED_TOPIC_ID = "EXTRA_SELECTED_TOPIC_ID";
    public static final String EXTRA_SELECTED_TOPIC_TITLE = "EXTRA_SELECTED_TOPIC_TITLE";
    /**
     * Loading image whose AnimationDrawable runs while a tab's topic list is being fetched.
     */
    @BindView(R.id.fragment_jokes_progressBar)
    ImageView animationImage;
    @BindView(R.id.topic_TabRecy)
    RecyclerView topicTabRecy;
    @BindView(R.id.topic_TabItemRecy)
    RecyclerView topicTabItemRecy;//话题标签切换的item
    /**
     * Made visible only when the follow tab at position 0 returns no topics.
     */
    @BindView(R.id.topicNoneTv)
    TextView topicNoneTv;
    /**
     * Wraps the search results and is visible only while the search box has text, in place of
     * topicListLine.
     */
    @BindView(R.id.fragment_search_topic_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.searchTopicRecy)
    RecyclerView searchTopicRecy;//搜索到的话题
    @BindView(R.id.topicListLine)
    LinearLayout topicListLine;
    @BindView(R.id.search_KeyWordEdit)
    EditText searchKeyWordEdit;
    @BindView(R.id.searchTopic_ClearIv)
    ImageView searchTopicClearIv;
    private TopicBarAdapter topicTabAdapter;
    private TopicTabItemAdapter topicTabItemAdapter;
    /**
     * Shows search results, whose titles can carry <strong> markup that is stripped when one is
     * picked.
     */
    private TopicTabItemStrongAdapter searchItemTopicAdapter;
    /**
     * Page passed to getMyFavorite for the follow tab; nothing here changes it, so it stays 1.
     */
    private int page = 1;
    /**
     * Reset to 1 on pull-to-refresh; nothing here increments it.
     */
    private int searchPage = 1;
    /**
     * Server categories with a follow entry inserted at index 0, so adapter positions and indices
     * in this list match.
     */
    private List<TopicBarBean> topicBarBeans;//话题标签的分类
    /**
     * Topic list last shown for the selected tab; it is also the value cached for that tab.
     */
    private List<TopicBarBean> topicBaritemBeans;//话题标签对应的列表item
    /**
     * Latest parsed search reply, read later by the runnable posted in searchTopic.
     */
    private TopicItemBean topicitemBarBeans;//话题标签对应的列表item
    private AnimationDrawable refreshingAnim;
    /**
     * Shared by every callback; each reply overwrites it before its response code is checked.
     */
    private DefaultBean defaultBean;
    private GsonUtil gsonUtil;


    @Override
    public void setView() {
        setContentView(R.layout.activity_select_topic);
        ButterKnife.bind(this);
        setTitle("选择话题");
    }

    /**
     * Creates the JSON parser and the three list adapters, and prepares the loading animation and
     * refresh layout.
     */
    @Override
    public void initData() {
        gsonUtil = new GsonUtil();
        topicTabRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));

        topicTabAdapter = new TopicBarAdapter(this);
        topicTabRecy.setAdapter(topicTabAdapter);

        topicTabItemRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        topicTabItemAdapter = new TopicTabItemAdapter(R.layout.topic_tab_item_item);
        topicTabItemRecy.setAdapter(topicTabItemAdapter);
        //----------
        searchItemTopicAdapter = new TopicTabItemStrongAdapter(R.layout.topic_tab_item_item);
        searchTopicRecy.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,
                false));
        searchTopicRecy.setAdapter(searchItemTopicAdapter);

        animationImage.setImageResource(R.drawable.anim_pull_refreshing);
        // The cast needs anim_pull_refreshing to be an animation-list drawable; any other drawable
        // type makes it throw.
        refreshingAnim = (AnimationDrawable) animationImage.getDrawable();

        // The header's dropDown callback is left empty, so the header only supplies the pull
        // visuals.
        refreshLayout.setRefreshHeader(new MyHeaderView(this, new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {
            }
        }));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        searchItemTopicAdapter.setEnableLoadMore(false);

    }

    /**
     * Requests the category list, selects the first real category and loads its topics, then
     * registers the tab, topic, search and refresh listeners.
     */
    @Override
    public void startInvoke() {
        GetContentUtils.getInstance().getTopicBarList(new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // Changes to adapters and views below are posted with runOnUiThread, so they run
                // on the main thread whichever thread calls onSuccess.
                defaultBean = gsonUtil.parseTopicBarBean(responseBody);
                if ("0".equals(defaultBean.getRespCode())) {
                    topicBarBeans = (List<TopicBarBean>) defaultBean.getValue();
                    // With a null or empty category list, no tabs are set and no topic request is
                    // made.
                    if (topicBarBeans != null && topicBarBeans.size() > 0) {
                        //在最前面添加固定的“关注”tab
                        topicBarBeans.add(0, new TopicBarBean(0, "关注"));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                topicTabAdapter.setTopicBarBeans(topicBarBeans);
                                // Selects position 1 rather than the follow tab, and passes that
                                // same index to topicitemCall so the reply can be matched against
                                // the selection.
                                topicTabAdapter.setSelected(1);//默认选中“关注”之后的第一个分类

                                animationImage.setVisibility(View.VISIBLE);
                                refreshingAnim.start();
                                topicNoneTv.setVisibility(View.GONE);
                                GetContentUtils.getInstance().getTopicList("0", topicBarBeans.get(1).getId() + "", topicitemCall(1));
                            }
                        });
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(defaultBean.getRespMessage());
                        }
                    });
                }
            }

            // A failure leaves the tab list empty; the loading animation was never started, so
            // there is nothing to stop.
            @Override
            public void onFail(String msg) {

            }
        });


        topicTabAdapter.setOnCallBack(new TopicBarAdapter.onCallBack() {
            @Override
            public void onItemOnCall(int position) {
                //添加标签切换的点击事件
                if (position == 0) {
                    //下标0的位置为“关注”，点击需要判断是否已登录，没并登录则跳转的登录页面。登录成功之后再次点击则显示数据
                    if (UserInfo.getLoginState()) {
                        topicTabAdapter.setSelected(position);
                        topicTabItemAdapter.setNewData(null);
                        animationImage.setVisibility(View.VISIBLE);
                        refreshingAnim.start();
                        topicNoneTv.setVisibility(View.GONE);
                        GetContentUtils.getInstance().getMyFavorite(page, topicitemCall(0));
                    } else {
                        LoginRegisterActivity.enter(SelectTopicActivity.this, true, 6, "发现-关注话题");
                    }
                } else {
                    topicNoneTv.setVisibility(View.GONE);
                    //选中该标签
                    topicTabAdapter.setSelected(position);
                    //该标签的数据是否需要拉取
                    if (TopicListFragment.isReq(topicTabAdapter.getTopicBarBeans().get(position))) {
                        //没有获取数据，添加动画，开始加载数据。将该标签数据添加到map中
                        topicTabItemAdapter.setNewData(null);
                        animationImage.setVisibility(View.VISIBLE);
                        refreshingAnim.start();
                        GetContentUtils.getInstance().getTopicList("0", topicTabAdapter.getTopicBarBeans().get(position).getId() + "",
                                topicitemCall(position));
                    } else {
                        // A cached list is shown at once, so any animation left running by an
                        // earlier tab is stopped here.
                        refreshingAnim.stop();
                        animationImage.setVisibility(View.GONE);
                        topicTabItemAdapter.setNewData(TopicListFragment.topicBarBeanListMap.get(topicTabAdapter.getTopicBarBeans().get(position)));
                    }
                }
            }
        });

        // The adapter is created in initData, so this check fails only if initData has not run.
        if (topicTabItemAdapter != null) {
            topicTabItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Returns the tapped topic's id and title to the caller and closes the screen.
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_SELECTED_TOPIC_ID, topicTabItemAdapter.getData().get(position).getId());
                    intent.putExtra(EXTRA_SELECTED_TOPIC_TITLE, topicTabItemAdapter.getData().get(position).getTitle());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
        searchKeyWordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the clear button and the results and shows the category panel
                // again. Otherwise, each change searches for the whole current text with
                // searchPage and shows the results panel.
                if (TextUtils.isEmpty(searchKeyWordEdit.getText())) {
                    searchTopicClearIv.setVisibility(View.GONE);

                    refreshLayout.setVisibility(View.GONE);
                    topicListLine.setVisibility(View.VISIBLE);

                } else {
                    searchTopic(searchKeyWordEdit.getText().toString(), searchPage);
                    searchTopicClearIv.setVisibility(View.VISIBLE);

                    refreshLayout.setVisibility(View.VISIBLE);
                    topicListLine.setVisibility(View.GONE);

                    searchTopic(searchKeyWordEdit.getText().toString(), searchPage);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchTopicClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Setting empty text fires onTextChanged, which switches back to the category
                // panel.
                searchKeyWordEdit.setText("");
            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Stops any playing videos and reloads results from page 1. Both finish calls run
                // at once rather than when the reply arrives, so the indicator closes before the
                // list updates.
                VideoPlayerManager.getInstance().releaseAllVideos();
                searchPage = 1;
                searchTopic(searchKeyWordEdit.getText().toString(), searchPage);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

            }

        });
        searchItemTopicAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Strips the <strong> tags from the title; for example "<strong>cat</strong>s"
                // becomes "cats". The id is passed on unchanged.
                String title=searchItemTopicAdapter.getData().get(position).getTitle();
                title=title.replaceAll("<strong>","");
                title=title.replaceAll("</strong>","");
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SELECTED_TOPIC_ID, searchItemTopicAdapter.getData().get(position).getId());
                intent.putExtra(EXTRA_SELECTED_TOPIC_TITLE, title);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    /**
     * The answer for the tab at this position, cached under that tab and shown only while it is
     * still selected. For the follow tab an empty or null list shows topicNoneTv. For other tabs
     * the list is set as it comes, even when empty or null.
     */
    RequestCallback topicitemCall(final int tab) { return new RequestCallback() {
        @Override
        public void onSuccess(String responseBody) {
            defaultBean = gsonUtil.parseTopicItemBean(responseBody);
            if (defaultBean.getRespCode().equals("0")) {
                final TopicItemBean topicitemBarBeans = (TopicItemBean) defaultBean.getValue();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply is for a tab that is no longer selected, so it is cached but
                        // not shown. For example, tapping tab 3 while tab 1 loads sends tab 1's
                        // reply here, because 1 != 3.
                        if (topicTabAdapter.getSelected() != tab) {
                            TopicListFragment.topicBarBeanListMap.put(topicBarBeans.get(tab), topicitemBarBeans.getTopics());
                            return;
                        }
                        // The selected tab's reply, like every error, stops and hides the
                        // loading animation first.
                        refreshingAnim.stop();
                        animationImage.setVisibility(View.GONE);
                        topicNoneTv.setVisibility(View.GONE);
                        // Only the follow tab treats an empty result as the "no topics" state;
                        // other tabs show whatever list arrives.
                        if (topicTabAdapter.getSelected() == 0) {
                            if (topicitemBarBeans.getTopics() != null && topicitemBarBeans.getTopics().size() > 0) {
                                topicBaritemBeans = topicitemBarBeans.getTopics();
                                topicTabItemAdapter.setNewData(topicBaritemBeans);
                            } else {
                                topicNoneTv.setVisibility(View.VISIBLE);
                            }
                        } else {
                            topicBaritemBeans = topicitemBarBeans.getTopics();
                            topicTabItemAdapter.setNewData(topicBaritemBeans);
                        }
                        //将话题存缓存
                        TopicListFragment.topicBarBeanListMap.put(topicBarBeans.get(topicTabAdapter.getSelected()), topicBaritemBeans);
                    }
                });
            } else {
                // A non-"0" code shows the server's message and clears the loading state, leaving
                // the current list as it is.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshingAnim.stop();
                        animationImage.setVisibility(View.GONE);
                        topicNoneTv.setVisibility(View.GONE);
                        ToastUtils.showShort(defaultBean.getRespMessage());
                    }
                });
            }
        }

        @Override
        public void onFail(final String msg) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshingAnim.stop();
                    animationImage.setVisibility(View.GONE);
                    topicNoneTv.setVisibility(View.GONE);
                    ToastUtils.showShort(msg);
                }
            });
        }
    }; }

    /**
     * The back arrow goes through onBackPressed, so the screen closes without calling setResult.
     */
    @OnClick(R.id.iv_left)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Sends keyWords and page to getSearchTopic with a GET request. On success it replaces the
     * result list; an empty list, an error code or a failure shows search_empty_layout as the
     * adapter's empty view.
     */
    public void searchTopic(String key, int searchPage) {
        RequestParams requestParams = new RequestParams();
        requestParams.add("keyWords", key);
        requestParams.add("page", searchPage);
        NetUtil.doGet(Api.getSearchTopic, requestParams, true, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                defaultBean = gsonUtil.parseTopicItemBean(responseBody);
                if (defaultBean.getRespCode().equals("0")) {
                    // Stored in a field and read later by the posted runnable, so a newer reply
                    // can replace it before that runnable runs.
                    topicitemBarBeans = (TopicItemBean) defaultBean.getValue();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (topicitemBarBeans.getTopics() != null && topicitemBarBeans.getTopics().size() > 0) {

                                searchItemTopicAdapter.setNewData(topicitemBarBeans.getTopics());
                            } else {
                                searchItemTopicAdapter.setNewData(topicitemBarBeans.getTopics());
                                searchItemTopicAdapter.setEmptyView(getEmptyView());
                            }
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            searchItemTopicAdapter.setEmptyView(getEmptyView());
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                Log.i("SearchUserActivity", "onFail == " + msg);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        searchItemTopicAdapter.setEmptyView(getEmptyView());
                    }
                });
            }
        });
    }

    /**
     * Inflates a new empty-state view on every call, with no parent.
     */
    private View getEmptyView() {
        View emptyView = View.inflate(this, R.layout.search_empty_layout, null);
        return emptyView;
    }
}
