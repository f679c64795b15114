/*
 * Shows one post (text, image or video) as the header of a paged comment list and handles the
 * post's actions: like, dislike, share, follow, comment and reply. Arguments from newInstance are
 * read in initParams, which builds the header content by content type. initWidget then wires the
 * adapter over the shared mlist. Each comment page from loadCommentList feeds three follow-up
 * steps: opening the reply dialog, the follow-state lookup and feed ad rows. The visible and
 * invisible callbacks register and unregister the EventBus subscribers, start and stop video
 * playback, and time the visit for analytics. clickItem, locationCommentBean and commentMoreDialog
 * are state shared between the list callbacks, the send methods and the dialog.
 */
package com.galsaza.jokefriends.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.model.entity.impl.ImageMedia;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.Event.LocationCommentEvent;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.CommentAdapter;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.content.AtUserVO;
import com.galsaza.jokefriends.bean.content.DzFollowBean;
import com.galsaza.jokefriends.bean.user.SignResultBean;
import com.galsaza.jokefriends.fragment.BaseJokeDetailsFragment;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.JokeItemType;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.bean.CommentImageBean;
import com.galsaza.jokefriends.net.bean.GifBean;
import com.galsaza.jokefriends.net.response.BaseReply;
import com.galsaza.jokefriends.net.response.GetCommentResponse;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.tools.dialogUtil.InsertionDialog;
import com.galsaza.jokefriends.tools.dialogUtil.ScoreDialog;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.util.AdvertisingUtils;
import com.galsaza.jokefriends.util.BottomToolBtnUtil;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.GetZanText;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.ImageUtils;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.KeyboardUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.LogToFileUtils;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.TTAdManagerHolder;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.CommentImageView;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.galsaza.jokefriends.widgets.CommentDetailsDialog;
import com.galsaza.jokefriends.widgets.LottieTextView;
import com.galsaza.jokefriends.widgets.ShareListener;
import com.galsaza.jokefriends.widgets.TouchPointTextView;
import com.galsaza.jokefriends.widgets.player.BaseVideoPlayView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.galsaza.jokefriends.widgets.player.VideoPlayerUserAction;
import com.galsaza.jokefriends.widgets.player.VideoPlayerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情-段子页
 */
public class DuanziDetailsFragment extends BaseJokeDetailsFragment implements View.OnClickListener {

    /**
     * Argument key for the position the user tapped to open the details pager; initParams reads it
     * back with -1 as the value when the key is absent.
     */
    private static final String EXTRA_CLICK_INDEX = "EXTRA_CLICK_INDEX";

    /**
     * Packs the arguments that initParams reads back. The literal keys here must match those used
     * there, or the fragment starts with defaults (false, 0, or a null bean).
     */
    public static DuanziDetailsFragment newInstance(CommonJokeBean clickBean, boolean isClickComment, boolean isVideoPlaying,
                                                    int index, int clickIndex) {
        DuanziDetailsFragment fragment = new DuanziDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_VIDEO_PLAYING", isVideoPlaying);
        bundle.putParcelable("clickBean", clickBean);
        bundle.putBoolean("EXTRA_CLICK_COMMENT", isClickComment);
        bundle.putInt(EXTRA_CLICK_INDEX, clickIndex);
        bundle.putInt("EXTRA_INDEX", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Returns the post read from the arguments; it stays null until initParams has run.
     */
    public CommonJokeBean getDyContextsBean() {
        return bean;
    }

    /**
     * This page's position in the pager. It is compared with clickIndex to set isSwitchVideo and
     * to decide whether onFirstUserInvisible reports an extra exposure.
     */
    private int index;
    /**
     * Holds the ButterKnife binding made in onCreate; onDetach releases it.
     */
    private Unbinder unbinder;
    /**
     * Position the user tapped; -1 when the argument was not given.
     */
    private int clickIndex;
    /**
     * 判断视频是否正在播放
     */
    private boolean isVideoPlaying;

    private AdvertisingUtils advertisingUtils;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Results are used only while a comment dialog exists; otherwise they are dropped.
        if (resultCode == Activity.RESULT_OK && commentMoreDialog != null) {
            switch (requestCode) {
                //相册
                case 200:
                    commentMoreDialog.setChooseGIF(false);
                    // Reads the gallery selection directly by its extra key rather than through
                    // Boxing.getResult, which the camera branch uses.
                    List<BaseMedia> medias = data.getParcelableArrayListExtra("com.bilibili.boxing.Boxing.selected_media");
                    commentMoreDialog.addPhotoList(medias);
                    break;
                //拍照
                case 3:
                    commentMoreDialog.setChooseGIF(false);
                    List<BaseMedia> photoList = Boxing.getResult(data);
                    commentMoreDialog.addPhotoList(photoList);
                    break;
                //GIF转化后返回
                case 10:
                    commentMoreDialog.setChooseGIF(true);//选择的是GIF
                    GifBean gifBean = GifActivity.parseResult(data);
                    // The numeric GIF id becomes a string by concatenation. The single GIF is
                    // wrapped in a one-element list because addPhotoList takes a list.
                    ImageMedia imageMedia = new ImageMedia(gifBean.getGifId() + "", gifBean.getGifUrl());
                    List<BaseMedia> gifList = new ArrayList<BaseMedia>();
                    gifList.add(imageMedia);
                    commentMoreDialog.addPhotoList(gifList);
                    break;

            }
        }
    }

    /**
     * Cancels the Glide request that matches the content type: "3" uses the image view and "4"
     * uses the video thumbnail. The ButterKnife binding is released after super.onDetach. The
     * whole body sits in a try block, so any exception is logged to file instead of escaping the
     * lifecycle call.
     */
    @Override
    public void onDetach() {
        try {
            loadingDrawable = null;
            if ("3".equals(bean.getContextType())) {
                GlideApp.with(MyApplication.getInstance()).clear(contentIv);
            } else if ("4".equals(bean.getContextType())) {
                GlideApp.with(MyApplication.getInstance()).clear(videoplayer.thumbImageView);
            }
            super.onDetach();
            if (unbinder != null) {
                unbinder.unbind();
                // The banner container is emptied only when a binding existed, so the ad's view is
                // not kept attached to the header.
                ad_banner_layout.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("onDetach", "onDetach异常");
        }
    }

    /**
     * 头部内容
     */
    private View headerView;

    TouchPointTextView contentTv;

    LottieTextView zanTv;
    LottieTextView caiTv;

    TextView commentTv;

    LinearLayout newCommentLayout;

    private LinearLayout common_bottom_tools_btn_commenLayout;

    /**
     * Inflated from the ViewStub only for content type "4"; it stays null for other posts, and
     * several methods check for that.
     */
    VideoPlayerView videoplayer;

    CommentImageView contentIv;
    /**
     * A ViewStub can be inflated only once. initParams therefore inflates it only while contentIv
     * or videoplayer is still null, which matters because pull-to-refresh calls initParams again.
     */
    ViewStub conentVS;

    /**
     * 段子内容
     */
    private CommonJokeBean bean;

    private JokeImpl jokeImpl;

    /**
     * 是否点击评论进入的详情页
     */
    private boolean isClickComment;
    /**
     * Backing list handed to the CommentAdapter constructor. It is mutated by paging, local
     * comment echoes, reply reordering and feed ad insertion, and each is followed by
     * notifyDataSetChanged.
     */
    private List<GetCommentResponse.CommentsNewBean> mlist = new ArrayList<>();

    private CommentAdapter commentAdapter;

    /**
     * Parser for follow and generic responses; created in initWidget before any request that uses
     * it.
     */
    private GsonUtil gsonUtil;
    private DefaultBean defaultBean;
    /**
     * Follow state and count for this post. It stays null until the follow lookup succeeds, and
     * the follow click does nothing until then.
     */
    private DzFollowBean dzFollowBean;
    //点击的评论
    private GetCommentResponse.CommentsNewBean clickItem;

    /**
     * Default input hint, restored after every send attempt.
     */
    private String inputHint;

    @BindView(R.id.comment_rv)
    RecyclerView commentRv;

    @BindView(R.id.refresh)
    SmartRefreshLayout refreshLayout;

    /**
     * Lets the scroll to the comment section happen only on the first non-empty load when
     * isClickComment is set.
     */
    private boolean isFirstEnter = true;
    /**
     * Last RecyclerView scroll state; 0 means idle, and the tiny-window logic ignores scroll
     * events in that state.
     */
    private int scrollState;
    /**
     * Running sum of vertical scroll deltas, used as the list's offset by the tiny-window check,
     * onUserVisible and scrollCommentTop.
     */
    private int scrollY;


    /**
     * Inflates the layout and binds commentRv and refreshLayout, which initViews and initWidget
     * use later. The ad SDK is initialised each time this view is created, before addTopAd asks it
     * for an ad manager.
     */
    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duanzi_details_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        //初始化广告SDK
        TTAdSdk.init(activity,
                new TTAdConfig.Builder()
                        .appId("YOUR_TT_APP_ID")
                        .useTextureView(true)
                        .appName("段友")
                        .titleBarTheme(1)
                        .allowShowNotify(true)
                        .allowShowPageWhenScreenLock(true)
                        .debug(true)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false)
                        .build());
        return view;
    }

    /**
     * Builds the "no comments yet" view with a top drawable and hint text. If anything throws, the
     * exception is logged and the method returns whatever was built so far, possibly null.
     */
    private View initEmptyView() {
        View emptyView = null;
        Drawable emptyDrawable;
        try {
            emptyView = View.inflate(activity, R.layout.common_empty_layout, null);
            ViewGroup.LayoutParams params = emptyView.getLayoutParams();
            // The inflated view has no parent, so its layout params may be null. In that case
            // full-width, wrap-content params are created; otherwise only the height is forced to
            // wrap content.
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                emptyView.setLayoutParams(params);
            }
            TextView hintTV = (TextView) emptyView.findViewById(R.id.common_empty_emptyTV);
            hintTV.setCompoundDrawablePadding(DipUtil.dp2px(activity, 8));

            // Above KitKat the drawable comes from ContextCompat. Older versions decode the mipmap
            // into a BitmapDrawable, and a failed decode leaves the drawable null so no icon is
            // set.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                emptyDrawable = ContextCompat.getDrawable(activity, R.mipmap.joke_detail_empty);
            } else {
                Bitmap emptyBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.joke_detail_empty);
                emptyDrawable = emptyBitmap != null ? new BitmapDrawable(getResources(), emptyBitmap) : null;
            }
            if (emptyDrawable != null) {
                // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
                // are set to its intrinsic size first.
                emptyDrawable.setBounds(0, 0, emptyDrawable.getIntrinsicWidth(), emptyDrawable.getIntrinsicHeight());
                hintTV.setCompoundDrawables(null, emptyDrawable, null, null);
            }
            hintTV.setPadding(0, 0, 0, DipUtil.dp2px(activity, 8));
            hintTV.setText("还没有人评论，期待你的神评论");
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("initEmptyView", "初始化EmptyView异常");
        }
        return emptyView;
    }

    /**
     * initViews must run before initParams, because initParams fills the header views it finds.
     * loadingDrawable must exist before initParams too, since it is the video thumbnail
     * placeholder.
     */
    @Override
    public void initWidget(View rootView) {
        gsonUtil = new GsonUtil();
        loadingDrawable = new ColorDrawable(ContextCompat.getColor(activity, R.color.image_loading_color));
        initViews();
        initParams();

        // The adapter shows headerView above the comments and keeps it when the list is empty
        // (setHeaderAndEmpty). Its own load-more is turned off because the SmartRefreshLayout
        // footer drives paging. The item animator's change animations are turned off and stable
        // ids are enabled, so a notifyDataSetChanged does not cross-fade every row.
        commentRv.setLayoutManager(new LinearLayoutManager(activity));

        commentAdapter = new CommentAdapter(R.layout.common_comment_item_layout, mlist);
        commentAdapter.setPreLoadNumber(5);
        commentAdapter.setAuthorId(bean.getPublisherDyID());
        commentAdapter.addHeaderView(headerView);
        commentAdapter.setHeaderAndEmpty(true);
        commentAdapter.setEnableLoadMore(false);
        ((SimpleItemAnimator) commentRv.getItemAnimator()).setSupportsChangeAnimations(false);
        commentAdapter.setHasStableIds(true);
        commentRv.setAdapter(commentAdapter);

        // Nested scrolling is disabled so the RecyclerView does not pass its scroll to the refresh
        // layout as nested scroll events.
        commentRv.setNestedScrollingEnabled(false);

        // When hosted by SingleDetailsActivity no first page is requested here; loading then
        // starts from loadCommentDetail or a pull-to-refresh.
        if (!(activity instanceof SingleDetailsActivity)) {
            loadCommentList("0");
        }
        commentAdapter.setReplyClickListener(new CommentAdapter.ReplyClickListener() {
            @Override
            public void replyClick(GetCommentResponse.CommentsNewBean item) {
                Log.e("xxx", BaseDetailsActivity.keyModel + "=====");
                // Toggles the host's shared keyboard mode: from 1 or 2 it goes to 0, from anything
                // else to 1. showModel then applies the new mode.
                if (BaseDetailsActivity.keyModel == 1 || BaseDetailsActivity.keyModel == 2) {
                    BaseDetailsActivity.keyModel = 0;
                    ((BaseDetailsActivity) getActivity()).showModel();
                } else {
                    BaseDetailsActivity.keyModel = 1;
                    ((BaseDetailsActivity) getActivity()).showModel();
                }

                // Remembers the target so that userReply sends the reply to this comment, and the
                // hint names its author.
                DuanziDetailsFragment.this.clickItem = item;
                updateHint(StringUtil.format("回复%s", item.getNickName()));

            }

            @Override
            public void onDeleteComment(GetCommentResponse.CommentsNewBean itemBean) {
                // The count is lowered locally with no request; the adapter has already handled
                // the row.
                bean.setCommentNum(bean.getCommentNum() - 1);
                commentTv.setText(String.valueOf(bean.getCommentNum()));
                showEmptyView(ListUtils.isEmpty(commentAdapter.getData()));
            }

            @Override
            public void onResend(GetCommentResponse.CommentsNewBean itemBean) {
                // Resends the failed comment with the @-mentions currently held by the host's
                // bottom input.
                userComment(itemBean, ((BaseDetailsActivity) getActivity()).bottomSendView
                        .getExpandInputET().getAtUserBeens());
            }

            @Override
            public void onSecondaryClick(LottieTextView likeTV, TextView moreTV, GetCommentResponse.CommentsNewBean itemBean) {
                // Clears the located reply id so the dialog opens without jumping to a specific
                // reply.
                locationReplyId = null;
                showCommentMoreDialog(likeTV, moreTV, itemBean);
            }
        });
        // Asks whether the user follows this post. Callbacks post their UI work with
        // runOnUiThread. A response code other than "0" hides the follow control. With count 3 the
        // label reads "3人插眼"; with 0 it falls back to the followed or not-followed prompt.
        UserOperationUtils.getInstance().getFollowMappingg(bean.getDyContextID(), new RequestCallback() {
            @Override
            public void onSuccess(final String response) {
                defaultBean = gsonUtil.parseDzFollowBean(response);
                if (defaultBean.getRespCode().equals("0")) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            insertion_chekedLayout.setVisibility(View.VISIBLE);
                            dzFollowBean = (DzFollowBean) defaultBean.getValue();
                            if (dzFollowBean.isFollow()) {
                                insertion_count_tv.setTextColor(getResources().getColor(R.color.defaultColor));
                                insertion_cheked_iv.setImageResource(R.mipmap.insertion_icon);
                                insertion_count_tv.setText(dzFollowBean.getCount() > 0 ? dzFollowBean.getCount() + "人插眼" : "已插眼");
                            } else {
                                insertion_cheked_iv.setImageResource(R.mipmap.insertion_not_icon);
                                insertion_count_tv.setTextColor(getResources().getColor(R.color.black));
                                insertion_count_tv.setText(dzFollowBean.getCount() > 0 ? dzFollowBean.getCount() + "人插眼" : "插个眼吧");
                            }

                        }
                    });

                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            insertion_chekedLayout.setVisibility(View.GONE);
                        }
                    });
                }

            }

            @Override
            public void onFail(String errorMsg) {
            }
        });

        zanTv.setOnClickListener(this);
        caiTv.setOnClickListener(this);
        common_bottom_tools_btn_commenLayout.setOnClickListener(this);
        // This control goes through its own listener that records the click for analytics and then
        // calls onClick, which records it a second time.
        insertion_chekedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                DuanziDetailsFragment.this.onClick(v);
            }
        });
        headerView.findViewById(R.id.common_bottom_tools_btn_commentTV).setOnClickListener(this);
        headerView.findViewById(R.id.common_bottom_tools_btn_shareIV).setOnClickListener(this);

        // Long-pressing the post text offers a copy menu; longClickContentVG's return value
        // decides whether the press is consumed.
        contentTv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return longClickContentVG(contentTv);
            }
        });

        // Shrinks the video to a tiny window when scrolled away from it and restores it when back
        // at the top. This only runs while a scroll is active, the post is a video and a current
        // player exists. For example, with a 600 px player and scrollY 700, isAtTop is false, so a
        // player that is not tiny is switched to tiny.
        commentRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollY += dy;
                if (scrollState != 0 && bean != null && bean.isVideoJoke() && VideoPlayerManager.getInstance().getCurrentVideoPlayer() != null) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        boolean isAtTop = scrollY < videoplayer.getMeasuredHeight() && layoutManager.findFirstVisibleItemPosition() <= 0;
                        if (isAtTop) {
                            // Back at the top, the "tiny window closed by the user" flag is
                            // cleared, so a later scroll or onUserVisible may open the tiny window
                            // again.
                            VideoPlayerManager.getInstance().setClickTinyBackBtn(false);
                        }
                        int currentScreen = VideoPlayerManager.getInstance().getCurrentVideoPlayer().currentScreen;
                        // 3 为小窗播放状态
                        if ((isAtTop && currentScreen == BaseVideoPlayView.SCREEN_WINDOW_TINY)
                                || (!isAtTop && currentScreen != BaseVideoPlayView.SCREEN_WINDOW_TINY)) {
                            // The condition only calls onScrollAutoTiny when the screen mode must
                            // change, avoiding repeated calls on every scroll step.
                            videoplayer.onScrollAutoTiny(isAtTop, false);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recorded so that onScrolled can skip offsets that do not come from an active
                // scroll.
                scrollState = newState;
            }
        });

        // The banner ad is not requested when teenager mode is on; the same check guards the feed
        // ads in loadCommentList.
        if (!SharedPreferenceUtils.getTeenagers(getActivity())) {
            addTopAd();
        }


    }

    /**
     * Opens a new comment detail dialog for itemBean, jumping to locationReplyId when set, and
     * pauses a playing video. The dialog is kept in commentMoreDialog so onActivityResult can pass
     * picked media to it and autoExpandMoreDialog will not open a second one. On dismiss the row's
     * like view, reply label and cached replies are refreshed from the dialog's result.
     */
    private void showCommentMoreDialog(final LottieTextView likeTV, final TextView moreTV, GetCommentResponse.CommentsNewBean itemBean) {
        commentMoreDialog = new CommentDetailsDialog(activity);
        commentMoreDialog.setFragment(this);
        commentMoreDialog.loadReplyDetail(locationReplyId, String.valueOf(bean.getDyContextID()), itemBean,
                true, null);
        commentMoreDialog.setCommonJokeBean(bean);
        commentMoreDialog.setLocationReplyId(locationReplyId);
        commentMoreDialog.setAuthorId(bean.getPublisherDyID());
        commentMoreDialog.show();
        if (bean.isVideoJoke()) {
            VideoPlayerManager.getInstance().goOnPlayOnPause();
        }
        commentMoreDialog.setOnDismissListener(new CommentDetailsDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog, GetCommentResponse.CommentsNewBean bean, List<BaseReply> secondaryList) {
                if (bean != null) {
                    BottomToolBtnUtil.getInstance(activity).setTextNum(likeTV, bean.getPraiseNum(), bean.isLike(), "");
                    if (bean.getReplyNum() > 0) {
                        moreTV.setText(StringUtil.format("查看%d条回复", bean.getReplyNum()));
                        ((View) moreTV.getParent()).setVisibility(View.VISIBLE);
                    } else {
                        ((View) moreTV.getParent()).setVisibility(View.GONE);
                    }
                    itemBean.setReply(secondaryList);
                }
            }
        });
    }

    /**
     * Skips the update once the fragment is detached. Otherwise it casts the host to
     * BaseDetailsActivity, which therefore must be the host type.
     */
    private void updateHint(String hint) {
        if (!isDetached()) {
            ((BaseDetailsActivity) activity).setTextHint(hint);
        }
    }

    @Override
    public void startInvoke(View view) {

    }

    public boolean isBack() {
        return isBack;
    }

    public void setBack(boolean back) {
        isBack = back;
    }

    private boolean isBack;
    /**
     * True during a pull-to-refresh and false for load-more. It is passed to NetUtil.doGet and,
     * when true, makes the next response replace the list.
     */
    private boolean refreshTag;

    /**
     * Start and end of the current visible period in epoch milliseconds; 0 means not yet recorded,
     * which startSaveContentDetail checks.
     */
    private long startTime = 0;
    private long endTime = 0;

    /**
     * Fits the tiny player inside a 188 dp square while keeping the aspect ratio. For a 1280x720
     * video with 188 dp = 564 px, scale = min(564/1280, 564/720) ≈ 0.44, giving 564x317. Videos of
     * exactly 600x600 keep the player's default tiny size.
     */
    private void setVideoTinySize(@NonNull CommonJokeBean bean) {
        if (bean.getPixelWidth() != 600 || bean.getPixelHeight() != 600) {
            float scale = Math.min(DipUtil.dp2px(activity, 188) * 1.0f / bean.getPixelWidth(),
                    DipUtil.dp2px(activity, 188) * 1.0f / bean.getPixelHeight());
            videoplayer.setTinyWidth((int) (bean.getPixelWidth() * scale));
            videoplayer.setTinyHeight((int) (bean.getPixelHeight() * scale));
        }
    }

    /**
     * First time the page is shown, it starts the EventBus subscriptions, marks the page as a
     * switched-to video unless it is the tapped one, and starts timing and autoplay. It then
     * presses start on a video that was already playing, but only if network settings allow it.
     */
    @Override
    public void onFirstUserVisible() {
        registerEventBus();
        isSwitchVideo = !(clickIndex == index);
        Log.i("DuanziDetailFragment", "isSwitchVideo == clickIndex :" + clickIndex + "  " + index);
        LogUtils.w("onFirstUserVisible");
        SensorsUtils.getInstance().browePage("帖子详情");
        SpUtil.saveStringSP("KeyComeFromView", "详情页");
        setJzUserAction();
        startTime = System.currentTimeMillis();
        autoPlayVideo();

        // 按流量/WiFi设置决定是否继续播放
        if ((!NetworkUtils.isMobileData() || SpUtil.getBooleanSp("KEY_FLOW_STATE", true)) &&
                (!NetworkUtils.isWifiConnected() || SpUtil.getBooleanSp("KEY_WIFI_STATE", true))) {
            if (isVideoPlaying && videoplayer != null && videoplayer.startButton != null) {
                videoplayer.startButton.performClick();
            }
        }

    }

    /**
     * On later visits: if the list is scrolled past the video, it opens the tiny window (unless
     * the user closed it) or resumes the floating player. Otherwise it autoplays the inline player
     * as a switched video.
     */
    @Override
    public void onUserVisible() {
        registerEventBus();
        setJzUserAction();

        SpUtil.saveStringSP("KeyComeFromView", "详情页");
        startTime = System.currentTimeMillis();

        if (videoplayer != null && scrollY > videoplayer.getMeasuredHeight()) {
            if (VideoPlayerManager.getInstance().getFloatVideoView() == null) {
                if (!VideoPlayerManager.getInstance().isClickTinyBackBtn()) {
                    videoplayer.startWindowTiny();
                }
            } else {
                try {
                    VideoPlayerManager.getInstance().goOnPlayOnResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            isSwitchVideo = true;
            autoPlayVideo();
        }
    }

    /**
     * Comment fetched by loadCommentDetail to be pinned first in the list; once set it stays for
     * later loads.
     */
    private GetCommentResponse.CommentsNewBean locationCommentBean;


    /**
     * Reply to open automatically in the comment dialog; null, empty or "0" means none.
     */
    private String locationReplyId;
    private CommentDetailsDialog commentMoreDialog;

    /**
     * Passed to the player's autoPlayVideo; true when this page was reached by switching rather
     * than by the original tap.
     */
    private boolean isSwitchVideo;

    /**
     * 获取指定的评论详情，有可能是回复，也有可能是评论
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadCommentDetail(LocationCommentEvent event) {
        String locationCommentId = event.getCommentId();
        isClickComment = true;
        locationReplyId = event.getReplyId();
        if (TextUtils.isEmpty(locationCommentId)) {
            loadCommentList("0");
        } else {
            RequestParams params = new RequestParams(false);
            params.add("commentId", locationCommentId);
            NetUtil.doGet(Api.URL_GET_COMMENT_DETAIL, params, false, new RequestCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    locationCommentBean = JSONUtils.parseObject(JSONUtils.getValueJson(responseBody),
                            GetCommentResponse.CommentsNewBean.class);
                    loadCommentList("0");
                }

                @Override
                public void onFail(String errorMsg) {
                    loadCommentList("0");
                }
            });
        }
    }

    /**
     * Runs the normal invisible handling, which already reports exposure. For a page other than
     * the tapped one (clickIndex not -1 and not equal to index), it reports exposure once more.
     */
    @Override
    public void onFirstUserInvisible() {
        onUserInvisible();

        if (clickIndex == -1 || clickIndex == index) {
            return;
        }
        Log.i("DuanziDetailFragment", "DuanziDetailFragment show");
        submitExposure();
    }

    /**
     * Stops event delivery, records the end time, reports the visit and exposure, then pauses the
     * shared player. Exceptions are logged to file.
     */
    @Override
    public void onUserInvisible() {
        try {
            EventBus.getDefault().unregister(this);
            endTime = System.currentTimeMillis();
            startSaveContentDetail();
            submitExposure();
            VideoPlayerManager.getInstance().goOnPlayOnPause();
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("onUserInvisible", "onUserInvisible异常");
        }
    }

    /**
     * Reports the visible duration in milliseconds, e.g. start 1000 and end 4500 give 3500; a
     * negative duration is not reported.
     */
    private void submitExposure() {
        long time = endTime - startTime;
        if (time >= 0) {
            SensorsUtils.getInstance().exposure(bean, "详情左右切换", "切换页面", "", 0, time);
        }
    }

    /**
     * Reports only when both timestamps are set, i.e. the page was actually shown. commentNum is
     * the number of loaded rows, not the server total. The end type is taken from a
     * BaseDetailsActivity host, otherwise it stays "返回".
     */
    private void startSaveContentDetail() {
        if (activity != null && startTime != 0 && endTime != 0) {//说明进入了本界面
            int commentNum = commentAdapter == null ? 0 : ListUtils.getSize(commentAdapter.getData());

            long time = endTime - startTime;
            if (time >= 0) {
                String endType = "返回";
                if (activity instanceof BaseDetailsActivity) {
                    endType = ((BaseDetailsActivity) activity).contentDetailEndType;
                }
                SensorsUtils.getInstance().contentDetail(bean, commentNum, time, endType);

            }
        }
    }

    /**
     * Solid colour placeholder for the video thumbnail, created in initWidget and released in
     * onDetach.
     */
    private Drawable loadingDrawable;

    /**
     * Reads the arguments and fills the header for the post's content type; pull-to-refresh runs
     * it again, re-reading the post from the arguments. Only Resources.NotFoundException is caught
     * here.
     */
    private void initParams() {
        try {
            inputHint = getString(R.string.duanzi_details_input_hint);
            jokeImpl = new JokeImpl(this);

            Bundle bundle = getArguments();
            if (bundle != null) {
                clickIndex = getArguments().getInt(EXTRA_CLICK_INDEX, -1);
                index = bundle.getInt("EXTRA_INDEX");
                isVideoPlaying = bundle.getBoolean("EXTRA_VIDEO_PLAYING");
                bean = bundle.getParcelable("clickBean");
                isClickComment = bundle.getBoolean("EXTRA_CLICK_COMMENT");

                if (bean != null) {
                    // "3" inflates the image grid and "4" the video player. "2" and any other type
                    // show only the text content.
                    switch (bean.getContextType()) {
                        case "3":
                            // 图片段子
                            if (contentIv == null) {
                                conentVS.setLayoutResource(R.layout.include_joke_details_image_layout);
                                contentIv = (CommentImageView) conentVS.inflate();
                            }
                            contentIv.setJokeBean(bean);
                            // With known pixel sizes the grid is scaled to the screen width by
                            // ImageUtils; otherwise 0x0 is passed to setList.
                            if (bean.getPixelWidth() > 0 && bean.getPixelHeight() > 0) {
                                int[] sizeArr = ImageUtils.reCalculateImage(
                                        contentIv, bean.getPixelWidth(), bean.getPixelHeight(),
                                        ScreenUtils.getScreenWidth());
                                contentIv.setList(bean.getImages(), sizeArr[0], sizeArr[1], true);
                            } else {
                                contentIv.setList(bean.getImages(), 0, 0, true);
                            }
                            break;
                        case "4":
                            // 视频段子
                            if (videoplayer == null) {
                                conentVS.setLayoutResource(R.layout.include_joke_details_video_layout);
                                videoplayer = (VideoPlayerView) conentVS.inflate();
                            }
                            // The player is sized from the video's pixels and placed below the
                            // title bar. A video whose height is at least its width is marked
                            // portrait, e.g. 720x1280 is portrait and 1280x720 is not.
                            VideoPlayerManager.getInstance().resizeVideoPlayer(videoplayer, bean.getPixelWidth(), bean.getPixelHeight());
                            setVideoTinySize(bean);
                            videoplayer.setAutoPlay(isVideoPlaying);
                            videoplayer.setTopMargin(getResources().getDimensionPixelOffset(R.dimen.titleBarHeight));
                            videoplayer.setPortraitVideo(bean.getPixelHeight() >= bean.getPixelWidth());
                            videoplayer.setOnTinyShowListener(new VideoPlayerView.OnTinyShowListener() {
                                @Override
                                public void onTinyShow(VideoPlayerView tinyVideoPlayer) {
                                    if (tinyVideoPlayer != null) {
                                        GlideApp.with(activity).load(bean.getVideoDisplay()).centerCrop()
                                                .override(videoplayer.getTinyWidth(), videoplayer.getTinyHeight())
                                                .into(tinyVideoPlayer.thumbImageView);
                                    }
                                }
                            });
                            videoplayer.setShareListener(new ShareListener() {
                                @Override
                                public void shareQQ(View v) {
                                    // Each share target from the end-of-video overlay is ignored
                                    // when CommonJokeBean.isCanManager rejects the post, the same
                                    // check onClick uses.
                                    if (CommonJokeBean.isCanManager(bean)) {
                                        jokeImpl.shareQQ(bean, "视频播放完毕");
                                    }
                                }

                                @Override
                                public void shareQQSpace(View v) {
                                    if (CommonJokeBean.isCanManager(bean)) {
                                        jokeImpl.shareQQSpace(bean, "视频播放完毕");
                                    }
                                }

                                @Override
                                public void shareWeChat(View v) {
                                    if (CommonJokeBean.isCanManager(bean)) {
                                        jokeImpl.shareWeChat(bean, "视频播放完毕");
                                    }
                                }

                                @Override
                                public void shareWeMoment(View v) {
                                    if (CommonJokeBean.isCanManager(bean)) {
                                        jokeImpl.shareWeiXinCircle(bean, "视频播放完毕");
                                    }
                                }
                            });

                            // The blurred backdrop uses radius 25 with sampling factor 3. RGB_565
                            // decoding stores 2 bytes per pixel instead of 4.
                            GlideApp.with(activity).load(bean.getVideoDisplay())
                                    .override(videoplayer.getMeasuredWidth(), videoplayer.getMeasuredHeight())
                                    .encodeFormat(Bitmap.CompressFormat.WEBP).format(DecodeFormat.PREFER_RGB_565)
                                    .centerCrop()
                                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                                    .into(videoplayer.blurBackgroundIV);

                            // The thumbnail shows the colour placeholder while loading and the
                            // error icon on failure or when the cover URL is null (fallback).
                            GlideApp.with(activity).load(bean.getVideoDisplay())
                                    .encodeFormat(Bitmap.CompressFormat.WEBP).format(DecodeFormat.PREFER_RGB_565)
                                    .placeholder(loadingDrawable)
                                    .error(R.drawable.icon_img_error)
                                    .fallback(R.drawable.icon_img_error)
                                    .fitCenter()
                                    .into(videoplayer.thumbImageView);

                            // Gives the player the video URL and records this page's position for
                            // the player's list logic.
                            videoplayer.setUp(bean.getContextUrl(), "", 0);
                            videoplayer.positionInList = index;
                            break;
                        case "2":
                        default:
                            break;
                    }
                    // The like and dislike views get their clicked state and counts; the comment
                    // count is always shown as not clicked.
                    BottomToolBtnUtil bottomToolBtnUtil = BottomToolBtnUtil.getInstance(activity);
                    zanTv.setClicked(bean.isLike());
                    caiTv.setClicked(bean.isUnlike());
                    bottomToolBtnUtil.setTextNum(zanTv, bean.getPraiseNum(), bean.isLike(), "点赞");
                    bottomToolBtnUtil.setTextNum(caiTv, bean.getTrampleNum(), bean.isUnlike(), "踩");
                    bottomToolBtnUtil.setTextNum(commentTv, bean.getCommentNum(), false, "评论");

                    jokeImpl.formatJokeContent(contentTv, bean, -1, null, null);

                }
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            LogToFileUtils.write("initParams", "初始化initParams异常");
        }
    }


    /**
     * Finds the header views and configures the refresh layout. It uses refreshLayout, which the
     * ButterKnife binding from onCreate must already have set.
     */
    private void initViews() {
        headerView = View.inflate(activity, R.layout.include_joke_details_layout, null);

        common_bottom_tools_btn_commenLayout = (LinearLayout) headerView.findViewById(R.id.common_bottom_tools_btn_commenLayout);
        contentTv = (TouchPointTextView) headerView.findViewById(R.id.content_tv);
        ad_banner_layout = (LinearLayout) headerView.findViewById(R.id.ad_banner_layout);
        ad_banner_View = (LinearLayout) headerView.findViewById(R.id.ad_banner_View);
        zanTv = (LottieTextView) headerView.findViewById(R.id.common_bottom_tools_btn_likeAnimView);
        caiTv = (LottieTextView) headerView.findViewById(R.id.common_bottom_tools_btn_un_unLikeAnimView);
        commentTv = (TextView) headerView.findViewById(R.id.common_bottom_tools_btn_commentTV);
        newCommentLayout = (LinearLayout) headerView.findViewById(R.id.activity_duanzi_details_newCommentLayout);
        // 主题内容VS，按内容类型加载图片或视频布局
        conentVS = (ViewStub) headerView.findViewById(R.id.fragment_duanzi_details_contentVS);

        insertion_count_tv = (TextView) headerView.findViewById(R.id.insertion_count_tv);
        insertion_cheked_iv = (ImageView) headerView.findViewById(R.id.insertion_cheked_iv);
        insertion_chekedLayout = (LinearLayout) headerView.findViewById(R.id.insertion_chekedLayout);

        // Load-more starts enabled; each comment response then turns it on or off from its "has
        // more" flag.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setRefreshHeader(new MyHeaderView(getActivity(), new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {
            }
        }));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // A pull re-reads the post and reloads comments from the "0" cursor with refreshTag set,
        // so the response replaces the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshTag = true;
                initParams();
                loadCommentList("0");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more requests must append, so the refresh flag is cleared before the cursor
                // request.
                refreshTag = false;
                // The last loaded comment's id is the cursor for the next page. With an empty list
                // no request is made and the footer is finished at once.
                if (mlist.size() > 0) {
                    String commentID = mlist.get(mlist.size() - 1).getCommentID();
                    loadCommentList(commentID);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }


    /**
     * Hides the keyboard. For a video post it also cancels a pending autoplay runnable, so
     * playback does not start after the page is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideSoftInput(activity);
        if (bean.getItemType() == JokeItemType.ITEM_TYPE_VIDEO_JOKE) {
            videoplayer.removeCallbacks(videoRunnable);
        }
    }


    /**
     * Toggles the host's keyboard mode the same way as the reply callback, but clears the reply
     * target and restores the default hint, so the next send is a top-level comment.
     */
    private void showSoftKeyboard() {
        if (BaseDetailsActivity.keyModel == 1 || BaseDetailsActivity.keyModel == 2) {
            BaseDetailsActivity.keyModel = 0;
            ((BaseDetailsActivity) getActivity()).showModel();
        } else {
            BaseDetailsActivity.keyModel = 1;
            ((BaseDetailsActivity) getActivity()).showModel();
        }
        clickItem = null;
        updateHint(inputHint);
    }

    /**
     * Consumes the long press only when the text view is visible. Copying is skipped for empty
     * text.
     */
    public boolean longClickContentVG(final TouchPointTextView view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            new AlertDialog.Builder(activity).setItems(new String[]{"复制"},
                    new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            if (!TextUtils.isEmpty(view.getText())) {
                                UserOperationUtils.getInstance().copyToClipboard(activity, view.getText().toString());
                            }
                        }
                    }).show();
            return true;
        }
        return false;
    }

    /**
     * 点击事件
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (bean == null || !CommonJokeBean.isCanManager(bean)) {
            return;
        }
        switch (v.getId()) {
            /**
             * 评论
             */
            case R.id.common_bottom_tools_btn_commenLayout:
                // showSoftKeyboard already clears the target and sets inputHint; the hint set next
                // replaces that.
                showSoftKeyboard();
                clickItem = null;
                updateHint("期待您的神评论");
                break;
            /**
             * 点赞
             */
            case R.id.common_bottom_tools_btn_likeAnimView:
                BottomToolBtnUtil.getInstance(activity).clickLikeView(zanTv, bean);
                // Posted sticky, so subscribers registered later still receive the post's latest
                // like state.
                EventBus.getDefault().postSticky(new DefaultEventBus<CommonJokeBean>("点赞状态", bean));
                break;
            /**
             * 踩
             */
            case R.id.common_bottom_tools_btn_un_unLikeAnimView:
                BottomToolBtnUtil.getInstance(activity).clickUnLikeView(caiTv, bean);
                break;
            /**
             * 分享
             */
            case R.id.common_bottom_tools_btn_shareIV:
                clickShare(bean);
                break;
            //插眼
            case R.id.insertion_chekedLayout:
                // Nothing happens until the follow lookup has filled dzFollowBean. Unfollowing
                // lowers the count by one: a count of 1 becomes 0 and the label falls back to
                // "插个眼吧". Following raises it and shows the InsertionDialog. Both post the
                // "UPDATE_MYINSERTION" string event on success.
                if (dzFollowBean != null) {
                    if (dzFollowBean.isFollow()) {
                        UserOperationUtils.getInstance().postCancelFollowDz(bean.getDyContextID(), new RequestCallback() {
                            @Override
                            public void onSuccess(String response) {

                                defaultBean = gsonUtil.parseDefaultBean(response);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (defaultBean.getRespCode().equals("0")) {
                                            ToastUtils.showShort("取消插眼成功");
                                            insertion_cheked_iv.setImageResource(R.mipmap.insertion_not_icon);

                                            insertion_count_tv.setTextColor(getResources().getColor(R.color.black));
                                            dzFollowBean.setCount(dzFollowBean.getCount() - 1);
                                            insertion_count_tv.setText(dzFollowBean.getCount() > 0 ? dzFollowBean.getCount() + "人插眼" : "插个眼吧");
                                            dzFollowBean.setFollow(false);
                                            EventBus.getDefault().post("UPDATE_MYINSERTION");
                                        } else {
                                            ToastUtils.showShort(defaultBean.getRespMessage());
                                        }
                                    }
                                });

                            }

                            @Override
                            public void onFail(String errorMsg) {
                                ToastUtils.showShort(errorMsg);
                            }
                        });
                    } else {
                        UserOperationUtils.getInstance().postFollowDz(bean.getDyContextID(), new RequestCallback() {
                            @Override
                            public void onSuccess(final String response) {

                                defaultBean = gsonUtil.parseDefaultBean(response);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (defaultBean.getRespCode().equals("0")) {
                                            insertion_cheked_iv.setImageResource(R.mipmap.insertion_icon);
                                            dzFollowBean.setFollow(true);
                                            insertion_count_tv.setTextColor(getResources().getColor(R.color.defaultColor));
                                            dzFollowBean.setCount(dzFollowBean.getCount() + 1);
                                            insertion_count_tv.setText(dzFollowBean.getCount() > 0 ? dzFollowBean.getCount() + "人插眼" : "已插眼");
                                           showInsertionDialog();
                                            EventBus.getDefault().post("UPDATE_MYINSERTION");
                                        } else {
                                            ToastUtils.showShort(defaultBean.getRespMessage());

                                        }
                                    }
                                });



                            }

                            @Override
                            public void onFail(String errorMsg) {
                                ToastUtils.showShort(errorMsg);
                            }
                        });
                    }
                }
                break;
            // The header's comment count opens the input like the comment button, keeping the
            // default inputHint.
            case R.id.common_bottom_tools_btn_commentTV:
                showSoftKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * Also an EventBus subscriber: while registered, any CommonJokeBean posted on the bus opens
     * sharing for that bean.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickShare(CommonJokeBean bean) {
        jokeImpl.share(bean);
    }

    public void showInsertionDialog() {
        InsertionDialog insertionDialog = new InsertionDialog(getActivity());
        insertionDialog.show();
    }

    /**
     * Loads one page of comments. "0" asks for the first page; otherwise the id of the last loaded
     * comment is the cursor. Nothing is requested when the post has no id. The response is applied
     * on the UI thread only while the fragment is added and its views are bound.
     */
    public void loadCommentList(final String commentID) {
        if (TextUtils.isEmpty(bean.getDyContextID())) {
            return;
        }
        RequestParams params = new RequestParams(false);
        params.add("dyContextID", bean.getDyContextID());
        params.add("benginCommentID", commentID);
        NetUtil.doGet(Api.getComment, params, refreshTag, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                if (!isAdded()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshLayout == null) {
                            return;
                        }
                        GetCommentResponse response = JSON.parseObject(jsonResult, GetCommentResponse.class);
                        // A refresh or a first-page load replaces the list instead of appending to
                        // it.
                        if (refreshTag || "0".equals(commentID)) {
                            mlist.clear();
                        }
                        // The server's total replaces the post's comment count and the header
                        // label.
                        int commentCount = response.getCount();
                        if (bean != null)
                            bean.setCommentNum(commentCount);
                        commentTv.setText(String.valueOf(commentCount));

                        List<GetCommentResponse.CommentsNewBean> newList = response.getCommentsNew();
                        // When a comment is being located, it is removed from the page and, on the
                        // first page only (mlist still empty), put at the front with the adapter
                        // told its id, so it is shown once and first.
                        if (locationCommentBean != null) {
                            newList = updateAndSortList(newList);
                            if (ListUtils.isEmpty(mlist)) {
                                newList.add(0, locationCommentBean);
                                commentAdapter.setLocationCommentId(locationCommentBean.getCommentID());
                            }
                        }

                        int startIndex = 0;
                        // Records where this page starts so the follow lookup handles only the new
                        // rows.
                        startIndex = ListUtils.getSize(mlist);

                        if (!ListUtils.isEmpty(newList)) {
                            mlist.addAll(newList);
                            commentAdapter.notifyDataSetChanged();
                            if (isClickComment && isFirstEnter) {
                                isFirstEnter = false;
                                scrollCommentTop();
                            }
                            commentAdapter.loadMoreComplete();
                        } else {
                            if (refreshTag || "0".equals(commentID)) {
                                // The empty view is set only for a first page or refresh.
                                // loadMoreEnd(true) hides the "no more" footer when 10 or fewer
                                // rows are loaded.
                                commentAdapter.setEmptyView(initEmptyView());
                            }
                            commentAdapter.loadMoreEnd(ListUtils.getSize(mlist) <= 10);
                        }

                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        // Load-more stays enabled unless the server's flag is exactly the string
                        // "false".
                        if (response.getCommentHaveMore().equals("false")) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.setEnableLoadMore(true);
                        }

                        // Each successful load tries the automatic reply dialog, fetches follow
                        // state for the new rows, and requests feed ads unless teenager mode is
                        // on.
                        autoExpandMoreDialog();
                        updateFollowingList(newList, startIndex);
                        showEmptyView(ListUtils.isEmpty(mlist));

                        //加载广告
                        if (!SharedPreferenceUtils.getTeenagers(getActivity())) {
                            loadTTAd(getActivity());
                        }


                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                // The error toast is shown even when the fragment is no longer added; the adapter
                // and refresh layout are only touched while it is.
                ToastUtils.showShort(errorMsg);
                if (!isAdded()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        commentAdapter.loadMoreFail();
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
            }
        });
    }

    private LinearLayout ad_banner_View;
    private LinearLayout ad_banner_layout;

    private LinearLayout insertion_chekedLayout;
    TextView insertion_count_tv;
    ImageView insertion_cheked_iv;


    /**
     * Requests up to three express banner ads with an accepted size of 640x125 and renders only
     * the first. setSlideIntervalTime(5000) sets a 5-second carousel interval. An empty or null ad
     * list or a load error leaves the banner hidden.
     */
    private void addTopAd() {

        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_BANNER_AD_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量
                .setExpressViewAcceptedSize(640, 125) //期望模板广告view的size
                .setImageAcceptedSize(640, 125)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(5000);
                bindAdListener(mTTAd);
                mTTAd.render();

            }
        });

    }


    /**
     * A successful render replaces whatever the banner container held and shows the banner layout.
     * A failed render only logs the time since the page became visible.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int i) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                long duration = (System.currentTimeMillis() - startTime);
                Log.e("ExpressView", "render fail:" + (duration));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ad_banner_View.removeAllViews();
                ad_banner_View.addView(view);
                ad_banner_layout.setVisibility(View.VISIBLE);
            }
        });

        bindDislike(ad, false);
        if (ad.getInteractionType() != 4) {
            return;
        }

    }

    /**
     * Choosing a dislike reason hides the banner and removes the ad view.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        Log.e("xxx", TTAdManagerHolder.get().getSDKVersion() + "====");
            ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {

                @Override
                public void onSelected(int position, String value) {
                    ad_banner_layout.setVisibility(View.GONE);
                    ad_banner_View.removeAllViews();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onRefuse() {

                }
            });
    }


    /**
     * 加载feed广告
     */
    public void loadTTAd(Context context) {
        TTAdNative mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_FEED_AD_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3) //请求广告数量
                .build();
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {


                    if (commentAdapter.getData().size() >= 6) {
                        if (ads.size() >= 1) {
                            GetCommentResponse.CommentsNewBean cnb = new GetCommentResponse.CommentsNewBean();
                            cnb.setNickName(ads.get(0).getTitle());
                            cnb.setHeadPortraitUrl(ads.get(0).getIcon().getImageUrl());
                            cnb.setContextText(ads.get(0).getDescription());
                            cnb.setUploadDate("");
                            cnb.setAdView(ads.get(0));
                            cnb.setType(66);
                            List<CommentImageBean> l = new ArrayList<>();
                            CommentImageBean c = new CommentImageBean();
                            c.setUrl(ads.get(0).getImageList().get(0).getImageUrl());
                            l.add(c);
                            cnb.setImgs(l);
                            mlist.set(5, cnb);

                        }
                    }
                    if (commentAdapter.getData().size() >= 16) {
                        if (ads.size() >= 2) {
                            GetCommentResponse.CommentsNewBean cnb = new GetCommentResponse.CommentsNewBean();
                            cnb.setNickName(ads.get(1).getTitle());
                            cnb.setHeadPortraitUrl(ads.get(1).getIcon().getImageUrl());
                            cnb.setContextText(ads.get(1).getDescription());
                            cnb.setUploadDate("");
                            cnb.setAdView(ads.get(1));
                            cnb.setType(66);
                            List<CommentImageBean> l = new ArrayList<>();
                            CommentImageBean c = new CommentImageBean();
                            c.setUrl(ads.get(1).getImageList().get(0).getImageUrl());
                            l.add(c);
                            cnb.setImgs(l);
                            mlist.set(15, cnb);
                        }
                    }
                    if (commentAdapter.getData().size() >= 26) {
                        if (ads.size() >= 3) {
                            GetCommentResponse.CommentsNewBean cnb = new GetCommentResponse.CommentsNewBean();
                            cnb.setNickName(ads.get(2).getTitle());
                            cnb.setHeadPortraitUrl(ads.get(2).getIcon().getImageUrl());
                            cnb.setContextText(ads.get(2).getDescription());
                            cnb.setUploadDate("");
                            cnb.setAdView(ads.get(2));
                            cnb.setType(66);
                            List<CommentImageBean> l = new ArrayList<>();
                            CommentImageBean c = new CommentImageBean();
                            c.setUrl(ads.get(2).getImageList().get(0).getImageUrl());
                            l.add(c);
                            cnb.setImgs(l);
                            mlist.set(25, cnb);
                        }
                    }

                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only the new page's comment authors are looked up. A logged-out user gets the background
     * gradient without follow data, and an empty page does nothing.
     */
    private void updateFollowingList(final List<GetCommentResponse.CommentsNewBean> commentList, final int startIndex) {
        if (ListUtils.isEmpty(commentList)) {
            return;
        }
        if (!UserInfo.getLoginState()) {
            commentAdapter.setShowBGGradient(true);
            commentAdapter.notifyDataSetChanged();
            return;
        }
        RequestParams params = new RequestParams(false);
        for (GetCommentResponse.CommentsNewBean bean : commentList) {
            params.add("targets", bean.getCommentDyID());
        }
        NetUtil.doGet(Api.URL_GET_FOLLOW_MAPPING, params, false, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                if (!isAdded()) {
                    return;
                }
                JSONArray jsonArray = JSONUtils.getValueJsonArr(responseBody);
                if (jsonArray == null || jsonArray.length() == 0) {
                    return;
                }

                // Keeps only entries with isFollow true and a non-empty followId; a missing or
                // empty array ends the callback with no UI change.
                final List<String> newFollowIds = new ArrayList<>();
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null && jsonObject.optBoolean("isFollow")) {
                        String followId = jsonObject.optString("followId");
                        if (!TextUtils.isEmpty(followId)) {
                            newFollowIds.add(followId);
                        }
                    }
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Followed ids are merged into the adapter's list without duplicates, on
                        // the thread that binds the rows.
                        ArrayList<String> followIdList = commentAdapter.getFollowList();
                        for (String followId : newFollowIds) {
                            if (!followIdList.contains(followId)) {
                                followIdList.add(followId);
                            }
                        }
                        commentAdapter.setFollowList(followIdList);
                        commentAdapter.setShowBGGradient(true);
                        commentAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFail(String errorMsg) {
                if (!isAdded()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        commentAdapter.setShowBGGradient(true);
                        commentAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }


    /**
     * Opens the comment dialog once when a reply id was given, rows are loaded and no dialog
     * exists yet. It is posted so layout finishes before the row after the header is looked up; if
     * that row is not laid out, nothing opens. The dialog is opened for locationCommentBean with
     * the views of that first row.
     */
    private void autoExpandMoreDialog() {
        if (TextUtils.isEmpty(locationReplyId) || locationReplyId.equals("0")) {
            return;
        }
        if (ListUtils.isEmpty(mlist) || commentAdapter == null || commentMoreDialog != null) {
            return;
        }

        commentRv.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) commentRv.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                View itemView = layoutManager.findViewByPosition(commentAdapter.getHeaderLayoutCount());
                if (itemView == null) {
                    return;
                }
                BaseViewHolder holder = (BaseViewHolder) commentRv.getChildViewHolder(itemView);
                if (holder != null) {
                    LottieTextView likeTV = holder.getView(R.id.common_comment_item_likeTV);
                    TextView moreTV = holder.getView(R.id.common_comment_item_secondaryTV);
                    showCommentMoreDialog(likeTV, moreTV, locationCommentBean);
                }
            }
        });
    }


    /**
     * Returns a copy of the page without the located comment, so the response list itself is not
     * changed. For example, ids [a, b, c] with b located give [a, c]. When b is absent, the
     * original list is returned as is.
     */
    private List<GetCommentResponse.CommentsNewBean> updateAndSortList(List<GetCommentResponse.CommentsNewBean> commentList) {
        // The page is returned unchanged when there is nothing to locate or the page is empty.
        if (locationCommentBean == null || ListUtils.isEmpty(commentList)) {
            return commentList;
        }
        String locationCommentId = locationCommentBean.getCommentID();
        if (TextUtils.isEmpty(locationCommentId)) {
            return commentList;
        }
        for (GetCommentResponse.CommentsNewBean commentBean : commentList) {
            if (commentBean != null && locationCommentId.equals(commentBean.getCommentID())) {
                ArrayList<GetCommentResponse.CommentsNewBean> newList = new ArrayList<GetCommentResponse.CommentsNewBean>(commentList.size());
                newList.addAll(commentList);
                newList.remove(commentBean);
                return newList;
            }
        }
        return commentList;
    }

    /**
     * 自动滚动至评论区顶部
     */
    private void scrollCommentTop() {
        if (commentRv == null) {
            return;
        }
        commentRv.post(new Runnable() {
            @Override
            public void run() {
                if (newCommentLayout == null || commentRv == null) {
                    return;
                }
                int top = newCommentLayout.getTop();
                int scrollY = top;
                if (DuanziDetailsFragment.this.scrollY != 0) {
                    scrollY = top - DuanziDetailsFragment.this.scrollY;
                }
                commentRv.smoothScrollBy(0, scrollY);
            }
        });
    }

    private void showEmptyView(boolean isShow) {
    }

    /**
     * Autoplays only a visible player, and not when the page was opened from a comment tap unless
     * the video was already playing. The start is posted to the player so it runs after pending
     * layout.
     */
    public void autoPlayVideo() {
        if (videoplayer == null) {
            return;
        }
        if (videoplayer.getVisibility() != View.VISIBLE) return;
        // 点击评论进入且视频未在播放时不自动播放
        if (isClickComment && !isVideoPlaying) {
            return;
        }
        videoplayer.post(videoRunnable);
    }

    /**
     * 播放详情页视频
     */
    private Runnable videoRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (videoplayer != null) {
                    UserOperationUtils.getInstance().playVideo(bean.getDyContextID());
                    videoplayer.autoPlayVideo(isSwitchVideo, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A page without a post reports the ad item type.
     */
    @Override
    public int getItemType() {
        return bean == null ? JokeItemType.ITEM_TYPE_ADD : bean.getItemType();
    }

    /**
     * Builds the local echo of the user's comment with the current time. Send state 1 marks it as
     * sending until the response sets 0 (sent) or 2 (failed).
     */
    public GetCommentResponse.CommentsNewBean constructSendBean(String replyText) {
        final GetCommentResponse.CommentsNewBean commentBean = new GetCommentResponse.CommentsNewBean();
        commentBean.setHeadPortraitUrl(UserInfo.getHeadUrl());
        commentBean.setNickName(UserInfo.getNickName());
        commentBean.setContextText(replyText);
        commentBean.setCommentDyID(UserInfo.getDyId());
        String time = DateFormat.format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis()).toString();
        commentBean.setUploadDate(time);
        commentBean.setSendState(1);
        VipInfo vipInfo = UserInfo.getMyVipInfo();
        commentBean.setVipInfo(vipInfo);
        return commentBean;
    }


    /**
     * 发送评论的接口
     */
    public void userComment(String replyText, List<BaseMedia> photoList, List<AtUserVO> atUserBeens) {
        GetCommentResponse.CommentsNewBean commentBean = constructSendBean(replyText);
        if (!ListUtils.isEmpty(photoList)) {
            List<CommentImageBean> commentImageList = new ArrayList<>();
            for (BaseMedia baseMedia : photoList) {
                ImageMedia imageMedia = (ImageMedia) baseMedia;
                CommentImageBean commentImageBean = new CommentImageBean();
                commentImageBean.setUrl(imageMedia.getPath());
                commentImageBean.setMediaId(imageMedia.getId());
                commentImageList.add(commentImageBean);
                commentBean.setImgs(commentImageList);
                commentBean.setCommentType(imageMedia.getPath().startsWith("http") ? 0 : 1);
            }
        }

        mlist.add(0, commentBean);
        commentAdapter.notifyDataSetChanged();
        userComment(commentBean, atUserBeens);

    }


    /**
     * No images give "纯文字", one gives "单图文", two or more give "多图文".
     */
    private String getCommentContentType(GetCommentResponse.CommentsNewBean commentBean) {
        return ListUtils.isEmpty(commentBean.getImgs()) ? "纯文字" :
                ListUtils.getSize(commentBean.getImgs()) == 1 ? "单图文" : "多图文";
    }

    /**
     * 发送评论
     */
    public void userComment(final GetCommentResponse.CommentsNewBean commentBean, List<AtUserVO> atUserBeens) {
        SensorsUtils.getInstance().interactive(bean, "发送评论", bean.getDyContextID(), bean.getPublisherDyID(), "帖子");
        final Long tempTime = System.currentTimeMillis();
        UserOperationUtils.getInstance().sendComment(activity, "0", bean.getDyContextID(), "0", commentBean.getContextText(), commentBean.getImgs(), atUserBeens, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {
                if (!isAdded()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (commentTv == null) {
                                return;
                            }
                            JSONObject resultJO = new JSONObject(jsonResult);
                            JSONObject valueJO = JSONUtils.optJSONObject(resultJO, "value");
                            if(valueJO == null){
                                BaseResponse response = JSON.parseObject(jsonResult, BaseResponse.class);
                                String respMessage = "发布评论失败";
                                if(response != null && !TextUtils.isEmpty(response.getRespMessage())){
                                    respMessage = response.getRespMessage();
                                }
                                ToastUtils.showShort(respMessage);
                                SensorsUtils.getInstance().sendComment("评论帖子",getCommentContentType(commentBean),false,
                                        respMessage,commentBean.getCommentDyID(),
                                        String.valueOf(commentBean.getCommentID()),bean.getTopicTitle(),"","",
                                        String.valueOf((System.currentTimeMillis() - tempTime) / 1000));

                                commentBean.setSendState(2);
                                commentAdapter.notifyDataSetChanged();
                                updateHint(inputHint);
                                return;
                            }else {
                                commentBean.setCommentID(valueJO.optString("commentID"));
                                commentBean.setSendState(0);
                                if (!UserInfo.isUser_V()) {
                                    commentBean.setVipInfo(null);
                                }
                                bean.setCommentNum(bean.getCommentNum() + 1);
                                commentTv.setText(String.valueOf(bean.getCommentNum()));
                                SensorsUtils.getInstance().sendComment("评论帖子",getCommentContentType(commentBean), true, "",commentBean.getCommentDyID(), String.valueOf(commentBean.getCommentID()),
                                        bean.getTopicTitle(),"","", String.valueOf((System.currentTimeMillis() - tempTime) / 1000));
                            }

                            // 设置土司
                            com.hjq.toast.ToastUtils.show(GetZanText.getzanstr(1));
                            /**签到任务*/
                            UserOperationUtils.getInstance().getSigngotask("6", new RequestCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    GsonUtil gsonUtil = new GsonUtil();
                                    DefaultBean<SignResultBean> defaultBean = gsonUtil.parseSignResultBean(response);
                                    if (defaultBean.getRespCode().equals("0")) {
                                        SignResultBean signResultBean = defaultBean.getValue();
                                        if (signResultBean.getStatus() == 0) {
                                            ToastUtils.showShort(signResultBean.getMessage());
                                        }
                                    }
                                }

                                @Override
                                public void onFail(String errorMsg) {

                                }
                            });
                            // Reached only after a successful send. Before these lines the reward
                            // toast is shown and task "6" is claimed, whose message is shown only
                            // when its status is 0. The list is then redrawn, the hint reset, the
                            // view scrolled to the comments and the score dialog checked.
                            commentAdapter.notifyDataSetChanged();
                            showEmptyView(ListUtils.isEmpty(mlist));

                            updateHint(inputHint);
                            scrollCommentTop();
                            ScoreDialog.getInstance(activity).isShow();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFail(final String errorMsg) {
                if (!isAdded()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(TextUtils.isEmpty(errorMsg) ? "发送失败" : errorMsg);
                        if (isAdded())
                            updateHint(inputHint);
                        SensorsUtils.getInstance().sendComment("评论帖子",getCommentContentType(commentBean), false,
                                errorMsg, commentBean.getCommentDyID(), String.valueOf(commentBean.getCommentID()),bean.getTopicTitle(),"","",
                                String.valueOf((System.currentTimeMillis() - tempTime) / 1000));
                        com.hjq.toast.ToastUtils.show(GetZanText.getzanstr(1));
                        // The echo stays in the list marked failed (state 2), so its row can offer
                        // onResend.
                        commentBean.setSendState(2);
                        commentAdapter.notifyDataSetChanged();
                        showEmptyView(ListUtils.isEmpty(mlist));
                        scrollCommentTop();
                    }
                });
            }
        });

    }

    /**
     * 回复评论
     *
     * @param commentID   被回复的评论id
     * @param replyToDyID 回复谁的id
     */
    public void userReply(String commentID, String replyToDyID, String replyText, String contentID,
                          List<BaseMedia> photoList, final List<AtUserVO> atUserBeens) {
        try {
            BaseReply baseReply = CommentDetailsDialog.constructReplyBean(photoList, replyText, replyToDyID, "");
            //刷新UI
            int fromPosition = mlist.indexOf(clickItem);
            if (fromPosition > 0) {
                mlist.remove(fromPosition);
                mlist.add(0, clickItem);
            }
            clickItem.setReplyNum(clickItem.getReplyNum() + 1);
            commentAdapter.notifyDataSetChanged();

            SensorsUtils.getInstance().interactive(bean, "发送评论", clickItem.getCommentID(), clickItem.getCommentDyID(),
                    "评论");
            UserOperationUtils.getInstance().sendComment(activity, clickItem.getCommentID(), contentID, commentID, replyText,
                    baseReply.getImgs(), atUserBeens, new RequestCallback() {
                        @Override
                        public void onSuccess(String jsonResult) {
                            if (!isAdded()) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clickItem = null;
                                    if (isAdded())
                                        com.hjq.toast.ToastUtils.show(GetZanText.getzanstr(1));
                                    updateHint(inputHint);
                                }
                            });

                        }

                        @Override
                        public void onFail(final String errorMsg) {
                            if (!isAdded()) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    clickItem = null;
                                    ToastUtils.showShort(TextUtils.isEmpty(errorMsg) ? "发送评论失败" : errorMsg);
                                    updateHint(inputHint);
                                }
                            });
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("回复评论", "回复异常");
        }
    }

    public GetCommentResponse.CommentsNewBean getClickItem() {
        return clickItem;
    }

    public void setClickItem(GetCommentResponse.CommentsNewBean clickItem) {
        this.clickItem = clickItem;
    }

    /**
     * 设置Jz观察者
     */
    public void setJzUserAction() {
        try {
            VideoPlayerView.setJzUserAction(new VideoPlayerUserAction() {
                @Override
                public void onEvent(int type, Object url, int screen, Object... objects) {
                    BaseVideoPlayView player = VideoPlayerManager.getInstance().getCurrentVideoPlayer();
                    if (player != null) {
                        ViewGroup view = (ViewGroup) player.getParent();
                        if (view != null) {
                            updateVideoTimerState(type);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LogToFileUtils.write("setJzUserAction", "setJzUserAction异常");
        }
    }

    /**
     * Passes the player action and this post to the player manager's timer tracking.
     */
    private void updateVideoTimerState(int action) {
        VideoPlayerManager.getInstance().updateVideoTimerState(action, bean);
    }

}
