/*
 * Shows one topic's page: a collapsing header with the topic icon, title, description, content and
 * follower counts and a follow button, above a paged feed of jokes for that topic. The topic id
 * and name come either from the launch URI's query or from the EXTRA_ID/EXTRA_NAME extras that the
 * static enter methods set. startInvoke uses the topicId that initData sets and fires three
 * requests (feed page, header info, follow state), each counted in loadCount and applied on the UI
 * thread. Following, unfollowing and posting check login first, and onActivityResult resumes those
 * flows when the user returns.
 */
package com.galsaza.jokefriends.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.user.SignResultBean;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;
import com.galsaza.jokefriends.module.found.TopicListHeaderInfoBean;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.AppBarStateChangeListener;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.IntentList;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.UploadJokeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.DrawableCenterTextView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills in the BaseActivity hooks setView, initData and startInvoke, which set up the layout, read
 * launch data and wire listeners, then start network loading.
 */
public class TopicListActivity extends BaseActivity {
    /**
     * Request code for the login screen opened from the follow button; onActivityResult uses it to
     * refetch the follow state.
     */
    private static final int CODE_ATTENTION = 10003;
    /**
     * These header views are looked up with findViewById in initData rather than bound by
     * ButterKnife, so they stay null until initData has run.
     */
    DrawableCenterTextView attentionTV;
    TextView headerContentNumTV;
    TextView headerDesTV;
    ImageView headerIconIV;
    TextView headerFollowNumTV;
    @BindView(R.id.bg)
    ImageView bg;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.titles)
    TextView titles;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.activity_topic_list_recyclerView)
    MainJokeRecyclerView jokesRV;
    private JokeImpl jokeImpl;
    /**
     * The first page is requested with "0"; afterwards this holds the DyContextID of the last
     * loaded item, so each load-more asks for the items after it.
     */
    private String offset = "0";
    private String topicId;
    private String topicName;
    /**
     * Raised just before each request is sent and lowered in that request's success or failure
     * callback.
     */
    private int loadCount;// 有多个条件异步加载，只有全部加载完成后才隐藏loading
    private int contentNum = 0;
    /**
     * Follower count from the header info; a successful follow or unfollow changes it locally, so
     * the label updates without another request.
     */
    private int followNum = 0;
    /**
     * Read by the follow button's click handler to choose between following and the unfollow
     * confirmation, and by updateAttentionBtn to choose the button style.
     */
    private int followSts;// 关注状态，0未关注/1已关注
    /**
     * Set just before attention() runs and read again in its callback, so one flag picks the
     * endpoint, the texts and the direction of the count change.
     */
    private boolean isCancelAttention;// 取消关注

    @Override
    public void setView() {
        setContentView(R.layout.activity_newtopic_list_layout);
        // Binding has to come after setContentView, because ButterKnife looks the annotated views
        // up in the layout that was just set.
        ButterKnife.bind(this);
        jokesRV.setIsShowCha(false);
        jokesRV.setShowGP(false);

        // 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏底色颜色
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        app_bar_layout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The small toolbar title is shown only when the bar is fully collapsed; in the
                // expanded and in-between states the large header title is the only one visible.
                if (state == State.EXPANDED) {
                    titles.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    titles.setVisibility(View.VISIBLE);
                } else {
                    titles.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The video player gets the back press first; when its onBackPress returns true the press
        // stops there and the page stays open.
        if (!VideoPlayerManager.getInstance().onBackPress()) {
            // When isNeedStartMainActivity is true, MainActivity is opened before the normal back
            // handling finishes this page.
            if (isNeedStartMainActivity()) {
                jumpTo(MainActivity.class);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the page records an end type on the feed and lets it save its pending analytics
        // data.
        if (jokesRV != null) {
            jokesRV.setEnd_type("切换页面");
            jokesRV.checkToSaveTheSensorData(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //数据分析
        SpUtil.saveStringSP("KeyComeFromView", "列表页");
    }

    @Override
    public void initData() {
        SpUtil.saveStringSP("KeyCurJokeTypeDesc", "话题流");
        jokeImpl = new JokeImpl(this);

        // Two launch paths: a URI with topicId/topicName query parameters, or the extras put by
        // enter(). A missing parameter leaves the field null.
        Uri uri = getIntent().getData();
        if (uri != null) {
            //  通过data获取参数
            topicId = uri.getQueryParameter("topicId");
            topicName = uri.getQueryParameter("topicName");
        } else {
            topicId = getIntent().getStringExtra("EXTRA_ID");
            topicName = getIntent().getStringExtra("EXTRA_NAME");
        }

        //header
        headerIconIV = (ImageView) findViewById(R.id.id_topic_icon);
        headerDesTV = (TextView) findViewById(R.id.item_topic_list_top_desTV);
        // The header texts start empty and stay empty until getTopicInfo fills them.
        headerDesTV.setText("");
        headerContentNumTV = (TextView) findViewById(R.id.id_tv_content_num);
        headerContentNumTV.setText("");
        headerFollowNumTV = (TextView) findViewById(R.id.id_tv_follow_num);
        headerFollowNumTV.setText("");
        attentionTV = (DrawableCenterTextView) findViewById(R.id.id_tv_attention);
        attentionTV.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A logged-out user is sent to login with CODE_ATTENTION; no follow request is
                // made now, and after a successful login only the follow state is refetched, so
                // the user taps again to follow.
                if (!UserInfo.getLoginState()) {
                    Intent intent = new Intent(TopicListActivity.this, LoginRegisterActivity.class);
                    intent.putExtra("resource", "关注话题");
                    startActivityForResult(intent, CODE_ATTENTION);
                } else {
                    // Unfollowing asks for confirmation first and calls attention() only from the
                    // positive button. Following calls it right away.
                    if (followSts == 1) {// 取消关注
                        MaterialDialog hintDialog = new MaterialDialog.Builder(TopicListActivity.this)
                                .content("确定取消关注该话题？")
                                .positiveText("确定")
                                .negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // 请求取消关注的接口
                                        isCancelAttention = true;
                                        attention();
                                    }
                                }).build();
                        hintDialog.show();
                    } else {// 关注
                        isCancelAttention = false;
                        attention();
                    }
                }
            }
        });
        // The feed starts empty and is bound to this topic and to jokeImpl. jokeImpl is the one
        // that later reports the clicked position used in onActivityResult.
        jokesRV.setEmptyView(R.layout.common_empty_layout);
        jokesRV.setPreLoadNumber(3);
        jokesRV.setTopicId(topicId);
        jokesRV.setEnableLoadMore(true);
        jokesRV.setJokeImpl(jokeImpl);
        jokesRV.setList(null);
        jokesRV.setJzUserAction();
        jokesRV.setOnLoadMoreListener(new BaseRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Paging continues from the last shown item: its DyContextID becomes the offset.
                // With no last item, no request is made.
                Object entity = jokesRV.getLastItem();
                if (entity != null) {
                    CommonJokeBean lastItemBean = (CommonJokeBean) entity;

                    offset = lastItemBean.getDyContextID();

                    // Passing false makes getTopicList append the page and update the load-more
                    // state.
                    getTopicList(false);

                }
            }
        });
    }

    private void attention() {
        // The progress dialog shown here is dismissed in both the success and the failure
        // callback.
        showProgressDialog(isCancelAttention ? "取消关注中..." : "关注中");

        // The analytics follow event is sent before the request, so it is recorded whether or not
        // the request succeeds.
        SensorsUtils.getInstance().follow("话题", topicId, topicName,
                isCancelAttention ? "取关" : "关注");

        RequestParams params = new RequestParams();
        // This POST and the follow-state GET use the key "topicID", while the info and feed GETs
        // use "topicId".
        params.add("topicID", topicId);
        params.build();

        NetUtil.post(isCancelAttention ? Api.topicCancelfollow : Api.topicfollow, params, new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                // The result is handled inside runOnUiThread so the views are only touched on the
                // main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // For example, with followNum 12 a successful unfollow shows 11 through
                        // formatCount plus "人关注", and a successful follow shows 13.
                        if (isCancelAttention) {
                            followNum--;
                        } else {
                            ++followNum;
                        }
                        headerFollowNumTV.setText(StringUtil.formatCount(followNum) + "人关注");

                        ToastUtils.showShort(isCancelAttention ? "取消关注成功" : "关注成功");
                        // followSts is derived from the same flag that chose the endpoint, and
                        // then the button is restyled to match.
                        followSts = isCancelAttention ? 0 : 1;
                        updateAttentionBtn();
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure shows the server message and leaves followSts, the count and
                        // the button as they were.
                        ToastUtils.showShort(msg);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    @Override
    public void startInvoke() {
        // The three requests run at once and each raises loadCount. Only the follow-state request
        // passes isRefresh true; the feed call with false goes through the append and load-more
        // path.
        getTopicList(false);
        getTopicInfo(false);
        getFollowState(true);
    }

    /**
     * 判断是否全部请求完毕
     */
    public void isAllLoadComplete(boolean isRefresh) {
        // Callers call this after each request settles; while any request is still counted it
        // returns at once.
        if (loadCount > 0) {
            // 有多个条件异步加载，只有全部加载完成后才隐藏loading
            return;
        }
    }

    /**
     * 更新关注按钮
     */
    private void updateAttentionBtn() {
        // 未关注
        if (followSts == 0) {
            attentionTV.setRadius(getResources().getDimensionPixelOffset(R.dimen.activity_margin_right));
            attentionTV.setText("  关注  ");
            attentionTV.setTextColor(Color.WHITE);
            attentionTV.setNormalBackgroundColor(ContextCompat.getColor(this, R.color.colorAccent));
            attentionTV.setPressedBackgroundColor(Color.parseColor("#B3FF4D7D"));
            attentionTV.setNormalStrokeWidth(0);
        } else {
            attentionTV.setRadius(getResources().getDimensionPixelOffset(R.dimen.activity_margin_right));
            attentionTV.setGravity(Gravity.CENTER);
            attentionTV.setText("已关注");
            attentionTV.setTextColor(getResources().getColor(R.color.black60));
            attentionTV.setNormalBackgroundColor(Color.WHITE);
            attentionTV.setPressedBackgroundColor(Color.parseColor("#FFA9A3A5"));
            attentionTV.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * 获取话题头部详情信息
     */
    private void getTopicInfo(final boolean isRefresh) {
        // The count is lowered first in both callbacks, before any UI work is posted.
        this.loadCount++;
        RequestParams params = new RequestParams(false);
        params.add("topicId", topicId);
        NetUtil.doGet(Api.topicInfo, params, isRefresh, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                loadCount--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The value payload is taken out of the response; when it is empty or
                            // parses to null, the header is not updated and isAllLoadComplete is
                            // not called.
                            String str = JSONUtils.getValueJson(jsonResult);
                            if (!TextUtils.isEmpty(str)) {
                                TopicListHeaderInfoBean bean = JSONUtils.parseObject(str,
                                        TopicListHeaderInfoBean.class);
                                if (bean != null) {
                                    // The same icon URL goes to the background and to the round
                                    // header icon; only the header icon falls back to the default
                                    // topic drawable when loading fails or the URL is missing.
                                    Glide.with(TopicListActivity.this)
                                            .load(bean.getIcon()).into(bg);
                                    GlideApp.with(TopicListActivity.this)
                                            .load(bean.getIcon())
                                            .placeholder(R.drawable.ic_default_topic)
                                            .error(R.drawable.ic_default_topic)
                                            .fallback(R.drawable.ic_default_topic)
                                            .into(headerIconIV);
                                    // The server title replaces the launch name, so later post
                                    // intents use the server's title.
                                    topicName = bean.getTitle();
                                    // Titles are shown wrapped in hash marks, e.g. "abc" shows as
                                    // "#abc#", the form that enter() strips.
                                    titles.setText("#" + bean.getTitle() + "#");
                                    title.setText("#" + bean.getTitle() + "#");
                                    contentNum = bean.getJoins();
                                    followNum = bean.getFollowNum();
                                    headerContentNumTV.setText(StringUtil.format("%s个内容",
                                            StringUtil.formatCount(contentNum)));
                                    headerFollowNumTV.setText(StringUtil.format("%s人关注",
                                            StringUtil.formatCount(followNum)));
                                    headerDesTV.setText(bean.getDesc());
                                    isAllLoadComplete(isRefresh);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                loadCount--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isAllLoadComplete(isRefresh);
                    }
                });
            }
        });
    }

    /**
     * 获取关注状态
     */
    private void getFollowState(final boolean isRefresh) {
        this.loadCount++;
        RequestParams params = new RequestParams(false);
        params.add("topicID", topicId);
        params.build();
        // The follow state is requested with isRefresh true. The response is read as a single
        // boolean value.
        NetUtil.doGet(Api.topicFollowState, params, isRefresh, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                loadCount--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            boolean isFollow = JSONUtils.getValueJsonBoolean(jsonResult);
                            // A true response maps to followSts 1 and false to 0; the button is
                            // then restyled from it.
                            if (isFollow) {
                                //已关注
                                followSts = 1;
                            } else {
                                //未关注
                                followSts = 0;
                            }
                            isAllLoadComplete(isRefresh);
                            updateAttentionBtn();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }

            @Override
            public void onFail(String msg) {
                loadCount--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isAllLoadComplete(isRefresh);
                    }
                });
            }
        });
    }

    /**
     * 获取内容列表
     */
    private void getTopicList(final boolean isRefresh) {
        this.loadCount++;
        RequestParams params = new RequestParams(false);
        // The offset is "0" on the first call and the last item's DyContextID on load-more calls.
        params.add("topicId", topicId);
        params.add("offset", offset);
        //获取话题内容列表
        NetUtil.doGetAndCache(Api.topicPull, params,
                new RequestCallback() {
                    @Override
                    public void onSuccess(final String jsonResult) {
                        loadCount--;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<CommonJokeBean> topicJokeList = JSONUtils.parseArray(
                                        JSONUtils.getValueJson(jsonResult), CommonJokeBean.class);
                                // A non-empty page goes into a new list when no adapter exists
                                // yet, replaces the data on refresh, and is appended otherwise. An
                                // empty page leaves the shown list untouched.
                                if (!ListUtils.isEmpty(topicJokeList)) {
                                    if (jokesRV.getBaseAdapter() == null) {
                                        jokesRV.setList(topicJokeList);
                                    } else {
                                        if (isRefresh) {
                                            jokesRV.setNewData(topicJokeList);
                                        } else {
                                            if (!ListUtils.isEmpty(topicJokeList)) {
                                                jokesRV.addList(topicJokeList);
                                            }
                                        }
                                    }
                                }
                                isAllLoadComplete(isRefresh);
                                // Only paging calls update the load-more state: an empty page
                                // marks the end of the list, and a non-empty one completes the
                                // load so the next one can fire.
                                if (!isRefresh) {
                                    if (ListUtils.isEmpty(topicJokeList)) {
                                        jokesRV.loadMoreEnd();
                                    } else {
                                        jokesRV.loadMoreComplete();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(String msg) {
                        // On failure the count is lowered inside the UI runnable, and a paging
                        // call reports loadMoreFail so the list can offer another try.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadCount--;
                                isAllLoadComplete(isRefresh);
                                if (!isRefresh) {
                                    jokesRV.loadMoreFail();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 进入话题详情页面
     *
     * @param context
     * @param topicId
     */
    public static void enter(@NonNull Context context, @NonNull String topicId, @Nullable String topicName, boolean isNewTask) {
        // Launches the topic page with the id and the cleaned name as extras; initData reads them
        // back when no URI data is present.
        Intent intent = new Intent(context, TopicListActivity.class);
        intent.putExtra("EXTRA_ID", topicId);

        // A name wrapped in hash marks loses its first and last character, so "#abc#" becomes
        // "abc". A leading '#' is removed, and the last character only when it is a '#'.
        if (!TextUtils.isEmpty(topicName) && topicName.startsWith("#")) {
            topicName = topicName.substring(1);
            if (topicName.endsWith("#")) {
                topicName = topicName.substring(0, topicName.length() - 1);
            }
        }
        intent.putExtra("EXTRA_NAME", topicName);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context, so callers with such a context pass true.
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The shorter overloads default isNewTask to false and the name to an empty string.
     */
    public static void enter(@NonNull Context context, @NonNull String topicId, @Nullable String topicName) {
        enter(context, topicId, topicName, false);
    }

    public static void enter(@NonNull Context context, @NonNull String topicId) {
        enter(context, topicId, "");
    }

    /**
     * 发帖
     *
     * @param view
     */
    public void clickAddBtn(View view) {
        // A logged-in user goes to the post screen with request code 8 and the topic extras, and
        // the returned item is inserted by onActivityResult. Otherwise login opens with request
        // code 6, and onActivityResult then opens the post screen.
        if (UserInfo.getLoginState()) {
            // 显示在话题tab下，需带上话题
            SpUtil.saveStringSP("KeyPublishContentComeFrom", "参与");
            Intent intent = new Intent(this, UploadDuanziActivity.class);
            intent.putExtra("EXTRA_ID", topicId);
            intent.putExtra("EXTRA_NAME", topicName);
            startActivityForResult(intent, 8);
        } else {
            // Records "发帖" as the reason the user is sent to register.
            SpUtil.saveStringSP("KeyIsRegisterComeFrom", "发帖");
            LoginRegisterActivity.enter(this, true, 6, "发帖");
        }
    }

    /**
     * 投稿
     *
     * @param jokeBean
     */
    public void uploadJoke(@NonNull CommonJokeBean jokeBean) {
        // If no feed data has arrived yet the adapter may not exist, so an empty list is set first
        // to give the insert a target.
        if (jokesRV.getBaseAdapter() == null) {
            jokesRV.setList(new ArrayList<CommonJokeBean>());
        }
        // State 1 is set while uploading and kept on progress updates; the callbacks set 0 on
        // success and 2 on failure.
        jokeBean.setState(1);
        // The new item goes at the top and the list scrolls there, so the user sees the upload
        // progress.
        jokesRV.notifyItemInserted(0, jokeBean);
        jokesRV.scrollToPosition(0);

        // The item is queued, the callbacks are attached, and then the upload is started with
        // "话题页参与" as its source label.
        UploadJokeUtils.getInstance().addItem(jokeBean).setCallBack(new UploadJokeUtils.UploadJokeCallBack() {
            @Override
            public void onSuccess(CommonJokeBean joke) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("发布成功，等待审核...");

                        //签到提醒无法签到的任务
                        UserOperationUtils.getInstance().getSigngotask("7", new RequestCallback() {
                            @Override
                            public void onSuccess(String responseBody) {

                                GsonUtil gsonUtil = new GsonUtil();
                                DefaultBean<SignResultBean> defaultBean = gsonUtil.parseSignResultBean(responseBody);
                                if (defaultBean.getRespCode().equals("0")) {
                                    SignResultBean signResultBean = defaultBean.getValue();

                                    if (signResultBean.getStatus() == 0) {
                                        ToastUtils.showShort(signResultBean.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFail(String msg) {

                            }
                        });

                        // The item is marked done, other screens are told through the
                        // "UPDATE_MYSENDJOKE" event, and then this row is redrawn.
                        joke.setState(0);
                        EventBus.getDefault().post("UPDATE_MYSENDJOKE");
                        notifyItemChanged(joke);
                    }
                });
            }

            @Override
            public void onFailure(CommonJokeBean joke) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("发布失败.");
                        joke.setState(2);
                        EventBus.getDefault().post("UPDATE_MYSENDJOKE");
                        notifyItemChanged(joke);
                    }
                });
            }

            @Override
            public void setProgress(CommonJokeBean joke, int progress, int max) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        joke.setState(1);
                        joke.setUploadProgress(progress);
                        notifyItemChanged(joke);
                    }
                });
            }

            // Adapter positions count header views, so the row is the item's list index plus the
            // header count; index 0 with one header is position 1.
            private void notifyItemChanged(final CommonJokeBean joke) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        jokesRV.notifyItemChanged((jokesRV.getList().indexOf(joke) +
                                jokesRV.getHeaderLayoutCount()));
                    }
                });
            }
        }).start("话题页参与");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. CODE_ATTENTION needs no data, while every other
        // request code needs a non-null data intent.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_ATTENTION) {
                getFollowState(true);
            }
            if (data != null) {
                if (requestCode == 8) {
                    // The post screen returns the new item as the "DyContextsBean" parcelable,
                    // which is then uploaded and shown at the top.
                    CommonJokeBean jokeBean = data.getParcelableExtra("DyContextsBean");
                    uploadJoke(jokeBean);
                } else if (requestCode == 6) {
                    // This returns from the login opened by clickAddBtn and continues into the
                    // post screen with request code 8.
                    Intent intent = new Intent(this, UploadDuanziActivity.class);
                    intent.putExtra("EXTRA_ID", topicId);
                    intent.putExtra("EXTRA_NAME", topicName);
                    startActivityForResult(intent, 8);
                } else if (requestCode == JokeImpl.CODE_ITEM_DETAILS) {
                    // The detail screen leaves its list in the IntentList singleton; the offset is
                    // moved to that list's last id so paging continues after it, and the feed is
                    // replaced only when the sizes differ.
                    List<BaseJokeBean> newList = (List<BaseJokeBean>) IntentList.getInstance().getIntentList();

                    if (newList != null && newList.size() > 0) {
                        offset = (((CommonJokeBean) newList.get(newList.size() - 1)).getDyContextID());

                        int currentIndex = data.getIntExtra("EXTRA_INDEX", -1);
                        if (ListUtils.getSize(newList) != ListUtils.getSize(jokesRV.getList())) {
                            jokesRV.setNewData(newList);
                        }
                        // The list scrolls only if the user moved to a different item than the one
                        // clicked; e.g. clicking 2 and leaving from 7 scrolls to the header count
                        // plus 7.
                        if (currentIndex != -1 && currentIndex != jokeImpl.getClickPosition()) {
                            jokesRV.scrollToPosition(jokesRV.getHeaderLayoutCount() + currentIndex);
                        }

                    }
                }
            }

        }
    }

    /**
     * The back arrow finishes directly, skipping the player and MainActivity handling in
     * onBackPressed.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
