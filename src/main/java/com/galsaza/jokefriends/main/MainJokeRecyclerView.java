/*
 * Runs the main joke feed as a RecyclerView whose rows are a banner carousel, third-party media
 * ads, self-served ads, or text, image and video jokes. onBindView picks a binder by item type:
 * bindBananrView, bindAD, bindSelfAD, or updateSendState followed by the base joke binding.
 * Scrolling calls otherTypeExpose, which starts a per-position TimerBean in SelfADUtils and posts
 * a one-second check that mainThreadHandler uses to finish or drop the exposure. When scrolling
 * goes idle, adShow decides from the shared isADPlaying flag, which MyReceiver also writes,
 * whether a visible media ad's video starts or is removed. uploadJoke moves a local joke's row
 * through the publishing, success and failure states, and the broadcast receiver registered by
 * every constructor stays registered until unregisterReceiver(Context) is called.
 */
package com.galsaza.jokefriends.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.TopicDetailsActivity;
import com.galsaza.jokefriends.activity.UploadDuanziActivity;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.activity.home.InvitationRankActivity;
import com.galsaza.jokefriends.activity.home.LetterRankActivity;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.user.SignResultBean;
import com.galsaza.jokefriends.fragment.main.LoadADUtils;
import com.galsaza.jokefriends.fragment.main.SelfADUtils;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.module.found.BannerItemBean;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.module.sensors.TimerBean;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.UriTools;
import com.galsaza.jokefriends.publish.PublishHistoryConfig;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.util.BannerImageLoader;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.UploadJokeUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.view.CustomADView;
import com.galsaza.jokefriends.widgets.BaseJokeRecyclerView;
import com.galsaza.jokefriends.widgets.StateButton;
import com.galsaza.jokefriends.widgets.player.BaseVideoPlayView;
import com.galsaza.jokefriends.widgets.player.SelfADVideoPlayerView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The item list may start with one BananrBean row, and getListWithoutBananr strips it wherever
 * joke-only positions are needed.
 */
public class MainJokeRecyclerView extends BaseJokeRecyclerView<BaseJokeBean> {

    /**
     * Together with progressBar and reeditBtn, this holds the status views of the last row that
     * updateSendState bound with a visible status layout; the setProgress callback in uploadJoke
     * writes to them directly instead of rebinding.
     */
    TextView uploadStateText;
    /**
     * Loaded once on the first success row, with its bounds set to its intrinsic size, and reused
     * by every later success row.
     */
    private Drawable sendSuccessDrawable;
    ProgressBar progressBar;
    StateButton reeditBtn;
    /**
     * Reassigned on every joke-row bind, so it refers to the delete button of the row bound most
     * recently.
     */
    private ImageView deleteBtn;


    /**
     * The what-code of the delayed message that otherTypeExpose posts to mainThreadHandler for
     * each new self-ad exposure.
     */
    private static final int HANDLER_INFO_AD_DISPLAY_TIME = 1;
    /**
     * The last media ad bean that onScrollStateChanged passed to adShow; getCurAddBean exposes it.
     */
    public MediaAddBean curAddBean;

    /**
     * Every constructor registers myReceiver for the "EXCHANGE_AD_PLAYING_STATE" action on the
     * given context. Field initializers run after super(...) returns, so myReceiver already exists
     * at this point. The owner must later call unregisterReceiver with the same context.
     */
    public MainJokeRecyclerView(Context context) {
        super(context);
        mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("EXCHANGE_AD_PLAYING_STATE");
        context.registerReceiver(myReceiver, filter);
    }

    private Context mContext;

    /**
     * Inflation constructor; it does the same receiver registration as the single-argument
     * constructor.
     */
    public MainJokeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("EXCHANGE_AD_PLAYING_STATE");
        context.registerReceiver(myReceiver, filter);
    }

    /**
     * Styled constructor; it does the same receiver registration as the other constructors.
     */
    public MainJokeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("EXCHANGE_AD_PLAYING_STATE");
        context.registerReceiver(myReceiver, filter);
    }

    /**
     * 是否显示叉号
     */
    public void setIsShowCha(boolean isShowCha) {
        this.isShowCha = isShowCha;
    }

    /**
     * The context must be the one passed to the constructor. Android throws
     * IllegalArgumentException when asked to unregister a receiver that is not registered, so a
     * second call on the same context fails.
     */
    public void unregisterReceiver(Context context) {
        context.unregisterReceiver(myReceiver);
    }


    private int bannerCount = 0;
    /**
     * Passed to onBindJokeView for every joke row. setFollowList stores the caller's list
     * reference without copying it, so later changes the caller makes show up on the next bind.
     */
    private ArrayList<String> followIdList = new ArrayList<>();

    public ArrayList<String> getFollowList() {
        return followIdList;
    }

    public void setFollowList(ArrayList<String> followList) {
        followIdList = followList;
    }

    @Override
    public List<BaseJokeBean> getIntentList() {
        // The base class receives the list without the banner row, so indexes it computes match
        // joke items only.
        return getListWithoutBananr();
    }

    /**
     * 是否可以红心、点踩、分享、举报
     */
    @Override
    public boolean isCanOperate(CommonJokeBean itemBean) {
        // A null item can never be operated on. A non-local item always can, and a local item is
        // allowed only if CommonJokeBean.isCanManager approves it.
        if (itemBean == null) {
            return false;
        } else if (!itemBean.isLocalJoke()) {
            return true;
        } else {
            return CommonJokeBean.isCanManager(itemBean);
        }
    }

    private String topicId;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    @Override
    public void onItemClick(CommonJokeBean bean) {
        // With a topic set, TopicDetailsActivity gets the full list, banner included, with the
        // bean's index in that list and request code 10. Without one, jokeImpl gets the
        // banner-free list instead.
        if (!TextUtils.isEmpty(topicId)) {
            TopicDetailsActivity.enter((Activity) getContext(), getList(), topicId, getList().indexOf(bean), false, 10);
        } else {
            jokeImpl.onItemClick(getListWithoutBananr(), bean, getJokeType(), false);
        }
    }

    @Override
    public void addItemType() {
        // The base types are registered first, then the four main-feed layouts, including the
        // self-ad layout.
        super.addItemType();
        addItemType(JokeItemType.ITEM_TYPE_TEXT_JOKE, R.layout.item_main_jokes_text_content_layout);
        addItemType(JokeItemType.ITEM_TYPE_IMAGE_JOKE, R.layout.item_main_jokes_image_content_layout);
        addItemType(JokeItemType.ITEM_TYPE_VIDEO_JOKE, R.layout.item_main_jokes_video_content_layout);
        addItemType(JokeItemType.ITEM_TYPE_SELF_ADD, R.layout.common_self_ad_layout);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the ad resources held by the LoadADUtils singleton for this context when the
        // view leaves the window.
        LoadADUtils.getInstance().onDestroy(getContext());
    }

    /**
     * item view data bind
     */
    @Override
    public void onBindView(BaseViewHolder helper, BaseJokeBean item) {
        // Banner and the two ad kinds each get their own binder. Every other item type is cast to
        // CommonJokeBean and bound as a joke.
        if (item.getItemType() == JokeItemType.ITEM_TYPE_BANANR) {
            bindBananrView(helper, (BananrBean) item);
        } else if (item.getItemType() == JokeItemType.ITEM_TYPE_ADD) {
            List<BaseJokeBean> list = getBaseAdapter().getData();
            // A linear search using equals gives the item's index in the adapter data, which
            // excludes headers, or -1 if it is missing. For media ads this index becomes the adMap
            // key.
            int adposition = -1;
            for (int i = 0; i < list.size(); i++) {
                if (item.equals(list.get(i))) {
                    adposition = i;
                    break;
                }
            }
            // In teenager mode the ad row is left unbound, so no ad view is attached or fetched.
            if (!SharedPreferenceUtils.getTeenagers(mContext)) {
                bindAD(helper, (MediaAddBean) item, adposition);
            }
        } else if (item.getItemType() == JokeItemType.ITEM_TYPE_SELF_ADD) {
            List<BaseJokeBean> list = getBaseAdapter().getData();
            int adposition = -1;
            for (int i = 0; i < list.size(); i++) {
                if (item.equals(list.get(i))) {
                    adposition = i;
                    break;
                }
            }
            if (!SharedPreferenceUtils.getTeenagers(mContext)) {
                bindSelfAD(helper, item, adposition);
            }
        } else {
            Log.e("xxx","ui更新");
            // The status layout is set up before the shared joke binding runs for this row.
            CommonJokeBean itemBean = (CommonJokeBean) item;
            updateSendState(helper,itemBean);
            onBindJokeView(helper, itemBean, followIdList);
        }
    }

    @Override
    public boolean isVideoItem(BaseJokeBean jokeBean) {
        // Self ads that carry video count as video rows, so the base video handling also covers
        // them.
        return super.isVideoItem(jokeBean) || SelfADUtils.getInstance().isSelfVideoAD(jokeBean);
    }

    @Override
    public BaseVideoPlayView getVideoPlayer(BaseViewHolder holder, BaseJokeBean jokeBean) {
        // Self video ads use the player inside the self-ad layout; every other row uses the base
        // class's lookup.
        return SelfADUtils.getInstance().isSelfVideoAD(jokeBean) ? holder.getView(R.id.common_self_image_ad_videoView) : super.getVideoPlayer(holder, jokeBean);
    }

    /**
     * Hands all of the row's views to the SelfADUtils singleton through its chained setters and
     * then binds, so every call replaces the views set by the previous one. The index given is the
     * holder's adapter position, which the delete listener receives back.
     */
    private void bindSelfAD(@NonNull BaseViewHolder helper, @NonNull BaseJokeBean item, int adPosition) {
        SelfADBean selfADBean = (SelfADBean) item;
        LinearLayout view = helper.getView(R.id.selfad_content);
        RoundedImageView headIconIV = helper.getView(R.id.common_self_image_ad_headIconIV);
        TextView nickNameTV = helper.getView(R.id.common_self_image_ad_nickNameTV);
        TextView contentTV = helper.getView(R.id.common_self_image_ad_contentTV);
        TextView downloadTV = helper.getView(R.id.include_self_ad_reply_downloadTV);
        ImageView downloadIV = helper.getView(R.id.include_self_ad_reply_downloadIV);
        ImageView adLogoIV = helper.getView(R.id.common_self_image_ad_imageIV);
        ViewGroup adLayout = helper.getView(R.id.common_self_image_ad_Layout);
        TextView detailBtn = helper.getView(R.id.common_self_image_ad_detailBtn);
        ImageView selfad_close = helper.getView(R.id.selfad_close);
        SelfADVideoPlayerView videoPlayer = helper.getView(R.id.common_self_image_ad_videoView);
        SelfADUtils.getInstance().setAdIconIV(adLogoIV).setAdLayout(adLayout).setContentTV(contentTV).setDetailBtn(detailBtn).setHeadIconIV(headIconIV).setIndex(helper.getAdapterPosition()).setNickNameTV(nickNameTV).setVideoPlayer(videoPlayer).setDownloadTV(downloadTV).setDownloadIV(downloadIV).setDeleteIv(selfad_close).setSelfAdDeleteListener(selfAdDeleteClickListener).onBindView(helper.itemView, selfADBean);
    }


    /**
     * Each visible position is offered to otherTypeExpose first. After that, every running
     * exposure timer whose key position now lies outside the visible range is dropped. For
     * example, with rows 3 to 7 visible and timers at 2 and 5, the timer at 2 is removed and the
     * one at 5 keeps running.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager != null) {
            // The range is inclusive at both ends.
            for (int i = layoutManager.findFirstVisibleItemPosition(), size = layoutManager.findLastVisibleItemPosition(); i <= size; i++) {
                otherTypeExpose(i);
            }
            SparseArray<TimerBean> sparseArray = SelfADUtils.getInstance().getTimerArray();
            // With no running timers there is nothing to prune.
            if (sparseArray == null || sparseArray.size() == 0) {
                return;
            }
            for (int i = 0, size = sparseArray.size(); i < size; i++) {
                TimerBean timerBean = sparseArray.valueAt(i);
                if (timerBean != null) {
                    int keyPosition = sparseArray.keyAt(i);
                    if (keyPosition < layoutManager.findFirstVisibleItemPosition() || keyPosition > layoutManager.findLastVisibleItemPosition()) {
                        SelfADUtils.getInstance().remove(keyPosition);
                        LogUtils.wTag("selfAD", "remove---->>>" + keyPosition);
                    }
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        if (layoutManager != null) {
            for (int i = layoutManager.findFirstVisibleItemPosition(), size = layoutManager.findLastVisibleItemPosition(); i <= size; i++) {
                BaseJokeBean curjokeBean = getItem(i);
                if (curjokeBean != null && curjokeBean.getItemType() == JokeItemType.ITEM_TYPE_ADD) {
                    if (getScrollState() == SCROLL_STATE_IDLE) {
                        curAddBean = (MediaAddBean) curjokeBean;
                        adShow(curAddBean, i);
                    }
                }
            }
        }
    }

    public MediaAddBean getCurAddBean() {
        return curAddBean;
    }

    private TTAdDislike ttAdDislike;

    /**
     * Links the ad view's delete button to deleteClickListener with this layout position. It then
     * stops early if there is no adapter, the position is negative, the row is not laid out, or
     * the row has no ad_container view.
     */
    private void adShow(MediaAddBean mediaAddBean, int curPosition) {
        Log.i("抢播", "ShowAd");
        CustomADView customADView = mediaAddBean.getAdView();
        if (customADView != null) {
            customADView.setOnDeleteClickListener(deleteClickListener, curPosition);
        }
        BaseQuickAdapter<BaseJokeBean, BaseViewHolder> baseAdapter = getBaseAdapter();
        if (baseAdapter == null) {
            return;
        }
        if (curPosition < 0) {
            return;
        }
        BaseViewHolder viewHolder = (BaseViewHolder) findViewHolderForLayoutPosition(curPosition);
        if (viewHolder == null) {
            return;
        }
        Rect localRect = new Rect();
        viewHolder.itemView.getLocalVisibleRect(localRect);
        View contentTV = viewHolder.getView(R.id.ad_container);
        if (contentTV == null) {
            return;
        }

        BaseVideoPlayView playView = VideoPlayerManager.getInstance().getCurrentVideoPlayer();
        boolean isPlaying = VideoPlayerManager.getInstance().isVideoPlaying(playView);
        Log.i("抢播", "isPlaying = " + isPlaying);
        Log.i("抢播", "isADPlaying = " + isADPlaying);
        CustomADView adView = mediaAddBean.getAdView();
        if (adView == null) {
            return;
        }
        final TTFeedAd ad = adView.getTtFeedAd();
        // A fresh dislike dialog is built from the TTFeedAd on each call and attached to the
        // context as an Activity; its callbacks do nothing.
        ttAdDislike = ad != null ? ad.getDislikeDialog((Activity) mContext) : null;
        if (ttAdDislike != null) {
            ttAdDislike.setDislikeInteractionCallback(new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String o) {

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRefuse() {

                }
            });
        }
        final NativeUnifiedADData gdtAd = adView.getAdData();
        // A TTFeedAd takes precedence. A NativeUnifiedADData is handled only when its pattern type
        // is 2, and any other ad does nothing.
        if (ad != null) {
            // There are four cases. If both the ad flag and a feed video are playing, the flag is
            // cleared and the ad video is removed. If only the feed video plays, the flag is
            // cleared and nothing else happens. If only the flag is set, it stays set. If neither
            // is playing, the ad may start.
            if (isADPlaying || isPlaying) {
                if (isADPlaying && isPlaying) {
                    isADPlaying = false;
                    adView.removeVideo(ad);
                } else if (isPlaying && !isADPlaying) {
                    isADPlaying = false;
                    return;
                } else {
                    isADPlaying = true;
                    return;
                }
            } else {
                // Autoplay is allowed off mobile data when wifi autoplay is on, or on mobile data
                // when mobile autoplay is on. For example, on mobile data with mobile autoplay
                // off, the method returns and the flag stays false.
                if ((!NetworkUtils.isMobileData() && LoadADUtils.getInstance().isWifiAutoPlay()) ||
                        (LoadADUtils.getInstance().isMobileAutoPlay() && NetworkUtils.isMobileData())) {
                    isADPlaying = true;
                    // Starts the ad's video and records that an ad is now playing.
                    adView.getVideoView(ad);
                } else {
                    return;
                }
            }
        } else if (gdtAd != null && gdtAd.getAdPatternType() == 2) {
            // This follows the same four-case table as the TTFeedAd branch, applied to the
            // NativeUnifiedADData video.
            if (isADPlaying || isPlaying) {
                if (isADPlaying && isPlaying) {
                    isADPlaying = false;
                    adView.removeGdtVideo(gdtAd);
                } else if (isPlaying && !isADPlaying) {
                    isADPlaying = false;
                    return;
                } else {
                    isADPlaying = true;
                    return;
                }
            } else {
                if ((!NetworkUtils.isMobileData() && LoadADUtils.getInstance().isWifiAutoPlay()) ||
                        (LoadADUtils.getInstance().isMobileAutoPlay() && NetworkUtils.isMobileData())) {
                    isADPlaying = true;
                    // Starts the NativeUnifiedADData video under the same network rule used for
                    // TTFeedAd.
                    adView.getGdtVideView(false);
                } else {
                    return;
                }
            }
        } else {
            return;
        }
    }

    /**
     * Only self-ad rows are timed. The first sighting of a position stores a TimerBean with its
     * start time. While that timer exists, further calls for the same position do nothing, so each
     * exposure posts only one delayed check. Once onScrolled or the handler removes the timer, the
     * next sighting starts a new one.
     */
    public void otherTypeExpose(int position) {
        BaseJokeBean jokeBean = getItem(position);
        if (jokeBean == null) return;
        if (jokeBean.getItemType() == JokeItemType.ITEM_TYPE_SELF_ADD) {
            TimerBean timerBean = SelfADUtils.getInstance().getTimerBean(position);
            if (timerBean == null) {
                TimerBean newTimerBean = new TimerBean();
                newTimerBean.setFull_duration_start_time(System.currentTimeMillis());
                SelfADUtils.getInstance().put(position, newTimerBean);
                LogUtils.wTag("selfAD", "expose————————" + position);
                // re-check visibility after one second to complete the exposure
                mainThreadHandler.sendMessageDelayed(mainThreadHandler.obtainMessage(HANDLER_INFO_AD_DISPLAY_TIME, position, -1, jokeBean), 1000L);
            }
        }
    }

    /**
     * Called by SelfADUtils when a self ad's close icon is tapped, with the row's adapter
     * position.
     */
    public interface selfAdDeleteClickListener {
        void onDeleteClick(int index);
    }

    private selfAdDeleteClickListener selfAdDeleteClickListener = new selfAdDeleteClickListener() {
        @Override
        public void onDeleteClick(int index) {
            // index is the row's adapter position, so the headers come off for the list's index.
            // Besides removing the row, this stops every video, including the ad's own.
            notifyItemRemoved(index - getHeaderLayoutCount());
            VideoPlayerManager.getInstance().releaseAllVideos();
        }
    };

    /**
     * handler
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int position = msg.arg1;
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            if (layoutManager != null) {
                // If the row is still visible one second after first being seen, the exposure is
                // closed: the end time is stamped, the timer is marked complete, and SelfADUtils
                // reports it if the timer says the data must be saved.
                if (position >= layoutManager.findFirstVisibleItemPosition() && position <= layoutManager.findLastVisibleItemPosition()) {
                    TimerBean timerBean = SelfADUtils.getInstance().getTimerBean(position);
                    // The timer may already have been dropped by onScrolled, in which case there
                    // is nothing to close.
                    if (timerBean == null) {
                        LogUtils.wTag("selfAD", "expose————————》》》6");
                        return;
                    }
                    timerBean.setFull_duration_end_time(System.currentTimeMillis());
                    timerBean.setExposureComplete(true);
                    if (timerBean.isNeedToSaveTheData()) {
                        LogUtils.wTag("selfAD", "expose————————》》》7");
                        SelfADUtils.getInstance().reportExposureEvent((SelfADBean) msg.obj);
                    }
                } else {
                    // If the row has scrolled out, its timer is discarded so the next appearance
                    // starts a fresh exposure.
                    SelfADUtils.getInstance().remove(position);
                }
            }
        }
    };

    /**
     * Shared playing flag for media ad video. adShow reads and writes it, and MyReceiver
     * overwrites it from broadcasts.
     */
    public boolean isADPlaying = false;

    /**
     * Maps a row's data index to its ad view, so rebinding the same row reuses that view instead
     * of asking LoadADUtils for a new one. setList clears it because the old indexes no longer
     * match the new list.
     */
    private HashMap<Integer, CustomADView> adMap = new HashMap<>();

    private MyReceiver myReceiver = new MyReceiver();

    /**
     * Alias of this, used to post work from inside the anonymous upload callbacks.
     */
    private MainJokeRecyclerView recyclerView = this;

    /**
     * The banner page currently shown, as an index into the banner list. It is written by
     * onPageSelected and read by the row click, and all banner rows share it.
     */
    private int currentBannerIndex;

    public interface adDeleteClickListener {

        void onDeleteClick(CustomADView adView, int position);
    }

    private adDeleteClickListener deleteClickListener = new adDeleteClickListener() {
        @Override
        public void onDeleteClick(CustomADView adView, int position) {
            // The position is the layout position adShow registered, and it is used both as the
            // list index and as the adapter index.
            getList().remove(position);
            getBaseAdapter().notifyItemRemoved(position);

        }
    };


    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the "isAdPlaying" extra reads as false and clears the flag.
            boolean isplaying = intent.getBooleanExtra("isAdPlaying", false);
            Log.i("抢播", "接收到广播 isplaying == " + isplaying);
            isADPlaying = isplaying;
        }
    }

    /**
     * A cached view for this data index is reused; otherwise LoadADUtils supplies one, which may
     * be null. The bean and adMap store whatever was obtained, even null.
     */
    private void bindAD(BaseViewHolder holder, MediaAddBean itemBean, int adPosition) {
        ViewGroup containerVG = holder.getView(R.id.item_jokes_media_ad_containerVG);
        CustomADView adView = adMap.get(adPosition);
        Log.i("CustomADView", "BindAD adView== " + adView);
        if (adView == null) {
            adView = LoadADUtils.getInstance().getADView(getContext());
        }
        itemBean.setAdView(adView);
        adMap.put(adPosition, adView);
        Log.i("CustomADView", "BindAD adView== " + adView);
        if (adView != null) {
            // The container is changed only when this ad view is not already its first child.
            // Rebinding a row that already shows it does nothing.
            if (containerVG.getChildCount() <= 0 || containerVG.getChildAt(0) != adView) {
                // A view can have only one parent, and addView throws IllegalStateException
                // otherwise, so the view is first detached from whichever container held it
                // before.
                if (adView.getParent() != null) ((ViewGroup) adView.getParent()).removeView(adView);
                Log.i("BindAd", "containerVG.getChildCount() == " + containerVG.getChildCount());
                // Clearing the container keeps at most one ad view in it.
                if (containerVG.getChildCount() > 0) {
                    CustomADView oldADView = (CustomADView) containerVG.getChildAt(0);
                    containerVG.removeAllViews();
                }
                // The tag records the holder's adapter position, which includes headers, unlike
                // adPosition.
                adView.setTag(holder.getAdapterPosition());
                containerVG.addView(adView);
            } else {
                return;
            }
        }
    }

    private void bindBananrView(BaseViewHolder holder, BananrBean bananrBean) {
        Banner banner = holder.getView(R.id.item_jokes_bananr_logoIV);
        TextView desTV = holder.getView(R.id.item_jokes_bananr_desTV);
        TextView btnTV = holder.getView(R.id.item_jokes_bananr_btn);

        banner.setImages(bananrBean.getBannerList());
        banner.setImageLoader(new BannerImageLoader());

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The page position wraps onto the list size. For example, with 3 banners,
                    // position 4 maps to index 1. Any exception here is printed and leaves the
                    // texts unchanged.
                    currentBannerIndex = position % ListUtils.getSize(bananrBean.getBannerList());
                    BannerItemBean itemBean = bananrBean.getBannerList().get(currentBannerIndex);
                    desTV.setText(itemBean.getBananaText());
                    btnTV.setText(itemBean.getButtonText());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // bind event
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The click position is used directly as the index into the banner list.
                BannerItemBean itemBean = bananrBean.getBannerList().get(position);
                SensorsUtils.getInstance().banner(itemBean.getBananaText(),
                        String.valueOf(position), "首页", itemBean.getGoalUrl());
                //解析Uri 执行相应的跳转
                String scheme = UriTools.getInstance().getScheme(itemBean.getGoalUrl());
                String authority = UriTools.getInstance().getAuthority(itemBean.getGoalUrl());
                // Targets with the "duanyou" scheme are routed by authority. The two ranking pages
                // need a logged-in user; otherwise the register source is saved as "banner" and
                // login opens with request code 6. Other authorities under this scheme do nothing,
                // and every other scheme opens the URL in WebViewActivity with the banner text.
                if (scheme.equals("duanyou")) {
                    if ("invitationRanking".equals(authority)) {
                        if (UserInfo.getLoginState()) {
                            mContext.startActivity(new Intent(mContext, InvitationRankActivity.class));
                        } else {
                            SpUtil.saveStringSP("KeyIsRegisterComeFrom", "banner");
                            LoginRegisterActivity.enter((Activity) getContext(), true, 6, "banner");
                        }
                    } else if ("letterRanking".equals(authority)) {
                        if (UserInfo.getLoginState()) {
                            mContext.startActivity(new Intent(mContext, LetterRankActivity.class));
                        } else {
                            SpUtil.saveStringSP("KeyIsRegisterComeFrom", "banner");
                            LoginRegisterActivity.enter((Activity) getContext(), true, 6, "banner");
                        }
                    }
                } else {
                    WebViewActivity.enter(getContext(), itemBean.getGoalUrl(), itemBean.getBananaText());
                }
            }
        });
        banner.start();
        // A tap on the row outside the banner opens the target of the page in currentBannerIndex.
        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                BannerItemBean itemBean = bananrBean.getBannerList().get(currentBannerIndex);
                WebViewActivity.enter(getContext(), itemBean.getGoalUrl());
            }
        });

    }

    private void updateSendState(BaseViewHolder holder,CommonJokeBean itemBean){
        // The delete button is hidden first so a recycled row never keeps it; only the failure
        // state shows it again.
        deleteBtn = holder.getView(R.id.include_jokes_top_deleteBtn);
        deleteBtn.setVisibility(View.GONE);
        View publishJokeStateLayout = holder.getView(R.id.publish_joke_state_layout);
        // Rows whose layout lacks the status view skip every step below.
        if(publishJokeStateLayout!=null){
            // The status row appears only for local jokes whose new state is non-zero. Its views
            // are stored in fields, and the progress callback later updates whatever row was
            // bound last.
            if (itemBean.isLocalJoke()&&itemBean.getNewState()!=0) {
                publishJokeStateLayout.setVisibility(View.VISIBLE);
                uploadStateText = holder.getView(R.id.upload_state_text);
                progressBar = holder.getView(R.id.upload_progress);
                reeditBtn = holder.getView(R.id.reedit_btn);
                // This switch reads getState, while the visibility check above reads getNewState.
                // For a state value other than 0, 1 or 2, the layout is shown but its views are
                // left as they were.
                switch (itemBean.getState()) {
                    case 0://发布成功
                        if (sendSuccessDrawable == null) {
                            sendSuccessDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.moment_status_correct);
                            if (sendSuccessDrawable != null)
                                sendSuccessDrawable.setBounds(0, 0, sendSuccessDrawable.getIntrinsicWidth(), sendSuccessDrawable.getIntrinsicHeight());
                        }
                        progressBar.setVisibility(View.GONE);
                        reeditBtn.setVisibility(View.GONE);
                        uploadStateText.setCompoundDrawables(null, null, sendSuccessDrawable, null);
                        uploadStateText.setText("发布成功，等待审核...");
                        // A sticky event is posted each time a success row is bound, not only once
                        // per upload.
                        EventBus.getDefault().postSticky("UPDATE_MYSENDJOKE");
                        break;
                    case 1://发布中
                        uploadStateText.setCompoundDrawables(null, null, null, null);
                        uploadStateText.setText("发布中...");
                        progressBar.setVisibility(View.VISIBLE);
                        // The bar shows the progress stored on the bean, so a rebind keeps the
                        // last value reported by setProgress.
                        progressBar.setProgress(itemBean.getUploadProgress());
                        reeditBtn.setVisibility(View.GONE);
                        break;
                    case 2://发布失败
                        uploadStateText.setCompoundDrawables(null, null, null, null);
                        // A failed row shows the bean's remark in place of a fixed message.
                        uploadStateText.setText(itemBean.getRemark());
                        reeditBtn.setVisibility(View.VISIBLE);
                        reeditBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (getContext() instanceof Activity) {
                                    Activity activity = (Activity) getContext();
                                    // The retry screen gets the bean's media details and an empty
                                    // content text, and it is opened with request code 7.
                                    Intent intent = new Intent(activity, UploadDuanziActivity.class);
                                    intent.putExtra("VIDEO_IMG", itemBean.getVideoDisplay());
                                    intent.putExtra("CONTENT_TEXT", "");
                                    intent.putExtra("VIDEO_PATH", itemBean.getContextUrl());
                                    intent.putExtra("VIDEO_WIDTH", itemBean.getPixelWidth());
                                    intent.putExtra("VIDEO_HEIGTH", itemBean.getPixelHeight());
                                    intent.putExtra("VIDEO_DUR", itemBean.getDuration());
                                    activity.startActivityForResult(intent, 7);
                                }
                            }
                        });
                        progressBar.setVisibility(View.GONE);
                        deleteBtn.setVisibility(View.VISIBLE);
                        deleteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                new MaterialDialog.Builder(getContext())
                                        .content("确定删除？")
                                        .positiveText("确定")
                                        .negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // Confirming removes the row and also its saved
                                                // publish-history entry, which is keyed by the
                                                // publish date.
                                                notifyItemRemoved(itemBean);
                                                PublishHistoryConfig.getInstance().removeHistory(itemBean.getPublishDate());
                                            }
                                        }).show();
                            }
                        });
                        break;
                }



            } else {
                publishJokeStateLayout.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 特意添加headview
     */
    @Override
    public void setList(List<? extends BaseJokeBean> list) {
        // After the base list is replaced, the ad-view cache is cleared and the header is added
        // again.
        super.setList(list);
        adMap.clear();
        addHeadView();
    }

    /**
     * Only the first item is checked. For example, [banner, a, b] becomes a new list [a, b].
     * Without a leading banner, the value getList() returned is passed back unchanged.
     */
    public List<BaseJokeBean> getListWithoutBananr() {
        List<BaseJokeBean> currentList = getList();
        if (!ListUtils.isEmpty(currentList)) {
            BaseJokeBean firstBean = currentList.get(0);
            if (firstBean.getItemType() == JokeItemType.ITEM_TYPE_BANANR) {
                currentList = new ArrayList<>(currentList.subList(1, ListUtils.getSize(currentList)));
            }
        }
        return currentList;
    }

    /**
     * @param jokeBean 需要上传的段子对象
     */
    public void uploadJoke(@NonNull CommonJokeBean jokeBean, String location) {
        Activity activity = (Activity) getContext();
        UploadJokeUtils.getInstance()
                .addItem(jokeBean)
                .setCallBack(new UploadJokeUtils.UploadJokeCallBack() {
                    @Override
                    public void onSuccess(CommonJokeBean bean) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort("发布成功，等待审核...");
                                // Requests the reward for task "7". Only a response with code "0"
                                // and status 0 shows its message.
                                UserOperationUtils.getInstance().getSigngotask("7", new RequestCallback() {
                                    @Override
                                    public void onSuccess(String responseBody) {
                                        DefaultBean<SignResultBean> defaultBean;
                                        GsonUtil gsonUtil = new GsonUtil();
                                        defaultBean = gsonUtil.parseSignResultBean(responseBody);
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
                                EventBus.getDefault().postSticky("UPDATE_MYSENDJOKE");
                                int[] loaction = new int[2];
                                MainJokeRecyclerView.this.getLocationOnScreen(loaction);

                                // State 0 makes the row show the success status on its next bind,
                                // and it also makes any later setProgress call return early.
                                bean.setState(0);
                                EventBus.getDefault().postSticky(new DefaultEventBus<>("更新状态", bean));
                                // Rebinds this bean's own row so it shows the success state.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The data index plus the header count gives the adapter
                                        // position. For example, with one header and the bean at
                                        // index 3, item 4 is refreshed. A bean that is no longer
                                        // in the list gives -1 and is skipped.
                                        int index = getBaseAdapter().getData().indexOf(bean);
                                        if (index >= 0) {
                                            getBaseAdapter().notifyItemChanged(index + getBaseAdapter().getHeaderLayoutCount());
                                        }
                                    }
                                });
                                // A successful upload no longer needs its saved history entry.
                                PublishHistoryConfig.getInstance().removeHistory(bean.getPublishDate());
                            }
                        });
                    }

                    @Override
                    public void onFailure(CommonJokeBean bean) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShort("发布失败...");
                                int[] loaction = new int[2];
                                MainJokeRecyclerView.this.getLocationOnScreen(loaction);

                                // State 2 makes the rebind show the remark, the re-edit button and
                                // the delete button.
                                bean.setState(2);
                                EventBus.getDefault().postSticky("UPDATE_MYSENDJOKE");
                                // Rebinds this bean's own row so it shows the failed state.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        int index = getBaseAdapter().getData().indexOf(bean);
                                        if (index >= 0) {
                                            getBaseAdapter().notifyItemChanged(index + getBaseAdapter().getHeaderLayoutCount());
                                        }
                                    }
                                });
                                // The failed bean is saved in publish history so it can be retried
                                // or deleted later.
                                PublishHistoryConfig.getInstance().insertHistory(bean);
                            }
                        });
                    }

                    @Override
                    public void setProgress(CommonJokeBean bean, int progress, int max) {
                        // Progress that arrives after success is ignored, so a finished row does
                        // not flip back to publishing.
                        if (bean.getState() == 0) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bean.setState(1);
                                bean.setUploadProgress(progress);
                                Log.e("xxx","progress更新"+progress);
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This writes to the status views of the last row bound by
                                        // updateSendState instead of rebinding the bean's own row.
                                        uploadStateText.setCompoundDrawables(null, null, null, null);
                                        uploadStateText.setText("发布中...");
                                        progressBar.setVisibility(View.VISIBLE);
                                        progressBar.setProgress(bean.getUploadProgress());
                                        reeditBtn.setVisibility(View.GONE);
                                    }
                                });
                            }
                        });
                    }
                }).

                start(location);
    }


    @Override
    public void playVideo(int position) {
        BaseJokeBean itemBean = getItem(position);
        // Only video jokes are reported, using their content id.
        if (itemBean != null && itemBean.getItemType() == JokeItemType.ITEM_TYPE_VIDEO_JOKE) {
            CommonJokeBean jokeBean = (CommonJokeBean) itemBean;
            UserOperationUtils.getInstance().playVideo(jokeBean.getDyContextID());
        }
    }
}
