/*
 * Shows one club's detail screen, made of a header with the club's info and video, a paged content
 * feed, and a message strip that scrolls by itself with a bar for posting new messages. initData
 * reads ClubId and PresidentId from a deep-link URI or from intent extras. startInvoke uses them
 * to send three requests: club details, which fill the header and join button through
 * setDyhDetailsBean; the content feed, paged by the string cursor offset; and the message list,
 * paged by the number page. Network callbacks hand their view work to the UI thread. setView must
 * run first, because it binds the views and registers for EventBus events that the other methods
 * and callbacks rely on.
 */
package com.galsaza.jokefriends.activity.home;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.galsaza.jokefriends.AppManager;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.home.DyhLeaveMsgItemAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.home.DyhDetailsBean;
import com.galsaza.jokefriends.bean.home.DyhLeaveMsgBean;
import com.galsaza.jokefriends.fragment.MainFragment;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.KeyboardUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.ToolsUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.AutoPollRecyclerView;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.view.ScrollSpeedLinearLayoutManger;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.galsaza.jokefriends.widgets.TextEditTextView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户笑话俱乐部
 */

public class DyhDetailsActivity extends BaseActivity implements TextEditTextView.OnKeyBoardHideListener, AutoPollRecyclerView.AutoPollTask1.onScrollEnd {

    @BindView(R.id.head_iv)
    RoundedImageView headIv;
    @BindView(R.id.nav_title)
    TextView navTitle;
    @BindView(R.id.magerIDTv)
    TextView magerIDTv;
    @BindView(R.id.dyh_mager_Layout)
    LinearLayout dyhmagerLayout;
    @BindView(R.id.dyn_banner_IV)
    ImageView dynBannerIV;
    @BindView(R.id.dyn_name_Tv)
    TextView dynNameTv;
    @BindView(R.id.dyn_content_Tv)
    TextView dynContentTv;
    @BindView(R.id.dyn_countTv)
    TextView dynCountTv;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.leavingRecy)
    AutoPollRecyclerView leavingRecy;
    @BindView(R.id.dyhjokes_recyclerView)
    MainJokeRecyclerView dynRecycler;
    @BindView(R.id.leavingCountTv)
    TextView leavingCountTv;
    @BindView(R.id.dyn_inTv)
    TextView dynInTv;
    @BindView(R.id.dyh_video_Layout)
    LinearLayout dyh_video_Layout;
    @BindView(R.id.video_playerView)
    VideoPlayerView videoPlayerView;
    @BindView(R.id.dyn_Video_JianJie_Tv)
    TextView dynVideoJianJieTv;
    @BindView(R.id.dyn_Video_Name_Tv)
    TextView dynVideoNameTv;
    @BindView(R.id.nav_right_iv)
    ImageView nav_right_iv;
    @BindView(R.id.titleLayout)
    LinearLayout titleLayout;
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.apply_CountTv)
    TextView apply_CountTv;
    @BindView(R.id.dyh_sendmsg_Edit)
    TextEditTextView dyhsendmsgEdit;
    @BindView(R.id.dyh_sendBtn)
    TextView dyhsendBtn;
    @BindView(R.id.sendMsgLayout)
    LinearLayout sendMsgLayout;
    /**
     * True while the manager panel is in its clicked state. A first click sets it and a second
     * click opens the president's homepage. The timer in startAnim clears it after 3 seconds.
     */
    private boolean isOpen = false;
    /**
     * Holds the last parsed details response. setDyhDetailsBean updates the screen only when this
     * is non-null, so startInvoke assigns it before calling that method.
     */
    private DefaultBean defaultBean;

    private JokeImpl jokeImpl;
    private DyhDetailsBean dyhDetailsBean;
    private DyhLeaveMsgBean dyhLeaveMsgBean;
    private DyhLeaveMsgItemAdapter dyhLeaveMsgItemAdapter;
    int height = 0;
    /**
     * Comes from the URI query or an intent extra and is sent with every club request made here.
     * It stays null when neither source has it.
     */
    private String ClubId;
    private String PresidentId;
    /**
     * A positive value from the intent wins over the server's joinNum. With 0, which is the
     * default and the only value on the deep-link path, the server value is shown instead.
     */
    private int JoinNum = 0;
    private GsonUtil gsonUtil = new GsonUtil();
    /**
     * The 1-based page of the message list. Page 1 replaces the adapter data and later pages
     * append to it. onScrollEnd raises it, and a failed request lowers it again.
     */
    private int page = 1;
    private List<DyhLeaveMsgBean.LeaveMassageVOSBean> leaveMassageVOSBeans;
    /**
     * Cursor for the content feed. "0" asks for the newest content. Otherwise it holds the
     * dyContextID of the last item shown, so the next request continues after that item.
     */
    private String offset = "0";
    private LinearLayoutManager messagemanager;
    /**
     * Keeps the typed text after the edit box has been cleared, so the send request still has the
     * message.
     */
    private String sendMsg = "";
    private int dataCount = 0;
    private boolean isAdmin = false;
    /**
     * Set from an intent extra and later from EventBus events. It is copied into dyhDetailsBean
     * just before sharing.
     */
    private boolean isToping = false;


    /**
     * Binding has to come before any use of the annotated views. EventBus registration here is
     * undone in onDestroy.
     */
    @Override
    public void setView() {
        setContentView(R.layout.dyh_details_layout);
        AppManager.getAppManager().addActivity(this);
        jokeImpl = new JokeImpl(this);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
    }

    /**
     * A deep-link URI gives only ClubId and PresidentId, so JoinNum and isToping keep 0 and false.
     * Only plain intent extras can preset them.
     */
    @Override
    public void initData() {
        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                ClubId = uri.getQueryParameter("ClubId");
                PresidentId = uri.getQueryParameter("PresidentId");
            } else {
                ClubId = getIntent().getStringExtra("ClubId");
                PresidentId = getIntent().getStringExtra("PresidentId");
                JoinNum = getIntent().getIntExtra("JoinNum", 0);
                isToping = getIntent().getBooleanExtra("isToping", false);
            }
        }

        // Load-more on the recycler itself is turned off. Paging is driven by smartRefreshLayout's
        // onLoadMore in startInvoke instead.
        dynRecycler.setEmptyView(R.layout.common_empty_layout);
        dynRecycler.setPreLoadNumber(3);
        dynRecycler.setEnableLoadMore(false);
        dynRecycler.setJokeImpl(jokeImpl);
        dynRecycler.setList(null);
        dynRecycler.setJzUserAction();
        dynRecycler.autoPlayVideo(true, true);
    }

    /**
     * Runs on the main thread. Only the event type "置顶状态" is handled, and its data is cast to
     * boolean, so any other payload type would throw ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void screenType(final DefaultEventBus defaultEventBus) {
        if (defaultEventBus.getEventType().equals("置顶状态")) {
            isToping = (boolean) defaultEventBus.getEventData();
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the keyboard first, so it does not stay open over the screen underneath once this
        // activity is gone.
        KeyboardUtils.hideSoftInput(this);
        super.onBackPressed();
    }

    //获取留言列表
    private void getLeaveingList() {
        // Asks for page number page of ClubId's messages. With respCode "0", the count text is
        // updated. A non-empty list replaces the adapter data on page 1 and is appended on later
        // pages. Example: 10 items shown, then page 2 brings 10 more, so the adapter holds 20 and
        // leavingRecy is told 20.
        UserOperationUtils.getInstance().getClubleavemeessage(ClubId, page, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DefaultBean defaultBean = gsonUtil.parseDyhLeaveMsgBean(responseBody);
                        if (defaultBean.getRespCode().equals("0")) {
                            dyhLeaveMsgBean = (DyhLeaveMsgBean) defaultBean.getValue();
                            leavingCountTv.setText(dyhLeaveMsgBean.getCount() + "");
                            // An empty list leaves both the adapter and leavingRecy's count as
                            // they were, even though the total count text has already been
                            // updated.
                            if (dyhLeaveMsgBean.getLeaveMassageVOS().size() > 0) {
                                leaveMassageVOSBeans = dyhLeaveMsgBean.getLeaveMassageVOS();
                                if (page == 1) {
                                    dyhLeaveMsgItemAdapter.setNewData(leaveMassageVOSBeans);
                                } else {
                                    dyhLeaveMsgItemAdapter.addData(leaveMassageVOSBeans);
                                }
                                Log.e("xxx", dyhLeaveMsgItemAdapter.getData().size() + "====");
                                // Sending a message does the same at the end of onClick's send
                                // branch, so leavingRecy's count follows the adapter size on both
                                // paths.
                                leavingRecy.setDataCount(dyhLeaveMsgItemAdapter.getData().size());
                            }
                        } else if (page > 1) {
                            // A refused page is asked for again at the next scroll end.
                            page--;
                        }
                    }
                });
            }

            // Moves page back so the next scroll end asks for the failed page again. Page 1 is
            // never lowered below 1.
            @Override
            public void onFail(String msg) {
                if (page > 1) {
                    page--;
                }
                ToastUtils.showShort(msg);
            }
        });
    }


    /**
     * Gets content for ClubId after cursor offset. isRefresh true replaces the shown list and
     * false appends to it. Both the refresh and the load-more indicators are closed on success and
     * on failure, so whichever gesture started the request stops spinning.
     */
    private void getClubDyList(boolean isRefresh) {
        RequestParams params = new RequestParams(false);
        params.add("clubId", ClubId);
        params.add("offset", offset);
        NetUtil.doGetOnlyNet(Api.GET_CLUB_CONTTENT_PULL_LIST, params, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<CommonJokeBean> topicJokeList = JSONUtils.parseArray(
                                JSONUtils.getValueJson(jsonResult), CommonJokeBean.class);
                        if (!ListUtils.isEmpty(topicJokeList)) {
                            // With no adapter yet, setList builds the feed from this first result.
                            // Later results go through setNewData or addList.
                            if (dynRecycler.getBaseAdapter() == null) {
                                //第一次加载初始化数据
                                dynRecycler.setList(topicJokeList);
                            } else {
                                // Every feed result after the first one also restarts the message
                                // strip's auto-scroll.
                                leavingRecy.start();
                                if (isRefresh) {
                                    dynRecycler.setNewData(topicJokeList);
                                } else {
                                    if (!ListUtils.isEmpty(topicJokeList)) {
                                        dynRecycler.addList(topicJokeList);
                                    }
                                }
                            }
                        }
                        // An empty result marks the feed as ended. A non-empty one only completes
                        // this load, so more can be asked for.
                        if (ListUtils.isEmpty(topicJokeList)) {
                            dynRecycler.loadMoreEnd();
                        } else {
                            dynRecycler.loadMoreComplete();
                        }
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        smartRefreshLayout.finishRefresh();
                        smartRefreshLayout.finishLoadMore();
                    }
                });
            }
        });
    }

    /**
     * Fills the header from the details on the UI thread. The try only covers posting the
     * Runnable. Anything thrown inside run() happens later, on the UI thread, outside this catch.
     */
    private void setDyhDetailsBean(DyhDetailsBean dyhDetailsBean) {
        if (null != defaultBean) {
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The badge with pending applications, taken from MainFragment.ApplyCount,
                        // is shown only to admins and only when the count is above 0.
                        if (MainFragment.ApplyCount > 0 && dyhDetailsBean.isAdmin()) {
                            apply_CountTv.setText(MainFragment.ApplyCount + "");
                            apply_CountTv.setVisibility(View.VISIBLE);
                        } else {
                            apply_CountTv.setVisibility(View.GONE);
                        }
                        navTitle.setText(dyhDetailsBean.getTitle());
                        Glide.with(DyhDetailsActivity.this.getApplicationContext()).load(dyhDetailsBean.getHeadUrl()).apply(ToolsUtil.setDefaultUser()).into(headIv);
                        magerIDTv.setText("ID:" + dyhDetailsBean.getPresidentId());
                        Glide.with(DyhDetailsActivity.this.getApplicationContext()).load(dyhDetailsBean.getTopImg()).apply(ToolsUtil.setDefaultIv()).into(dynBannerIV);
                        dynNameTv.setText(dyhDetailsBean.getTitle());

                        // The introduction arrives with literal backslash-n and backslash-t pairs,
                        // which are turned into real line breaks and tabs. Example: "a\\nb"
                        // becomes "a", a new line, then "b".
                        String temp = dyhDetailsBean.getIntroduction().replace("\\n", "\n");
                        temp = temp.replace("\\t", "\t");
                        dynContentTv.setText(temp);
                        // Only the first sub item is used. When its mediaUrl is empty, the video
                        // section is hidden, but the texts and the player are still set up.
                        if (dyhDetailsBean.getClubSubVOS().size() > 0) {
                            if (TextUtils.isEmpty(dyhDetailsBean.getClubSubVOS().get(0).getMediaUrl())) {
                                videoPlayerView.setVisibility(View.GONE);
                                dyh_video_Layout.setVisibility(View.GONE);
                            } else {
                                videoPlayerView.setVisibility(View.VISIBLE);
                                dyh_video_Layout.setVisibility(View.VISIBLE);
                            }
                            dynVideoNameTv.setText(dyhDetailsBean.getClubSubVOS().get(0).getTitle());
                            String tempvideo = dyhDetailsBean.getClubSubVOS().get(0).getIntroduction().replace("\\n", "\n");
                            tempvideo = tempvideo.replace("\\t", "\t");
                            videoPlayerView.setAutoPlay(false);
                            videoPlayerView.setTopMargin(getResources().getDimensionPixelOffset(R.dimen.titleBarHeight));
                            // When the small floating player appears, its thumbnail is loaded at
                            // that player's own tiny size.
                            videoPlayerView.setOnTinyShowListener(new VideoPlayerView.OnTinyShowListener() {
                                @Override
                                public void onTinyShow(VideoPlayerView tinyVideoPlayer) {
                                    if (tinyVideoPlayer != null) {
                                        GlideApp.with(activity).load(dyhDetailsBean.getClubSubVOS().get(0).getMediaUrl()).centerCrop().override(videoPlayerView.getTinyWidth(), videoPlayerView.getTinyHeight()).into(tinyVideoPlayer.thumbImageView);
                                    }
                                }
                            });
                            // The blurred background is sized to the player's measured size.
                            // BlurTransformation's arguments are radius 25 and sampling 3.
                            GlideApp.with(activity)
                                    .load(dyhDetailsBean.getClubSubVOS().get(0).getMediaUrl())
                                    .override(videoPlayerView.getMeasuredWidth(), videoPlayerView.getMeasuredHeight())
                                    .encodeFormat(Bitmap.CompressFormat.WEBP)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .centerCrop()
                                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                                    .into(videoPlayerView.blurBackgroundIV);

                            // The sharp thumbnail is fitted inside the view. Glide shows the
                            // fallback icon when the URL is null.
                            GlideApp.with(activity)
                                    .load(dyhDetailsBean.getClubSubVOS().get(0).getMediaUrl())
                                    .encodeFormat(Bitmap.CompressFormat.WEBP)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .fallback(R.drawable.icon_img_error)
                                    .fitCenter()
                                    .into(videoPlayerView.thumbImageView);
                            videoPlayerView.setShowShare(false);
                            videoPlayerView.setUp(dyhDetailsBean.getClubSubVOS().get(0).getMediaUrl(), "", 0);
                            videoPlayerView.backButton.setVisibility(View.GONE);
                            videoPlayerView.batteryLevel.setVisibility(View.GONE);
                            videoPlayerView.positionInList = 0;
                            videoPlayerView.startButton.performClick();
                            dynVideoJianJieTv.setText(tempvideo);
                        }
                        isAdmin = dyhDetailsBean.isAdmin();
                        // Example: intent JoinNum 12 and server 15 shows "12人". Intent 0, or the
                        // deep-link path, shows "15人".
                        if (JoinNum <= 0) {
                            JoinNum = dyhDetailsBean.getJoinNum();
                        }
                        dynCountTv.setText(JoinNum + "人");
                        // Admins get "申请列表" and the manager panel is hidden. For others, the join
                        // status counts only when their joined club is this one: 1 shows "审核中", 2
                        // shows "已加入", and anything else, including another club, shows "申请加入".
                        if (dyhDetailsBean.isAdmin()) {
                            dynInTv.setText("申请列表");
                            dyhmagerLayout.setVisibility(View.GONE);
                        } else {
                            if (dyhDetailsBean.getJoinClubId().equals(ClubId)) {
                                if (dyhDetailsBean.getJoinStatus() == 1) {
                                    dynInTv.setText("审核中");
                                } else if (dyhDetailsBean.getJoinStatus() == 2) {
                                    dynInTv.setText("已加入");
                                } else {
                                    dynInTv.setText("申请加入");
                                }
                            } else {
                                dynInTv.setText("申请加入");
                            }
                            dyhmagerLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
            } catch (Exception e) {

            }
        }
    }

    /**
     * Starts the panel's fly-out animation and sends the three requests, then sets up the message
     * strip, the refresh layout and the listeners. The details callback passes the data on only
     * for respCode "0" with a non-null value, and otherwise shows the server's message as a toast.
     */
    @Override
    public void startInvoke() {
        ObjectfeiruAnimator(dyhmagerLayout);//飞入
        // The details callback does no view work itself. setDyhDetailsBean moves that work to the
        // UI thread.
        UserOperationUtils.getInstance().getClubdetailsInfo("" + ClubId, PresidentId, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                defaultBean = gsonUtil.parseDyhDetailsBean(responseBody);
                if (defaultBean.getRespCode().equals("0")) {
                    dyhDetailsBean = (DyhDetailsBean) defaultBean.getValue();
                    if (dyhDetailsBean != null) {
                        setDyhDetailsBean(dyhDetailsBean);
                    }
                } else {
                    ToastUtils.showShort(defaultBean.getMessage());
                }
            }

            @Override
            public void onFail(String msg) {
                ToastUtils.showShort(msg);
            }
        });

        getClubDyList(true);
        getLeaveingList();


        dyhLeaveMsgItemAdapter = new DyhLeaveMsgItemAdapter(R.layout.dyh_details_leaving_item);
        messagemanager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        ScrollSpeedLinearLayoutManger layoutManager = new ScrollSpeedLinearLayoutManger(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        leavingRecy.setLayoutManager(layoutManager);
        leavingRecy.setHasFixedSize(true);
        leavingRecy.setItemAnimator(new DefaultItemAnimator());
        leavingRecy.setAdapter(dyhLeaveMsgItemAdapter);
        smartRefreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        smartRefreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        MyHeaderView classicsHeader = new MyHeaderView(this, new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {
            }
        });
        smartRefreshLayout.setRefreshHeader(classicsHeader);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        dyhsendmsgEdit.setOnKeyBoardHideListener(this);
        // A pull-down resets offset to "0" and replaces the feed. A pull-up uses the last feed
        // item's dyContextID as the cursor, so a last item with id "abc" means offset "abc". With
        // no last item, the footer is just closed.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                CommonJokeBean lastItemBean = (CommonJokeBean) dynRecycler.getLastItem();
                if (lastItemBean == null) {
                    smartRefreshLayout.finishLoadMore();// 关闭加载
                } else {
                    offset = lastItemBean.getDyContextID();
                    getClubDyList(false);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                offset = "0";
                getClubDyList(true);
            }
        });
        leavingRecy.setOnScrollEnd(this);
        // When leavingRecy.userT is set, the first visible position is stored in leavingRecy.index
        // and the list smoothly scrolls there. The flag is then cleared, so each setting is acted
        // on only once.
        leavingRecy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (leavingRecy.userT) {
                    LinearLayoutManager l = (LinearLayoutManager) recyclerView.getLayoutManager();
                    leavingRecy.index = l.findFirstVisibleItemPosition();//记录用户当前滑动位置
                    leavingRecy.smoothScrollToPosition(leavingRecy.index);
                    leavingRecy.userT = false;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /*
       飞入
    */
    private void ObjectfeiruAnimator(View view) {
        // Slides the view from translationX 0 to 95dp over 300 ms. It always starts from 0, so the
        // view is moved to that point first if it was elsewhere.
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0.0f, ToolsUtil.dip2px(this, 95));
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.playTogether(animator); //设置动画
        animatorSet.setDuration(300);  //设置动画时间
        animatorSet.start(); //启动
    }

    /**
     * 执行点击动作
     */
    private void exitAnimator(View view) {
        // Duration 0 moves the view straight to a 2dp offset, bringing the panel back almost into
        // place after the 95dp slide.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0.0f, ToolsUtil.dip2px(this, 2));
        AnimatorSet animatorSet = new AnimatorSet();  //组合动画
        animatorSet.playTogether(animator); //设置动画
        animatorSet.setDuration(0);  //设置动画时间
        animatorSet.start(); //启动
        view.clearAnimation();
    }


    /**
     * One handler for seven view ids. Each click is reported to the analytics helper before the
     * switch.
     */
    @OnClick({R.id.dyh_mager_Layout, R.id.dyn_countTv, R.id.iv_left, R.id.dyn_inTv, R.id.dyh_sendBtn, R.id.leavingCountTv, R.id.nav_right_iv})
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        switch (view.getId()) {
            // The first click brings the panel back, sets isOpen and starts the 3-second timer. A
            // click while it is open goes to the president's homepage, but only once details have
            // loaded.
            case R.id.dyh_mager_Layout://主理人头像
                //主理人
                if (isOpen) {
                    if (dyhDetailsBean != null) {
                        OtherHomepageActivity.enter(activity, dyhDetailsBean.getPresidentId());
                    }
                } else {
                    exitAnimator(dyhmagerLayout);
                    isOpen = true;
                    startAnim();
                }

                break;
            // Empty input shows a toast and returns. Otherwise a local entry is built from
            // UserInfo and added at the end of the message list before the request is sent.
            case R.id.dyh_sendBtn://点击发送留言
                if (TextUtils.isEmpty(dyhsendmsgEdit.getText().toString())) {
                    ToastUtils.showShort("请输入您的留言哦.");
                    return;
                }
                sendMsg = dyhsendmsgEdit.getText().toString();
                KeyboardUtils.hideSoftInput(this);
                sendMsgLayout.setVisibility(View.GONE);
                DyhLeaveMsgBean.LeaveMassageVOSBean leaveMassageVOSBean = new DyhLeaveMsgBean.LeaveMassageVOSBean();
                leaveMassageVOSBean.setMessage(dyhsendmsgEdit.getText().toString());
                leaveMassageVOSBean.setDyId(UserInfo.getDyId());
                leaveMassageVOSBean.setNickName(UserInfo.getNickName());
                leaveMassageVOSBean.setHeadUrl(UserInfo.getHeadUrl());
                dyhLeaveMsgItemAdapter.addData(leaveMassageVOSBean);
                dyhsendmsgEdit.setText("");
                // The entry and the count change before the server answers. A non-"0" reply only
                // shows a toast, and the local entry and count stay. The count changes only once
                // dyhLeaveMsgBean is set, after the message list has loaded with respCode "0".
                if (dyhLeaveMsgBean != null) {
                    dyhLeaveMsgBean.setCount(dyhLeaveMsgBean.getCount() + 1);
                    leavingCountTv.setText(dyhLeaveMsgBean.getCount() + "");
                }
                leavingRecy.setDataCount(dyhLeaveMsgItemAdapter.getData().size());
                // Sends the text saved in sendMsg, because the edit box was already cleared above.
                UserOperationUtils.getInstance().getClubsendLeaveMessage(ClubId, sendMsg, new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        BaseResponse baseResponse = JSONUtils.parseObject(responseBody, BaseResponse.class);
                        if (!baseResponse.getRespCode().equals("0")) {
                            ToastUtils.showShort(baseResponse.getRespMessage());
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        ToastUtils.showShort(msg);
                        dyhsendmsgEdit.setText("");
                    }
                });
                break;
            // Opens the member list. isAdmin stays false until the details have loaded.
            case R.id.dyn_countTv://查看成员列表
                Intent intent = new Intent();
                intent.setClass(DyhDetailsActivity.this, DyhUserActivity.class);
                intent.putExtra("ClubId", ClubId);
                intent.putExtra("isAdmin", isAdmin);
                startActivity(intent);
                break;

            // Does nothing before details load. Admins open the apply list and the badge is
            // hidden. Others with status 1 or 2 are stopped: silently if the joined club is this
            // one or empty, with a toast if it is another club. Any other status sends a join
            // request.
            case R.id.dyn_inTv:
                if (dyhDetailsBean == null) {
                    break;
                }
                if (dyhDetailsBean.isAdmin()) {
                    apply_CountTv.setVisibility(View.GONE);
                    Intent intentA = new Intent();
                    intentA.setClass(DyhDetailsActivity.this, DyhApplyListActvity.class);
                    intentA.putExtra("ClubId", ClubId);
                    startActivity(intentA);
                } else {
                    if (dyhDetailsBean.getJoinClubId().equals(ClubId) || TextUtils.isEmpty(dyhDetailsBean.getJoinClubId())) {
                        //已经申请中  或者已经加入
                        if (dyhDetailsBean.getJoinStatus() == 1 || dyhDetailsBean.getJoinStatus() == 2) {
                            return;
                        } else {
                            UserOperationUtils.getInstance().getClubjoinclub(ClubId, new RequestCallback() {
                                @Override
                                public void onSuccess(String responseBody) {
                                    BaseResponse baseResponse = JSONUtils.parseObject(responseBody, BaseResponse.class);
                                    if (baseResponse.getRespCode().equals("0")) {
                                        // The callback sets the button text through runOnUiThread,
                                        // while the toast is shown directly.
                                        runOnUiThread(() -> dynInTv.setText("审核中"));
                                        ToastUtils.showShort("申请成功，等待管理员审核...");
                                    } else {
                                        ToastUtils.showShort(baseResponse.getRespMessage());
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtils.showShort(msg);
                                }
                            });
                        }
                    } else {
                        if (dyhDetailsBean.getJoinStatus() == 1 || dyhDetailsBean.getJoinStatus() == 2) {
                            ToastUtils.showShort("您已申请了其他的俱乐部哦。");
                        } else {
                            UserOperationUtils.getInstance().getClubjoinclub(ClubId, new RequestCallback() {
                                @Override
                                public void onSuccess(String responseBody) {
                                    BaseResponse baseResponse = JSONUtils.parseObject(responseBody, BaseResponse.class);
                                    if (baseResponse.getRespCode().equals("0")) {
                                        runOnUiThread(() -> dynInTv.setText("审核中"));
                                        ToastUtils.showShort("申请成功，等待管理员审核...");
                                    } else {
                                        ToastUtils.showShort(baseResponse.getRespMessage());
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    ToastUtils.showShort(msg);
                                }
                            });
                        }
                    }
                }

                break;
            case R.id.iv_left:
                // Closes the screen through AppManager, where setView also added this activity.
                AppManager.getAppManager().finishActivity();
                break;
            // Opens the keyboard and shows the send bar. leavingCountTv is one of the views
            // excluded in hideInputWhenTouchOtherView, so touching it does not close the bar
            // again.
            case R.id.leavingCountTv://点击给主理人发留言
                //弹起输入框
                KeyboardUtils.showSoftInput(this);
                dyhsendmsgEdit.requestFocus();
                dyhsendmsgEdit.setFocusable(true);
                sendMsgLayout.setVisibility(View.VISIBLE);
                break;
            // isToping is copied in first, so the share uses the latest pinned state, whether from
            // the intent or from EventBus.
            case R.id.nav_right_iv:
                if (dyhDetailsBean != null) {
                    dyhDetailsBean.setToping(isToping);
                    jokeImpl.share(dyhDetailsBean);
                }
                break;
        }
    }


    /**
     * Runs for every touch before the child views get it. The event is still passed on through
     * super, so clicks keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        hideInputWhenTouchOtherView(DyhDetailsActivity.this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A touch inside any of the three excluded views returns early. Any other touch hides the
     * keyboard and the send bar.
     */
    public void hideInputWhenTouchOtherView(Activity activity, MotionEvent ev) {
        List<View> excludeViews = new ArrayList<>();
        excludeViews.add(dyhsendmsgEdit);
        excludeViews.add(dyhsendBtn);
        excludeViews.add(leavingCountTv);
        if (excludeViews != null && !excludeViews.isEmpty()) {
            for (int i = 0; i < excludeViews.size(); i++) {
                if (isTouchView(excludeViews.get(i), ev)) {
                    return;
                }
            }
        }
        KeyboardUtils.hideSoftInput(this);
        sendMsgLayout.setVisibility(View.GONE);


    }

    /**
     * Compares the raw touch point with the view's bounds in the window. The inequalities are
     * strict, so edge pixels count as outside. Example: left 100 and width 200 accept x only from
     * 101 to 299. A null view or event gives false.
     */
    public boolean isTouchView(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        int[] leftTop = {0, 0};
        view.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        if (event.getRawX() > left && event.getRawX() < right
                && event.getRawY() > top && event.getRawY() < bottom) {
            return true;
        }
        return false;
    }


    /**
     * Runs only while isOpen is set. Ticks every second are ignored, and after 3 seconds isOpen is
     * cleared and the panel slides out again. A click while open goes to the homepage branch, so a
     * second timer is never started.
     */
    private void startAnim() {
        if (isOpen) {
            new CountDownTimer(3000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {


                }

                @Override
                public void onFinish() {
                    isOpen = false;
                    ObjectfeiruAnimator(dyhmagerLayout);
                }
            }.start();
        }
    }


    /**
     * Called from the edit box's listener when the keyboard closes. It hides the send bar and
     * decides again whether to show the badge, using the same rule as setDyhDetailsBean.
     */
    @Override
    public void onKeyHide(int keyCode, KeyEvent event) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendMsgLayout.setVisibility(View.GONE);
                // The badge stays hidden until dyhDetailsBean is set by a successful details request.
                if (MainFragment.ApplyCount > 0 && dyhDetailsBean != null && dyhDetailsBean.isAdmin()) {
                    apply_CountTv.setVisibility(View.VISIBLE);
                } else {
                    apply_CountTv.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * leavingRecy reports that it reached the end, so the next page of messages is asked for.
     */
    @Override
    public void onScrollEnd(int recyIndex) {
        page = page + 1;
        getLeaveingList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the message strip's auto-scroll, which onPause stopped.
        leavingRecy.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The end type "切换页面" is set before the feed's analytics data is saved.
        if (dynRecycler != null) {
            dynRecycler.setEnd_type("切换页面");
            dynRecycler.checkToSaveTheSensorData(false);
        }
        leavingRecy.stop();

    }

    @Override
    protected void onDestroy() {
        // Stops auto-scrolling, ends the EventBus registration from setView, and unregisters
        // dynRecycler's receiver from this activity.
        super.onDestroy();
        leavingRecy.stop();
        EventBus.getDefault().unregister(this);
        dynRecycler.unregisterReceiver(this);
    }
}
