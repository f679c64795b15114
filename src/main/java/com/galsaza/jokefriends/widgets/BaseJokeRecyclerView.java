/*
 * Displays a vertical feed of text, image, video, ad and banner items. For each row it binds the
 * author header, the content, the featured comments and the like/unlike/comment/share toolbar. It
 * also starts the most visible video when scrolling stops and times how long each content row
 * stays half and fully on screen. A scroll listener, attached after the first layout pass, drives
 * the flow: on idle it runs getCurrentRecycleViewIndex, which advances per-row visibility timers
 * in timerMap (keyed by adapter position) and then calls checkToSaveTheSensorData and
 * beginToSaveData. Those report finished exposures through SensorsUtils and cache the item with
 * GreenDaoHelper on a pool thread. setLoading_type closes and flushes every timer when the list
 * leaves the page, and subclasses supply playVideo and onItemClick.
 */
package com.galsaza.jokefriends.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.coorchice.library.SuperTextView;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.GlideOptions;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.ReportActivity;
import com.galsaza.jokefriends.activity.TopicListActivity;
import com.galsaza.jokefriends.activity.UploadDuanziActivity;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.bean.CDNStrategyBean;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.fragment.CollectionFragment;
import com.galsaza.jokefriends.fragment.main.GetContentUtils;
import com.galsaza.jokefriends.fragment.main.LoadADUtils;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.JokeItemType;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.module.sensors.TimerBean;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.bean.CommentImageBean;
import com.galsaza.jokefriends.net.response.DyCommentReply;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.tools.dialogUtil.ShieldUserDialog;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.BottomToolBtnUtil;
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.ImageUtils;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.ThreadPoolUtil;
import com.galsaza.jokefriends.util.ThreadUtils;
import com.galsaza.jokefriends.util.TimeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.CommentImageView;
import com.galsaza.jokefriends.view.GodCommentRecyclerView;
import com.galsaza.jokefriends.view.PopupWindowList;
import com.galsaza.jokefriends.widgets.player.BaseVideoPlayView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.galsaza.jokefriends.widgets.player.VideoPlayerUserAction;
import com.galsaza.jokefriends.widgets.player.VideoPlayerView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.tencent.qcloud.uikit.common.PreViewActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * 内容页Item基类
 */

public abstract class BaseJokeRecyclerView<T extends BaseJokeBean> extends BaseMultipleRecyclerView<T, BaseViewHolder> implements JokeItemType {
    /**
     * Screen width read once in init, used as the available width when sizing a single image in
     * bindJokeImageContentView.
     */
    public int screenWid;
    /**
     * Placeholder colour for video covers, replaced on every onBindJokeView before the content is
     * bound and set to null on detach.
     */
    private Drawable loadingDrawable;
    public JokeImpl jokeImpl;
    /**
     * Adapter positions refreshed by each getCurrentRecycleViewIndex pass;
     * checkToSaveTheSensorData reads firstVisibleItem and lastVisibleItem to tell which timers
     * belong to rows still in view.
     */
    public int lastVisibleItem, lastFullVisibleItem,firstFullVisibleItem,firstVisibleItem;
    /**
     * Holds the 20 colours added in init; onBindJokeView picks an index from 0 to 19 at random.
     */
    private List<Integer> color_bg_list;
    /**
     * In the main list the name subtitle shows the VIP description; elsewhere it shows the
     * formatted upload date.
     */
    private boolean isMain = true;
    /**
     * Set when a player enters fullscreen, so the next idle onScrolled callback skips one autoplay
     * and resets the flag.
     */
    private boolean isClickFullScreen;
    /**
     * When true, autoPlayVideo returns before doing anything.
     */
    private boolean isCacheData;

    /**
     * The topic label row is shown only when this is true and the item has a topic title.
     */
    private boolean isShowGP = true;
    /**
     * Saved to SpUtil before the comment detail is opened from the comment button or a featured
     * comment.
     */
    private boolean isDyouShow = false;
    /**
     * Compared with Contents.HISTORY_TYPE and Contents.TOUGAO_TYPE to decide whether exposures are
     * cached in the database and whether like clicks update it.
     */
    protected int ContentType;

    private PopupWindowList mPopupWindowList;

    /**
     * Last scroll direction from onScrolled ("上滑" for dy > 0, "下滑" for dy < 0) or "切换页面" from
     * setLoading_type; it is sent with every exposure and makes the flush report rows still in
     * view.
     */
    private String end_type = "上滑";
    private String jokeType;
    /**
     * Sent unchanged with each exposure event.
     */
    private String loading_type;
    /**
     * Set on every scroll state change to the first visible adapter position and its top in
     * pixels; the getters and setters let callers read or restore them.
     */
    private int lastPosition;
    private int lastOffset;
    private boolean isEditModule;
    /**
     * Counts drag starts while ads may show; the first two drags return before the pre-render
     * switch is touched.
     */
    private int dragToScrollCount;
    /**
     * Reused buffer for getLocationOnScreen, so autoPlayVideo allocates no array per pass.
     */
    private  int[] listLocation = new int[2];
    /**
     * Controls the menu icon on text, image and video rows; other row types always hide it.
     */
    protected boolean isShowCha = true;
    /**
     * When true, each row shows the follow button.
     */
    private boolean  isFollow = false;
    List<CDNStrategyBean> cdnStrategyBeanList;
    private int cdnChooseIndex = 0;
    private HashSet<String> alreadyUsedUrlSet = new HashSet<>();
    /**
     * Expanded or collapsed text state per adapter position, handed to the content text view;
     * replaced whenever the data is replaced because old positions would point at other items.
     */
    private SparseBooleanArray mCollapsedStatus;
    private Context mContext;
    private int palyingposition;
    /**
     * Built in init and attached once after the first global layout.
     */
    public RecyclerView.OnScrollListener onScrollListener;

    /**
     * Exposure timers keyed by adapter position. ConcurrentHashMap iterators tolerate puts into
     * the same map during iteration, which setChangePager relies on, and they support
     * iterator.remove, which beginToSaveData uses.
     */
    private ConcurrentHashMap<Integer, TimerBean> timerMap = new ConcurrentHashMap<>();

    /**
     * Each constructor keeps the context for dialogs and Activity casts and creates an empty
     * collapse map.
     */
    public BaseJokeRecyclerView(Context context) {
        super(context);
        mContext = context;
        mCollapsedStatus = new SparseBooleanArray();
    }


    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setIsMain(Boolean main) {
        isMain = main;
    }

    @Override
    public void setList(List<? extends T> list) {
        // The collapse state is reset before the superclass swaps the list, so rows of the new
        // list start from default state.
        mCollapsedStatus = new SparseBooleanArray();
        super.setList(list);
    }

    @Override
    public void setNewData(List<? extends T> data) {
        // Same reset as setList, for the adapter's replace-all path.
        mCollapsedStatus = new SparseBooleanArray();
        super.setNewData(data);

    }

    public BaseJokeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mCollapsedStatus = new SparseBooleanArray();
    }

    public BaseJokeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mCollapsedStatus = new SparseBooleanArray();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public boolean isCacheData() {
        return isCacheData;
    }

    public void setCacheData(boolean cacheData) {
        isCacheData = cacheData;
    }

    public void setContentType(int contentType) {
        ContentType =contentType;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // onBindJokeView creates a new drawable on every bind, so clearing it here only drops the
        // reference while detached.
        loadingDrawable = null;
    }

    public String getJokeType() {
        return jokeType;
    }

    public void setShowGP(boolean showGP) {
        isShowGP = showGP;
    }

    public void setJokeType(String type) {
        jokeType = type;
        // Also passed to the LoadADUtils singleton; the scroll listener sets it again on every
        // state change, because another list may have changed it in between.
        LoadADUtils.getInstance().setType(type);
    }

    public void setDyouShow(boolean per) {
        isDyouShow = per;
    }

    /**
     * Any loading type other than "上拉加载" is treated as leaving the page, and the order matters.
     * The timers are closed first. Then end_type is set to "切换页面", so the flush treats every entry
     * as finished and reports that end type. Only then are exposures flushed with isScroll false,
     * and the map is then cleared.
     */
    public void setLoading_type(String loading) {
        loading_type = loading;
        if (!"上拉加载".equals(loading)) {
            setChangePager();
            setEnd_type("切换页面");
            Log.i("Clarence", "set Scroll false 1");
            checkToSaveTheSensorData(false);
            // The flush above ran with isScroll false, so beginToSaveData removed nothing and the
            // map has to be emptied here; the video player timers are cleared in the same step.
            timerMap.clear();
            VideoPlayerManager.getInstance().clearTimerMap();
        }
    }

    public void setEnd_type(String end) {
        end_type = end;
    }

    public boolean isEditModule() {
        return isEditModule;
    }

    public void setEditModule(boolean editModule) {
        isEditModule = editModule;
    }

    /**
     * Sets up the background colours and turns off change animations on the default item animator,
     * which a different animator type would fail to cast. It also installs a LinearLayoutManager,
     * which every later cast in this class relies on, registers row layouts and builds the scroll
     * listener.
     */
    @Override
    protected void init(final Context context, AttributeSet attrs, int defStyleAttr) {
        // There are exactly 20 entries, matching the (int) (Math.random() * 20) index in
        // onBindJokeView; removing one would let that index run past the end.
        color_bg_list = new ArrayList<>();
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_one));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_two));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_three));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_four));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_five));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_six));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_seven));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_eight));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_nine));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_ten));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_tenone));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_tentwo));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_tenthree));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_tenfour));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_tenfive));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_tensix));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_tenseven));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_teneight));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_tennine));
        color_bg_list.add(ContextCompat.getColor(context, R.color.video_bg_tens));

        ((android.support.v7.widget.DefaultItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);

        screenWid = ScreenUtils.getScreenWidth();
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        // Layouts must be registered before the first bind, or the adapter has no layout for a
        // view type.
        addItemType();

        // The scroll listener ties exposure timing, autoplay, direction tracking and ad
        // pre-rendering to scroll state.
        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Runs for every state change, including drag start, so lastPosition and
                // lastOffset always reflect the most recent state change.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                View topView = manager.findViewByPosition(manager.findFirstVisibleItemPosition());

                if (topView!=null){
                    lastOffset = topView.getTop();
                    lastPosition = manager.findFirstVisibleItemPosition();
                }

                // On idle the exposure pass runs first with isScroll true, so rows that have left
                // the visible range are reported and removed before autoplay starts a video.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    getCurrentRecycleViewIndex(true);
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Passes true as isCollPlay, so the idle path ignores
                    // CollectionFragment.isPlay, which gates the onScrolled path.
                    autoPlayVideo(false,true);
                }

                // Pre-rendering is managed only when LoadADUtils allows ads. Example: drag 1 and
                // drag 2 return early; from drag 3 on, dragging and settling set pre-render false
                // and idle sets it true and pre-renders.
                LoadADUtils loadADUtils = LoadADUtils.getInstance();
                loadADUtils.setType(jokeType);
                if (loadADUtils.isCanShowAD()) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        ++dragToScrollCount;
                        if (dragToScrollCount <= 2) {
                            return;
                        }
                    }

                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        loadADUtils.setCanPreRender(true)//SCROLL_STATE_IDLE状态下，滚动时是停止状态，才允许预加载
                                   .preRenderADView(context);
                    } else {
                        loadADUtils.setCanPreRender(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Called on every scroll callback, before the idle check below.
                VideoPlayerManager.getInstance().releaseVideo(BaseJokeRecyclerView.this);
                // RecyclerView also calls onScrolled with state idle after a layout pass, so this
                // branch covers data changes and re-layouts rather than finger scrolls.
                int scrollState = getScrollState();

                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!isClickFullScreen) {
                        autoPlayVideo(false, CollectionFragment.isPlay);
                    } else {
                        isClickFullScreen = false;
                    }
                }

                // A dy of zero, as in a layout pass, leaves the last direction in place.
                if (dy < 0) {
                    setEnd_type("下滑");
                } else if (dy > 0) {
                    setEnd_type("上滑");
                }
            }
        };

        // The scroll listener is added only after the first layout pass, and the global layout
        // listener then removes itself, so the scroll listener is added once.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                addOnScrollListener(onScrollListener);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public int getLastOffset() {
        return lastOffset;
    }

    public void setLastOffset(int lastOffset) {
        this.lastOffset = lastOffset;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(int lastPosition) {
        this.lastPosition = lastPosition;
    }

    public boolean isVideoItem(BaseJokeBean item) {
        return item != null && item.getItemType() == JokeItemType.ITEM_TYPE_VIDEO_JOKE;
    }

    /**
     * 子类可重写以获取相应的播放控件
     */
    public BaseVideoPlayView getVideoPlayer(BaseViewHolder holder, BaseJokeBean itemBean) {
        return holder == null ? null : holder.getView(R.id.include_jokes_video_videoView);
    }

    /**
     * Network gates run in order: isCollPlay false, cached data, no connection, mobile data with
     * "KEY_FLOW_STATE" off, then Wi-Fi with "KEY_WIFI_STATE" off; both settings default to true.
     * It then walks visible rows from the top and starts the first video whose player is at least
     * 75% visible.
     */
    public void autoPlayVideo(boolean isClick, boolean isCollPlay) {
        Log.i("抢播", "视频完全可见的时自动播放视频");
        if (!isCollPlay) {
            return;
        }
        if(isCacheData){
            return;
        }
        if (!NetworkUtils.isConnected()) return;
        if (NetworkUtils.isMobileData() &&
            !SpUtil.getBooleanSp("KEY_FLOW_STATE", true)) {
            return;
        }
        if (NetworkUtils.isWifiConnected() &&
            !SpUtil.getBooleanSp("KEY_WIFI_STATE", true)) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        // The list's vertical span on screen is the reference for the visibility percentage.
        // Example: top at 200 and measured height 1600 give listBottom 1800.
        getLocationOnScreen(listLocation);
        int listTop = listLocation[1];
        int listBottom = listTop + getMeasuredHeight();
        if (layoutManager != null) {
            int firstVisibilityPosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisibilityPosition = layoutManager.findLastVisibleItemPosition();
            int currentPosition = VideoPlayerManager.getInstance().getPositionInList();
            palyingposition = currentPosition;
            Log.i("抢播", "firstVisibilityPosition == " + firstVisibilityPosition);
            Log.i("抢播", "lastVisibilityPosition == " + lastVisibilityPosition);

            // i is a layout position that counts header rows; subtracting getHeaderLayoutCount
            // gives the data index for getItem.
            for (int i = firstVisibilityPosition; i <= lastVisibilityPosition; i++) {
                Log.i("抢播", "getHeaderLayoutCount == " + getHeaderLayoutCount());
                // The ad list covers the whole visible range, not just row i, and is passed to the
                // player that gets started.
                List<BaseJokeBean> adItemBeanList = new ArrayList<>();
                BaseJokeBean itemBean = getItem(i - getHeaderLayoutCount());

                //收集可见区域内的广告item
                for (int j = firstVisibilityPosition; j <=  lastVisibilityPosition; j++) {
                    BaseJokeBean itemAdBean = getItem(j - getHeaderLayoutCount());
                    if (itemAdBean != null) {
                        Log.i("抢播", "ITEM_TYPE_ADD == " + itemAdBean.getItemType());
                        if (itemAdBean.getItemType() == JokeItemType.ITEM_TYPE_ADD) {
                            adItemBeanList.add(itemAdBean);
                        }
                    }
                }
                Log.i("抢播", "adItemBeanList == " + adItemBeanList.size());
                if (isVideoItem(itemBean)) {
                    View itemView = layoutManager.findViewByPosition(i);
                    // A video position whose view is not laid out ends the whole pass, so rows
                    // below it are not tried.
                    if (itemView == null) return;

                    BaseViewHolder holder = (BaseViewHolder) getChildViewHolder(itemView);
                    final BaseVideoPlayView videoPlayer = getVideoPlayer(holder, itemBean);
                    // Subclasses may return null from getVideoPlayer for rows they do not want
                    // auto-played; those rows are skipped.
                    if (videoPlayer == null) continue;

                    final ViewGroup videoInfoVG = holder.getView(R.id.include_jokes_video_videoInfoVG);
                    //未播放时视频信息显示，否则隐藏
                    if (videoInfoVG != null && videoPlayer.currentState == BaseVideoPlayView.CURRENT_STATE_NORMAL) {
                        // The video info overlay follows the player state on every pass, so a
                        // recycled row does not keep the previous item's visibility.
                        videoInfoVG.setVisibility(VISIBLE);
                    } else if (videoInfoVG != null && videoInfoVG.getVisibility() != GONE) {
                        videoInfoVG.setVisibility(GONE);
                    }

                    //check is full screen Item visible percent
                    if (VideoPlayerManager.getInstance().getVideoVisibilityPercent(videoPlayer, listTop, listBottom) < 0.75F) {
                        // Example: a player 74% inside listTop..listBottom is skipped, and the
                        // next visible video is tried.
                        continue;
                    }

                    //avoid repeat video
                    if (currentPosition == i && videoPlayer.isPlaying()) {
                        // Returning, not continuing, keeps a lower video from taking over while
                        // the topmost qualifying one already plays.
                        return;
                    }

                    // Only one player is started per pass; a click passes false, otherwise true.
                    videoPlayer.autoPlayVideo(isClick ? false : true, adItemBeanList);
                    return;
                }
            }
        }
    }
    /**
     * Closes every open timer: both phases get the same end time, both flags are cleared and the
     * entry is marked complete, so the next flush reports every entry. The put stores the same
     * object back.
     */
    public void setChangePager(){
        Iterator<Map.Entry<Integer, TimerBean>> iter = timerMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, TimerBean> entry = iter.next();
            Integer key = entry.getKey();
            TimerBean val = entry.getValue();
            val.setEnterFullVisibleRect(false);
            val.setEnterHalfVisibleRect(false);
            val.setFull_duration_end_time(System.currentTimeMillis());
            val.setHalf_duration_end_time(System.currentTimeMillis());
            val.setExposureComplete(true);
            timerMap.put(key,val);
        }
    }
    /**
     * Returns the layout position of the visible row with the tallest visible part among content
     * types that are timed. The fallback is firstVisibleItem, clamped to 0, and 0 is returned
     * early when there is no adapter, no layout manager or no child. Along the way each row's half
     * and full visibility timers are advanced, and the map is then flushed.
     */
    public int getCurrentRecycleViewIndex(boolean isScroll) {
        int index = 0;
        BaseQuickAdapter<T,BaseViewHolder> baseAdapter = getBaseAdapter();
        if (baseAdapter == null) {
            Log.i("Clarence", "getCurrentRecycleViewIndex baseAdapter null ");
            return index;
        }
        LinearLayoutManager mLineManager = (LinearLayoutManager) getLayoutManager();
        if (mLineManager == null) {
            Log.i("Clarence", "getCurrentRecycleViewIndex mLineManager null ");
            return index;
        }
        if (mLineManager.getChildCount() == 0) return index;
        try {
            // These may return RecyclerView.NO_POSITION (-1), which the i < 0 check in the loop
            // and the final clamp handle.
            firstVisibleItem = mLineManager.findFirstVisibleItemPosition();
            firstFullVisibleItem = mLineManager.findFirstCompletelyVisibleItemPosition();
            lastVisibleItem = mLineManager.findLastVisibleItemPosition();
            lastFullVisibleItem = mLineManager.findLastCompletelyVisibleItemPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return index;
        }
        int type =0;
        index = firstVisibleItem;
        int lastHeight = 0;
        // Each visible row is measured; getItemViewType takes the layout position, which includes
        // header rows.
        for (int i = this.firstVisibleItem; i <= this.lastVisibleItem; i++) {
             type = baseAdapter.getItemViewType(i);
            // Rows such as ads and banners are filtered out here and never get a timer.
            if (!VideoPlayerManager.isThisContentTypeNeedToCompute(type)) {
                continue;
            }
            if (i < 0) {
                Log.e("viewHoldTest", "viewHoldTest" + " index = " + i);
                continue;
            }
            //曝光神策上报数据
            BaseViewHolder viewHolder = (BaseViewHolder) this.findViewHolderForLayoutPosition(i);
            if (viewHolder == null) {
                Log.i("Clarence", "getCurrentRecycleViewIndex viewHolder null ");
                continue;
            }
            // getLocalVisibleRect gives the unclipped part in the item's own coordinates. Example:
            // a 900 px item with its top 300 px scrolled off gives top 300, bottom 900, showHeight
            // 600.
            Rect localRect = new Rect();
            viewHolder.itemView.getLocalVisibleRect(localRect);
            int showHeight = localRect.bottom - localRect.top;
            // Strictly greater keeps the earlier row on a tie. This update runs before the header
            // and content null checks below, so rows missing those views still compete.
            if (showHeight > lastHeight) {
                index = i;
                lastHeight = showHeight;
            }
            // The thresholds are header + content/2 for half and header + content*0.85 for full,
            // where content is half the text height plus the media height. Example: header 150,
            // text 200 (half is 100) and image 600 give fullHeight 700, so the half threshold is
            // 500 and the full threshold is 745.
            int fullHeight = 0;
            View headerView = viewHolder.getView(R.id.id_header_content_layout);
            if (headerView == null) { Log.i("Clarence", "getCurrentRecycleViewIndex headerView null "); continue; }
            int headerHeight = headerView.getMeasuredHeight();

            View contentTV = viewHolder.getView(R.id.include_jokes_text_content_textTV);
            if (contentTV == null) { Log.i("Clarence", "getCurrentRecycleViewIndex contentTV null "); continue; }
            //文字部分只计算一半高度
            int textHeight = contentTV.getMeasuredHeight() / 2;
            // Type 5 adds id_video_content_layout, type 4 adds the image view and type 3 uses the
            // text alone; any other type keeps fullHeight 0, so only the header counts.
            if (type == 5) {
                View videoContentLayout = viewHolder.getView(R.id.id_video_content_layout);
                if (videoContentLayout == null) {
                    continue;
                }
                int videoContentHeight = videoContentLayout.getMeasuredHeight();
                int allHeight = textHeight + videoContentHeight;
                fullHeight = allHeight;
            } else if (type == 4) {
                View imageContentIV = viewHolder.getView(R.id.item_jokes_image_content_imageIV);
                if (imageContentIV == null) {
                    continue;
                }
                int imageContentHeight = imageContentIV.getMeasuredHeight();
                int allHeight = textHeight + imageContentHeight;
                fullHeight = allHeight;
            } else if (type == 3) {
                fullHeight = textHeight;
            }
            if (timerMap.get(i) == null) {
                //phrase1 when enter half visible part of the rect
                if (showHeight > headerHeight + fullHeight / 2) {
                    // First sighting: the timer is created only when the half threshold is passed,
                    // so a row that shows less gets no entry in this pass.
                    TimerBean timerBean = new TimerBean();
                    timerBean.setEnterHalfVisibleRect(true);
                    timerBean.setHalf_duration_start_time(System.currentTimeMillis());
                    timerMap.put(i,timerBean);
                    Log.i("Clarence", "半曝光timerMap == " + timerMap);
                }
                //phase2 part 1 when enter Full visible part of the rect
                if (showHeight > headerHeight + fullHeight * 0.85) {
                    // Since 0.85 * fullHeight is never below fullHeight / 2 for non-negative
                    // heights, a row past the full threshold also got its half phase above, and
                    // this reuses that same bean.
                    TimerBean timerBean = timerMap.get(i);
                    if (timerBean == null) {
                        timerBean = new TimerBean();
                    }
                    timerBean.setEnterFullVisibleRect(true);
                    timerBean.setFull_duration_start_time(System.currentTimeMillis());
                    timerMap.put(i,timerBean);
                    Log.i("Clarence", "全曝光timerMap == " + timerMap);
                }
            } else {
                // Known row: half can move up to full, and either phase can end. A showHeight
                // exactly equal to a threshold neither enters nor leaves that phase.
                boolean isEnterFull = timerMap.get(i).isEnterFullVisibleRect();
                boolean isEnterHalf = timerMap.get(i).isEnterHalfVisibleRect();
                //phase2 part 1 when enter Full visible part of the rect
                if (isEnterHalf && !isEnterFull && showHeight > headerHeight + fullHeight * 0.85) {
                    // The upgrade needs an active half phase and no active full phase, so a full
                    // start time is not restarted while the row stays full.
                    TimerBean timerBean = timerMap.get(i);
                    timerBean.setEnterFullVisibleRect(true);
                    timerBean.setFull_duration_start_time(System.currentTimeMillis());
                    timerMap.put(i,timerBean);
                }
                //phase2 part 2 when leave Full visible part of the rect
                if (showHeight < headerHeight + fullHeight * 0.85) {
                    // This runs on every pass below the full threshold, so the full end time moves
                    // forward even after the phase has ended.
                    TimerBean timerBean = timerMap.get(i);
                    timerBean.setEnterFullVisibleRect(false);
                    timerBean.setFull_duration_end_time(System.currentTimeMillis());
                    timerMap.put(i,timerBean);

                }
                //phase1 when leave half visible part of the rect
                if (showHeight < headerHeight + fullHeight / 2) {
                    // Dropping below the half threshold ends the exposure; the entry is then
                    // reported and removed by the flush of a scroll pass.
                    TimerBean timerBean = timerMap.get(i);
                    timerBean.setEnterHalfVisibleRect(false);
                    timerBean.setHalf_duration_end_time(System.currentTimeMillis());
                    timerBean.setExposureComplete(true);
                    timerMap.put(i,timerBean);
                }
            }

        }

        //保存数据页 check是否保存神策数据
        if (!timerMap.isEmpty()) {
            // The flush runs only when there is at least one timer, and isScroll decides whether
            // reported entries are removed.
            checkToSaveTheSensorData(isScroll);
        } else {
            Log.i("saveHistoryToDb", "process here0");
        }
        // Covers NO_POSITION when no row is found.
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    /**
     * Reports finished exposures. Unfinished entries strictly between firstVisibleItem and
     * lastVisibleItem are skipped unless end_type is "切换页面". Entries at either edge or off screen
     * get any started phase closed now and are reported with the caller's isScroll, so a scroll
     * pass removes them from the map.
     */
    public void checkToSaveTheSensorData(final boolean isScroll) {
        // Example: firstVisibleItem 3 and lastVisibleItem 6 leave unfinished timers at 4 and 5
        // waiting, while 3, 6 and positions outside that range are closed and reported.
        Log.i("Clarence","checkToSaveTheSensorData isScroll =="+isScroll);
        Log.i("Clarence","checkToSaveTheSensorData timerMap =="+timerMap);
        Iterator<Map.Entry<Integer, TimerBean>> iterator = timerMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, TimerBean> item = iterator.next();
            final int position = item.getKey();
            TimerBean timerBean = item.getValue();
            // A null value is skipped and stays in the map.
            if (timerBean == null) continue;
            Log.i("Clarence","checkToSaveTheSensorData isNeedToSaveTheData =="+timerBean.isNeedToSaveTheData());
            if (timerBean.isNeedToSaveTheData()) {
                beginToSaveData(timerBean,position,iterator,isScroll);
            } else if (! "切换页面".equals(end_type) &&
                    (position > firstVisibleItem && position < lastVisibleItem) ){
                //未切换页面时，仍处于可见区域内部的item暂不处理
                continue;
            } else {
                Log.i("Clarence", "切换页面；");
                Log.i("Clarence", "halfstart_time  " + timerBean.getHalf_duration_start_time());
                // A start time of 0 means that phase never began, so its end time is left as it
                // is.
                if (timerBean.getHalf_duration_start_time() != 0) {
                    timerBean.setHalf_duration_end_time(System.currentTimeMillis());
                }
                Log.i("Clarence", "halfend_time；" + timerBean.getHalf_duration_end_time());
                Log.i("Clarence", "fullstarttime ；" + timerBean.getFull_duration_start_time());
                if (timerBean.getFull_duration_start_time() != 0) {
                    timerBean.setFull_duration_end_time(System.currentTimeMillis());
                }
                Log.i("Clarence", "fullstarttime ；" + timerBean.getFull_duration_end_time());
                timerBean.setExposureComplete(true);
                beginToSaveData(timerBean,position,iterator,isScroll);
            }
        }

    }

    /**
     * Reports and caches an entry only when the TimerBean says it needs saving. With isScroll true
     * the entry is removed through the passed iterator whether or not it was reported, except when
     * the adapter is missing or the item lookup returns null.
     */
    private void beginToSaveData(TimerBean timerBean,final int position,Iterator<Map.Entry<Integer, TimerBean>> iterator,boolean isScroll) {
        Log.i("Clarence","merBean.isNeedToSaveTheData() == "+timerBean.isNeedToSaveTheData());
        if (timerBean.isNeedToSaveTheData()) {
            BaseQuickAdapter<T, BaseViewHolder> adapter = getBaseAdapter();
            if (adapter != null) {
                // One is subtracted whenever at least one header exists. Example: with a single
                // header, adapter position 5 becomes data index 4.
                int index = position;
                if (getHeaderLayoutCount() != 0) {
                    index = position - 1;
                }


                final BaseJokeBean itemBean = getItem(index);
                if (itemBean != null) {
                    int type = itemBean.getItemType();
                    Log.i("saveHistoryToDb", "type == " + type);
                    // Only timed content types are cast to CommonJokeBean and sent to SensorsUtils
                    // with the two durations.
                    if (VideoPlayerManager.isThisContentTypeNeedToCompute(type)) {
                        //在此缓存用户浏览过的数据
                        final CommonJokeBean commonJokeBean = (CommonJokeBean) itemBean;
                        //神策数据参数添加
                        SensorsUtils.getInstance().exposure(commonJokeBean,loading_type,end_type,"",timerBean.getHalfDurationTime(),timerBean.getFullDurationTime());
                        Log.i("saveHistoryToDb", "ContentType == " + ContentType);

                        // History and TOUGAO lists skip the cache; other lists run queryAndadd on
                        // the shared thread pool so the database work stays off the UI thread.
                        if (ContentType!=Contents.HISTORY_TYPE) {
                            if(ContentType!=Contents.TOUGAO_TYPE) {
                                ThreadPoolUtil.getExecutorService().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        GreenDaoHelper.getInstance(getContext()).queryAndadd(commonJokeBean);
                                    }
                                });
                            }
                        }

                    }
                    Log.i("BaseJokeRecycerView","remove it");
                    // Removal goes through the map's own iterator so the loop in
                    // checkToSaveTheSensorData keeps iterating.
                    if(isScroll) {
                        iterator.remove();
                    }
                }
            } else {
                Log.i("BaseJokeRecycerView","adapter null");
            }
        } else {
            Log.i("BaseJokeRecycerView","isScroll == "+isScroll);
            // An entry that needs no saving is dropped on a scroll pass without being reported.
            if (isScroll) {
                Log.i("BaseJokeRecycerView","1.5 remove it");
                iterator.remove();
            }
        }
    }

    /**
     * Called from the player callback with the data index (the player's adapter position minus
     * header rows) when the start icon or resume is clicked.
     */
    public abstract void playVideo(int position);

    public void setJokeImpl(JokeImpl jokeImpl) {
        this.jokeImpl = jokeImpl;
    }

    /**
     * Maps each item type to its row layout; called once from init.
     */
    public void addItemType() {
        addItemType(JokeItemType.ITEM_TYPE_DEFAULT, R.layout.item_jokes_layout);
        addItemType(JokeItemType.ITEM_TYPE_BANANR, R.layout.item_jokes_bananr_layout);
        addItemType(JokeItemType.ITEM_TYPE_ADD, R.layout.item_jokes_media_ad_layout);
        addItemType(JokeItemType.ITEM_TYPE_TEXT_JOKE, R.layout.item_jokes_text_content_layout);
        addItemType(JokeItemType.ITEM_TYPE_IMAGE_JOKE, R.layout.item_jokes_image_content_layout);
        addItemType(JokeItemType.ITEM_TYPE_VIDEO_JOKE, R.layout.item_jokes_video_content_layout);
    }

    /**
     * Installs a callback through the static BaseVideoPlayView.setJzUserAction, so it is set on
     * the class rather than on one player. It reads the manager's current player, so events are
     * applied to that player's row.
     */
    public void setJzUserAction()

    {
        BaseVideoPlayView.setJzUserAction(new VideoPlayerUserAction() {

            @Override
            public void onEvent(int type, Object url, int screen, Object... objects) {
                BaseVideoPlayView player = VideoPlayerManager.getInstance().getCurrentVideoPlayer();

                if (player == null) return;
                ViewGroup view = (ViewGroup) player.getParent();
                if (view == null) return;
                // bindJokeVideoContentView tags the info overlay with the item's content URL and
                // passes the same URL to setUp, so the event URL finds the overlay inside the
                // player's parent.
                ViewGroup videoInfoVG = view.findViewWithTag(url);
                if (videoInfoVG == null) return;

                // positionInList is the adapter position stored at bind time; the data index is
                // that minus the header rows.
                int position = player.positionInList - getHeaderLayoutCount();
                // getItem gets the data index; timer updates run only for video items.
                BaseJokeBean itemBean = getItem(position);
                if (itemBean != null && itemBean.getItemType() == JokeItemType.ITEM_TYPE_VIDEO_JOKE) {
                    //视频流程跟踪回调
                    updateVideoTimerState(type, (CommonJokeBean) itemBean);
                }
                // Any event other than entering fullscreen sets the flag back to false.
                isClickFullScreen = type == ON_ENTER_FULLSCREEN;
                switch (type) {
                    case ON_CLICK_START_ICON:
                    case ON_CLICK_RESUME:
                        playVideo(position);
                        break;
                }

                // The overlay is hidden on every player event once found.
                if (videoInfoVG != null && videoInfoVG.getVisibility() != View.GONE) {
                    videoInfoVG.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Timer updates are skipped for items without a content ID.
     */
    private void updateVideoTimerState(int type, CommonJokeBean jokeBean) {
        //视频流程跟踪回调
        if (jokeBean == null || TextUtils.isEmpty(jokeBean.getDyContextID())) {
            return;
        }
        VideoPlayerManager.getInstance().updateVideoTimerState(type, jokeBean);
    }

    /**
     * Binds a row from its bean. It sets up the follow button, menu icon, head ornaments, URL
     * write-backs, subtitle, VIP badge, avatar, name and tag, then the content, featured comments
     * and toolbar, and wires the clicks. followlist holds publisher IDs that get the follow tag.
     */
    public void onBindJokeView(BaseViewHolder helper, final CommonJokeBean itemBean,List<String> followlist) {
        // Picked before bindJokeContentView runs below, so this row's video cover placeholder uses
        // the colour chosen here.
        int ran = (int) (Math.random() * 20);
        loadingDrawable = new ColorDrawable(color_bg_list.get(ran));

        RoundedImageView headIconIV =  helper.getView(R.id.head_iv);
        TextView nickNameTV = helper.getView(R.id.include_jokes_top_nickNameTV);
        TextView dyrz = helper.getView(R.id.include_submission_joke_state_timeTV);
        ImageView tagIV = helper.getView(R.id.include_jokes_top_tagIV);
        final ImageView isVIV = helper.getView(R.id.include_jokes_top_isVIV);
        ImageView leonDelete = helper.getView(R.id.iv_leon_delete);
        ImageView person_top_iv = helper.getView(R.id.person_top_iv);
        ImageView person_bittom_iv = helper.getView(R.id.person_bittom_iv);
        ImageView followTagIV = helper.getView(R.id.common_comment_item_followTagIV);
        RoundButton item_attention_btn = helper.getView(R.id.item_attention_btn);
        // The button style comes from the bean's follow flag on every bind, so recycled rows do
        // not keep an old state.
        if (itemBean.isFollow()){
            item_attention_btn.setSolidColor(getResources().getColor(R.color.divide_gray_bg_color));
            item_attention_btn.setTextColor(getResources().getColor(R.color.black08));
            item_attention_btn.setText("已关注");
        }else{
            item_attention_btn.setTextColor(getResources().getColor(R.color.colorWhite));
            item_attention_btn.setSolidColor(getResources().getColor(R.color.colorAccent));
            item_attention_btn.setText("关注");
        }
        item_attention_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickAttention(itemBean,item_attention_btn);
            }
        });
        // The button is visible only after setFollow(true).
        if(isFollow){
            item_attention_btn.setVisibility(View.VISIBLE);
        }else {
            item_attention_btn.setVisibility(View.GONE);
        }
        // The menu icon appears only on text, image and video rows and only while isShowCha is
        // true.
        if ((itemBean.isVideoJoke() || itemBean.isImageJoke()||itemBean.isTextJoke())) {
            if (isShowCha) {
                leonDelete.setVisibility(View.VISIBLE);
            } else {
                leonDelete.setVisibility(View.GONE);
            }

        } else {
            leonDelete.setVisibility(View.GONE);
        }
        //头饰实现
        if (TextUtils.isEmpty(itemBean.getHeadOrnamentUp())){
            // An empty ornament URL hides its view; otherwise Glide loads it with the badge view's
            // context.
            person_top_iv.setVisibility(View.GONE);
        }else {
            person_top_iv.setVisibility(View.VISIBLE);
            GlideApp.with(isVIV.getContext()).load(itemBean.getHeadOrnamentUp()).into(person_top_iv);
        }
        if (TextUtils.isEmpty(itemBean.getHeadOrnamentDown())){
            person_bittom_iv.setVisibility(View.GONE);
        }else {
            person_bittom_iv.setVisibility(View.VISIBLE);
            GlideApp.with(isVIV.getContext()).load(itemBean.getHeadOrnamentDown()).into(person_bittom_iv);
        }
        VipInfo vipInfo = itemBean.getVipInfo();
        Log.i("ContentUrl","itemBean.getUrl == "+itemBean.getContextUrl());
        // getOssUrl returns its argument, so these setters write the same URLs back into the bean.
        String itemBeanContextUrl = getOssUrl(itemBean.getContextUrl());
        Log.i("ContentUrl","itemBean.getUrl 后== "+itemBeanContextUrl);
        itemBean.setContextUrl(itemBeanContextUrl);
        String itemBeanVideoUrl = getOssUrl(itemBean.getVideoDisplay());
        itemBean.setVideoDisplay(itemBeanVideoUrl);
        String itemBeanHeadUrl = getOssUrl(itemBean.getHeadPortraitUrl());
        Log.i("Clarence","UserHeadUrl == "+itemBean.getDyContextID()+"  "+itemBeanHeadUrl);
        itemBean.setHeadPortraitUrl(itemBeanHeadUrl);

        // Outside the main list the upload date string is parsed by TimeUtils and shown as "MM-dd
        // HH:mm".
        if(!isMain){
            Date date=new Date(TimeUtils.string2Millis(itemBean.getUploadDate()));
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
            dyrz.setText(simpleDateFormat.format(date));
        }

        // With VIP info the badge loads its icon; the main list shows the description only when it
        // is not null, and other lists keep the date. Without VIP info the subtitle shows only
        // outside the main list.
        if (vipInfo != null) {
            GlideApp.with(isVIV.getContext()).load(vipInfo.getIcon()).into(isVIV);
            headIconIV.setBorderWidth(R.dimen.common_null_radius);
            if (isMain) {
                if (vipInfo.getDescribe() != null) {
                    dyrz.setText(vipInfo.getDescribe());
                    dyrz.setVisibility(View.VISIBLE);
                } else {
                    dyrz.setVisibility(View.GONE);
                }
            } else {
                dyrz.setVisibility(View.VISIBLE);
            }
        } else {
            headIconIV.setBorderWidth(R.dimen.common_null_radius);
            if (!isMain) {
                dyrz.setVisibility(View.VISIBLE);
            } else {
                dyrz.setVisibility(View.GONE);
            }
        }
        isVIV.setVisibility(vipInfo != null ? View.VISIBLE : View.GONE);
        Log.i("Clarence","UserHeadUrl == "+itemBean.getHeadPortraitUrl());
        UserInfo.loadUserIcon(itemBean.getHeadPortraitUrl(), headIconIV);

        String nickName = itemBean.getNickName();
        nickNameTV.setText(nickName);
        updateTagView(tagIV, itemBean);
        bindJokeContentView(helper, itemBean);
        bindGodCommentView(helper, itemBean);
        bindBottomToolView(helper, itemBean);
        // The click reads getAdapterPosition at click time, so inserts and removals after binding
        // are reflected.
        leonDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //设置pop
                showPopWindows(view, itemBean,helper.getAdapterPosition());

            }
        });
        headIconIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickUserInfo(itemBean);
            }
        });
        nickNameTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clickUserInfo(itemBean);
            }
        });
        helper.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(itemBean);
            }
        });
        helper.itemView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // setJokeImpl must have been called before a long press, as must happen for share
                // and comment.
                jokeImpl.onItemLongClick(BaseJokeRecyclerView.this, v, itemBean);
                return true;
            }
        });
        // The follow tag is shown when the list contains this publisher's ID.
        if (followlist!=null&&followlist.size()>0) {
            followTagIV.setVisibility(followlist.contains(itemBean.getPublisherDyID()) ? View.VISIBLE : View.GONE) ;
        }
    }


    /**
     * Unfollowing asks for confirmation first; following sends the request at once.
     */
    private void clickAttention( final CommonJokeBean commonJokeBean,final RoundButton roundButton){
        if(commonJokeBean.isFollow()) {
            MaterialDialog hintDialog = new MaterialDialog.Builder(mContext)
                    .content("确定取消关注用户？")
                    .positiveText("确定")
                    .negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            attention(commonJokeBean,roundButton);
                        }
                    })
                    .build();
            hintDialog.show();
        }else{
            attention(commonJokeBean,roundButton);
        }
    }


    private void attention(final CommonJokeBean commonJokeBean,final RoundButton roundButton){

        // The tracking event is sent before the request, with "取关" or "关注" chosen from the current
        // follow state.
        SensorsUtils.getInstance().follow("用户",commonJokeBean.getPublisherDyID(),UserInfo.getNickName(),commonJokeBean.isFollow()?"取关":"关注");

        // The context must be an Activity for this cast.
        UserOperationUtils.getInstance().attention((Activity) mContext, commonJokeBean.isFollow(), commonJokeBean.getPublisherDyID(), new RequestCallback() {
            @Override
            public void onSuccess(final String json) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(commonJokeBean.isFollow()?"取消关注成功":"关注成功");
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The toast posted first still reads the old state. Example: while
                                // following it shows "取消关注成功", then this nested runnable flips the
                                // flag to false and restyles the button as "关注".
                                if (!commonJokeBean.isFollow()){
                                    commonJokeBean.setFollow(true);
                                }else{
                                    commonJokeBean.setFollow(false);
                                }
                                if (commonJokeBean.isFollow()) {
                                    roundButton.setSolidColor(getResources().getColor(R.color.divide_gray_bg_color));
                                    roundButton.setTextColor(getResources().getColor(R.color.black08));
                                    roundButton.setText("已关注");

                                } else {
                                    roundButton.setTextColor(getResources().getColor(R.color.colorWhite));
                                    roundButton.setSolidColor(getResources().getColor(R.color.colorAccent));
                                    roundButton.setText("关注");
                                }
                            }
                        });

                    }
                });
            }

            // On failure the server message is shown and the follow state is left as it was.
            @Override
            public void onFail(final String msg) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort(msg);
                    }
                });
            }
        });
    }

    /**
     * Opens the publisher's profile by their ID.
     */
    public void clickUserInfo(CommonJokeBean itemBean) {
        OtherHomepageActivity.enter(getContext(), itemBean.getPublisherDyID());
    }


    /**
     * Shows a two-entry menu anchored to the icon: entry 0 opens the block dialog and entry 1
     * opens the report screen. The popup is created once and reused, and its anchor, data and
     * listener are reset on every call.
     */
    private void showPopWindows(View view, final CommonJokeBean itemBean, final int Rvposition) {
        List<String> dataList = new ArrayList<>();
        int[] resources = {R.mipmap.not_interested_in, R.mipmap.accusation,};
        dataList.add(String.valueOf("屏蔽内容"));
        dataList.add(String.valueOf("举报"));
        if (mPopupWindowList == null) {
            mPopupWindowList = new PopupWindowList(view.getContext());
        }
        mPopupWindowList.setAnchorView(view);
        mPopupWindowList.setItemData(dataList, resources);
        mPopupWindowList.setModal(true);
        mPopupWindowList.setPopupWindowWidth(DipUtil.dp2px(getContext(), 317));
        mPopupWindowList.setPopupWindowHeight(DipUtil.dp2px(getContext(), 98));
        mPopupWindowList.show();
        mPopupWindowList.darkenBackground(0.5f);
        mPopupWindowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Exceptions from either action are printed, and the popup is hidden in every
                // case.
                try {
                    if (position == 0) {
                        shieldShowDialog(Rvposition,itemBean.getDyContextID(),itemBean.getNickName(),itemBean.getTopicTitle());
                    }
                    if (position == 1) {
                        ReportActivity.enter((Activity) getContext(), itemBean.getPublisherDyID(), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mPopupWindowList.hide();
            }
        });
    }

    //屏蔽弹窗
    public void shieldShowDialog(final int Rvposition, final String contentID, final String contentUserName, final String contentTopic){

        // The dialog is created per call; its close callback does nothing.
        final ShieldUserDialog shieldUserDialog= new ShieldUserDialog(getContext());
            shieldUserDialog.setCallBack(contentID, contentUserName, contentTopic, new ShieldUserDialog.CallBack() {
                @Override
                public void shieldColseClick() {

                }

                @Override
                public void shieldCirClick() {

                    // Reasons are the 1-based indexes of checked entries, each prepended with a
                    // comma. Example: entries 0 and 2 checked give [1, 3], so the string becomes
                    // "1," and then "3,1,".
                    String reasons = "";
                    List<Integer> integerArrayList = new ArrayList<>();
                    for (int i = 0; i < shieldUserDialog.getData().size(); i++) {
                        if (shieldUserDialog.getData().get(i).isShieldCheked()) {
                            integerArrayList.add(i + 1);
                        }
                    }
                    for (Integer reasonId : integerArrayList) {
                        reasons = reasonId + "," + reasons;
                    }
                    GetContentUtils.getInstance().getFeelHate(contentID, reasons, new RequestCallback() {
                        @Override
                        public void onSuccess(String responseBody) {
                            BaseResponse baseResponse = JSONUtils.parseObject(responseBody, BaseResponse.class);
                            // A response code of "0" removes the row; any other code shows the
                            // server message.
                            if (baseResponse.getRespCode().equals("0")) {
                                ((Activity)mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Rvposition is an adapter position, so the data list is
                                        // indexed after subtracting header rows while the
                                        // notification uses the adapter position; the change is
                                        // posted to the UI thread.
                                        getBaseAdapter().getData().remove(Rvposition - getHeaderLayoutCount());
                                        getBaseAdapter().notifyItemRemoved(Rvposition);
                                    }
                                });
                                ToastUtils.showShort("我们将减少对此类内容的推荐");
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
            });
            shieldUserDialog.show();
}
    //屏蔽移除item
    public  void baseJokeRecycleViewRemoveItem(int Rvposition){
        // Same conversion as the block dialog: data index is the adapter position minus header
        // rows.
        getBaseAdapter().getData().remove(Rvposition - getHeaderLayoutCount());
        getBaseAdapter().notifyItemRemoved(Rvposition);
    }

    /* 底部工具栏 */
    protected void bindBottomToolView(BaseViewHolder helper, final CommonJokeBean itemBean) {
        // Counts and highlight states come from the bean; every click is gated by isCanOperate.
        BottomToolBtnUtil bottomToolBtnUtil = BottomToolBtnUtil.getInstance(getContext());
        final LottieTextView likeNumTV = helper.getView(R.id.common_bottom_tools_btn_likeAnimView);
        final LottieTextView unLikeNumTV = helper.getView(R.id.common_bottom_tools_btn_un_unLikeAnimView);
        final TextView commentTV = helper.getView(R.id.common_bottom_tools_btn_commentTV);
        final ImageView shareIV = helper.getView(R.id.common_bottom_tools_btn_shareIV);

        bottomToolBtnUtil.setTextNum(likeNumTV,itemBean.getPraiseNum(),itemBean.isLike(),"点赞");
        bottomToolBtnUtil.setTextNum(unLikeNumTV,itemBean.getTrampleNum(),itemBean.isUnlike(),"踩");
        bottomToolBtnUtil.setTextNum(commentTV,itemBean.getCommentNum(),false,"评论");

        // Before opening the detail, the entry type "点击评论" and isDyouShow are stored for the
        // detail screen to read.
        commentTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCanOperate(itemBean)) {
                    SpUtil.saveStringSP("KeyDuanziDetailEnterType", "点击评论");
                    SpUtil.saveBooleanSP("KeyDuanziDetailIsDyouShow", isDyouShow);
                    onCommentClick(getIntentList(), itemBean, jokeType);
                }
            }
        });
        shareIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCanOperate(itemBean)) {
                    jokeImpl.share(itemBean);
                }
            }
        });
        // In the history list a like also stores "1" in the database, and an unlike stores "2".
        likeNumTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCanOperate(itemBean)) {
                    bottomToolBtnUtil.clickLikeView(likeNumTV,itemBean);
                    if (ContentType == Contents.HISTORY_TYPE) {
                        GreenDaoHelper.getInstance(getContext()).updateJokeBeanIsLike(itemBean, "1");
                    }
                }
            }
        });
        unLikeNumTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCanOperate(itemBean)) {
                    bottomToolBtnUtil.clickUnLikeView(unLikeNumTV, itemBean);
                    if (ContentType == Contents.HISTORY_TYPE) {
                        GreenDaoHelper.getInstance(getContext()).updateJokeBeanIsLike(itemBean, "2");
                    }
                }
            }
        });
    }

    /**
     * The handler receives the whole current list and the clicked bean.
     */
    public void onCommentClick(@NonNull List<? extends BaseJokeBean> list, CommonJokeBean bean, String type) {
        jokeImpl.comment(list, bean, type);
    }

    /**
     * Always true here; subclasses can override it to block the toolbar, share and video-end share
     * actions.
     */
    public boolean isCanOperate(CommonJokeBean itemBean) {
        return true;
    }


    /**
     * Featured comment clicks open the detail the same way as the comment button, but with the
     * entry type "点击神评".
     */
    public void bindGodCommentView(BaseViewHolder helper, final CommonJokeBean itemBean) {
        ViewGroup rootLayout = helper.getView(R.id.common_jokes_god_comment_rootLayout);
        final List<DyCommentReply> godCommentList = itemBean.getBestComments();
        // Rows without featured comments hide the whole block, so no list or listeners are set for
        // them.
        if (ListUtils.isEmpty(godCommentList)) {
            rootLayout.setVisibility(View.GONE);
        } else {
            GodCommentRecyclerView godCommentRV = helper.getView(R.id.common_jokes_god_comment_RV);
            View topDividerView = helper.getView(R.id.common_jokes_god_comment_topDividerView);
            topDividerView.setVisibility(itemBean.isTextJoke() ? View.VISIBLE : View.GONE);///非文字段子 隐藏分割线
            godCommentRV.setList(godCommentList);
            rootLayout.setVisibility(View.VISIBLE);
            godCommentRV.setOnGodCommentItemClickListener(new GodCommentRecyclerView.OnGodCommentItemClickListener() {
                @Override
                public void onGodCommentItemClick(View itemView, DyCommentReply replyBean) {
                    SpUtil.saveStringSP("KeyDuanziDetailEnterType", "点击神评");
                    SpUtil.saveBooleanSP("KeyDuanziDetailIsDyouShow", isDyouShow);
                    onCommentClick(getIntentList(), itemBean, jokeType);
                }
            });
            godCommentRV.setOnGodCommentShareListener(new GodCommentRecyclerView.OnGodCommentShareListener() {
                @Override
                public void onGodCommentShare(CommonJokeBean itemBean, DyCommentReply replyBean) {
                    jokeImpl.share(itemBean);
                }
            });
            godCommentRV.setOnGodCommentItemLongClickListener(new GodCommentRecyclerView.OnGodCommentItemLongClickListener() {
                @Override
                public boolean onGodCommentItemLongClick(View view, DyCommentReply replyBean) {
                    jokeImpl.onGodCommentItemLongClick(view,replyBean);
                    return true;
                }
            });
        }
    }

    /* 内容显示区域 */
    protected void bindJokeContentView(BaseViewHolder helper, CommonJokeBean itemBean) {
        // Text is bound for every row; image or video content is added only for those item kinds.
        bindJokeTextContentView(helper, itemBean);
        if (itemBean.isImageJoke()) {
            bindJokeImageContentView(helper, itemBean, itemBean.getContextUrl());
        } else if (itemBean.isVideoJoke()) {
            bindJokeVideoContentView(helper, itemBean, itemBean.getVideoDisplay());
        }
    }

    /* 图片 */
    protected void bindJokeImageContentView(BaseViewHolder helper, CommonJokeBean itemBean, String url) {
        // One image with known width and height is sized from the screen width. An unknown size,
        // or several images, passes 0, 0.
        CommentImageView imageIV = helper.getView(R.id.item_jokes_image_content_imageIV);

        imageIV.setErrorResId(R.drawable.icon_img_error);
        imageIV.setJokeBean(itemBean);
        // Exactly one image goes through the sizing path; zero or several fall to the else branch.
        if (ListUtils.getSize(itemBean.getImages()) == 1) {
            CommentImageBean imageBean = itemBean.getImages().get(0);
            if ((imageBean.getWidth() > 0 && imageBean.getHeight() > 0)) {
                int[] sizeArr = ImageUtils.reCalculateImage(imageIV, imageBean.getWidth(), imageBean.getHeight(), screenWid);
                imageIV.setList(itemBean.getImages(), sizeArr[0], sizeArr[1], true);
            } else {
                imageIV.setList(itemBean.getImages(), 0, 0, true);
            }
        } else {
            List<CommentImageBean> list = itemBean.getImages();
            // With no images, one is built from the content URL and pixel size. If the bean
            // returned an empty non-null list, the image is appended to that list in place.
            if (ListUtils.isEmpty(list)) {
                CommentImageBean imageBean = new CommentImageBean();
                imageBean.setUrl(itemBean.getContextUrl());
                imageBean.setWidth(itemBean.getPixelWidth());
                imageBean.setHeight(itemBean.getPixelHeight());
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(imageBean);
            }
            imageIV.setList(list, 0, 0, true);
        }
    }

    public abstract void onItemClick(CommonJokeBean item);

    /**
     * The override has an empty body and does not call super.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
    }


    /**
     * Returns the URL as given.
     */
    private String getOssUrl(String url) {
        return url;
    }

    /**
     * Stops the manager's current player only if it is playing; it must be a VideoPlayerView for
     * the cast to succeed.
     */
    public void getVideoandStopVideo() {
        if (baseAdapter != null) {
            VideoPlayerView vv = (VideoPlayerView) VideoPlayerManager.getInstance().getCurrentVideoPlayer();
            if (vv != null) {
                if (vv.isPlaying()) {
                    vv.stopPlaying();
                }
            }

        }
    }

    /**
     * Prepares the player for a video row. A height at least as large as the width counts as
     * portrait, so square videos are portrait. Portrait videos get a blurred cover background,
     * while landscape ones have the background cleared.
     */
    protected void bindJokeVideoContentView(BaseViewHolder helper, CommonJokeBean itemBean, String url) {
        VideoPlayerView videoPlayerView = helper.getView(R.id.include_jokes_video_videoView);
        ViewGroup videoInfoVG = helper.getView(R.id.include_jokes_video_videoInfoVG);
        TextView videoPlayNumTV = helper.getView(R.id.include_video_info_playNumTV);
        TextView videoTimeTV = helper.getView(R.id.include_video_info_timeTV);
        VideoPlayerManager.getInstance().resizeVideoPlayer(videoPlayerView, itemBean.getPixelWidth(), itemBean.getPixelHeight());
        // This tag is the key the player callback uses to find and hide the overlay.
        videoInfoVG.setTag(itemBean.getContextUrl());
        videoInfoVG.setVisibility(View.VISIBLE);
        // The same comparison decides the blurred background below.
        videoPlayerView.setPortraitVideo(itemBean.getPixelHeight() >= itemBean.getPixelWidth());
        videoPlayerView.setShareListener(new ShareListener() {
            @Override
            public void shareQQ(View view) {
                if (isCanOperate(itemBean)) {
                    jokeImpl.shareQQ(itemBean, "视频播放完毕");
                }
            }

            @Override
            public void shareQQSpace(View view) {
                if (isCanOperate(itemBean)) {
                    jokeImpl.shareQQSpace(itemBean, "视频播放完毕");
                }
            }

            @Override
            public void shareWeChat(View view) {
                if (isCanOperate(itemBean)) {
                    jokeImpl.shareWeChat(itemBean, "视频播放完毕");
                }
            }

            @Override
            public void shareWeMoment(View view) {
                if (isCanOperate(itemBean)) {
                    jokeImpl.shareWeiXinCircle(itemBean, "视频播放完毕");
                }
            }
        });

        // The blurred cover is requested at half the player's measured size, with Glide's
        // BlurTransformation radius 25 and sampling 3.
        if (itemBean.getPixelHeight() >= itemBean.getPixelWidth()) {
            GlideApp.with(getContext()).load(itemBean.getVideoDisplay())
                    .override(videoPlayerView.getMeasuredWidth() / 2, videoPlayerView.getMeasuredHeight() / 2)
                    .encodeFormat(Bitmap.CompressFormat.WEBP)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .placeholder(this.loadingDrawable)
                    .error(this.loadingDrawable)
                    .fallback(this.loadingDrawable)
                    .centerCrop()
                    .apply(GlideOptions.bitmapTransform(new BlurTransformation(25, 3)))
                    .into(videoPlayerView.blurBackgroundIV);
        } else {
            // Clearing both the request and the drawable keeps a recycled landscape row from
            // showing the blur of an earlier portrait item.
            GlideApp.with(getContext()).clear(videoPlayerView.blurBackgroundIV);
            videoPlayerView.blurBackgroundIV.setImageDrawable(null);
        }
        // The custom target switches scale type so the error image fills the view with FIT_XY
        // while a loaded cover uses FIT_CENTER.
        GlideApp.with(videoPlayerView.thumbImageView)
                .load(url)
                .encodeFormat(Bitmap.CompressFormat.WEBP)
                .format(DecodeFormat.PREFER_RGB_565)
                .placeholder(this.loadingDrawable)
                .error(R.drawable.icon_img_error)
                .fallback(R.drawable.icon_img_error)
                .fitCenter()
                .into(new ImageViewTarget<Drawable>(videoPlayerView.thumbImageView) {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        videoPlayerView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        videoPlayerView.thumbImageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        videoPlayerView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        videoPlayerView.thumbImageView.setImageDrawable(resource);
                    }
                });
        videoPlayerView.setUp(itemBean.getContextUrl(), "",
                1);
        // Stored so the player callback and autoPlayVideo can map the player back to its row.
        videoPlayerView.positionInList = helper.getAdapterPosition();

        videoPlayNumTV.setText(formatPlayCount(itemBean.getVideoPlayCount()));
        // Duration must be whole seconds in a parsable integer string; an empty string hides the
        // time label.
        if(!TextUtils.isEmpty(itemBean.getDuration())){
            videoTimeTV.setText(formatSecond(Integer.parseInt(itemBean.getDuration())));
            videoTimeTV.setVisibility(VISIBLE);
        } else {
            videoTimeTV.setVisibility(GONE);
        }
    }

    /**
     * Produces minutes:seconds with two-digit padding and no hour wrap. Example: 125 gives "02:05"
     * and 3725 gives "62:05".
     */
    public String formatSecond(int second) {
        int d = second / 60, s = 0;
        if (second % 60 != 0) s = second % 60;
        return StringUtil.format("%02d", d) + ":" + StringUtil.format("%02d", s);
    }

    /**
     * Counts below 10000 show as is; larger counts are divided by 10000 with one decimal. Example:
     * 9999 gives "9999次播放" and 15000 gives "1.5万次播放".
     */
    public String formatPlayCount(int playCount) {
        DecimalFormat decimalFormat = new DecimalFormat("#.0");
        return playCount < 10000 ? playCount + "次播放" : decimalFormat.format(playCount * 1f / 10000) + "万次播放";
    }

    /* 内容显示区域 */
    protected void bindJokeTextContentView(BaseViewHolder helper, CommonJokeBean itemBean) {

        SuperTextView bq = helper.getView(R.id.bq);
        LinearLayout bqll = helper.getView(R.id.bqll);
        SuperTextView gp = helper.getView(R.id.gp);

        // The topic label is shown only when enabled and the title is not empty, with every '#'
        // removed before display.
        if (isShowGP) {
            if (TextUtils.isEmpty(itemBean.getTopicTitle())) {
                bqll.setVisibility(GONE);
            } else {
                bqll.setVisibility(VISIBLE);

                String title = itemBean.getTopicTitle();
                if (title.contains("#")) {
                    title = title.replace("#", "");
                }
                bq.setText(title);
            }


        } else {
            bqll.setVisibility(GONE);
        }
        gp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user opens the upload screen with request code 8 and the topic ID
                // and name; otherwise the login screen opens with source "发帖".
                if (UserInfo.getLoginState()) {
                    SpUtil.saveStringSP("KeyPublishContentComeFrom", "参与");
                    Intent intent = new Intent(getContext(), UploadDuanziActivity.class);
                    intent.putExtra("EXTRA_ID", itemBean.getTopicId());
                    intent.putExtra("EXTRA_NAME", itemBean.getRlTopicTitle());
                        ((Activity)getContext()).startActivityForResult(intent,
                            8);
                } else {
                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "发帖");
                    LoginRegisterActivity.enter(((Activity) getContext()),
                        true, 6, "发帖");
                }
            }
        });

        TouchPointTextView contentTV = helper.getView(R.id.include_jokes_text_content_textTV);
        String context = itemBean.getContextText();
        // Text wrapped in strong tags is shown without the tags and coloured instead.
        if (context.contains("<strong>")) {
            StringBuffer buffer = new StringBuffer();

            // Splitting on both tags leaves alternating plain and tagged pieces. Example:
            // "a<strong>b</strong>c" gives ["a", "b", "c"].
            String[] patternArray = context.split("<strong>|</strong>");
            List<Integer> startList = new ArrayList<>();
            List<Integer> endList = new ArrayList<>();
            for(int i = 0;i<patternArray.length; i++) {
                // A piece is coloured whenever that same text appears wrapped in tags anywhere in
                // the content. Its span runs from the buffer length before the append to the
                // length after, so "b" above gets [1, 2).
                if (context.contains("<strong>"+patternArray[i]+"</strong>")) {
                    Log.i("Pattern","我要高亮 "  + patternArray[i]);
                    int start = buffer.length();
                    buffer.append(patternArray[i]);
                    int end = buffer.length();
                    startList.add(start);
                    endList.add(end);
                    Log.i("Pattern","buffer.length == " + buffer.length());
                } else {
                    buffer.append(patternArray[i]);
                }
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(buffer);
            for (int j= 0; j< startList.size(); j++) {
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF4D7D")), startList.get(j) , endList.get(j), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The collapse map and adapter position let the text view keep each row's expanded
            // state across rebinds.
            contentTV.setText(ssb, mCollapsedStatus, helper.getAdapterPosition());

            buffer.delete(0,buffer.length());
        } else {
            contentTV.setText(context, mCollapsedStatus, helper.getAdapterPosition());
        }

        // The topic label's click listener is set on every bind.
        bq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicListActivity.enter(getContext(), itemBean.getTopicId());
            }
        });

        // Visibility is decided after setText, from the raw content text.
        if (TextUtils.isEmpty(itemBean.getContextText())) {
            contentTV.setVisibility(GONE);
        } else {
            contentTV.setVisibility(VISIBLE);
        }
    }

    /**
     * Hot takes priority over featured; with neither, INVISIBLE keeps the space the tag takes up.
     */
    protected void updateTagView(ImageView tagIV, CommonJokeBean itemBean) {
        int tagResId = -1;
        if (itemBean.isHot()) {
            tagResId = R.mipmap.moment_tag_hot;
        } else if (itemBean.isBest()) {
            tagResId = R.mipmap.moment_tag_featured;
        }

        if (tagResId == -1) {
            tagIV.setVisibility(View.INVISIBLE);
        } else {
            tagIV.setVisibility(View.VISIBLE);
            tagIV.setImageResource(tagResId);
        }
    }

    /**
     * Passed to the comment handler as the current list.
     */
    public List<T> getIntentList() {
        return getList();
    }

}
