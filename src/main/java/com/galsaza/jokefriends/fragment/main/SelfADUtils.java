/*
 * Binds one self-served ad item from a SelfADBean into views handed in through chained setters,
 * and turns taps on those views into ad actions. The class is a single shared instance, so the
 * setters must be called for an item right before onBindView, which reads whatever views were set
 * last. Every tap goes through clickSelfAD, which reports the click and then either downloads the
 * ad's APK (asking first when not on Wi-Fi) or opens its landing page. A finished download maps
 * the APK's package name to its ad in cacheMap for getSelfADBean, and a position-keyed array holds
 * exposure TimerBeans for callers.
 */
package com.galsaza.jokefriends.fragment.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.galsaza.jokefriends.AppManager;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.main.JokeItemType;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;
import com.galsaza.jokefriends.main.SelfADBean;
import com.galsaza.jokefriends.module.sensors.TimerBean;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.util.DownloadUtils;
import com.galsaza.jokefriends.util.FileUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.widgets.player.SelfADVideoPlayerView;
import com.makeramen.roundedimageview.RoundedImageView;

import cn.jzvd.Jzvd;

import java.util.HashMap;
import java.util.List;

public class SelfADUtils {

    /**
     * Created eagerly and shared by all callers, so the view fields below belong to whichever item
     * was configured most recently.
     */
    private static final SelfADUtils ourInstance = new SelfADUtils();

    public static SelfADUtils getInstance() {
        return ourInstance;
    }

    /**
     * These view references are replaced on every setter call and are not cleared after binding,
     * so they still point at the last bound item's views.
     */
    private ViewGroup adLayout;
    private ImageView adIconIV;
    private ImageView downloadIV;
    private TextView downloadTV;
    private ImageView selfad_delete;
    private TextView detailBtn;
    private SelfADVideoPlayerView videoPlayer;
    private RoundedImageView headIconIV;
    private TextView nickNameTV;
    private TextView contentTV;
    /**
     * List position of the item being bound; onBindView copies it into the delete callback and the
     * video player.
     */
    private int index;
    private MainJokeRecyclerView.selfAdDeleteClickListener selfAdDeleteClickListener;
    /**
     * Exposure timers keyed by list position; filled and read only through put, getTimerBean,
     * remove and clearTimerArr.
     */
    private SparseArray<TimerBean> selfADExposeArr = new SparseArray<>();
    /**
     * Maps the package name read from a downloaded APK to the ad that produced it; written in
     * onDownloadSuccess and read by getSelfADBean.
     */
    private HashMap<String, SelfADBean> cacheMap = new HashMap<>();

    private SelfADUtils() {
    }

    /**
     * Each setter returns this for chaining; onBindView uses every view set here without a null
     * check, so all of them must be set before it runs, while the delete listener alone may stay
     * null.
     */
    public SelfADUtils setDownloadTV(TextView downloadTV) {
        this.downloadTV = downloadTV;
        return this;
    }

    public SelfADUtils setDownloadIV(ImageView downloadIV) {
        this.downloadIV = downloadIV;
        return this;
    }

    public SelfADUtils setDeleteIv(ImageView selfad_delete) {
        this.selfad_delete = selfad_delete;
        return this;
    }

    public SelfADUtils setSelfAdDeleteListener(MainJokeRecyclerView.selfAdDeleteClickListener listener) {
        this.selfAdDeleteClickListener = listener;
        return this;
    }

    public SelfADUtils setHeadIconIV(@NonNull RoundedImageView headIconIV) {
        this.headIconIV = headIconIV;
        return this;
    }

    public SelfADUtils setNickNameTV(@NonNull TextView nickNameTV) {
        this.nickNameTV = nickNameTV;
        return this;
    }

    public SelfADUtils setContentTV(@NonNull TextView contentTV) {
        this.contentTV = contentTV;
        return this;
    }

    public SelfADUtils setAdIconIV(@NonNull ImageView adIconIV) {
        this.adIconIV = adIconIV;
        return this;
    }

    public SelfADUtils setAdLayout(@NonNull ViewGroup adLayout) {
        this.adLayout = adLayout;
        return this;
    }

    public SelfADUtils setDetailBtn(@NonNull TextView detailBtn) {
        this.detailBtn = detailBtn;
        return this;
    }

    public SelfADUtils setVideoPlayer(@NonNull SelfADVideoPlayerView videoPlayer) {
        this.videoPlayer = videoPlayer;
        return this;
    }

    public SelfADUtils setIndex(int index) {
        this.index = index;
        return this;
    }

    /**
     * Fills the text and icon views, shows the download views only when an APK URL exists, points
     * every clickable view at clickSelfAD, then shows the image or video from the asset list;
     * parentView may be null, and then it gets no click handler.
     */
    public void onBindView(View parentView, @NonNull final SelfADBean selfADBean) {
        final boolean isCanDownload = !TextUtils.isEmpty(selfADBean.getDownloadApk());

        //信息流广告图标
        UserInfo.loadUserIcon(selfADBean.getLogo(), headIconIV);

        nickNameTV.setText(selfADBean.getTitle());
        contentTV.setText(selfADBean.getDescription());

        detailBtn.setText(isCanDownload ? "立即下载" : "查看详情");
        downloadIV.setVisibility(isCanDownload ? View.VISIBLE : View.GONE);
        downloadTV.setVisibility(isCanDownload ? View.VISIBLE : View.GONE);

        // Copied into a final local so the delete callback reports this item's position even after
        // a later bind changes index.
        final int position = index;
        selfad_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selfAdDeleteClickListener != null) {
                    selfAdDeleteClickListener.onDeleteClick(position);
                }
            }
        });

        // The detail button, the player's download button, both download views and the parent view
        // all run the same clickSelfAD with this bean.
        detailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfADUtils.getInstance().clickSelfAD(v.getContext(), selfADBean);
            }
        });

        videoPlayer.setOnDownloadClickListener(new SelfADVideoPlayerView.OnDownloadClickListener() {
            @Override
            public void onDownloadClick(View view) {
                SelfADUtils.getInstance().clickSelfAD(view.getContext(), selfADBean);
            }
        });

        downloadTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelfADUtils.getInstance().clickSelfAD(view.getContext(), selfADBean);
            }
        });

        downloadIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelfADUtils.getInstance().clickSelfAD(view.getContext(), selfADBean);
            }
        });

        if (parentView != null) {
            parentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelfADUtils.getInstance().clickSelfAD(v.getContext(), selfADBean);
                }
            });
        }

        List<SelfADBean.AssetsBean> assetsList = selfADBean.getAssets();
        // A null or empty asset list hides the whole media area.
        if (ListUtils.isEmpty(assetsList)) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.VISIBLE);
            // True only for a self-ad item whose type is 3; it decides whether a type 1 asset is
            // used as the player's thumbnail or as the plain image.
            final boolean isVideoAD = SelfADUtils.getInstance().isSelfVideoAD(selfADBean);
            // Every asset with a non-empty URL is applied in order, so when several match, the
            // last one decides the visibility of the image and the player.
            for (SelfADBean.AssetsBean assetsBean : assetsList) {
                if (assetsBean != null && !TextUtils.isEmpty(assetsBean.getUrl())) {
                    // Type 1 asset: an image, loaded into the player's thumbnail for video ads or
                    // into adIconIV otherwise, with a loading color placeholder and an error icon
                    // for failed or null loads.
                    if (assetsBean.getType() == 1) {
                        adIconIV.setVisibility(isVideoAD ? View.GONE : View.VISIBLE);
                        videoPlayer.setVisibility(isVideoAD ? View.VISIBLE : View.GONE);
                        if (isVideoAD) {
                            GlideApp.with(videoPlayer).load(assetsBean.getUrl())
                                    .placeholder(new ColorDrawable(ContextCompat.getColor(videoPlayer.getContext(), R.color.image_loading_color)))
                                    .error(R.drawable.icon_img_error)
                                    .fallback(R.drawable.icon_img_error)
                                    .into(videoPlayer.thumbImageView);
                        } else {
                            GlideApp.with(adIconIV).load(assetsBean.getUrl())
                                    .placeholder(new ColorDrawable(ContextCompat.getColor(videoPlayer.getContext(), R.color.image_loading_color)))
                                    .error(R.drawable.icon_img_error)
                                    .fallback(R.drawable.icon_img_error)
                                    .into(adIconIV);

                        }
                    } else if (assetsBean.getType() == 2) {
                        // Type 2 asset: a video URL, which hides the image and sets up the player
                        // in list-window mode.
                        adIconIV.setVisibility(View.GONE);
                        videoPlayer.setVisibility(View.VISIBLE);
                        videoPlayer.setUp(assetsBean.getUrl(), "", Jzvd.SCREEN_WINDOW_LIST);
                        //标记列表中的索引
                        videoPlayer.positionInList = index;
                    }
                }
            }
        }
    }

    /**
     * 上报广告事件 : 点击，曝光，下载
     */
    public void reportTrackEvent(SelfADBean selfADBean, String action) {
        if (selfADBean == null) {
            LogUtils.wTag("selfAD", "expose————————》》》8");
            return;
        }
        LogUtils.wTag("selfAD", "expose————————》》》9");
        // The action is appended as a t query parameter joined with "&", so action "click" sends
        // the track URL followed by "&t=click"; the request goes through NetUtil.doGet.
        String url = StringUtil.format("%s&t=%s", selfADBean.getTrackUrl(), action);
        NetUtil.doGet(url, null, true, null);
    }

    /**
     * 上报广告点击事件
     */
    public void reportClickEvent(SelfADBean selfADBean) {
        // The track event is sent first, then each non-empty click monitor URL gets its own GET;
        // for a null bean reportTrackEvent only logs and the loop is skipped.
        reportTrackEvent(selfADBean, "click");
        if (selfADBean != null && !ListUtils.isEmpty(selfADBean.getClickMonitors())) {
            for (String clickUrl : selfADBean.getClickMonitors()) {
                if (!TextUtils.isEmpty(clickUrl)) {
                    NetUtil.doGetOnlyNet(clickUrl, null, null);
                }
            }
        }
    }


    /**
     * 上报广告曝光事件
     */
    public void reportExposureEvent(SelfADBean selfADBean) {
        // Same order as the click report: the expose track event first, then one GET per non-empty
        // expose monitor URL.
        reportTrackEvent(selfADBean, "expose");
        if (selfADBean != null && !ListUtils.isEmpty(selfADBean.getExposeMonitors())) {
            for (String url : selfADBean.getExposeMonitors()) {
                if (!TextUtils.isEmpty(url)) {
                    NetUtil.doGetOnlyNet(url, null, null);
                }
            }
        }
    }

    /**
     * 自然流的视频广告
     */
    public boolean isSelfVideoAD(BaseJokeBean jokeBean) {
        // The item type is checked before the cast, so any other BaseJokeBean, or null, returns
        // false.
        if (jokeBean != null && jokeBean.getItemType() == JokeItemType.ITEM_TYPE_SELF_ADD) {
            SelfADBean selfADBean = (SelfADBean) jokeBean;
            if (selfADBean.getType() == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取自然流广告
     */
    public SelfADBean getSelfADBean(String packageName) {
        // Returns null for a package name that no finished download has recorded.
        if (!cacheMap.containsKey(packageName)) {
            return null;
        }
        return cacheMap.get(packageName);
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity context; the file name
     * uses the current time in milliseconds, so each download gets its own path.
     */
    private void downloadSelfAD(Context context, final SelfADBean selfADBean) {
        //直接下载
        DownloadUtils.getInstance().downloadAPK((Activity) context,
                selfADBean.getDownloadApk(), FileUtils.getDownloadPth() + System.currentTimeMillis() + "_selfAD.apk",
                new NetUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String savePath) {
                        // The package name comes from the saved APK; when it can't be read,
                        // nothing is cached and getSelfADBean will not find this ad.
                        String packageName = AppManager.getAppPackageName(savePath);
                        if (!TextUtils.isEmpty(packageName)) {
                            cacheMap.put(packageName, selfADBean);
                        }
                    }

                    @Override
                    public void onDownloading(int progress) {
                    }

                    @Override
                    public void onDownloadFailed() {
                    }
                });
        //普通广告下载上报
        SelfADUtils.getInstance().reportTrackEvent(selfADBean, "download");
    }

    /**
     * 自然流广告点击处理
     */
    private void clickSelfAD(@NonNull final Context context, final SelfADBean selfADBean) {
        //上报广告点击
        reportClickEvent(selfADBean);
        //自然流广告直接下载
        if (!TextUtils.isEmpty(selfADBean.getDownloadApk())) {
            // Off Wi-Fi, the download waits for the dialog's positive button, and cancel only
            // dismisses it; the return keeps the direct download below from also running.
            if (!NetworkUtils.isWifiConnected()) {
                new MaterialDialog.Builder(context)
                        .content("当前为移动网络，确定下载")
                        .positiveText("确定")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                downloadSelfAD(context, selfADBean);
                            }
                        })
                        .negativeText("取消")
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .build()
                        .show();
                return;
            }
            // On Wi-Fi the download starts at once; an ad with no APK URL opens its landing page
            // in WebViewActivity instead, and with neither, only the click is reported.
            downloadSelfAD(context, selfADBean);
        } else if (!TextUtils.isEmpty(selfADBean.getLandingPage())) {
            //跳转落地页
            WebViewActivity.enter(context, selfADBean.getLandingPage());
        }
    }

    /**
     * Returns null for a position with no stored timer.
     */
    public TimerBean getTimerBean(int position) {
        return selfADExposeArr.get(position);
    }

    /**
     * A timer already stored at the same position is replaced.
     */
    public void put(int position, TimerBean timerBean) {
        selfADExposeArr.put(position, timerBean);
    }

    /**
     * Removes the timer only when one exists at that position.
     */
    public void remove(int position) {
        if (selfADExposeArr.get(position) != null) {
            selfADExposeArr.remove(position);
        }
    }

    /**
     * Returns the stored array itself, so changes made by the caller change the timers kept here.
     */
    public SparseArray<TimerBean> getTimerArray() {
        return selfADExposeArr;
    }

    /**
     * Drops every exposure timer at once, whatever its position.
     */
    public void clearTimerArr() {
        selfADExposeArr.clear();
    }

}
