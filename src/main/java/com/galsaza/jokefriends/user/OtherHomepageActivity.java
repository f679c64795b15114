/*
 * Shows another user's homepage: a profile header with counts, badges and follow, chat and
 * more-menu actions above a paged list of that user's posted content. initData takes the target id
 * from a deep-link query or the launch extra, inflates the header and wires refresh and load-more;
 * startInvoke then fires the content request and the profile request together. loadCount counts
 * the requests in flight, and setProgressBarGone attaches the headers and reveals the list only
 * once it drops to zero. followSts, set from the profile and after each follow or unfollow, drives
 * the follow button and the floating follow prompt shown while scrolling. page moves up on
 * load-more, back to zero on refresh, and back down when a load-more fails.
 */
package com.galsaza.jokefriends.user;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.FollowActivity;
import com.galsaza.jokefriends.activity.ReportActivity;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.fragment.main.GetContentUtils;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.message.ChatActivity;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.BaseRequest;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.CheckOtherSigResponse;
import com.galsaza.jokefriends.net.response.CheckPeopleBlackResponse;
import com.galsaza.jokefriends.net.response.DyCommentReply;
import com.galsaza.jokefriends.net.response.UserInfoResponse;
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.ImageLoader;
import com.galsaza.jokefriends.util.IntentList;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.PreviewUtils;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.ToolsUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.JokesRecyclerView;
import com.galsaza.jokefriends.widgets.MorePopupWindow;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.qcloud.uikit.SessionChatInfoConfig;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatInfo;
import com.tencent.qcloud.uikit.business.chat.c2c.model.C2CChatManager;
import com.tencent.qcloud.uikit.business.session.model.SessionInfo;
import com.tencent.qcloud.uikit.operation.message.UIKitRequest;
import com.tencent.qcloud.uikit.operation.message.UIKitRequestDispatcher;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the JokesRecyclerView item listener; the overrides at the bottom hand each event to
 * jokeImpl.
 */
public class OtherHomepageActivity extends BaseActivity implements JokesRecyclerView.OnItemClickListener {
    @BindView(R.id.activity_other_homepage_jokesRV)
    JokesRecyclerView jokesRV;

    private TextView fansNumTV;
    private View emptyView;
    private TextView likeNumTV;
    private TextView attentionNumTV;
    View headerUserView;
    private ImageView vipIcon;
    private RoundedImageView headIconIV;
    private TextView attentionTV;
    /**
     * Null until the first profile load succeeds; attention, chat, the count clicks and
     * startC2CChat all depend on it, so those actions do nothing before then.
     */
    private UserInfoResponse.UserInfo userInfo;
    /**
     * Kept so onDestroy can dismiss the popup if it is still showing.
     */
    private MorePopupWindow morePopupWindow;
    /**
     * Tells the content callbacks whether to finish the refresh or the load-more indicator, and
     * whether to replace the list or append to it.
     */
    private boolean isRefresh;
    /**
     * Zero-based page index sent with each content request; refresh sets it to 0, load-more adds
     * 1, and a failed load-more takes the 1 back off.
     */
    private int page;
    private JokeImpl jokeImpl;
    /**
     * 0 means not followed and 1 means followed, per the comments further down; updateAttentionBtn
     * treats every value other than 0 as followed.
     */
    private int followSts;
    private TextView realeaseNumTV;
    /**
     * Direction of the next attention() call; updateGz sets it first, and a login result with
     * request code 6 reuses whatever value it holds.
     */
    private boolean isCancelAttention;

    @BindView(R.id.activity_other_homepage_refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.activity_other_homepage_progressBar)
    ProgressBar progressBar;
    private ImageLoader imageLoader;
    /**
     * Number of content and profile requests in flight: each request adds one before it starts and
     * its callback takes one off. At startup both requests run, so it is 2, and the screen is
     * revealed only after the second reply brings it to 0.
     */
    private int loadCount;
    @BindView(R.id.nav_title)
    TextView nav_title;
    @BindView(R.id.activity_other_homepage_titleVG)
    LinearLayout activity_other_homepage_titleVG;
    @BindView(R.id.nav_right_iv)
    ImageView navRightIv;
    @BindView(R.id.right_tv)
    TextView navRightTV;
    private ImageView rzbq;
    private ImageView clubTag;
    @BindView(R.id.v)
    View v;
    TextView bq, name;
    ImageView sex;
    LinearLayout dyrz_rl;
    private ImageView person_bittom_iv;
    private ImageView person_top_iv;
    SuperTextView dyh, wz;
    TextView gxqm;
    /**
     * Floating follow prompt that the scroll listener shows to users who have not followed this
     * profile.
     */
    @BindView(R.id.tj_userLayout)
    LinearLayout tj_userLayout;
    @BindView(R.id.tj_user_Tx)
    RoundedImageView tj_user_Tx;
    @BindView(R.id.tj_user_attention)
    SuperTextView tj_user_attention;
    /**
     * Overlay made visible while the more popup is open and hidden again in the popup's dismiss
     * listener.
     */
    @BindView(R.id.activity_forground)
    View forgroundView;
    /**
     * Once true, the scroll listener stops showing tj_userLayout; it is set when the user taps
     * follow or when the prompt's 5-second timer runs out.
     */
    private boolean isTJ=false;

    @Override
    public void setView() {
        setContentView(R.layout.activity_other_homepage_layout);
        // Must come after setContentView, because the @BindView fields are looked up in the layout
        // it inflates; until then they are all null.
        ButterKnife.bind(this);
        v.setVisibility(View.GONE);
        nav_title.setVisibility(View.GONE);
        // This icon opens the more popup through onClick; initData hides it again when the page
        // belongs to the signed-in user.
        navRightIv.setVisibility(View.VISIBLE);
        navRightIv.setImageResource(R.mipmap.nav_icon_more);
        navRightTV.setVisibility(View.GONE);
        imageLoader = new ImageLoader(this);

        // Records a page view for this screen with the tracking helper.
        SensorsUtils.getInstance().browePage("他人主页");

        jokesRV.setIsShowCha(false);

        jokesRV.setIsMain(false);
    }
    /**
     * 返回键事件
     */
    public void onBackPressed() {
        // The rest of back handling runs only when the video player manager returns false for
        // onBackPress.
        if (!VideoPlayerManager.getInstance().onBackPress()) {
            // When isNeedStartMainActivity returns true, MainActivity is opened before this
            // activity finishes, so back leads to the main screen.
            if(isNeedStartMainActivity()){
                jumpTo(MainActivity.class);
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Writes the source-view key again on every resume, because other screens may have changed
        // it in the meantime.
        SpUtil.saveStringSP("KeyComeFromView","列表页");
        jokesRV.setJzUserAction();
    }

    @Override
    public void releaseAllVideos() {
        VideoPlayerManager.getInstance().releaseFirstFloor();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check keeps onPause from touching the list if the view binding never ran.
        if (jokesRV != null) {
            // Sets the end type to a page switch before the list checks whether to save its
            // tracking data.
            jokesRV.setEnd_type("切换页面");
            jokesRV.checkToSaveTheSensorData(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The follow login prompt uses request code 6, so a successful login from it calls
            // attention() again with the current isCancelAttention.
            if (requestCode == 6) {
                attention();
            } else if (requestCode == 1000) {
                // 点击列表回到原列表。
                List<CommonJokeBean> newList = (List<CommonJokeBean>) IntentList.getInstance().getIntentList();
                // If the extra is missing, the current page is kept.
                page = data.getIntExtra("EXTRA_PAGE", page);
                jokesRV.setPage(page);
                if (newList != null && newList.size() > 0) {
                    int currentIndex = data.getIntExtra("EXTRA_INDEX", -1);
                    // The data is replaced only when the sizes differ, so a list that comes back
                    // unchanged keeps its adapter state.
                    if (ListUtils.getSize(newList) != ListUtils.getSize(jokesRV.getList())) {
                        jokesRV.setNewData(newList);
                    }
                    // Scrolls only when the detail screen ended on a different item than the one
                    // clicked. The header count is added because headers take the first adapter
                    // positions: with 2 headers, index 5 becomes position 7.
                    if (currentIndex != -1 && currentIndex != jokeImpl.getClickPosition()) {
                        jokesRV.scrollToPosition(jokesRV.getHeaderLayoutCount() + currentIndex);
                    }
                }
            }
        }
    }

    @OnClick({R.id.iv_left, R.id.nav_right_iv, R.id.tj_user_attention})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.nav_right_iv:
                // Before showing the menu, asks the server whether the target is already
                // blacklisted, so the popup can offer block or unblock.
                showProgressDialog("加载中...");
                RequestParams params = new RequestParams();
                params.add("targetDyId", userId);
                NetUtil.doGet(Api.checkPeopleBlack, params, new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        CheckPeopleBlackResponse response = JSON.parseObject(responseBody, CheckPeopleBlackResponse.class);
                        // A null response counts as not blacklisted, and so does a failed request
                        // in onFail below.
                        showMorePupWindow(response != null && response.value); //是否已经被服务器拉黑
                    }

                    @Override
                    public void onFail(String msg) {
                        showMorePupWindow(false);
                    }
                });
                break;
            case R.id.tj_user_attention:
                updateGz();
                break;
        }
    }

    /**
     * Posts to the UI thread because it is called from a network callback. It builds a fresh popup
     * each time, using the blacklist state just returned.
     */
    private void showMorePupWindow(final boolean isBlackPeople) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                morePopupWindow = MorePopupWindow.buildOtherPeopleHomeMoreWindow(OtherHomepageActivity.this, isBlackPeople, new MorePopupWindow.OtherPeopleHomeMoreWindowOnClickCallback() {
                    @Override
                    public void pullBlackList() {
                        // Passes on the same flag, so requestSetPeopleBlack calls the unblock
                        // endpoint when the user is already blacklisted and the block endpoint
                        // otherwise.
                        requestSetPeopleBlack(isBlackPeople);//设置拉黑
                    }

                    @Override
                    public void tioOff() {
                        ReportActivity.enter(OtherHomepageActivity.this, userId, ReportActivity.TYPE_USER);
                    }
                });
                morePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        forgroundView.setVisibility(View.GONE);
                    }
                });
                // The overlay is shown after the popup opens; the dismiss listener set above hides
                // it.
                morePopupWindow.showAsDropDown(navRightIv);
                forgroundView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Picks the endpoint and the progress text from the flag and posts targetDyId. Both callbacks
     * switch to the UI thread before they touch the dialog. Nothing is cached, so the next menu
     * open asks the server for the state again.
     */
    private void requestSetPeopleBlack(final boolean isBlackPeople) {
        //设置拉黑
        String url;
        if (isBlackPeople) {//是拉黑用户，请求取消拉黑接口
            showProgressDialog("取消拉黑中...");
            url = Api.cancelPeopleBlack;
        } else {
            showProgressDialog("拉黑中...");
            url = Api.setPeopleBlack;
        }
        RequestParams params = new RequestParams();
        params.add("targetDyId", userId);
        NetUtil.post(url, params, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        ToastUtils.showShort("设置成功");
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        ToastUtils.showShort(msg);
                    }
                });
            }
        });
    }

    @Override
    public void initData() {
        SpUtil.saveStringSP("KeyCurJokeTypeDesc", "用户主页");
        jokeImpl = new JokeImpl(this);
        Uri uri = getIntent().getData();
        // A deep-link Uri wins and its dyId query parameter is used; otherwise the targetDyID
        // extra that enter() writes is used.
        if (uri != null) {
            userId = uri.getQueryParameter("dyId");
        } else {
            userId = getIntent().getStringExtra("targetDyID");
        }
        // Inflated with no parent; setProgressBarGone adds it to the list later, so its views can
        // be filled in before it is shown.
        headerUserView = View.inflate(this, R.layout.activity_people_info_newheader_layout, null);
        rzbq = (ImageView) headerUserView.findViewById(R.id.rzbq);
        clubTag = (ImageView) headerUserView.findViewById(R.id.user_AdminIv);
        person_top_iv = (ImageView) headerUserView.findViewById(R.id.person_top_iv);
        person_bittom_iv = (ImageView) headerUserView.findViewById(R.id.person_bittom_iv);
        dyrz_rl = (LinearLayout) headerUserView.findViewById(R.id.dyrz_rl);
        bq = (TextView) headerUserView.findViewById(R.id.bq);
        dyh = (SuperTextView) headerUserView.findViewById(R.id.dyh);
        wz = (SuperTextView) headerUserView.findViewById(R.id.wz);
        gxqm = (TextView) headerUserView.findViewById(R.id.gxqm);
        name = (TextView) headerUserView.findViewById(R.id.name);
        sex = (ImageView) headerUserView.findViewById(R.id.sex);
        headIconIV = (RoundedImageView) headerUserView.findViewById(R.id.activity_people_info_header_headIconIV);
        vipIcon = (ImageView) headerUserView.findViewById(R.id.activity_people_info_header_vip);
        attentionNumTV = (TextView) headerUserView.findViewById(R.id.activity_people_info_header_attentionNumTV);
        fansNumTV = (TextView) headerUserView.findViewById(R.id.activity_people_info_header_fansNumTV);
        likeNumTV = (TextView) headerUserView.findViewById(R.id.activity_people_info_header_likeNumTV);
        attentionTV = (TextView) headerUserView.findViewById(R.id.activity_people_info_header_attentionTV);

        View people_chat = headerUserView.findViewById(R.id.people_chat);
        people_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickChat();
            }
        });

        // The layout's root is cast straight to TextView, so that root has to stay a TextView.
        realeaseNumTV = (TextView) View.inflate(this, R.layout.include_other_release_num_layout, null);
        // Added as an extra header by setProgressBarGone when the list is empty.
        emptyView = View.inflate(this, R.layout.include_people_info_empty_layout, null);
        dyh.setText("段友号：" + userId);

        // The header callback's dropDown is left empty, so pulling down triggers nothing beyond
        // the refresh listener.
        refreshLayout.setRefreshHeader(new MyHeaderView(OtherHomepageActivity.this, new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {

            }
        }));
        // The outer layout never loads more; paging is driven by the list's own load-more listener
        // set below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh starts from page 0, stops every player, and reloads the profile as
                // well as the first page of content.
                page = 0;
                VideoPlayerManager.getInstance().releaseAllVideos(); //释放所有播放器
                isRefresh = true;
                loadUserInfo(true);
                getContent();
            }
        });
        jokesRV.setNestedScrollingEnabled(false);
        jokesRV.setJokeImpl(jokeImpl);
        jokesRV.setPreLoadNumber(3); //滑倒倒数第三个时开始加载
        jokesRV.setEnableLoadMore(true);
        jokesRV.setJokeType(Contents.FRIEND_TYPE);
        jokesRV.setTargetId(userId);
        jokesRV.setOnLoadMoreListener(new BaseRecyclerView.onLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Moves to the next page before requesting it; getContent's failure path takes it
                // back if the request fails.
                page++;
                isRefresh = false;
                getContent();
            }
        });
        // Needs a login and a loaded profile. It writes the target's id to preferences and then
        // opens FollowActivity with false; the fans count below does the same with true.
        attentionNumTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.getLoginState()) {
                    if (userInfo == null) {
                        return;
                    }
                    SharedPreferenceUtils.setDyID(OtherHomepageActivity.this, userInfo.getDyID());
                    FollowActivity.enter(activity, false);
                } else {
                    Intent intent = new Intent(OtherHomepageActivity.this, LoginRegisterActivity.class);
                    intent.putExtra("resource", "关注");
                    startActivity(intent);
                }
            }
        });
        fansNumTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserInfo.getLoginState()) {
                    if (userInfo == null) {
                        return;
                    }
                    SharedPreferenceUtils.setDyID(OtherHomepageActivity.this, userInfo.getDyID());
                    FollowActivity.enter(activity, true);
                } else {
                    Intent intent = new Intent(OtherHomepageActivity.this, LoginRegisterActivity.class);
                    intent.putExtra("resource", "粉丝");
                    startActivity(intent);
                }
            }
        });
        attentionTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGz();
            }
        });
        // On the signed-in user's own page, the more menu, the follow button and chat are all
        // hidden.
        if (userId != null && userId.equals(UserInfo.getDyId())) {
            navRightIv.setVisibility(View.GONE);
            attentionTV.setVisibility(View.GONE);
            people_chat.setVisibility(View.GONE);
        }
    }

    /**
     * When followed, it asks for confirmation and then unfollows. Otherwise it follows at once,
     * hides the floating prompt and sets isTJ so the scroll listener won't show the prompt again.
     * The confirmed unfollow path leaves isTJ as it is.
     */
    private void updateGz() {
        if (followSts == 1) {//已关注
            MaterialDialog hintDialog = new MaterialDialog.Builder(this)
                    .content("确定取消关注用户？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            isCancelAttention = true;
                            attention();
                        }
                    }).build();
            hintDialog.show();
        } else {
            tj_userLayout.setVisibility(View.GONE);
            isTJ=true;
            isCancelAttention = false;
            attention();
        }
    }

    /**
     * Does nothing until the profile has loaded. A signed-in user first has checkOtherSig confirm
     * that the target can receive messages. Without a login it opens the login screen with request
     * code 7, which onActivityResult has no branch for, so chat is not resumed after login.
     */
    public void onClickChat() {
        if (userInfo != null) {
            if (UserInfo.getLoginState()) {
                RequestParams params = new RequestParams();
                params.add("targetDyId", userId);
                NetUtil.doGet(Api.checkOtherSig, params, new RequestCallback() {
                    @Override
                    public void onSuccess(String jsonResult) {
                        // The reply arrives on a callback, so it returns if the activity is
                        // finishing or destroyed before any toast or chat start.
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        CheckOtherSigResponse response = JSON.parseObject(jsonResult, CheckOtherSigResponse.class);

                        if (response != null) {
                            if (response.value) {
                                startC2CChat();
                            } else {
                                ToastUtils.showShort("对方版本不支持私信功能");
                            }
                        } else {
                            ToastUtils.showShort("请求会话失败");
                        }

                    }

                    @Override
                    public void onFail(String msg) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        ToastUtils.showShort(msg);
                    }
                });
            } else {
                Intent intent = new Intent(this, LoginRegisterActivity.class);
                intent.putExtra("resource", "其他");
                startActivityForResult(intent, 7);
            }
        }
    }

    /**
     * Registers the current user and then the target in SessionChatInfoConfig, adds a C2C chat
     * entry, asks the session model to start the chat, and finally opens ChatActivity for that
     * peer.
     */
    private void startC2CChat() {
        SessionChatInfoConfig sessionChatInfoConfig = SessionChatInfoConfig.getInstance();
        SessionChatInfoConfig.Data data = new SessionChatInfoConfig.Data();
        data.setDyId(UserInfo.getDyId());
        data.setNickName(UserInfo.getNickName());
        data.setHeadUrl(UserInfo.getHeadUrl());
        sessionChatInfoConfig.update(data);

        data = new SessionChatInfoConfig.Data();
        data.setDyId(userId);
        data.setNickName(userInfo.getNickName());
        // The target's head URL is set only when the head image is not under review; otherwise the
        // data carries no URL.
        if (!userInfo.isHeadReview()) {
            data.setHeadUrl(userInfo.getHeadPortraitUrl());
        }
        sessionChatInfoConfig.update(data);


        C2CChatInfo chatInfo = new C2CChatInfo();
        chatInfo.setPeer(userId);
        chatInfo.setChatName(userInfo.getNickName());
        C2CChatManager.getInstance().addChatInfo(chatInfo);

        SessionInfo startInfo = new SessionInfo();
        startInfo.setPeer(chatInfo.getPeer());
        startInfo.setTitle(chatInfo.getChatName());
        UIKitRequest request = new UIKitRequest();
        request.setModel("model_session");
        request.setAction("start_chat");
        request.setRequest(startInfo);
        UIKitRequestDispatcher.getInstance().dispatchRequest(request);

        ChatActivity.startC2CChat(this, startInfo.getPeer());
    }

    @Override
    public void startInvoke() {
        // Both requests start here, so loadCount is 2 until the first reply.
        getContent();
        loadUserInfo(false);
        jokesRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Scroll distance added up from the dy values, since the listener gets only the change
            // between events.
            private int totalDy = 0;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                int Heght = name.getBottom();
                totalDy += dy;
                // The title appears once the scroll passes the bottom of the name view plus the
                // title bar height. For example, with a name bottom of 300 and a title bar of 120,
                // totalDy must exceed 420.
                if (totalDy - Heght - activity_other_homepage_titleVG.getHeight() > 0) {
                    nav_title.setVisibility(View.VISIBLE);
                    // For an unfollowed user the prompt is shown, and a background thread hides it
                    // after 5 seconds and sets isTJ; the hiding has to go back through
                    // runOnUiThread.
                    if (followSts == 0) {//0未关注
                        if (!isTJ) {
                            tj_userLayout.setVisibility(View.VISIBLE);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(5000);
                                        isTJ = true;
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                tj_userLayout.setVisibility(View.GONE);
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    } else {
                        tj_userLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Scrolling back above the threshold hides both the title and the prompt.
                    nav_title.setVisibility(View.GONE);
                    tj_userLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    private void getContent() {
        // Counted before the request so that setProgressBarGone waits for this reply.
        loadCount++;
        // Tells the list which page is in flight.
        jokesRV.setPage(page);
        final GetContentUtils getContentUtils = GetContentUtils.getInstance();
        getContentUtils.getUserUploadContent(userId, String.valueOf(page), new RequestCallback() {
            @Override
            public void onSuccess(final String json) {
                // Taken off on the callback thread before the UI work is posted; if the activity
                // is destroyed, no UI work happens.
                loadCount--;
                if (!isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                resolveUserUploadContent(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // Runs after parsing, so the empty-list check in setProgressBarGone
                            // sees the new data.
                            setProgressBarGone();
                        }
                    });
                }
            }

            @Override
            public void onFail(final String msg) {
                loadCount--;
                if (!isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressBarGone();
                            if (refreshLayout != null) {
                                // Finishes whichever indicator this request started, based on
                                // isRefresh.
                                if (isRefresh) {
                                    refreshLayout.finishRefresh();
                                } else {
                                    refreshLayout.finishLoadMore();
                                }
                            }
                            // Only a failed load-more rolls the page back, so the next attempt
                            // asks for the same page. For example, page 2 failing returns to 1 and
                            // the retry requests 2 again; a refresh failure at page 0 changes
                            // nothing.
                            if (!isRefresh && page > 0) {
                                page--;
                                jokesRV.loadMoreFail();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 关注用户
     */
    private void attention() {
        // Needs a loaded profile. When signed in it shows progress, logs the follow or unfollow
        // with the tracking helper, and sends the request. Otherwise it opens login with request
        // code 6, and onActivityResult calls this method again after a successful login.
        if (userInfo != null) {
            if (UserInfo.getLoginState()) {
                showProgressDialog(isCancelAttention ? "取消关注中..." : "关注中");
                SensorsUtils.getInstance().follow("用户", userId, userInfo.getNickName(), isCancelAttention ? "取关" : "关注");//数据埋点
                UserOperationUtils.getInstance().attention(this, isCancelAttention, userId, new RequestCallback() {
                    @Override
                    public void onSuccess(String json) {
                        if (!isDestroyed()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    if (userInfo != null) {
                                        if (isCancelAttention) {
                                            // Adjusts the fans count locally by one instead of
                                            // fetching the profile again; for example, 99 fans
                                            // becomes 100 after a follow.
                                            userInfo.setFansNum(userInfo.getFansNum() - 1);
                                        } else {
                                            userInfo.setFansNum(userInfo.getFansNum() + 1);
                                        }
                                        updateNumInfo(fansNumTV, "粉丝", userInfo.getFansNum());
                                        ToastUtils.showShort(isCancelAttention ? "取消关注成功" : "关注成功");
                                        followSts = isCancelAttention ? 0 : 1;//0未关注1关注
                                        Log.e("xxx", "我是通知发送的地方");
                                        // Posted as sticky, so subscribers that register later
                                        // still get the latest userInfo; the button is updated
                                        // after followSts has changed.
                                        EventBus.getDefault().postSticky(userInfo);
                                        updateAttentionBtn();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(final String msg) {
                        if (!isDestroyed()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    ToastUtils.showShort(msg);
                                }
                            });
                        }
                    }
                });
            } else {
                Intent intent = new Intent(this, LoginRegisterActivity.class);
                intent.putExtra("resource", "关注用户");
                startActivityForResult(intent, 6);
            }
        }
    }

    /**
     * Finishes the indicator first. On success it reads the value object, fills in the count
     * header, and parses contents into a list. A null value object gives a count of 0 and an empty
     * contents string to parse.
     */
    private void resolveUserUploadContent(String json) throws JSONException {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
        if (NetUtil.isSuccess(json)) {
            JSONObject valueJO = JSONUtils.getValueJsonObject(json);
            realeaseNumTV.setText(StringUtil.format("发布的内容(%s)", valueJO == null ? "0" : valueJO.optString("count")));
            List<CommonJokeBean> jokeList = JSONUtils.parseArray(valueJO == null ? "" : valueJO.optString("contents"), CommonJokeBean.class);
            // A refresh replaces the data. Otherwise the first page arrives with no adapter yet
            // and is set; later pages are appended.
            if (isRefresh) {
                jokesRV.setNewData(jokeList);
            } else {
                if (jokesRV.getBaseAdapter() == null) {
                    jokesRV.setList(jokeList);
                } else {
                    jokesRV.addList(jokeList);
                }
            }
            // A non-empty page keeps load-more open; an empty page ends it.
            if (!ListUtils.isEmpty(jokeList)) {
                jokesRV.loadMoreComplete();
            } else {
                jokesRV.loadMoreEnd();
                // If no adapter exists yet, it is created with null data, so the list can still
                // show its end or failed state.
                if (jokesRV.getBaseAdapter() == null) {
                    jokesRV.setList(null);
                }
            }
        } else {
            jokesRV.loadMoreFail();
            if (jokesRV.getBaseAdapter() == null) {
                jokesRV.setList(null);
            }
        }
    }

    /**
     * Acts only when no request is left in flight. The profile header and the count header are
     * added once, and the parent check stops them being added again on refresh.
     */
    private void setProgressBarGone() {
        if (loadCount <= 0) {
            if (headerUserView.getParent() == null) {
                jokesRV.addHeaderView(headerUserView);
                jokesRV.addHeaderView(realeaseNumTV);
            }
            // The empty view goes in after the two headers when the list has nothing, and is
            // removed once content arrives.
            if (ListUtils.isEmpty(jokesRV.getList()) && emptyView.getParent() == null) {
                jokesRV.addHeaderView(emptyView);
            } else if (!ListUtils.isEmpty(jokesRV.getList()) && emptyView.getParent() != null) {
                jokesRV.removeView(emptyView);
            }
            // The first reveal hides the progress bar, shows the refresh layout, and scrolls to
            // the top after layout through post; later calls skip this because the bar is already
            // gone.
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                jokesRV.post(new Runnable() {
                    @Override
                    public void run() {
                        jokesRV.smoothScrollToPosition(0);
                    }
                });
            }
        }
    }

    /**
     * Below 10000 the number is shown as is. Up to 99999 it is shown in 万 units with two decimals,
     * so 12345 becomes 1.23万. Up to 999999 it uses one decimal, so 234567 becomes 23.5万. From
     * 1000000 up, integer division drops the fraction, so 1234567 becomes 123万.
     */
    private String formatNum(int num) {
        String s;
        if (num < 10000) {
            s = String.valueOf(num);
        } else if (num < 100000) {
            DecimalFormat df = new DecimalFormat("#.00");
            s = df.format(num * 1.0f / 10000.0f) + "万";
        } else if (num < 1000000) {
            DecimalFormat df = new DecimalFormat("#.0");
            s = df.format(num * 1.0f / 10000.0f) + "万";
        } else {
            s = StringUtil.format("%s万", num / 10000);
        }
        return s;
    }

    /**
     * 更新用户信息
     *
     * @param tv tv
     * @param num num
     */
    private void updateNumInfo(TextView tv, String text, int num) {
        // The number and the label are joined by a newline, and the spans split at
        // numStr.length(): the number gets the larger dark style, and the newline plus label get
        // the smaller grey style. For example, 12345 fans gives "1.23万\n粉丝" with its first 5
        // characters styled large.
        String numStr = formatNum(num);
        SpannableStringBuilder ssb = new SpannableStringBuilder(numStr);
        ssb.append("\n").append(text);
        ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_18)), 0, numStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ff111111")), 0, numStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sp_12)), numStr.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa7a3a3")), numStr.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tv.setText(ssb);
    }

    /**
     * Called after each profile load and after each follow change, so the button always follows
     * followSts.
     */
    private void updateAttentionBtn() {
        if (followSts == 0) {// 未关注
            attentionTV.setText("关注");
            attentionTV.setTextColor(Color.WHITE);
            attentionTV.setBackgroundResource(R.drawable.background_attention);
        } else {// 已关注
            // Centre gravity is set only in the followed branch; the not-followed branch keeps
            // whatever gravity the view has.
            attentionTV.setGravity(Gravity.CENTER);
            attentionTV.setText("已关注");
            attentionTV.setTextColor(getResources().getColor(R.color.black60));
            attentionTV.setBackgroundResource(R.drawable.background_attentioned);
        }
    }

    /**
     * Target user's id from initData; every request on this screen sends it.
     */
    private String userId;

    /**
     * Adds a full-width colon when the name has none, then appends the value if it is not empty;
     * for example, ("地区", "北京") gives "地区：北京".
     */
    private void setTextStyle(TextView tv, @NonNull String attrName, String attrValue) {
        String s = !attrName.contains("：") ? (attrName + "：") : attrName;
        SpannableStringBuilder ssb = new SpannableStringBuilder(s);
        if (!TextUtils.isEmpty(attrValue)) {
            ssb.append(attrValue);
        }
        tv.setText(ssb);
    }

    /**
     * Counts the request like getContent does. On success it calls setProgressBarGone before
     * filling the header, so the header may be attached first and filled right after.
     */
    private void loadUserInfo(final boolean isReload) {
        loadCount++;
        getUserInfo(userId, new RequestCallback() {
            @Override
            public void onSuccess(final String json) {
                loadCount--;
                setProgressBarGone();
                final UserInfoResponse response = JSON.parseObject(json, UserInfoResponse.class);
                // Only the first entry of the returned user list is used; an empty list leaves the
                // previous userInfo and header as they were.
                if (!ListUtils.isEmpty(response.getUserInfo())) {
                    userInfo = response.getUserInfo().get(0);
                    String headIconUrl = userInfo.getHeadPortraitUrl();
                    followSts = userInfo.getFollowSts();
                    updateAttentionBtn();
                    UserInfo.loadUserIcon(headIconUrl, headIconIV);
                    if (userInfo.getVipInfo() != null) {
                        GlideApp.with(OtherHomepageActivity.this).load(userInfo.getVipInfo().getIcon()).into(vipIcon);
                    }
                    updateNumInfo(attentionNumTV, "关注", userInfo.getFollowNum());
                    updateNumInfo(fansNumTV, "粉丝", userInfo.getFansNum());
                    updateNumInfo(likeNumTV, "获赞", userInfo.getAllPraiseNum());

                    GlideApp.with(OtherHomepageActivity.this).
                            applyDefaultRequestOptions(ToolsUtil.setDefaultIv())
                            .load(userInfo.getHeadPortraitUrl())
                            .into(tj_user_Tx);
                    // Present VIP info counts as VIP; the flag is saved to preferences and passed
                    // to the tracking helper.
                    boolean isVip = userInfo.getVipInfo() != null ? true : false;
                    SpUtil.saveBooleanSP("isUser_V", isVip);
                    SensorsUtils.getInstance().checkUserIsV(isVip);
                    if (userInfo.getVipInfo() != null && userInfo.getVipInfo().getDescribe() != null) {
                        if (userInfo.getVipInfo().getDescribe().length() > 0) {
                            bq.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                            // Each of the four type values picks its own badge icon and text
                            // colour. Any other type gets the bold typeface but keeps the previous
                            // icon and text.
                            if (userInfo.getVipInfo().getType() == 100) {
                                rzbq.setImageResource(R.mipmap.dzs_vip_icon);
                                bq.setText("认证：" + userInfo.getVipInfo().getDescribe());
                                bq.setTextColor(getResources().getColor(R.color.dzs_color));
                            } else if (userInfo.getVipInfo().getType() == 300) {
                                rzbq.setImageResource(R.mipmap.nodzs_vip_icon);
                                bq.setText("认证：" + userInfo.getVipInfo().getDescribe());
                                bq.setTextColor(getResources().getColor(R.color.no_dzs_color));
                            } else if (userInfo.getVipInfo().getType() == 200) {
                                rzbq.setImageResource(R.mipmap.official_rz_icon);
                                bq.setText("认证：" + userInfo.getVipInfo().getDescribe());
                                bq.setTextColor(getResources().getColor(R.color.C5088FF));
                            } else if (userInfo.getVipInfo().getType() == 299) {
                                rzbq.setImageResource(R.mipmap.inspection_rz_icon);
                                bq.setText("认证：" + userInfo.getVipInfo().getDescribe());
                                bq.setTextColor(getResources().getColor(R.color.colorAccent));
                            }
                        } else {
                            // An empty description, like missing VIP info below, shows the default
                            // badge and message in the normal typeface.
                            bq.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));// 普通字体
                            rzbq.setImageResource(R.mipmap.no_rz_icon);
                            bq.setText("您还没有认证段友呦~");

                        }
                    } else {
                        bq.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));// 普通字体
                        rzbq.setImageResource(R.mipmap.no_rz_icon);
                        bq.setText("您还没有认证段友呦~");
                    }

                    // The signature line is hidden when empty, so it takes no space in the header.
                    if (TextUtils.isEmpty(userInfo.getSignature())) {
                        gxqm.setVisibility(View.GONE);
                    } else {
                        gxqm.setVisibility(View.VISIBLE);
                        gxqm.setText("个性签名：" + userInfo.getSignature());
                    }

                    // Each head ornament image is shown only when its URL is non-empty and is
                    // hidden otherwise.
                    if (TextUtils.isEmpty(userInfo.getHeadOrnamentUp())) {
                        person_top_iv.setVisibility(View.GONE);
                    } else {
                        person_top_iv.setVisibility(View.VISIBLE);
                        GlideApp.with(headIconIV.getContext()).load(userInfo.getHeadOrnamentUp()).into(person_top_iv);
                    }

                    if (TextUtils.isEmpty(userInfo.getHeadOrnamentDown())) {
                        person_bittom_iv.setVisibility(View.GONE);
                    } else {
                        person_bittom_iv.setVisibility(View.VISIBLE);
                        GlideApp.with(headIconIV.getContext()).load(userInfo.getHeadOrnamentDown()).into(person_bittom_iv);
                    }

                    clubTag.setVisibility(View.VISIBLE);
                    // Club tag values 1 and 2 choose an icon; any other value hides the tag.
                    if (userInfo.getClubTag() == 1) {
                        Glide.with(activity).load(R.mipmap.admin_level_icon).into(clubTag);
                    } else if (userInfo.getClubTag() == 2) {
                        Glide.with(activity).load(R.mipmap.no_admin_level_icon).into(clubTag);
                    } else {
                        clubTag.setVisibility(View.GONE);
                    }
                    String address = userInfo.getRegion();
                    // An empty region falls back to a fixed placeholder text.
                    wz.setText(TextUtils.isEmpty(address) ? "不告诉你" : address);
                    name.setText(userInfo.getNickName());
                    nav_title.setText(userInfo.getNickName());
                    // Gender "0" and "1" each pick an icon; any other value hides the icon.
                    if ("0".equals(userInfo.getGender())) {
                        sex.setImageResource(R.mipmap.nv);
                    } else if ("1".equals(userInfo.getGender())) {
                        sex.setImageResource(R.mipmap.nan);
                    } else {
                        sex.setVisibility(View.GONE);
                    }
                    // The click opens a preview of the head URL captured when this profile was
                    // loaded.
                    headIconIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickHeadIV(headIconUrl);
                        }
                    });

                    // A long press opens the moderation menu only for power users; returning false
                    // otherwise lets normal long-click handling go on.
                    headIconIV.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            if (UserInfo.isPowerUser()) {
                                longClickHeadIV();
                                return true;
                            }
                            return false;
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {
                // Still takes the count off, so a failed profile load does not keep the screen
                // hidden once content has arrived.
                loadCount--;
                ToastUtils.showShort(msg);
                if (refreshLayout != null) {
                    setProgressBarGone();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A popup still showing when the activity is destroyed is dismissed here, so its window is
        // not left attached.
        if (morePopupWindow != null && morePopupWindow.isShowing()) {
            morePopupWindow.dismiss();
        }
    }

    /**
     * The item order must match the position checks: 0 calls ban, 1 calls deleteUserInfo(3), and
     * any other position calls deleteUserInfo(4).
     */
    private void longClickHeadIV() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .items("禁言", "删除头像", "删除昵称")
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            ban();
                        } else if (position == 1) {
                            deleteUserInfo(3);
                        } else {
                            deleteUserInfo(4);
                        }
                    }
                })
                .build();
        materialDialog.show();
    }

    /**
     * Sends the target id with fixed "" and "0" arguments and the given type. On success it
     * reloads the profile so the header shows the deleted field.
     */
    private void deleteUserInfo(int type) {
        showProgressDialog(R.string.being_delete);
        UserOperationUtils.getInstance().deleteContent(userId, "", "0", type, new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                if (!isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            ToastUtils.showShort("删除成功");
                            loadUserInfo(true);
                        }
                    });
                }
            }

            @Override
            public void onFail(final String msg) {
                if (!isDestroyed()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            ToastUtils.showShort(msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Posts the target id under the key targetDyID. Its callbacks switch to the UI thread without
     * checking whether the activity is destroyed.
     */
    private void ban() {
        showProgressDialog(R.string.being_ban);
        RequestParams params = new RequestParams();
        params.add("targetDyID", userId);
        NetUtil.post(Api.prohibitSpeaking, params, new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("禁言成功");
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onFail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(msg);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Opens the preview screen for the given head image URL.
     */
    private void clickHeadIV(String headIconUrl) {
        // 点击头像
        PreviewUtils.getInstance().setPath(headIconUrl).startActivity(this);
    }

    /**
     * Request holder with a single targetDyID field and its getter and setter.
     */
    private class BanRequest extends BaseRequest {
        private String targetDyID;

        public String getTargetDyID() {
            return targetDyID;
        }

        public void setTargetDyID(String targetDyID) {
            this.targetDyID = targetDyID;
        }
    }

    /**
     * Opens the page in the caller's task; this is the same as passing false for isNewTask.
     */
    public static void enter(Context context, @NonNull String userId) {
        enter(context, userId, false);
    }

    /**
     * The id goes in under targetDyID, which initData reads when no Uri is present.
     * FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
     */
    public static void enter(Context context, @NonNull String userId, boolean isNewTask) {
        Intent intent = new Intent(context, OtherHomepageActivity.class);
        intent.putExtra("targetDyID", userId);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onGodCommentShare(CommonJokeBean contextsBean, DyCommentReply replyBean) {
        jokeImpl.onGodCommentShare(contextsBean, replyBean);
    }

    @Override
    public void comment(CommonJokeBean bean) {
        // Comment and item clicks pass the list without banner entries, together with the friend
        // content type, to jokeImpl.
        jokeImpl.comment(jokesRV.getListWithoutBananr(), bean, Contents.FRIEND_TYPE);
    }

    @Override
    public void onItemClick(CommonJokeBean bean) {
        jokeImpl.onItemClick(jokesRV.getListWithoutBananr(), bean, Contents.FRIEND_TYPE);
    }

    @Override
    public void share(CommonJokeBean bean) {
        jokeImpl.share(bean);
    }

    @Override
    public void onItemLongClick(View view, CommonJokeBean bean) {
        // Long clicks also pass the list view itself, so jokeImpl can work on it directly.
        jokeImpl.onItemLongClick(jokesRV, view, bean);
    }

    @Override
    public boolean onGodCommentItemLongClick(View view, DyCommentReply replyBean) {
        return jokeImpl.onGodCommentItemLongClick(view, replyBean);
    }
}
