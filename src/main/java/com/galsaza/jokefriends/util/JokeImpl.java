/*
 * Handles user actions on joke posts and club pages for either a fragment or an activity host:
 * opening detail screens, building social shares, favouriting, long-press copy/delete/report
 * menus, saving media, and formatting post text with topic and search highlighting. The host
 * activity is the Context for every dialog, toast, share and database call; when built from a
 * fragment, that activity is read from the fragment once, and detail screens are started from the
 * fragment so results reach it. A post share runs shareDuanZi, then getMapping to fetch the
 * favourite state, then showDialog, then a per-platform method that logs analytics and calls
 * shareDyouAction, which may download a thumbnail before handing a UMWeb card to ShareAction with
 * the shared shareListener. The shareDialog field is shared by both dialog builders and their
 * click handlers, and clickPosition records the item last opened in details.
 */
package com.galsaza.jokefriends.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.CollectionActivity;
import com.galsaza.jokefriends.activity.DuanziDetailsActivity;
import com.galsaza.jokefriends.activity.ReportActivity;
import com.galsaza.jokefriends.activity.SubmissionJokeDetailsActivity;
import com.galsaza.jokefriends.activity.TopicListActivity;
import com.galsaza.jokefriends.activity.content.ShareUserListActivity;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.home.ClubTopingBean;
import com.galsaza.jokefriends.bean.home.DyhDetailsBean;
import com.galsaza.jokefriends.bean.user.CollectionStateBean;
import com.galsaza.jokefriends.bean.user.SignResultBean;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.CommonJokeVideoBan;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.DyCommentReply;
import com.galsaza.jokefriends.tools.dialogUtil.ScoreDialog;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.watermark.AddWatermark;
import com.galsaza.jokefriends.widgets.BaseJokeRecyclerView;
import com.galsaza.jokefriends.widgets.ExpandableTextView;
import com.galsaza.jokefriends.widgets.ShareDialog;
import com.galsaza.jokefriends.widgets.TouchPointTextView;
import com.galsaza.jokefriends.widgets.player.BaseVideoPlayView;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.uikit.business.chat.c2c.model.ShareLetterBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装点击事件 <br>
 * 1.评论 <br>
 * 2.跳转详情 <br>
 * 3.分享 <br>
 */
public class JokeImpl {

    /**
     * Trigger labels sent to analytics through shareWayWrapper to tell whether a share came from
     * the share button or from a finished video; in this class the dialog handlers pass the button
     * label.
     */
    public static final String TRIGGER_POSITION_BUTTON = "分享按钮";
    public static final String TRIGGER_POSITION_VIDEO = "视频播放完毕";

    /**
     * Set only by the fragment constructor; when non-null, startActivityForResult goes through it
     * so onActivityResult is delivered to the fragment rather than to the activity.
     */
    private Fragment fragment;
    /**
     * Context for dialogs, toasts, shares, clipboard and the local database; from a fragment it is
     * whatever getActivity returned at construction, cast to BaseActivity, so the fragment must
     * already be attached to a BaseActivity when this object is built.
     */
    private BaseActivity activity;
    /**
     * Request code used by onItemClick when opening the detail screen, so callers can match it in
     * onActivityResult.
     */
    public static final int CODE_ITEM_DETAILS = 10;
    /**
     * Exposed through the getter and setter only; onItemClick ignores this field and hands its own
     * list argument to the IntentList holder.
     */
    private List<BaseJokeBean> intentList;
    /**
     * Index of the clicked bean in the list passed to the last onItemClick; List.indexOf gives -1
     * when the bean is not in that list.
     */
    private int clickPosition;
    /**
     * Reused by getShareLetter to serialise ShareLetterBean.
     */
    private Gson gson = new Gson();
    /**
     * The share dialog currently open; each share(DyhDetailsBean) or showDialog call replaces it,
     * and the click handlers dismiss whichever dialog is stored here at click time.
     */
    private ShareDialog shareDialog;

    /**
     * One callback for every share started in this class. A successful share toasts, reports a
     * sign-in task and shows the score dialog; error and cancel toast and show the score dialog
     * without reporting the task.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.showShort("分享成功");
            // Reports task "5" to the server; the reply is parsed into a SignResultBean and, if
            // the response code is "0" and the status is 0, the server's message is toasted.
            // Request failures are ignored.
            UserOperationUtils.getInstance().getSigngotask("5", new RequestCallback() {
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
            //积分任务弹框
            ScoreDialog.getInstance(activity).isShow();
        }


        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // The toast appends the throwable's message to the failure prefix.
            ToastUtils.showShort("失败" + throwable.getMessage());
            ScoreDialog.getInstance(activity).isShow();

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.showShort("取消分享");
            ScoreDialog.getInstance(activity).isShow();
        }
    };

    /**
     * Reads the activity from the fragment once here, so everything below uses the activity the
     * fragment had at construction time.
     */
    public JokeImpl(@NonNull Fragment fragment) {
        this.fragment = fragment;
        activity = (BaseActivity) fragment.getActivity();
    }

    /**
     * Leaves fragment null, so detail screens are started from this activity.
     */
    public JokeImpl(@NonNull BaseActivity activity) {
        this.activity = activity;
    }

    public List<BaseJokeBean> getIntentList() {
        return intentList;
    }

    public void setIntentList(List<BaseJokeBean> intentList) {
        this.intentList = intentList;
    }

    /**
     * Empty body; calling it has no effect.
     */
    public void setFollow() {
    }

    /**
     * 大神评论列表 点击回调
     */
    public void onGodCommentShare(CommonJokeBean itemBean, DyCommentReply replyBean) {
        // The reply is not used: the parent post is shared through the same favourite-state lookup
        // and share dialog as any other post.
        shareDuanZi(itemBean);
    }

    /**
     * 详情/评论列表 开始评论
     */
    public void comment(@NonNull List<? extends BaseJokeBean> intentList, CommonJokeBean contextsBean, String strComment) {
        // Same as a normal item click except isClickComment is true, which is sent to the detail
        // screen as EXTRA_CLICK_COMMENT.
        onItemClick(intentList, contextsBean, strComment, true);
    }

    /**
     * @param intentList 进入详情的列表
     * @param itemBean   点击的条目
     */
    public void onItemClick(
            @NonNull List<? extends BaseJokeBean> intentList,
            @NonNull BaseJokeBean itemBean,
            String strComment) {
        // Plain item click: the four-argument version with isClickComment set to false.
        onItemClick(intentList, itemBean, strComment, false);
    }

    /**
     * @param intentList     详情页加载数据的list
     * @param itemBean       被点击的Bean
     * @param strComment     详情页面 TYPE； 初始是否显示评论区
     * @param isClickComment 详情页面 是否显示键盘
     */
    public void onItemClick(
            @NonNull List<? extends BaseJokeBean> intentList,
            @NonNull BaseJokeBean itemBean,
            String strComment, boolean isClickComment) {

        // Any exception while building or starting the intent is printed and swallowed;
        // clickPosition may already have been updated by then.
        try {
            // indexOf relies on equals; a bean missing from the list gives -1, and that value is
            // still sent as "position".
            clickPosition = intentList.indexOf(itemBean);

            // 视频状态
            BaseVideoPlayView currentVideoPlayer = VideoPlayerManager.getInstance().getCurrentVideoPlayer();
            // Tells the detail screen a video is playing only when the current player's list
            // position equals the clicked index: player at 3 and click at 3 gives true, click at 4
            // gives false, no player gives false.
            boolean isVideoPlaying = currentVideoPlayer != null && currentVideoPlayer.positionInList == clickPosition;

            Intent intent = new Intent(activity, DuanziDetailsActivity.class);
            intent.putExtra("position", clickPosition);
            intent.putExtra("EXTRA_TYPE", strComment);

            // From the favourites screen a copy of the list is handed over, so later changes to
            // the caller's list do not change what the detail screen pages through; EXTRA_FROM
            // tells the detail screen where it was opened from.
            if (activity instanceof CollectionActivity) {
                // 从收藏页面进入详情页时，传入列表的副本
                List<BaseJokeBean> collectionList = new ArrayList<>(intentList);

                IntentList.getInstance().setIntentList(collectionList);
                intent.putExtra("EXTRA_FROM", CollectionActivity.class.getName());
            } else {
                // Every other host passes the same list object, so the detail screen reads the
                // caller's live list through the IntentList holder.
                IntentList.getInstance().setIntentList(intentList);

            }

            intent.putExtra("EXTRA_CLICK_COMMENT", isClickComment);
            intent.putExtra("EXTRA_VIDEO_PLAYING", isVideoPlaying);

            // Routed through the helper below so a fragment host, when present, receives the
            // result.
            startActivityForResult(intent, JokeImpl.CODE_ITEM_DETAILS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the index stored by the last onItemClick; it is 0 before any click because int
     * fields start at zero.
     */
    public int getClickPosition() {
        return clickPosition;
    }

    // Fragment + Activity
    private void startActivityForResult(Intent intent, int code) {
        // The fragment takes precedence over the activity; if neither is set, nothing is started.
        if (this.fragment != null) {
            fragment.startActivityForResult(intent, code);
        } else if (this.activity != null) {
            activity.startActivityForResult(intent, code);
        }
    }

    /**
     * Platform-dependent title: for WeChat and QQ chats the title names the post's media type, for
     * Moments and QZone the getShareDesc text becomes the title, and any other platform keeps the
     * default post wording. For example, an image post with text "hi" shared to QZone gets the
     * title "hi".
     */
    private String getShareTitle(CommonJokeBean commonJokeBean, SHARE_MEDIA share_media) {
        String shareTitle = "我发现一个超有趣的段子，给你看看";
        if (share_media == SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform || share_media == SHARE_MEDIA.QQ.toSnsPlatform().mPlatform) {
            if (commonJokeBean.isVideoJoke()) {
                shareTitle = "我发现一个超有趣的视频，给你看看";
            } else if (commonJokeBean.isImageJoke()) {
                shareTitle = "我发现一个超有趣的图片，给你看看";
            } else if (commonJokeBean.isTextJoke()) {
                shareTitle = "我发现一个超有趣的段子，给你看看";
            }
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform || share_media == SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform) {
            shareTitle = getShareDesc(commonJokeBean);
        }
        return shareTitle;
    }

    /**
     * Non-empty post text wins; otherwise the nickname is formatted into a by-type phrase, so a
     * video with empty text by nickname A gives "A发布的视频". Anything that is neither video nor image
     * falls to the post wording.
     */
    private String getShareDesc(CommonJokeBean commonJokeBean) {
        String shareDesc = "";
        if (!TextUtils.isEmpty(commonJokeBean.getContextText())) {
            shareDesc = commonJokeBean.getContextText();
        } else if (commonJokeBean.isVideoJoke()) {
            shareDesc = StringUtil.format("%s发布的视频", commonJokeBean.getNickName());
        } else if (commonJokeBean.isImageJoke()) {
            shareDesc = StringUtil.format("%s发布的图片", commonJokeBean.getNickName());
        } else {
            shareDesc = StringUtil.format("%s发布的段子", commonJokeBean.getNickName());
        }
        return shareDesc;
    }

    /**
     * Platform-independent title used by constructShareBean for fallback cards; the type is
     * checked in the order video, image, text, and a post matching none keeps the default.
     */
    private String getShareTitle(CommonJokeBean commonJokeBean) {
        String shareTitle = "我发现一个超有趣的段子，给你看看";
        if (commonJokeBean.isVideoJoke()) {

            shareTitle = "我发现一个超有趣的视频，给你看看";
        } else if (commonJokeBean.isImageJoke()) {

            shareTitle = "我发现一个超有趣的图片，给你看看";
        } else if (commonJokeBean.isTextJoke()) {
            shareTitle = "我发现一个超有趣的段子，给你看看";
        }
        return shareTitle;
    }

    /**
     * Builds and sends the share card by post type. Video and image posts download a thumbnail to
     * a fixed file in the download directory and share a link card with it; when the download
     * fails, or a video has no preview URL, the logo card from constructShareBean is shared
     * instead. Text posts render their text into a bitmap thumbnail without any download. An image
     * post with an empty content URL sends nothing, and so does a post that is none of the three
     * types.
     */
    private void shareDyouAction(CommonJokeBean commonJokeBean, SHARE_MEDIA share_media) {

        if (commonJokeBean.isVideoJoke()) {
            if (!TextUtils.isEmpty(commonJokeBean.getVideoDisplay())) {
                // Each video share writes to this same path, overwriting the previous thumbnail
                // file.
                final String savePath = FileUtils.getDownloadPth()
                        + "shareVideoThumb.jpg";
                NetUtil.downloadFile(commonJokeBean.getVideoDisplay(), savePath, "3", new NetUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String url) {
                        Bitmap videoDisplayBitmap = ImageUtils.getBitmap(savePath);
                        // If the downloaded file cannot be decoded, the user gets a toast and the
                        // share is abandoned rather than falling back to the logo card.
                        if (videoDisplayBitmap == null) {
                            ToastUtils.showShort("获取视频预览图失败");
                            return;
                        }

                        Bitmap playBitmap = ImageUtils.getBitmap(R.mipmap.jz_play_normal);
                        int bg_width = videoDisplayBitmap.getWidth();
                        int bg_height = videoDisplayBitmap.getHeight();

                        int play_width = playBitmap.getWidth();
                        int play_height = playBitmap.getHeight();
                        // Centres the play icon on the preview: a 640x360 preview with a 100x100
                        // icon gives x = 320 - 50 = 270 and y = 180 - 50 = 130; alpha 255 draws it
                        // fully opaque.
                        int x = bg_width / 2 - play_width / 2;
                        int y = bg_height / 2 - play_height / 2;
                        Bitmap videoThumbBitmap = ImageUtils.addImageWatermark(videoDisplayBitmap, playBitmap, x, y, 255, true);

                        // Thumbnail target is 45 dp converted to pixels: density 3.0 gives
                        // 135x135, and the int cast truncates, so density 2.75 gives 123 rather
                        // than 123.75.
                        float density = ScreenUtils.getScreenDensity();
                        int tagetWidth = (int) (45 * density);
                        int tagetHeight = (int) (45 * density);

                        Bitmap s = ImageUtils.compressBySampleSize(videoThumbBitmap, tagetWidth, tagetHeight);
                        Log.i("yk", "shareUrl===" + commonJokeBean.getShareUrl());
                        // The card links to the post's share URL and carries the
                        // platform-dependent title and the getShareDesc description, while
                        // withText attaches the raw post text.
                        UMWeb web = new UMWeb(commonJokeBean.getShareUrl());
                        web.setTitle(getShareTitle(commonJokeBean, share_media));//标题
                        web.setThumb(new UMImage(activity, s));
                        web.setDescription(getShareDesc(commonJokeBean));
                        new ShareAction(activity)
                                .withMedia(web)
                                .withText(commonJokeBean.getContextText())
                                .setPlatform(share_media).setCallback(shareListener)
                                .share();
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {
                        // A failed thumbnail download still shares, using the logo card with the
                        // platform-independent title.
                        new ShareAction(activity)
                                .withMedia(constructShareBean(commonJokeBean))
                                .withText(commonJokeBean.getContextText())
                                .setPlatform(share_media).setCallback(shareListener)
                                .share();
                    }
                });
            } else {
                // A video without a preview URL skips the download and shares the logo card
                // straight away.
                new ShareAction(activity)
                        .withMedia(constructShareBean(commonJokeBean))
                        .withText(commonJokeBean.getContextText())
                        .setPlatform(share_media).setCallback(shareListener)
                        .share();
            }

        } else if (commonJokeBean.isImageJoke()) {

            if (!TextUtils.isEmpty(commonJokeBean.getContextUrl())) {

                final String savePath = FileUtils.getDownloadPth()
                        + "shareImageThumb.jpg";
                NetUtil.downloadFile(commonJokeBean.getContextUrl(), savePath, "3", new NetUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String url) {
                        Bitmap videoThumbBitmap = ImageUtils.getBitmap(savePath);
                        // Same 45 dp sizing as the video branch, but the content image is used as
                        // is, with no play icon drawn over it.
                        float density = ScreenUtils.getScreenDensity();
                        int tagetWidth = (int) (45 * density);
                        int tagetHeight = (int) (45 * density);
                        Bitmap s = ImageUtils.compressBySampleSize(videoThumbBitmap, tagetWidth, tagetHeight);
                        UMWeb web = new UMWeb(commonJokeBean.getShareUrl());
                        web.setTitle(getShareTitle(commonJokeBean, share_media));//标题
                        web.setThumb(new UMImage(activity, s));
                        web.setDescription(getShareDesc(commonJokeBean));

                        new ShareAction(activity)
                                .withMedia(web)
                                .withText(commonJokeBean.getContextText())
                                .setPlatform(share_media).setCallback(shareListener)
                                .share();
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {
                        new ShareAction(activity)
                                .withMedia(constructShareBean(commonJokeBean))
                                .withText(commonJokeBean.getContextText())
                                .setPlatform(share_media).setCallback(shareListener)
                                .share();
                    }
                });

            }
        } else if (commonJokeBean.isTextJoke()) {
            // Text posts get a generated thumbnail with the post text drawn in the gray text
            // colour on a light background; the text size is 8 dp in pixels, so density 2.0 gives
            // 16 px.
            float density = ScreenUtils.getScreenDensity();
            int textSize = (int) (8 * density);
            Bitmap s = ImageUtils.addTextWatermarkByPureCanvas("#F4F4F4", commonJokeBean.getContextText(), textSize, ContextCompat.getColor(activity, R.color.text_item_gray), 5, 5);
            UMWeb web = new UMWeb(commonJokeBean.getShareUrl());
            web.setTitle(getShareTitle(commonJokeBean, share_media));//标题
            web.setThumb(new UMImage(activity, s));
            // Here the description is the raw text rather than getShareDesc, so an empty post text
            // gives an empty description instead of the nickname fallback.
            web.setDescription(commonJokeBean.getContextText());

            new ShareAction(activity)
                    .withMedia(web)
                    .withText(commonJokeBean.getContextText())
                    .setPlatform(share_media).setCallback(shareListener)
                    .share();


        }
    }

    /**
     * Club share: builds the club share page URL whose query carries the current user id, the
     * current time in milliseconds, the user service host, the club id and the president id, then
     * opens a bottom ShareDialog in club mode. With club id 12 and president id 7 the URL ends
     * with "&clubId=12&presidentId=7".
     */
    public void share(final DyhDetailsBean dyhDetailsBean) {
        StringBuilder urlPram = new StringBuilder();
        urlPram.append("cp-dyid=").append(UserInfo.getDyId())
                .append("&time=").append(System.currentTimeMillis())
                .append("&" + "ReqUrl=").append(NetUtil.SERVICE_HOST_USER)
                .append("&clubId=").append(dyhDetailsBean.getClubId())
                .append("&presidentId=").append(dyhDetailsBean.getPresidentId());

        final String shareUrl = NetUtil.SERVICE_HOST_USER + "/html/club_share.html?" + urlPram.toString();
        // Maps each dialog button to a club action; the four social buttons call shareClub with
        // their platform and the URL built above, then dismiss the dialog.
        shareDialog = new ShareDialog(activity, dyhDetailsBean, new ShareDialog.onClickListener() {
                    @Override
                    public void sinaClick() {

                    }

                    @Override
                    public void qqClick() {
                        shareClub(dyhDetailsBean, SHARE_MEDIA.QQ.toSnsPlatform().mPlatform, shareUrl);
                        // shareDialog is read when the button is pressed, by which time the
                        // assignment above has finished.
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                        }
                    }

                    @Override
                    public void circleClick() {
                        shareClub(dyhDetailsBean, SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform, shareUrl);
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                        }

                    }

                    @Override
                    public void wechatClick() {
                        shareClub(dyhDetailsBean, SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform, shareUrl);
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                        }

                    }

                    @Override
                    public void qqspaceClick() {
                        shareClub(dyhDetailsBean, SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform, shareUrl);
                        if (shareDialog != null) {
                            shareDialog.dismiss();
                        }

                    }

                    @Override
                    public void copyClick() {
                        // Copies the club share page URL, not the club image or introduction.
                        UserOperationUtils.getInstance().copyToClipboard(activity, shareUrl);
                        shareDialog.dismiss();
                    }

                    @Override
                    public void collectionClick() {

                    }

                    @Override
                    public void shareAppClick() {
                        // In-app share: club id, title, an empty icon, the president id in the
                        // uuid slot, the introduction and the top image are serialised to JSON for
                        // the user picker.
                        String shareBean = getShareLetter(dyhDetailsBean.getClubId(),
                                dyhDetailsBean.getTitle(),
                                "",
                                dyhDetailsBean.getPresidentId(),
                                dyhDetailsBean.getIntroduction(),
                                dyhDetailsBean.getTopImg());
                        ShareUserListActivity.enter(activity, "俱乐部", shareBean);

                        shareDialog.dismiss();
                    }

                    @Override
                    public void reportClick() {
                        // Reports the club by its id only, using the comment report type.
                        ReportActivity.enter(activity, dyhDetailsBean.getClubId(), "", "", "", ReportActivity.TYPE_COMMENT);
                        shareDialog.dismiss();
                    }

                    @Override
                    public void saveClick() {

                    }

                    @Override
                    public void cancleClick() {
                        shareDialog.dismiss();
                    }

                    @Override
                    public void topingClick() {
                        // Pin toggle: the pin is stored in the local database keyed by user id and
                        // club id with the current time as pin time, and the bean's flag is
                        // flipped to match. The new state is then posted as a sticky event, so
                        // screens that register after this moment still receive the latest value.
                        if (dyhDetailsBean.isToping()) {
                            //取消置顶
                            GreenDaoHelper.getInstance(activity).delClubTop(UserInfo.getDyId(), dyhDetailsBean.getClubId());
                            dyhDetailsBean.setToping(false);
                        } else {
                            //加置顶
                            ClubTopingBean clubTopingBean = new ClubTopingBean();
                            clubTopingBean.setDyId(UserInfo.getDyId());
                            clubTopingBean.setClubId(dyhDetailsBean.getClubId());
                            clubTopingBean.setTopTime(System.currentTimeMillis());
                            GreenDaoHelper.getInstance(activity).insertClubTop(clubTopingBean);
                            dyhDetailsBean.setToping(true);

                        }

                        EventBus.getDefault().postSticky(new DefaultEventBus<>("置顶状态", dyhDetailsBean.isToping()));
                        shareDialog.dismiss();

                    }
                }
        ).builder().setGravity(Gravity.BOTTOM);
        shareDialog.setIsClub(true);
        shareDialog.show();
    }

    /**
     * Club card: a fixed welcome title, the club's top image as thumbnail, and the introduction
     * cleaned for both description and text. The regex "\\\\t" in source is the pattern \\t, which
     * matches a backslash followed by t as two characters, not a real tab; so stored text
     * "Fun\nclub" with a literal backslash-n becomes "Funclub".
     */
    public void shareClub(DyhDetailsBean dyhDetailsBean, SHARE_MEDIA share_media, String shareUrl) {
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle("欢迎加入段友俱乐部");
        web.setThumb(new UMImage(activity, dyhDetailsBean.getTopImg()));
        web.setDescription(dyhDetailsBean.getIntroduction().replaceAll("\\\\t", "").replaceAll("\\\\n", ""));
        new ShareAction(activity)
                .withMedia(web)
                .withText(dyhDetailsBean.getIntroduction().replaceAll("\\\\t", "").replaceAll("\\\\n", ""))
                .setPlatform(share_media).setCallback(shareListener)
                .share();
    }

    /**
     * Public entry for sharing a post; goes through the favourite-state lookup before the dialog
     * appears.
     */
    public void share(CommonJokeBean jokeBean) {
        shareDuanZi(jokeBean);
    }

    /**
     * isCollection is the current state: true removes the favourite, false adds it. On success the
     * toast, the bean flag update and two events run on the UI thread; on failure the server
     * message is toasted and the bean is left unchanged.
     */
    public void userCollection(CommonJokeBean contextsBean, boolean isCollection) {

        if (isCollection) {
            UserOperationUtils.getInstance().disFavorite(activity, "", contextsBean.getDyContextID(), new RequestCallback() {


                @Override
                public void onSuccess(String json) {
                    // runOnUiThread keeps the bean update and event posts on the main thread
                    // whichever thread the request callback runs on.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            ToastUtils.showShort("取消收藏");
                            //取消收藏
                            contextsBean.setIsCollection(false);
                            // A plain string event for favourites lists, plus a sticky event
                            // carrying the updated bean so screens created later can pick up the
                            // new state.
                            EventBus.getDefault().post("UPDATE_MYCOLLECTION");
                            EventBus.getDefault().postSticky(new DefaultEventBus<>("收藏操作", contextsBean));

                        }
                    });
                }


                @Override
                public void onFail(String msg) {
                    ToastUtils.showShort(msg);
                }
            });
        } else {
            // Adding a favourite needs only the content id, while removal above also passes an
            // empty first argument.
            UserOperationUtils.getInstance().favorite(activity, contextsBean.getDyContextID(), new RequestCallback() {
                @Override
                public void onSuccess(String jsonResult) {

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ToastUtils.showShort("已收藏");
                            contextsBean.setIsCollection(true);
                            EventBus.getDefault().post("UPDATE_MYCOLLECTION");
                            EventBus.getDefault().postSticky(new DefaultEventBus<>("收藏操作", contextsBean));
                        }
                    });

                }

                @Override
                public void onFail(String msg) {
                    ToastUtils.showShort(msg);
                }
            });

        }
    }

    /**
     * ThreadUtils.runOnUiThread lets this be called straight from getMapping's request callbacks.
     * isSave(contextsBean) is passed as the dialog's save flag, and a null collectionStateBean
     * means the favourite state is unknown.
     */
    private void showDialog(CommonJokeBean contextsBean, CollectionStateBean collectionStateBean) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareDialog = new ShareDialog(activity, isSave(contextsBean), collectionStateBean,
                        new ShareDialog.onClickListener() {
                            @Override
                            public void sinaClick() {

                            }

                            @Override
                            public void qqClick() {

                                // Each social button logs the share and sends it through the
                                // matching platform method with the button trigger label, then
                                // dismisses.
                                shareQQ(contextsBean, TRIGGER_POSITION_BUTTON);
                                if (shareDialog != null)
                                    shareDialog.dismiss();
                            }

                            @Override
                            public void circleClick() {
                                shareWeiXinCircle(contextsBean, TRIGGER_POSITION_BUTTON);
                                if (shareDialog != null)
                                    shareDialog.dismiss();
                            }

                            @Override
                            public void wechatClick() {
                                shareWeChat(contextsBean, TRIGGER_POSITION_BUTTON);
                                if (shareDialog != null)
                                    shareDialog.dismiss();
                            }

                            @Override
                            public void qqspaceClick() {
                                shareQQSpace(contextsBean, TRIGGER_POSITION_BUTTON);
                                if (shareDialog != null)
                                    shareDialog.dismiss();
                            }

                            @Override
                            public void copyClick() {
                                // 两个参数分别为操作名称，触发按钮 的位置
                                shareWayWrapper(contextsBean, "复制链接", TRIGGER_POSITION_BUTTON);
                                UserOperationUtils.getInstance().copyToClipboard(activity, contextsBean.getShareUrl());
                                if (shareDialog != null)
                                    shareDialog.dismiss();
                            }

                            @Override
                            public void collectionClick() {
                                // Logged as a favourite interaction on the post before the request
                                // is made.
                                SensorsUtils.getInstance().interactive(contextsBean, "收藏", contextsBean.getDyContextID(), contextsBean.getPublisherDyID(), "帖子");

                                // Passes the favourite state from the server reply so
                                // userCollection flips it; without a reply the post is treated as
                                // not favourited, so the click tries to add it.
                                if (collectionStateBean != null) {
                                    userCollection(contextsBean, collectionStateBean.getValue().isIsCollection());
                                } else {
                                    // 未取得收藏状态时按未收藏处理
                                    userCollection(contextsBean, false);
                                }

                                // The score dialog is shown immediately after the favourite
                                // request is issued, not after its reply.
                                shareDialog.dismiss();
                                //积分任务
                                ScoreDialog.getInstance(activity).isShow();

                            }

                            @Override
                            public void shareAppClick() {
                                // In-app share: post id, nickname, avatar URL, an empty uuid, post
                                // text and content URL are serialised to JSON; posts whose type
                                // equals "4" enter the user list under the video label, all others
                                // under the text label.
                                String shareBean = getShareLetter(contextsBean.getDyContextID(),
                                        contextsBean.getNickName(),
                                        contextsBean.getHeadPortraitUrl(),
                                        "", contextsBean.getContextText(),
                                        contextsBean.getContextUrl());
                                if (contextsBean.getContextType().equals("4")) {
                                    ShareUserListActivity.enter(activity, "段子视频", shareBean);
                                } else {
                                    ShareUserListActivity.enter(activity, "段子文字", shareBean);
                                }

                                shareDialog.dismiss();
                            }

                            @Override
                            public void reportClick() {
                                //举报传递的参数两个主题ID, 发帖人ID
                                ReportActivity.enter(activity, contextsBean.getDyContextID(), contextsBean.getPublisherDyID(), contextsBean.getTopicTitle(), contextsBean.getContextType(), ReportActivity.TYPE_POST);
                                shareDialog.dismiss();
                            }

                            @Override
                            public void saveClick() {
                                SensorsUtils.getInstance().interactive(contextsBean, "保存", contextsBean.getDyContextID(), contextsBean.getPublisherDyID(), "帖子");

                                // Saving needs write-storage permission; when it is missing, the
                                // permission is requested with code 1002 and this click does not
                                // save anything.
                                if (ContextCompat.checkSelfPermission(activity,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(activity,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            1002);

                                } else {
                                    saveFile(contextsBean);
                                }
                                shareDialog.dismiss();
                            }

                            @Override
                            public void cancleClick() {
                                shareDialog.dismiss();
                            }

                            @Override
                            public void topingClick() {

                            }
                        }
                ).builder().setGravity(Gravity.BOTTOM);
                shareDialog.show();
            }
        });


    }

    /**
     * Packs the six share fields into a ShareLetterBean and returns its JSON, the form
     * ShareUserListActivity.enter receives here.
     */
    public String getShareLetter(String shareId, String shareName, String shareIcon, String uuid, String remarks, String pic) {
        ShareLetterBean shareLetterBean = new ShareLetterBean(shareId, shareName, shareIcon, uuid, remarks, pic);
        String shareLetter = gson.toJson(shareLetterBean);
        return shareLetter;
    }

    /**
     * Fetches the post's favourite state and then opens the share dialog either way: a reply with
     * code 200 passes the parsed state, any other code or a failed request passes null.
     */
    public void getMapping(final CommonJokeBean contextsBean) {

        UserOperationUtils.getInstance().getMapping(activity, contextsBean.getDyContextID(), new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                Gson gson = new Gson();
                final CollectionStateBean collectionStateBean = gson.fromJson(jsonResult, CollectionStateBean.class);
                if (collectionStateBean.getCode() == 200) {
                    showDialog(contextsBean, collectionStateBean);
                } else {
                    showDialog(contextsBean, null);
                }
            }

            @Override
            public void onFail(String msg) {
                showDialog(contextsBean, null);
            }
        });


    }

    /**
     * Fallback card used when no custom thumbnail is available: share URL, platform-independent
     * title, the app logo as thumbnail and the raw post text as description.
     */
    private UMWeb constructShareBean(CommonJokeBean commonJokeBean) {
        UMWeb web = new UMWeb(commonJokeBean.getShareUrl());
        web.setTitle(getShareTitle(commonJokeBean));//标题
        web.setThumb(new UMImage(activity, R.mipmap.share_logo));
        web.setDescription(commonJokeBean.getContextText());
        return web;
    }


    /**
     * Each platform method sends the general share interaction event, then the share-way event
     * with its channel name and trigger, then starts the share; analytics are recorded before the
     * share runs, whatever its outcome.
     */
    public void shareQQ(CommonJokeBean commonJokeBean, String triggerPosition) {
        shareWrapper(commonJokeBean);
        shareWayWrapper(commonJokeBean, "QQ", triggerPosition);
        shareDyouAction(commonJokeBean, SHARE_MEDIA.QQ.toSnsPlatform().mPlatform);
    }

    public void shareWeiXinCircle(CommonJokeBean commonJokeBean, String triggerPosition) {
        shareWrapper(commonJokeBean);
        shareWayWrapper(commonJokeBean, "朋友圈", triggerPosition);
        shareDyouAction(commonJokeBean, SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform);
    }

    public void shareWeChat(CommonJokeBean commonJokeBean, String triggerPosition) {
        shareWrapper(commonJokeBean);
        shareWayWrapper(commonJokeBean, "微信", triggerPosition);
        shareDyouAction(commonJokeBean, SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform);
    }

    public void shareQQSpace(CommonJokeBean commonJokeBean, String triggerPosition) {
        shareWrapper(commonJokeBean);
        shareWayWrapper(commonJokeBean, "QQ空间", triggerPosition);
        shareDyouAction(commonJokeBean, SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform);
    }

    /**
     * True when the content type equals "4", false otherwise, including when the type is null.
     */
    private boolean isSave(CommonJokeBean commonjokebean) {
        if ("4".equals(commonjokebean.getContextType())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shares go through getMapping so the dialog can show the current favourite state.
     */
    private void shareDuanZi(CommonJokeBean commonJokeBean) {
        getMapping(commonJokeBean);
    }

    /**
     * Single-item menu; tapping the item copies the given text, after the analytics helper records
     * the dialog click.
     */
    public void showCopyDialog(View anchorView, final String context) {
        new android.support.v7.app.AlertDialog.Builder(activity)
                .setItems(new String[]{"复制"}, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        UserOperationUtils.getInstance().copyToClipboard(activity, context);
                    }
                }).show();

    }


    /**
     * 段友动态长按事件
     */
    public void onItemLongClick(final BaseJokeRecyclerView<? extends BaseJokeBean> jokesRV, View anchorView, final BaseJokeBean itemBean) {
        // Item types 1 and 2 get no menu; every other item is treated as a CommonJokeBean.
        int itemType = itemBean.getItemType();

        if (itemType == 1 || itemType == 2) {
            return;
        }

        final CommonJokeBean jokeBean = (CommonJokeBean) itemBean;

        String context = jokeBean.getContextText();

        // Called with isMy false: power users get delete, copy when there is text, and report;
        // other users get copy and report only when text exists, and no menu at all when it is
        // empty.
        final String[] moduleArr = getModuleArr(context, false);


        if (moduleArr != null) {
            AlertDialog deleteDialog = new AlertDialog.Builder(activity)
                    .setItems(moduleArr, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            // Dispatches by the label text rather than the index, because the
                            // arrays from getModuleArr vary in length and order depends on role.
                            String moduleName = moduleArr[which];
                            if (moduleName.equals("删除")) {
                                deleteItem(jokesRV, jokeBean);
                            } else if (moduleName.equals("复制") && !TextUtils.isEmpty(context)) {
                                UserOperationUtils.getInstance().copyToClipboard(activity, context);
                            } else if (moduleName.equals("举报")) {
                                ReportActivity.enter(activity, jokeBean.getDyContextID(), jokeBean.getPublisherDyID(), jokeBean.getTopicTitle(), jokeBean.getContextType(), ReportActivity.TYPE_POST);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    })
                    .create();
            deleteDialog.show();
        }
    }

    /**
     * Menu labels by role and text: power users and owners get the same menus, delete, copy if the
     * text is non-empty, and report; anyone else gets copy and report when text exists, and null
     * otherwise. For example, a non-power user, not the owner, with empty text gets null, which
     * callers treat as no menu.
     */
    public String[] getModuleArr(CharSequence context, boolean isMy) {
        String[] moduleArr = null;
        if (UserInfo.isPowerUser()) {
            if (TextUtils.isEmpty(context)) {
                moduleArr = new String[]{"删除", "举报"};
            } else {
                moduleArr = new String[]{"删除", "复制", "举报"};
            }
        } else {
            if (isMy) {
                if (!TextUtils.isEmpty(context)) {
                    moduleArr = new String[]{"删除", "复制", "举报"};
                } else {
                    moduleArr = new String[]{"删除", "举报"};
                }
            } else {
                if (!TextUtils.isEmpty(context)) {
                    moduleArr = new String[]{"复制", "举报"};
                }
            }
        }
        return moduleArr;
    }


    /**
     * 点赞评论区评论长按事件
     */
    public void onCommentLongClickListener(final CharSequence content, final String commentId, final boolean isMy, @NonNull final CommentDeleteCallBack callBack) {
        // Builds the comment menu from getModuleArr with the ownership flag; the delete request
        // depends on who is deleting.
        final String[] moduleArr = getModuleArr(content, isMy);


        if (moduleArr != null) {
            new AlertDialog.Builder(activity)
                    .setItems(moduleArr, new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            String moduleName = moduleArr[which];
                            if (moduleName.equals("删除")) {
                                // Own comments go to the delete-comment API, where success means
                                // "value" equals 1. The other branch is reached only by power
                                // users on others' comments, since they alone get delete without
                                // owning the comment; it uses deleteContent with type 2.
                                if (isMy) {
                                    RequestParams params = new RequestParams()
                                            .add("commentIds", commentId);
                                    NetUtil.post(Api.deleteComment, params, new RequestCallback() {

                                        @Override
                                        public void onSuccess(String jsonResult) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(jsonResult);
                                                // optInt returns 0 for a missing or non-numeric
                                                // "value", which reports failure; the message comes
                                                // from "message" or is empty.
                                                int intValue = jsonObject.optInt("value");
                                                callBack.callBack(intValue == 1, jsonObject.optString("message"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                callBack.callBack(false, e.getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            callBack.callBack(false, msg);
                                        }
                                    });
                                } else {
                                    UserOperationUtils.getInstance().deleteContent("", commentId, "", 2, new RequestCallback() {

                                        @Override
                                        public void onSuccess(String jsonResult) {
                                            try {
                                                JSONObject jsonObject = new JSONObject(jsonResult);

                                                // optBoolean reads a boolean or a "true" string; a
                                                // numeric 1 here would be read as false, unlike the
                                                // own-comment branch above.
                                                callBack.callBack(jsonObject.optBoolean("value"), jsonObject.optString("message"));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                callBack.callBack(false, e.getMessage());
                                            }
                                        }

                                        @Override
                                        public void onFail(String msg) {
                                            callBack.callBack(false, msg);
                                        }
                                    });
                                }
                            } else if (moduleName.equals("复制")) {
                                if (!TextUtils.isEmpty(content)) {
                                    UserOperationUtils.getInstance().copyToClipboard(activity, content);
                                }
                            } else if (moduleName.equals("举报")) {
                                // Reports the comment by its id only, using the comment report
                                // type.
                                ReportActivity.enter(activity, commentId, "", "", "", ReportActivity.TYPE_COMMENT);
                            }
                        }
                    }).show();


        }

    }

    /**
     * Receives the outcome of a comment delete: true on success, plus the server message or an
     * error message.
     */
    public interface CommentDeleteCallBack {
        void callBack(boolean result, String message);
    }

    /**
     * Shows a progress dialog and asks the server to delete the post, passing the publisher id,
     * the content id and type 1. The reply is applied on the UI thread only while the activity is
     * alive; on success the bean is removed from the list view and every video player is released.
     */
    private void deleteItem(final BaseJokeRecyclerView jokesRV, final CommonJokeBean itemBean) {
        activity.showProgressDialog(activity.getString(R.string.being_delete));
        UserOperationUtils.getInstance().deleteContent(itemBean.getPublisherDyID(), "", itemBean.getDyContextID(), 1, new RequestCallback() {
            @Override
            public void onSuccess(final String jsonResult) {

                // A destroyed activity skips all UI work, including dismissing the progress dialog
                // and the toast.
                if (activity != null && !activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            BaseResponse baseResponse = JSONUtils.parseObject(jsonResult, BaseResponse.class);
                            // A reply that NetUtil does not judge successful dismisses the
                            // progress dialog and shows the server's message; the list stays
                            // unchanged.
                            if (!NetUtil.isSuccess(baseResponse)) {
                                activity.dismissProgressDialog();
                                ToastUtils.showShort(baseResponse.getRespMessage());
                            } else {
                                activity.dismissProgressDialog();
                                ToastUtils.showShort("删帖成功");
                                // 代码实现删除
                                jokesRV.notifyItemRemoved(itemBean);
                                VideoPlayerManager.getInstance().releaseAllVideos();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(final String msg) {
                if (activity != null && !activity.isDestroyed()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissProgressDialog();
                            ToastUtils.showShort(msg);
                        }
                    });
                }
            }
        });
    }


    /**
     * 大神评论长按事件
     */
    public boolean onGodCommentItemLongClick(View anchorView, DyCommentReply godCommentItemBean) {
        // 大神评论
        if (godCommentItemBean != null && !TextUtils.isEmpty(godCommentItemBean.getContextText())) {
            showCopyDialog(anchorView, godCommentItemBean.getContextText());
            return true;
        }
        return false;
    }


    /**
     * Picks the source URL: a video post with at least one video uses the first video's download
     * URL, or its play URL when that is empty; any other case uses the content URL. Then type "4"
     * goes to the watermark pipeline with an external cache "/before/" folder and the publisher
     * id, while other types are downloaded directly with their type passed through. The URL choice
     * tests isVideoJoke but the route tests the type string, so the two checks are independent.
     */
    public void saveFile(@NonNull CommonJokeBean contextsBean) {
        String Url;
        if (contextsBean.isVideoJoke() && !ListUtils.isEmpty(contextsBean.getVideos())) {
            CommonJokeVideoBan videoBan = contextsBean.getVideos().get(0);
            if (!TextUtils.isEmpty(videoBan.getDownloadUrl())) {
                Url = videoBan.getDownloadUrl();
            } else {
                Url = videoBan.getUrl();
            }
        } else { // Image
            Url = contextsBean.getContextUrl();
        }


        if (contextsBean.getContextType().equals("4")) {
            String savePath = activity.getExternalCacheDir().getPath() + "/before/";

            Log.e("savePath", savePath);
            AddWatermark.getInstance().execVideo(
                    savePath,
                    contextsBean.getPublisherDyID(),
                    Url,
                    activity
            );
        } else {

            DownloadUtils.getInstance().downloadImageOrVideo(activity, Url, contextsBean.getContextType());
        }


    }


    /**
     * Binds post text into the expandable text view. It is hidden when both topic and text are
     * empty. With a topic, an HTML string puts the topic in pink and the HTML-escaped text in dark
     * gray, and LinkMovementMethod makes the topic clickable; without one the plain text is set.
     * Later passes strip <strong> tags from topic and text and add highlight spans, and a click
     * listener is attached last.
     */
    public void formatJokeContent(@NonNull TouchPointTextView contentTV, @NonNull CommonJokeBean itemBean, int position, SparseBooleanArray collapsedStatus, View.OnClickListener listener) {
        String tpic = itemBean.getTopicTitle();
        String context = itemBean.getContextText();
        Log.i("JokeContent", "tpic == " + tpic);
        if (TextUtils.isEmpty(tpic) && TextUtils.isEmpty(itemBean.getContextText())) {
            contentTV.setVisibility(View.GONE);
        } else {
            contentTV.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(tpic)) {

            contentTV.setMovementMethod(LinkMovementMethod.getInstance());

            String con = itemBean.getContextText();
            String text = "";
            // Single-line text follows the topic after three spaces; multi-line text starts on a
            // new line, with spaces turned into &nbsp; and newlines into <br> because HTML
            // collapses whitespace. For topic "T" and text "a b\nc" the second part becomes
            // "a&nbsp;b<br>c" after a <br>.
            if (TextUtils.isEmpty(con) || !con.contains("\n")) {


                text = String.format("<font color=\"#FF4D7D\">%1$s</font>   <font color=\"#2B2B2B\">%2$s</font>", tpic, TextUtils.isEmpty(con) ? con : TextUtils.htmlEncode(con));

            } else {
                text = String.format("<font color=\"#FF4D7D\">%1$s</font> <br> <font color=\"#2B2B2B\">%2$s</font>", tpic, TextUtils.htmlEncode(con).replace(" ", "&nbsp;").replace("\n", "<br>"));
            }


            contentTV.setTopicName(tpic);
            // With a collapse map the three-argument setText receives the map and the row
            // position; without one the plain setText is used.
            if (collapsedStatus != null) {
                contentTV.setText(Html.fromHtml(text), collapsedStatus, position);
            } else {
                contentTV.setText(Html.fromHtml(text));

            }
        } else {
            contentTV.setText(itemBean.getContextText());
        }

        // Splits the topic on the <strong> and </strong> tags, rebuilds it without them, and
        // records a span for each piece that appears wrapped in tags in the original. For
        // "a<strong>b</strong>c" the pieces are "a", "b", "c"; only "b" is found as
        // "<strong>b</strong>", giving the span [1,2) over "abc". A piece that also occurs wrapped
        // elsewhere is highlighted at every position it is appended.
        if (tpic != null && tpic.contains("<strong>")) {
            // 高亮显示<strong>标记的文本
            StringBuffer buffer = new StringBuffer();
            String[] patternArray = tpic.split("<strong>|</strong>");
            List<Integer> pos = new ArrayList<>();
            List<Integer> ends = new ArrayList<>();

            for (int index = 0; index < patternArray.length; index++) {
                String pattern = patternArray[index];

                String content = tpic;
                if (content.contains("<strong>" + pattern + "</strong>")) {
                    Log.i("Pattern", "我要高亮 " + pattern);
                    int cur_s = buffer.length();

                    buffer.append(pattern);
                    int cur_e = buffer.length();
                    pos.add(cur_s);
                    ends.add(cur_e);


                    Log.i("Pattern", "buffer.length == " + buffer.length());
                } else {
                    buffer.append(pattern);
                }
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(buffer);
            // Pairs start and end lists by index; both grow together, so they always have equal
            // size.
            for (int index = 0; index < pos.size(); index++) {
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF4D7D")), pos.get(index), ends.get(index), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            contentTV.setTopicName(ssb.toString());
            buffer.delete(0, buffer.length());
        }


        // Same tag stripping and highlighting for the post text; the resulting spannable replaces
        // whatever text was set above, including the HTML topic prefix.
        if (context != null && context.contains("<strong>")) {
            // 高亮显示<strong>标记的文本
            StringBuffer buffer = new StringBuffer();
            String[] patternArray = context.split("<strong>|</strong>");
            List<Integer> pos = new ArrayList<>();
            List<Integer> ends = new ArrayList<>();

            for (int index = 0; index < patternArray.length; index++) {
                String pattern = patternArray[index];

                String content = context;
                if (content.contains("<strong>" + pattern + "</strong>")) {
                    Log.i("Pattern", "我要高亮 " + pattern);
                    int cur_s = buffer.length();

                    buffer.append(pattern);
                    int cur_e = buffer.length();
                    pos.add(cur_s);
                    ends.add(cur_e);

                    Log.i("Pattern", "buffer.length == " + buffer.length());
                } else {
                    buffer.append(pattern);
                }
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(buffer);
            for (int index = 0; index < pos.size(); index++) {
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF4D7D")), pos.get(index), ends.get(index), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            contentTV.setText(ssb);
            buffer.delete(0, buffer.length());
        }

        // Topic taps are ignored inside TopicListActivity; with no topic they fall through to the
        // listener, otherwise the topic list for the post's topic id opens. Body taps are logged
        // and then forwarded to the listener when one is given.
        contentTV.setOnContentClickListener(new ExpandableTextView.OnContentClickListener() {
            @Override
            public void onTopicClick(View view) {
                if (activity instanceof TopicListActivity) {
                    return;
                }

                if (TextUtils.isEmpty(tpic) && listener != null) {
                    listener.onClick(contentTV);
                } else {
                    TopicListActivity.enter(activity, itemBean.getTopicId());
                }
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                if (listener != null) {
                    listener.onClick(contentTV);
                }
            }
        });
    }

    /**
     * Static variant for the submission detail screen: the list is shared through the IntentList
     * holder, the target id, page and flags go as extras, and the result comes back to the given
     * activity with request code 1000. Unlike onItemClick there is no try/catch and no fragment
     * routing.
     */
    public static void enterSubmissionJokeDetail(
            Activity activity,
            List<?> intentList,
            String dyContentID,
            boolean isClickComment,
            int clickPosition,
            int page) {
        BaseVideoPlayView currentVideoPlayer = VideoPlayerManager.getInstance().getCurrentVideoPlayer();

        // Same playing-video test as onItemClick, using the caller-supplied position instead of
        // looking it up.
        boolean isVideoPlaying = currentVideoPlayer != null && currentVideoPlayer.positionInList == clickPosition;

        Intent intent = new Intent(activity, SubmissionJokeDetailsActivity.class);
        intent.putExtra("position", clickPosition);
        IntentList.getInstance().setIntentList(intentList);
        intent.putExtra("targetDyID", dyContentID);
        intent.putExtra("EXTRA_PAGE", page);
        intent.putExtra("EXTRA_CLICK_COMMENT", isClickComment);
        intent.putExtra("EXTRA_VIDEO_PLAYING", isVideoPlaying);
        activity.startActivityForResult(intent, 1000);
    }

    /**
     * Guard before picking gallery images: when images are already chosen and the last mode was
     * GIF, a confirm dialog is shown and false is returned, and the callback runs only if the user
     * continues. True means the caller can proceed at once, which includes an empty or null list.
     */
    public boolean chooseImage(Context context, List<BaseMedia> list, boolean lastChooseGifMode, MaterialDialog.SingleButtonCallback callback) {
        if (!ListUtils.isEmpty(list) && lastChooseGifMode) {

            // > 选相册图片之后，清空上次选择的GIF图片？
            new MaterialDialog.Builder(context).content("选择相册图片将会清空已添加的网络GIF，是否继续")
                    .contentColor(Color.parseColor("#FF111111"))
                    .contentGravity(GravityEnum.START)
                    .positiveText("仍要继续").positiveColor(Color.parseColor("#FFFF4D7D"))
                    .onPositive(callback).negativeText("取消").negativeColor(Color.parseColor("#FF6B6B6B"))
                    .build().show();
            return false;
        }
        return true;
    }


    /**
     * Mirror of chooseImage for GIFs: it asks for confirmation when images exist and the last mode
     * was the gallery, returning false until the callback fires.
     */
    public boolean chooseGIF(Context context, List<BaseMedia> list, boolean lastChooseGifMode, MaterialDialog.SingleButtonCallback callback) {

        if (!ListUtils.isEmpty(list) && lastChooseGifMode == false) {

            // > 选择GIF之后，清空所有相册图片？
            new MaterialDialog.Builder(context).content("选择网络GIF将会清空已添加的相册图片，是否继续")
                    .contentColor(Color.parseColor("#FF111111"))
                    .contentGravity(GravityEnum.START)
                    .positiveText("仍要继续").positiveColor(Color.parseColor("#FFFF4D7D"))
                    .onPositive(callback).negativeText("取消").negativeColor(Color.parseColor("#FF6B6B6B"))
                    .build().show();
            return false;
        }

        return true;
    }


    /**
     * Logs a general share interaction on the post with its content id and publisher id.
     */
    private void shareWrapper(CommonJokeBean itemBean) {
        SensorsUtils.getInstance().interactive(itemBean, "分享", itemBean.getDyContextID(), itemBean.getPublisherDyID(), "帖子");
    }

    /**
     * The first-share flag is read with default true, sent with the share event, and then cleared,
     * so only the first share recorded while the flag is unset in storage is reported as first;
     * every later call sends false.
     */
    private void shareWayWrapper(CommonJokeBean itemBean, String shareWay, String triggerPosition) {
        // 是否第一次分享，用于分享埋点

        boolean isFirstShare = SpUtil.getBooleanSp("KeyIsFristShareContent", true);

        SensorsUtils.getInstance().share(itemBean, triggerPosition, isFirstShare, shareWay);
        if (isFirstShare)
            SpUtil.saveBooleanSP("KeyIsFristShareContent", false);
    }

}
