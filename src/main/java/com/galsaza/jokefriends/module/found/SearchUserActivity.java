/*
 * Runs a search screen that shows saved history and hot words until a keyword is chosen, then
 * sends user, topic and joke searches for it and hands the results to four tabbed pages. History
 * is read from and written to the local database through GreenDaoHelper; reads run on a pool
 * thread and are applied on the UI thread. Each search resets the shared resultMap and the per-tab
 * flags, counts outstanding requests in requestNum, and drops answers whose keyword is no longer
 * current. Pages get data only through callbacks registered with the setCallBack methods: tabs 1
 * to 3 once their own result is in, tab 0 once no request is outstanding.
 */
package com.galsaza.jokefriends.module.found;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bilibili.boxing_impl.view.HackyViewPager;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.HotWordsAdapter;
import com.galsaza.jokefriends.adapter.SearchPagerAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.db.SearchHistory;
import com.galsaza.jokefriends.fragment.TopicFragment;
import com.galsaza.jokefriends.fragment.UserFragment;
import com.galsaza.jokefriends.fragment.ZongheFragment;
import com.galsaza.jokefriends.fragment.main.SearchJokesFragment;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.HotWordResponse;
import com.galsaza.jokefriends.net.response.SearchJokeResponse;
import com.galsaza.jokefriends.net.response.SearchTopic;
import com.galsaza.jokefriends.net.response.SearchTopicResponse;
import com.galsaza.jokefriends.net.response.SearchUserInfo;
import com.galsaza.jokefriends.net.response.SearchUserResponse;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.KeyboardUtils;
import com.galsaza.jokefriends.util.ThreadPoolUtil;
import com.galsaza.jokefriends.view.FlowLayout;
import com.galsaza.jokefriends.view.FlowLayoutAdapter;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史和热门搜索记录
 **/
public class SearchUserActivity extends BaseActivity {

    @BindView(R.id.id_searchview)
    MySearchView searchView;

    @BindView(R.id.id_recycleview)
    RecyclerView recyclerView;
    @BindView(R.id.flsv)
    FlowLayout flowLayout;
    @BindView(R.id.pre_seach_layout)
    LinearLayout pre_seach_layout;
    @BindView(R.id.search_result_layout)
    LinearLayout search_result_layout;
    @BindView(R.id.search_view_pager)
    public HackyViewPager viewPager;
    @BindView(R.id.serch_clear)
    TextView clear;
    @BindView(R.id.relative_search)
    RelativeLayout relative_search;

    /**
     * Created in initPagers; startSearch casts its items by index (0 ZongheFragment, 1
     * UserFragment, 2 TopicFragment, 3 SearchJokesFragment), so the adapter must keep that order
     * or the casts fail.
     */
    private SearchPagerAdapter pagerAdapter;
    @BindView(R.id.fragment_search_tabLayout)
    public SlidingTabLayout tabLayout;
    private Context context;
    private HotWordsAdapter hwAdapter;
    /**
     * Page number sent with each search; the keyboard search resets it to 1, while history and
     * hot-word taps send its current value, which onLoadMoreListener may have raised.
     */
    private int page = 1;
    private boolean loadMore = false;
    /**
     * -1 means no title has been enlarged yet, so updateTabTextSize has nothing to shrink.
     */
    private int lastSelectPosition = -1;// 最后一次选中的position
    private final String[] tabNameArr = {"综合", "用户", "话题", "帖子"};

    /**
     * Keys are 1 for users, 2 for topics and 3 for jokes; key 0 is never filled, and the composite
     * page is handed the same map holding the other three.
     */
    private Map<Integer, List<?>> resultMap = new HashMap<>();// 保存四个页面的数据
    private FlowLayoutAdapter<String> flowLayoutAdapter;
    /**
     * Each flag lets its tab's callback run at most once per search. A callback runs either when
     * that tab's response arrives or when the tab is selected, whichever comes first with a
     * callback registered (the users', topics' and jokes' tabs, once their response is in).
     * startSearch sets all four back to true.
     */
    private boolean isFirstShow1 = true;
    private boolean isFirstShow2 = true;
    private boolean isFirstShow3 = true;
    private boolean isFirstShow4 = true;
    private List<String> hotWordsList;
    /**
     * Raised before each request is sent and lowered exactly once per answer, whether it succeeds,
     * fails or arrives late.
     */
    private int requestNum;  // 记录发送搜索请求的数量
    /**
     * callBack1 serves the composite tab, 2 users, 3 topics, 4 jokes; any may be null, and then
     * its data simply waits in resultMap until the page is selected.
     */
    private requestCallBack callBack1, callBack2, callBack3, callBack4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners below use this activity as the Context for the database helper and the
        // keyboard utility.
        context = this;
    }

    /**
     * ButterKnife.bind must run before anything else here, since every listener and the pager
     * setup use the bound fields.
     */
    @Override
    public void setView() {
        setContentView(R.layout.activity_search_user);
        ButterKnife.bind(this);
        searchHotWords();

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Deletes every stored entry, then empties the in-memory list and hides the
                // history panel so the screen matches the database.
                GreenDaoHelper.getInstance(context).deleAllSearchHistory();
                searchList.clear();
                flowLayoutAdapter.notifyDataSetChanged();
                relative_search.setVisibility(View.GONE);
            }
        });
        // 显示键盘
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after setView so the edit text is laid out before focus and the soft
                // keyboard are requested; without an InputMethodManager nothing happens.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    searchView.mEtSearch.requestFocus();
                    imm.showSoftInput(searchView.mEtSearch, 0);
                }
            }
        }, 500);
        // 设置RecyclerView显示2列
        recyclerView.setLayoutManager(new GridLayoutManager(SearchUserActivity.this, 2));
        // Only an emptied field acts: it brings back the history panel, reloads history, hides
        // results and releases videos; any other change is only logged.
        searchView.setOnTextChangeListener(new MySearchView.OnTextChangeListener() {
            @Override
            public void onTextChange(Editable s) {
                if (s.toString().length() == 0) {
                    // 输入框清空后，刷新历史记录界面,显示游标
                    searchView.mEtSearch.setCursorVisible(true);
                    pre_seach_layout.setVisibility(View.VISIBLE);
                    getSearhHistory();
                    search_result_layout.setVisibility(View.GONE);
                    VideoPlayerManager.getInstance().releaseAllVideos();
                }
                Log.i("onTextChange", "text changed length == " + s.toString().length());
            }
        });
        searchView.mEtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                searchView.mEtSearch.setCursorVisible(true);// 显示游标
            }
        });

        // 点击清除按钮处理
        searchView.mIvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                // Does the same reset as emptying the field by hand, so the clear icon and manual
                // deletion end in the same state.
                searchView.mEtSearch.setText("");
                searchView.mEtSearch.setCursorVisible(true);// 显示游标
                pre_seach_layout.setVisibility(View.VISIBLE);
                getSearhHistory();
                search_result_layout.setVisibility(View.GONE);
                VideoPlayerManager.getInstance().releaseAllVideos();
            }
        });
        searchView.getEtSearch().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returns true for the search action even when the field is empty, so that action
                // is consumed; any other action returns false and keeps default handling.
                boolean flag = false;
                // 当按了搜索之后关闭软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = searchView.getEtSearch().getText().toString();
                    if (keyWord != null && keyWord.length() > 0) {
                        // Saved before searching, so the word appears the next time history is
                        // loaded.
                        GreenDaoHelper.getInstance(context).addSeachHistoryBean(keyWord);
                        page = 1;
                        startSearch(keyWord, page);// 发送rquest
                        KeyboardUtils.hideSoftInput((Activity) context);// 收起键盘
                    }
                    flag = true;
                }
                return flag;
            }
        });
        // A tap with the delete flag removes the entry from the list and the database; any other
        // tap records the entry again and searches it with the current page value.
        flowLayoutAdapter = new FlowLayoutAdapter<String>(searchList) {
            @Override
            public void bindDataToView(FlowLayoutAdapter.ViewHolder holder, int position, String bean) {
                holder.setText(R.id.search_history_tv, bean);
            }

            @Override
            public void onItemClick(int position, String bean, boolean isDelete) {
                if (isDelete) {
                    // 删除记录
                    this.remove(position);
                    GreenDaoHelper.getInstance(context).deleteSearchHistory(bean);
                } else {
                    // 发送请求
                    GreenDaoHelper.getInstance(context).addSeachHistoryBean(bean);
                    startSearch(bean, page);
                    searchView.mIvClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public int getItemLayoutID(int position, String bean) {
                return R.layout.searchhistory_item;
            }
        };
        flowLayout.setAdapter(flowLayoutAdapter);
        // History is read on a pool thread, so the panel fills in after setView has returned.
        getSearhHistory();
        initPagers();
    }

    /**
     * Keeps at most the first 15 stored entries, e.g. 20 stored gives 15 shown and 4 stored gives
     * 4; a null or empty result hides the history panel. searchList and the adapter change only
     * inside runOnUiThread because they back the visible FlowLayout.
     */
    private void getSearhHistory() {
        ThreadPoolUtil.getExecutorService().execute(() -> {
            List<SearchHistory> list = GreenDaoHelper.getInstance(this).getSearchHistory();
            List<String> loaded = new ArrayList<>();
            int visibility = View.VISIBLE;
            if (list != null && list.size() > 0) {
                if (list.size() >= 15) {
                    for (int i = 0; i < 15; i++) {
                        loaded.add(list.get(i).getSearchStr());
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        loaded.add(list.get(i).getSearchStr());
                    }
                }
            } else {
                visibility = View.GONE;
            }
            // A lambda may only capture effectively final locals, so the chosen visibility is
            // copied here.
            int finalVisibility = visibility;
            runOnUiThread(() -> {
                searchList.clear();
                searchList.addAll(loaded);
                relative_search.setVisibility(finalVisibility);
                flowLayoutAdapter.notifyDataSetChanged();
            });
        });
    }

    public String keyWord;

    // 发送三个请求，以及打开动画
    private void startSearch(String text, int page) {
        // keyWord is set before any request goes out, so isLateAnswer can drop answers for an
        // earlier keyword; the map and all four once-only flags are reset so each page is served
        // the new results once.
        keyWord = text;
        resultMap.clear();
        isFirstShow1 = true;
        isFirstShow2 = true;
        isFirstShow3 = true;
        isFirstShow4 = true;
        Log.i("SearchFlow", "开始搜索");
        pre_seach_layout.setVisibility(View.GONE);
        search_result_layout.setVisibility(View.VISIBLE);
        searchView.mIvClear.setVisibility(View.VISIBLE);
        // Putting the word in the field covers history and hot-word taps, where the user did not
        // type it.
        searchView.mEtSearch.setText(text);
        searchView.mEtSearch.setCursorVisible(false);// 关闭游标
        searchView.mEtSearch.setTextColor(Color.parseColor("#111111"));
        // Only three requests go out: the composite page has none of its own and is fed from the
        // other three results.
        searchUser(text, page);// 搜索用户
        searchTopic(text, page);// 搜索话题
        searchJoke(text, page);// 搜索帖子
        // 打开动画
        int pageindex = viewPager.getCurrentItem();
        // Only the page now on screen shows its progress bar; each bar is null-checked before use.
        switch (pageindex) {
            case 0:
                // 综合搜索页面
                ZongheFragment zongheFragment = (ZongheFragment) pagerAdapter.getItem(0);
                if (zongheFragment.progressBar != null) {
                    zongheFragment.progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                UserFragment userFragment = (UserFragment) pagerAdapter.getItem(1);
                if (userFragment.progressBar != null) {
                    userFragment.progressBar.setVisibility(View.VISIBLE);
                }
                // 用户
                break;
            case 2:
                // 话题
                TopicFragment topicFragment = (TopicFragment) pagerAdapter.getItem(2);
                if (topicFragment.progressBar != null) {
                    topicFragment.progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                SearchJokesFragment searchJokesFragment = (SearchJokesFragment) pagerAdapter.getItem(3);
                if (searchJokesFragment.progressBar != null) {
                    searchJokesFragment.progressBar.setVisibility(View.VISIBLE);
                }
                // 帖子
                break;
        }
    }

    private void initPagers() {
        pagerAdapter = new SearchPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 6 exceeds the four pages, so no page is destroyed for being off screen.
        viewPager.setOffscreenPageLimit(6);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 更新fragment的UI
                updateTabTextSize(position);
                VideoPlayerManager.getInstance().releaseAllVideos();
                // Delivers results a page has not been served yet: tab 0 fires only when no
                // request is outstanding, tabs 1 to 3 only if their key is already in resultMap.
                // Before any search requestNum is 0, so selecting tab 0 calls a registered
                // composite callback with an empty map.
                switch (position) {
                    case 0:
                        checkRequestComplite();
                        break;
                    case 1:
                        if (callBack2 != null && isFirstShow2 && resultMap.containsKey(1)) {
                            callBack2.callback(resultMap);
                            isFirstShow2 = false;
                        }
                        break;
                    case 2:
                        if (callBack3 != null && isFirstShow3 && resultMap.containsKey(2)) {
                            callBack3.callback(resultMap);
                            isFirstShow3 = false;
                        }
                        break;
                    case 3:
                        if (callBack4 != null && isFirstShow4 && resultMap.containsKey(3)) {
                            callBack4.callback(resultMap);
                            isFirstShow4 = false;
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Titles are matched to pages by index, so tabNameArr follows the pager's page order.
        tabLayout.setViewPager(viewPager, tabNameArr);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // 更新fragment的UI
                updateTabTextSize(position);
                VideoPlayerManager.getInstance().releaseAllVideos();
            }

            @Override
            public void onTabReselect(int i) {

            }
        });
        viewPager.setCurrentItem(0);
        tabLayout.setCurrentTab(0);
    }

    /**
     * Sets the selected title to 18sp and the previously selected one back to 16sp; e.g. moving
     * from tab 2 to tab 0 makes title 0 18sp and title 2 16sp.
     */
    public void updateTabTextSize(int position) {
        tabLayout.getTitleView(position).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);// 设置当前textsize
        if (lastSelectPosition != -1) {
            tabLayout.getTitleView(lastSelectPosition).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);// 设置之前textsize
        }
        lastSelectPosition = position;
    }

    /**
     * Requested once per setView; the list is stored in the network callback and the grid is built
     * on the UI thread. A failed request leaves the grid without items.
     */
    private void searchHotWords() {
        NetUtil.doGet(Api.getSearchHotWords, null, true, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Log.i("SearchUserActivity", "onSuccess == " + responseBody);
                HotWordResponse response = JSONUtils.parseObject(responseBody, HotWordResponse.class);
                hotWordsList = response.getValue().getHotWords();
                SearchUserActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateHotWordsUi();
                    }
                });
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    // 更新热门值列表UI
    private void updateHotWordsUi() {
        // A null or empty list leaves the grid without an adapter. A tapped word is recorded in
        // history and searched with the current page value.
        if (hotWordsList != null && hotWordsList.size() > 0) {
            hwAdapter = new HotWordsAdapter(context, hotWordsList);
            recyclerView.setAdapter(hwAdapter);
            hwAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position, String text) {
                    Log.i("SearchUserActivity", "hotwords select = " + text);
                    if (text != null && text.length() > 0) {
                        GreenDaoHelper.getInstance(context).addSeachHistoryBean(text);
                        startSearch(text, page);// 发送rquest
                    }
                }
            });
        }
    }

    public void searchJoke(String key, int page) {
        pre_seach_layout.setVisibility(View.GONE);
        search_result_layout.setVisibility(View.VISIBLE);
        RequestParams requestParams = new RequestParams();
        requestParams.add("keyWords", key);
        requestParams.add("page", page);
        // Counted before the request is sent, so the count already includes it when any callback
        // runs.
        requestNum++;
        NetUtil.doGet(Api.getSearchJoke, requestParams, true, new RequestCallback() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            public void onSuccess(String responseBody) {
                Log.i("SearchUserActivity", "onSuccess == " + responseBody);
                // A late answer returns here after isLateAnswer has already lowered the count, so
                // each answer lowers requestNum only once.
                if (isLateAnswer(key)) {
                    return;
                }
                SearchJokeResponse response = JSONUtils.parseObject(responseBody, SearchJokeResponse.class);
                List<CommonJokeBean> list = response.getValue().getContents();
                resultMap.put(3, list);
                requestNum--;
                if (callBack4 != null && isFirstShow4) {
                    callBack4.callback(resultMap);
                    isFirstShow4 = false;
                }
                // Runs after this result is stored, so if this was the last outstanding request
                // the composite page sees it.
                checkRequestComplite();
            }

            @Override
            public void onFail(String msg) {
                Log.i("SearchUserActivity", "onFail == " + msg);
                // A failure stores nothing under key 3 but still lowers the count. E.g. count 3,
                // users and topics arrive (1 left), jokes fail (0), and callBack1 gets a map
                // holding only keys 1 and 2.
                requestNum--;
                checkRequestComplite();
            }
        });
    }

    public void searchUser(String key, int page) {
        // Stores users under key 1, served by callBack2.
        requestNum++;
        pre_seach_layout.setVisibility(View.GONE);
        search_result_layout.setVisibility(View.VISIBLE);
        RequestParams requestParams = new RequestParams();
        requestParams.add("keyWords", key);
        requestParams.add("page", page);
        NetUtil.doGet(Api.getSearchUser, requestParams, true, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Log.i("SearchUserActivity", "onSuccess == " + responseBody);
                if (isLateAnswer(key)) {
                    return;
                }
                SearchUserResponse response = JSONUtils.parseObject(responseBody, SearchUserResponse.class);
                List<SearchUserInfo> userInfosList = response.getValue().getItemVOS();
                resultMap.put(1, userInfosList);
                requestNum--;
                if (callBack2 != null && isFirstShow2) {
                    callBack2.callback(resultMap);
                    isFirstShow2 = false;
                }
                checkRequestComplite();
            }

            @Override
            public void onFail(String msg) {
                Log.i("SearchUserActivity", "onFail == " + msg);
                requestNum--;
                checkRequestComplite();
            }
        });
    }

    /** 之前搜索词的迟到结果: settles its request and is dropped. */
    private boolean isLateAnswer(String key) {
        // Compares the keyword captured when the request was sent with the latest one, so
        // repeating an identical keyword lets the earlier search's answers through. E.g. searching
        // cat then dog: answers for cat lower the count and are dropped.
        if (key.equals(keyWord)) {
            return false;
        }
        requestNum--;
        checkRequestComplite();
        return true;
    }

    // 所有请求都完成后才回调综合页面
    private void checkRequestComplite() {
        // With isFirstShow1 the composite callback runs at most once per search, though every
        // answer and every selection of tab 0 calls this.
        if (requestNum <= 0 && callBack1 != null && isFirstShow1) {
            callBack1.callback(resultMap);
            isFirstShow1 = false;
        }
    }

    public void searchTopic(String key, int page) {
        pre_seach_layout.setVisibility(View.GONE);
        search_result_layout.setVisibility(View.VISIBLE);
        RequestParams requestParams = new RequestParams();
        requestParams.add("keyWords", key);
        requestParams.add("page", page);
        requestNum++;
        NetUtil.doGet(Api.getSearchTopic, requestParams, true, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                Log.i("SearchUserActivity", "onSuccess == " + responseBody);
                if (isLateAnswer(key)) {
                    return;
                }
                SearchTopicResponse response = JSONUtils.parseObject(responseBody, SearchTopicResponse.class);
                SearchTopic searchTopic = response.getValue();
                // Key 2 holds the topics list, served by callBack3.
                resultMap.put(2, searchTopic.getTopics());
                requestNum--;
                if (callBack3 != null && isFirstShow3) {
                    callBack3.callback(resultMap);
                    isFirstShow3 = false;
                }
                checkRequestComplite();
            }

            @Override
            public void onFail(String msg) {
                Log.i("SearchUserActivity", "onFail == " + msg);
                requestNum--;
                checkRequestComplite();
            }
        });
    }

    /**
     * Inflates the shared empty layout and sets its text to a fixed no-results message.
     */
    private View initEmptyView() {
        View emptyView = View.inflate(this, R.layout.common_empty_layout, null);
        TextView tv = emptyView.findViewById(R.id.common_empty_emptyTV);
        tv.setText("没有搜索到相关内容");
        return emptyView;
    }

    /**
     * Backing list of flowLayoutAdapter; the clear button and getSearhHistory's posted task empty
     * and refill it on the UI thread.
     */
    List<String> searchList = new ArrayList<>();

    @Override
    public void startInvoke() {

    }

    @Override
    public void initData() {

    }

    /**
     * Only advances page and sets loadMore; the raised page is sent by the next history or
     * hot-word search.
     */
    private BaseRecyclerView.onLoadMoreListener onLoadMoreListener = new BaseRecyclerView.onLoadMoreListener() {
        @Override
        public void onLoadMoreRequested() {
            page++;
            loadMore = true;
        }
    };

    public interface OnItemClickListener {
        void onItemClick(int position, String text);
    }

    /**
     * Each page receives the whole result map, not only its own key.
     */
    public interface requestCallBack<T> {
        void callback(Map<Integer, List<T>> resultMap);
    }

    /**
     * Stored as raw types and not cleared here; a page that registers after its result arrived is
     * served on its next selection.
     */
    public void setCallBack1(requestCallBack callBack1) {
        this.callBack1 = callBack1;
    }

    public void setCallBack2(requestCallBack callBack2) {
        this.callBack2 = callBack2;
    }

    public void setCallBack3(requestCallBack callBack3) {
        this.callBack3 = callBack3;
    }

    public void setCallBack4(requestCallBack callBack4) {
        this.callBack4 = callBack4;
    }

}
