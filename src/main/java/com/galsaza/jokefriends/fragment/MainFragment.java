/*
 * Runs the app's home screen: a view pager of feed tabs under a sliding tab strip, plus a search
 * entry, a spinning refresh button, a floating sign-in badge and several dialogs shown on entry.
 * initWidget shows the agreement and store prompts and registers the daily-dialog callback. It
 * then loads tab definitions from the local database, or from a bundled asset when none are
 * stored, builds the tab names and pager, and fetches fresh tabs that are only stored. Refresh
 * clicks are sent by the type of the top shown child fragment to one of five methods; they share
 * an isRefreshing lock, which only callBack releases. The static jokeBean and oldPublishDate hold
 * an edited item from onActivityResult until invokeUpload passes it to pager item 1.
 */
package com.galsaza.jokefriends.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bilibili.boxing_impl.view.HackyViewPager;
import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galsaza.jokefriends.Event.RefreshDyShowEvent;
import com.galsaza.jokefriends.Event.RefreshEvent;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.activity.user.TaskWebActivity;
import com.galsaza.jokefriends.activity.user.TeenagersModelActivity;
import com.galsaza.jokefriends.adapter.MainPagerAdapter;
import com.galsaza.jokefriends.base.BaseFragment;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.StoreShowBean;
import com.galsaza.jokefriends.bean.home.DyhCountBean;
import com.galsaza.jokefriends.bean.home.HomeLetterBean;
import com.galsaza.jokefriends.bean.home.HomeTabBean;
import com.galsaza.jokefriends.db.GreenDaoHelper;
import com.galsaza.jokefriends.fragment.main.DyhFragment;
import com.galsaza.jokefriends.fragment.main.DyxFragment;
import com.galsaza.jokefriends.fragment.main.FollowJokesFragment;
import com.galsaza.jokefriends.fragment.main.JokesFragment;
import com.galsaza.jokefriends.fragment.main.OnRefreshCallBack;
import com.galsaza.jokefriends.live.livefragment.AllLiveFragment;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.MainJokeRecyclerView;
import com.galsaza.jokefriends.main.MediaAddBean;
import com.galsaza.jokefriends.module.found.SearchUserActivity;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.tools.dialogUtil.DefaultDialog;
import com.galsaza.jokefriends.tools.dialogUtil.TaskSignDialog;
import com.galsaza.jokefriends.tools.dialogUtil.TeenagersDialog;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.DeviceUtils;
import com.galsaza.jokefriends.util.DownloadUtils;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.ToolsUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.util.ViewToBitmapUtils;
import com.galsaza.jokefriends.view.CustomADView;
import com.galsaza.jokefriends.widgets.ShareDialog;
import com.galsaza.jokefriends.widgets.player.VideoPlayerManager;
import com.galsaza.jokefriends.net.NetUtil;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MainFragment  extends BaseFragment {
    /**
     * Log tag used only by onVisibleChanged.
     */
    private String Tag = "MainFragment";
    /**
     * Static, so every instance shares one value; onVisibleChanged overwrites it with the latest
     * unread count from the server.
     */
    public static int ApplyCount = 0;
    /**
     * Index of the tab whose title is currently bold; -1 means updateTabTextSize has not styled
     * any tab yet.
     */
    private int lastSelectPosition = -1;
    HackyViewPager viewPager;
    SlidingTabLayout tabLayout;
    View searchBtn;
    ImageView refreshBtn;
    View refreshLayout;
    private MainPagerAdapter pagerAdapter;
    /**
     * Static, so a pending edited item survives this fragment being recreated; onActivityResult
     * fills it and invokeUpload clears it after one hand-off.
     */
    private static CommonJokeBean jokeBean;
    /**
     * Paired with jokeBean and reset to 0 together with it.
     */
    private static long oldPublishDate;
    /**
     * Indexed by pager position: the page listeners and onVisibleChanged look up getTabType at the
     * current position, so the list must stay aligned with the adapter built from it.
     */
    private List<HomeTabBean> homeTabBeans;
    /**
     * Created by the first refresh and reused by all five refresh methods; callBack ends it.
     */
    private ObjectAnimator rotationAnimator;
    /**
     * Length 1 means the teen-mode single tab was built; onResume compares this length with the
     * current teen setting to decide whether to rebuild.
     */
    private String[] tabNameArr = null;
    /**
     * Becomes true when the 10-second timer fires and the badge flies out; while true, a badge tap
     * brings it back instead of navigating.
     */
    private boolean isAdnim = false;
    /**
     * Built on the first letterShow call and reused afterwards, so its text keeps the day count
     * from that first call.
     */
    private PopupWindow letterWindow;
    private HomeLetterBean homeLetterBean;
    private View letterView;
    private ImageView mLetterCloseIv;
    private TextView mLetterContentTv;
    private TextView mLetterSaveStareTv;
    private TextView mLetterStareTv;
    private GsonUtil gsonUtil = new GsonUtil();
    private TextView shareImageTv;
    private View shareImageView;
    /**
     * Captured when the fragment is constructed and used as the pixel size of the rendered share
     * image.
     */
    private DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics();
    /**
     * Written by the ViewToBitmapUtils callback in the share click handler and then passed to
     * showShareDialog.
     */
    private File stareFile;
    private ShareDialog shareDialog;
    private boolean isSignTask = true;
    /**
     * Text attached to every share made from showShareDialog.
     */
    private String contentStare = "段友出征 寸草不生\n——段友";
    /**
     * Holds the persisted store-prompt record; dyStoreShow loads it, creates it if absent, and
     * saves it back.
     */
    private StoreShowBean storeShowBean = null;
    /**
     * Only failures and cancellations are reported, through SensorsUtils, with the platform label
     * from getShareTo; start and success do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // A platform outside the four handled by getShareTo is reported with an empty label.
            SensorsUtils.getInstance().shareFailure(getShareTo(share_media), throwable.getMessage());

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            SensorsUtils.getInstance().shareFailure(getShareTo(share_media), "取消");
        }
    };
    /**
     * Body text of the agreement dialog that showAgreement shows until the user accepts.
     */
    private String contentMsg = "欢迎登陆使用段友APP!\n我们依据最新的监管要求更新了段友《用户协议》、《隐私政策》，特向您说明如下:\n1.为了帮助您发现更多有趣的内容，会根据您的使用习惯推荐更好的瞬间;\n2.基于您的授权，我们可能会获取您的位置等信息，您可以选择拒绝或取消授权;\n3.您可灵活设置发布瞬间的可见范围和互动权限;\n4.未经您同意，我们不会从第三方获取、共享或向其提供您的信息;您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道。我们非常重视您的个人信息保护。\n关于个人信息收集和使用的详细信息，您可以点击段友《用户协议》";
    private DefaultDialog defaultDialog;
    /**
     * Floating sign-in badge that startAnim flies half off the screen edge and the click handler
     * brings back.
     */
    View fragmentmainsignInSafe;

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the inflated root to the container's owner instead of
        // adding it here.
        return inflater.inflate(R.layout.fragment_main, container, false);
    }
    @Override
    protected boolean setRootViewFitsSystemWindowsPadding() {
        return true;
    }
    /**
     * Casts the top shown child to JokesFragment, so callers must already know that type is on
     * top; the refresh click handler checks with instanceof before reaching scrollToTopAndRefresh.
     * Returns null when the fragment has no context.
     */
    public JokesFragment getCurrentFragment() {
        JokesFragment f = null;
        if(getContext() == null){
            Log.i("BaseJokeRecycerView","Fragment null");
        }else{
            f = (JokesFragment) FragmentUtils.getTopShow(getChildFragmentManager());
        }
        return  f;
    }

    /*
    * 生成图片
    * */
    public View stareViewImage(String countDay) {
        shareImageView = getLayoutInflater().inflate(R.layout.letter_getuser_stare_layout, null);
        // The prefix before countDay is 5 characters and the suffix after it is 3, so spans from 5
        // to length minus 3 cover exactly the number: for countDay "12" the text has 10 characters
        // and the span is 5 to 7.
        SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder("在您离开的" + countDay + "天里。");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_E0000B));
        spanStringBuilder.setSpan(colorSpan, 5, spanStringBuilder.length() - 3, spanStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 21dp here against 16dp in the popup, so the number is larger in the saved image than on
        // screen.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ToolsUtil.dip2px(getActivity(),21));
        spanStringBuilder.setSpan(sizeSpan, 5, spanStringBuilder.length() - 3, spanStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spanStringBuilder.setSpan(styleSpan, 5, spanStringBuilder.length() - 3, spanStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        shareImageTv = (TextView) shareImageView.findViewById(R.id.letter_ContentTv);
        shareImageTv.setText(spanStringBuilder);
        return shareImageView;
    }

    /*
    * 弹窗提示
    * */
    private void letterShow(String countDay) {
        // Views and text are made only once; later calls skip straight to showing and re-binding
        // the click listeners below.
        if (letterWindow == null) {
            letterView = getLayoutInflater().inflate(R.layout.letter_getuser_layout, null);
            mLetterCloseIv = (ImageView) letterView.findViewById(R.id.letter_close_Iv);
            mLetterContentTv = (TextView) letterView.findViewById(R.id.letter_ContentTv);
            mLetterSaveStareTv = (TextView) letterView.findViewById(R.id.letter_saveStareTv);
            mLetterStareTv = (TextView) letterView.findViewById(R.id.letter_StareTv);
            // Same span arithmetic as stareViewImage: characters 5 up to length minus 3 are the
            // digits of countDay.
            SpannableStringBuilder spanStringBuilder = new SpannableStringBuilder("在您离开的" + countDay + "天里。");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_E0000B));
            spanStringBuilder.setSpan(colorSpan, 5, spanStringBuilder.length() - 3, spanStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ToolsUtil.dip2px(getActivity(), 16));
            spanStringBuilder.setSpan(sizeSpan, 5, spanStringBuilder.length() - 3, spanStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            spanStringBuilder.setSpan(styleSpan, 5, spanStringBuilder.length() - 3, spanStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            mLetterContentTv.setText(spanStringBuilder);
            // The last argument makes the window focusable from creation, so it takes key and
            // touch input ahead of the screen below.
            letterWindow = new PopupWindow(letterView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        letterWindow.setFocusable(true);
        // Together with the background drawable below, this lets a tap outside the popup dismiss
        // it.
        letterWindow.setOutsideTouchable(true);
        // With clipping off the full-screen popup may also extend over the status bar area.
        letterWindow.setClippingEnabled(false);
        // A non-null background is what makes PopupWindow act on outside touches and the back key
        // on older platform versions.
        letterWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        letterView.getLocationOnScreen(location);
        letterWindow.showAtLocation(letterView, Gravity.CENTER, 0, 0);
        letterWindow.showAsDropDown(letterView, 0, 0);
        // Listeners are set on every call, replacing the previous ones, so each captures the
        // countDay of the latest call.
        mLetterSaveStareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders the image view hidden at full screen size; the callback only shows where
                // the file was written.
                ViewToBitmapUtils.getInstance()
                        .setViewVisibility(false)
                        .setWidth(displayMetrics.widthPixels)
                        .setHeight(displayMetrics.heightPixels)
                        .setCallBack(new ViewToBitmapUtils.TransformCallBack() {
                            @Override
                            public void transform(Bitmap bitmap, File file) {
                                ToastUtils.showShort("图片下载地址:"+file.getAbsolutePath());
                            }
                        })
                        .transform(stareViewImage(countDay));
                // The popup is dismissed right after the render is requested, without waiting for
                // the callback.
                if (letterWindow != null && letterWindow.isShowing()) {
                    letterWindow.dismiss();
                }
            }
        });
        mLetterStareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback keeps the file in stareFile, and showShareDialog is then given the
                // field's value at that moment.
                ViewToBitmapUtils.getInstance()
                        .setViewVisibility(false)
                        .setWidth(displayMetrics.widthPixels)
                        .setHeight(displayMetrics.heightPixels)
                        .setCallBack(new ViewToBitmapUtils.TransformCallBack() {
                            @Override
                            public void transform(Bitmap bitmap, File file) {
                                stareFile = file;
                            }
                        })
                        .transform(stareViewImage(countDay));
                showShareDialog(stareFile);
            }
        });
        // Only dismisses; nothing is saved or shared.
        mLetterCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (letterWindow != null && letterWindow.isShowing()) {
                    letterWindow.dismiss();
                }
            }
        });
    }

    /*
    * 分享对话框
    * */
    private void showShareDialog(File stareFile) {
        // The same image object serves as its own thumbnail on the next line.
        UMImage umImage = new UMImage(activity, stareFile);
        umImage.setThumb(umImage);
        shareDialog = new ShareDialog(getActivity(), new ShareDialog.onClickListener() {
            @Override
            public void sinaClick() {

            }

            @Override
            public void qqClick() {
                // Every platform branch passes shareListener, so failures and cancels reach
                // analytics with the matching label.
                new ShareAction(activity).withMedia(umImage).withText(contentStare)
                        .setPlatform(SHARE_MEDIA.QQ.toSnsPlatform().mPlatform).setCallback(shareListener)
                        .share();
                shareDialog.dismiss();
                if (letterWindow != null && letterWindow.isShowing()) {
                    letterWindow.dismiss();
                }
            }

            @Override
            public void circleClick() {
                new ShareAction(activity).withMedia(umImage).withText(contentStare)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform).setCallback(shareListener)
                        .share();
                shareDialog.dismiss();
                if (letterWindow != null && letterWindow.isShowing()) {
                    letterWindow.dismiss();
                }
            }

            @Override
            public void wechatClick() {
                new ShareAction(activity).withMedia(umImage).withText(contentStare)
                        .setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform).setCallback(shareListener)
                        .share();
                shareDialog.dismiss();
                if (letterWindow != null && letterWindow.isShowing()) {
                    letterWindow.dismiss();
                }
            }

            @Override
            public void qqspaceClick() {
                new ShareAction(activity).withMedia(umImage).withText(contentStare)
                        .setPlatform(SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform).setCallback(shareListener)
                        .share();
                shareDialog.dismiss();
                if (letterWindow != null && letterWindow.isShowing()) {
                    letterWindow.dismiss();
                }
            }

            @Override
            public void copyClick() {

            }

            @Override
            public void collectionClick() {

            }

            @Override
            public void shareAppClick() {

            }

            @Override
            public void reportClick() {

            }

            @Override
            public void saveClick() {

            }

            @Override
            public void cancleClick() {
                // Cancel closes only the share dialog and leaves the letter popup open.
                shareDialog.dismiss();
            }

            @Override
            public void topingClick() {

            }
        }).builder().setGravity(Gravity.BOTTOM);

        // The dialog's bottom row is hidden, so only the platform choices and cancel show.
        shareDialog.setShowBottomVG(false);
        shareDialog.show();
    }

    /**
     * Maps the four share platforms to the labels sent to analytics; for example WEIXIN_CIRCLE
     * gives "朋友圈". Any other platform yields an empty string.
     */
    private String getShareTo(SHARE_MEDIA platform) {
        String shareTo = "";
        if (platform == SHARE_MEDIA.QQ) {
            shareTo = "QQ";
        } else if (platform == SHARE_MEDIA.QZONE) {
            shareTo = "QQ空间";
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            shareTo = "微信";
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareTo = "朋友圈";
        }
        return shareTo;
    }
    // 应用商店提示
    private void dyStoreShow(){
        storeShowBean = SharedPreferenceUtils.getStore(getActivity());
        // Example: stored 40 and installed 41 sends the request; after a "1" reply the record
        // holds 41, and 41 > 41 is false, so later launches skip it.
        if(storeShowBean == null|| MyApplication.getInstance().getVersionCode() > storeShowBean.getVersionCode()){
            UserOperationUtils.getInstance().goToAPPStore(getActivity(), new RequestCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    String value = JSONUtils.getValueJson(responseBody);
                    // Any reply other than "1" saves nothing, so the request is made again on the
                    // next creation.
                    if("1".equals(value)){
                        if(storeShowBean == null){
                            storeShowBean = new StoreShowBean();
                        }
                        storeShowBean.setVersionCode(MyApplication.getInstance().getVersionCode());
                        storeShowBean.setStoreShow(true);
                        storeShowBean.setStoreReq(false);
                        // The store flag is set and the request flag cleared together, so readers
                        // of this record see it as shown and not pending.
                        SharedPreferenceUtils.setStore(getActivity(),storeShowBean);
                    }
                }

                @Override
                public void onFail(String msg) {
                }
            });
        }
    }
    @Override
    public void initWidget(View root) {
        showAgreement();
        dyStoreShow();
        // The callback only acts when its flag is false and the agreement has been accepted; the
        // stored agreement value is non-empty only after acceptance.
        DownloadUtils.getInstance().setOnCallBack(new DownloadUtils.onCallBack() {
            @Override
            public void showTeenagesShow(boolean value) {
                try {
                    String isAgreement = SharedPreferenceUtils.getAgreementInfo(getActivity());
                    if (value || TextUtils.isEmpty(isAgreement) ) {
                        return;
                    }
                    String lastTime = SharedPreferenceUtils.getSignDialog(getActivity());
                    // Day string used as a once-per-day key for both dialogs; the stored value is
                    // compared as text with today's.
                    String newdata = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
                    if (UserInfo.getLoginState()) {
                        // The key is saved before the dialog opens, so even a dialog closed at
                        // once is not shown again that day.
                        if (!newdata.equals(lastTime)) {
                            SharedPreferenceUtils.setSignDialog(getActivity(), newdata);
                            TaskSignDialog taskSignDialog = new TaskSignDialog(getActivity());
                            taskSignDialog.show();
                        }
                    }
                    String lasthour = SharedPreferenceUtils.getTeenaerDialog(getActivity());
                    if (!newdata.equals(lasthour)) {
                        Date date = new Date(System.currentTimeMillis());
                        // getHours() above 12 means 13:00 or later in local time; before that
                        // nothing is saved, so a later call on the same day can still show the
                        // dialog.
                        if (date.getHours() > 12) {
                            SharedPreferenceUtils.setTeenaerDialog(getActivity(), newdata);
                            TeenagersDialog teenagersDialog = new TeenagersDialog(getActivity());
                            teenagersDialog.setCallBack(new TeenagersDialog.CallBack() {
                                @Override
                                public void setNextOnClick() {
                                    startActivity(new Intent(getActivity(), TeenagersModelActivity.class));
                                }
                                @Override
                                public void setBtnOnClick() {
                                }
                            });
                            teenagersDialog.show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });


        searchBtn = root.findViewById(R.id.fragment_main_searchIV);
        viewPager = (HackyViewPager) root.findViewById(R.id.view_pager);
        refreshBtn = (ImageView) root.findViewById(R.id.fragment_main_refreshBtn);
        refreshLayout = root.findViewById(R.id.fragment_main_refreshLayout);
        fragmentmainsignInSafe = root.findViewById(R.id.fragment_main_signInSafe);
        tabLayout = (SlidingTabLayout) root.findViewById(R.id.fragment_main_tabLayout);
        // Starts the 10-second countdown after which the badge flies out.
        startAnim();
        /**
         * 签到安全
         * */
        fragmentmainsignInSafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At rest, a tap opens the task page for logged-in users or the login screen
                // otherwise.
                if (!isAdnim) {
                    if (UserInfo.getLoginState()) {
                        getActivity().startActivity(new Intent(getActivity(), TaskWebActivity.class));
                    } else {
                        Intent intent = new Intent(activity, LoginRegisterActivity.class);
                        intent.putExtra("resource","签到-登录");
                        // Request code 6 has no case in onActivityResult, so this result is not
                        // processed here.
                        startActivityForResult(intent, 6);
                    }
                } else {
                    // The flag is cleared before startAnim, because startAnim only starts a new
                    // countdown while it is false.
                    isAdnim=false;
                    fragmentmainsignInSafe.clearAnimation();
                    exitAnimator(fragmentmainsignInSafe);
                    startAnim();
                }

            }
        });
        // Sends the tap to the refresh method for the type of the top shown child; each branch
        // checks again before the matching cast. Other types, or no child, do nothing.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(FragmentUtils.getTopShow(getChildFragmentManager()) instanceof JokesFragment) {
                    scrollToTopAndRefresh();
                }else if (FragmentUtils.getTopShow(getChildFragmentManager()) instanceof DyxFragment){
                    scrollToTopAndRefreshDyx();
                } else if(FragmentUtils.getTopShow(getChildFragmentManager()) instanceof FollowJokesFragment) {
                    scrollToTopAndRefreshFollow();
                } else if(FragmentUtils.getTopShow(getChildFragmentManager()) instanceof DyhFragment) {
                    scrollToTopAndRefreshClub();
                } else if(FragmentUtils.getTopShow(getChildFragmentManager()) instanceof AllLiveFragment) {
                    scrollToTopAndRefreshLive();
                }
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In teen mode search is replaced by a toast.
                if (SharedPreferenceUtils.getTeenagers(getActivity())) {
                    ToastUtils.showShort(getString(R.string.teenagersMsg));
                } else {
                    gotoActivity(SearchUserActivity.class, "");
                }
            }
        });
        // Only an empty stored list triggers the asset fallback; the bundled JSON has the same
        // wrapper shape as the server reply, so parseJsonTab reads both.
        homeTabBeans = GreenDaoHelper.getInstance(getContext()).searchTabAll();
        if (homeTabBeans != null && homeTabBeans.size() == 0) {
            String jsonTab = ToolsUtil.getAssetsJson("hometab.json", getActivity());
            DefaultBean<List<HomeTabBean>> DefaultBean = parseJsonTab(jsonTab);
            homeTabBeans = DefaultBean.getValue();
        }
        // Must run before initPagers, since the tab strip is given tabNameArr there.
        getTabNameArr();
        initPagers();
        // Any change reaches the screen only on a later creation, when the database read above
        // picks up the stored list.
        UserOperationUtils.getInstance().getHomeTab(getActivity(), new TabCallBack());
    }


    /**
     * 飞出位移动画
     */
    private void ObjectfeiruAnimator(View view) {
        try {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;

            int left = view.getLeft();// 左边界
            int width = view.getMeasuredWidth();// 宽度

            int x = screenWidth - left - (width / 2);
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", 0, x);
            ObjectAnimator animatorRotate = ObjectAnimator.ofFloat(view, "rotation", 0, -45);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX, animatorRotate);
            animatorSet.setDuration(300);
            animatorSet.start();
        } catch (Exception e) {

        }
    }

    /**
     * 结束位移动画
     */
    private void exitAnimator(View view) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", 0, 0);
        ObjectAnimator animatorRotate = ObjectAnimator.ofFloat(view, "rotation", 0, 0);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorRotate);
        animatorSet.setDuration(1000);
        animatorSet.start();
        view.clearAnimation();
    }

    /**
     * Waits 10 seconds; ticks are ignored, and on finish the flag is set before the fly-out so a
     * tap from then on brings the badge back.
     */
    private void startAnim() {
        if (!isAdnim) {
            CountDownTimer timer = new CountDownTimer(10000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    isAdnim = true;
                    ObjectfeiruAnimator(fragmentmainsignInSafe);
                }
            };
            timer.start();
        }
    }

    /**
     * In teen mode there is one tab named "推荐"; otherwise there is one name per bean, in list
     * order, so position i names homeTabBeans[i]. The return value is not used by callers here;
     * they read the field.
     */
    private String[] getTabNameArr() {
        if (SharedPreferenceUtils.getTeenagers(getActivity())) {
            tabNameArr = new String[1];
            tabNameArr[0] = "推荐";
        } else {
            tabNameArr = new String[homeTabBeans.size()];
            if (homeTabBeans.size() > 0) {
                for (int j = 0; j < homeTabBeans.size(); j++) {
                    tabNameArr[j] = homeTabBeans.get(j).getTabName();
                }
            }
        }
        return tabNameArr;
    }

    /**
     * The TypeToken keeps the generic List<HomeTabBean> type that Gson would otherwise lose to
     * erasure; malformed JSON makes Gson throw JsonSyntaxException.
     */
    public DefaultBean<List<HomeTabBean>> parseJsonTab(String jsonStr) {
        Gson gson = new Gson();
        Type jsonType = new TypeToken<DefaultBean<List<HomeTabBean>>>() {
        }.getType();
        DefaultBean<List<HomeTabBean>> tabBeanList = gson.fromJson(jsonStr, jsonType);
        return tabBeanList;
    }

    /**
     * Same generic-type parsing as parseJsonTab, for the letter reply.
     */
    public DefaultBean<HomeLetterBean> parseJson(String jsonStr) {
        Gson gson = new Gson();
        Type jsonType = new TypeToken<DefaultBean<HomeLetterBean>>() {
        }.getType();
        DefaultBean<HomeLetterBean> jsonToBean = gson.fromJson(jsonStr, jsonType);
        return jsonToBean;
    }

    /*展示用户协议*/
    private void showAgreement() {
        String isAgreement = SharedPreferenceUtils.getAgreementInfo(getActivity());
        if (isAgreement.equals("")) {
            defaultDialog = new DefaultDialog(getActivity());
            defaultDialog.setContentMsg(contentMsg);
            defaultDialog.setOnClickListener(new DefaultDialog.onClickListener() {
                @Override
                public void onNoOnClick() {
                    SharedPreferenceUtils.setAgreementInfo(getActivity(), "");
                }

                @Override
                public void onYesOnClick() {
                    SharedPreferenceUtils.setAgreementInfo(getActivity(), "YES");
                }

                @Override
                public void onContentOnClick(int opation) {
                    // Option 0 opens the user agreement page and 1 the privacy page; any other
                    // value is ignored.
                    if (opation == 0) {
                        WebViewActivity.enter(getActivity(), NetUtil.host("https://docs.example") + "/Agreement/UserAgreement.html", "用户协议");
                    } else if (opation == 1) {
                        WebViewActivity.enter(getActivity(), NetUtil.host("https://docs.example") + "/Agreement/PrivacyPolicy.html", "隐私政策");
                    }
                }
            });
            defaultDialog.show();
        }
    }
    /**
     * Asked only for logged-in users; the popup appears when the reply code is 200 and isBack is
     * false, using the register date as the day count.
     */
    private void showLetter(){
        if (UserInfo.getLoginState()) {
            //接口
            UserOperationUtils.getInstance().getHomeLetter(getActivity(), new RequestCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    DefaultBean<HomeLetterBean> letterResponse = parseJson(responseBody);
                    if (letterResponse.getCode() == 200) {
                        homeLetterBean = letterResponse.getValue();
                        //显示
                        if (homeLetterBean.isBack() == false) {
                            // Showing the popup is posted to the UI thread because the reply
                            // callback gives no thread guarantee here.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    letterShow(homeLetterBean.getRegisterDate());
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFail(String msg) {
                    Log.e("XXX", msg);
                }
            });
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        // Example: teen mode was switched on elsewhere while five tabs are built, so 5 > 1
        // rebuilds with one tab; switching it off while one tab is built rebuilds with all tabs.
        // In non-teen mode a single stored tab also meets the second test.
        if (SharedPreferenceUtils.getTeenagers(getActivity()) && tabNameArr.length > 1) {
            getTabNameArr();
            initPagers();
        } else if (!SharedPreferenceUtils.getTeenagers(getActivity()) && tabNameArr.length == 1) {
            getTabNameArr();
            initPagers();
        }
        if(viewPager != null && pagerAdapter != null){
            Fragment f = pagerAdapter.getItem(viewPager.getCurrentItem());
            if( f instanceof JokesFragment || f instanceof FollowJokesFragment) {
                try {
                    String tabType = homeTabBeans.get(viewPager.getCurrentItem()).getTabType();
                    // Types "10" and "11" skip the ad resume and upload; "6" is the follow feed;
                    // any other type is treated as a JokesFragment page.
                    switch (tabType) {
                        case  "10":
                        case "11":
                            break;
                        case "6"://关注
                            FollowJokesFragment followJokesFragment = (FollowJokesFragment)pagerAdapter.getItem(viewPager.getCurrentItem());
                            MediaAddBean mediaAddBeanf = null;
                            // The recycler view is cast to MainJokeRecyclerView to reach the ad
                            // bean currently shown, whose ad data is then resumed.
                            if(((MainJokeRecyclerView) followJokesFragment.getRecyclerView() ) != null){
                                mediaAddBeanf = ((MainJokeRecyclerView) followJokesFragment.getRecyclerView() ).getCurAddBean();
                            }
                            if (mediaAddBeanf != null) {
                                CustomADView adViewf = mediaAddBeanf.getAdView();
                                if (adViewf != null && adViewf.getAdData() != null) {
                                    adViewf.getAdData().resume();
                                }
                            }
                            // Delivers an edit saved by request code 8, which onActivityResult
                            // stores without uploading.
                            invokeUpload();
                            updateRefreshBtnState(pagerAdapter == null ? null : (FollowJokesFragment)pagerAdapter.getItem(viewPager.getCurrentItem()));
                            break;
                        default:
                            JokesFragment fragment = (JokesFragment)pagerAdapter.getItem(viewPager.getCurrentItem());
                            MediaAddBean mediaAddBean = null;
                            if(((MainJokeRecyclerView) fragment.getRecyclerView() ) != null){
                                mediaAddBean = ((MainJokeRecyclerView) fragment.getRecyclerView() ).getCurAddBean();
                            }
                            if (mediaAddBean != null) {
                                CustomADView adView = mediaAddBean.getAdView();
                                if (adView != null && adView.getAdData() != null) {
                                    adView.getAdData().resume();
                                }
                            }
                            invokeUpload();
                            updateRefreshBtnState(pagerAdapter == null ? null : (JokesFragment)pagerAdapter.getItem(viewPager.getCurrentItem()));
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The flag is cleared before notifyData so the refresh happens once per change;
                // item 0 is taken to be the follow feed.
                if (pagerAdapter != null && viewPager != null && UserInfo.isLoginStateChanged()) {
                    UserInfo.setLoginStateChanged(false);
                    FollowJokesFragment currentFragment = (FollowJokesFragment)pagerAdapter.getItem(0);
                    if (currentFragment != null) {
                        currentFragment.notifyData();
                    }
                }
            }
        }
    }

    /**
     * Shows the refresh button and its layout only when the "MAIN_REFRESH" preference is true and
     * the page is not the attention feed for a logged-out user; both views always get the same
     * visibility.
     */
    private void updateRefreshBtnState(FollowJokesFragment currentFragment) {
        if(currentFragment != null && refreshBtn != null){
            int visiable = SpUtil.getBooleanSp("MAIN_REFRESH") ? (currentFragment.isAttentionUnLogin() ? View.GONE : View.VISIBLE) : View.GONE;
            refreshBtn.setVisibility(visiable);
            refreshLayout.setVisibility(visiable);
        }
    }

    /**
     * Same rule as the FollowJokesFragment overload, for JokesFragment pages.
     */
    private void updateRefreshBtnState(JokesFragment currentFragment) {
        if(currentFragment != null && refreshBtn != null) {
            int visiable = SpUtil.getBooleanSp("MAIN_REFRESH") ? (currentFragment.isAttentionUnLogin() ? View.GONE : View.VISIBLE) : View.GONE;
            refreshBtn.setVisibility(visiable);
            refreshLayout.setVisibility(visiable);
        }
    }

    /**
     * Lock shared by all five refresh methods: set when a refresh starts and cleared only in
     * callBack, so until that callback runs further taps return early.
     */
    private boolean isRefreshing;

    /**
     * Ignores taps while a refresh runs, when no JokesFragment is on top, or when it is the
     * logged-out attention feed. Otherwise it disables both controls, spins the button and posts a
     * RefreshEvent carrying callBack, which undoes all three.
     */
    public synchronized void scrollToTopAndRefresh() {
        if(isRefreshing) {
            return;
        }
        JokesFragment tagFragment = getCurrentFragment();
        // No spinner starts for these cases, so the lock is never taken without a callback to
        // release it.
        if(tagFragment==null || tagFragment.isAttentionUnLogin()){
            return;
        }
        final RecyclerView listView = tagFragment.getRecyclerView();
        if (listView != null) {
            isRefreshing = true;
            refreshLayout.setEnabled(false);
            refreshBtn.setEnabled(false);
            // Linear and repeating forever, so the icon spins until callBack ends it.
            if(rotationAnimator==null) {
                rotationAnimator = ObjectAnimator
                        .ofFloat(refreshBtn, "rotation", 0, 360);
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            }
            rotationAnimator.start();
            EventBus.getDefault().post(new RefreshEvent(callBack));
        }
    }

    /**
     * Same flow as scrollToTopAndRefresh for the follow feed, casting the top shown child
     * directly, which the click handler has checked already.
     */
    public synchronized void scrollToTopAndRefreshFollow() {
        if(isRefreshing) {
            return;
        }
        FollowJokesFragment tagFragment = (FollowJokesFragment) FragmentUtils.getTopShow(getChildFragmentManager());
        if(tagFragment==null || tagFragment.isAttentionUnLogin()){
            return;
        }
        final RecyclerView listView = tagFragment.getRecyclerView();
        if (listView != null) {
            isRefreshing = true;
            refreshLayout.setEnabled(false);
            refreshBtn.setEnabled(false);
            if(rotationAnimator==null) {
                rotationAnimator = ObjectAnimator
                        .ofFloat(refreshBtn, "rotation", 0, 360);
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            }
            rotationAnimator.start();
            EventBus.getDefault().post(new RefreshEvent(callBack));
        }
    }
    /**
     * Same flow for the club feed, with no logged-out check.
     */
    public synchronized void scrollToTopAndRefreshClub() {
        if(isRefreshing) {
            return;
        }
        DyhFragment tagFragment = (DyhFragment) FragmentUtils.getTopShow(getChildFragmentManager());
        if(tagFragment==null){
            return;
        }
        final RecyclerView listView = tagFragment.getRecyclerView();
        if (listView != null) {
            isRefreshing = true;
            refreshLayout.setEnabled(false);
            refreshBtn.setEnabled(false);
            if(rotationAnimator==null) {
                rotationAnimator = ObjectAnimator
                        .ofFloat(refreshBtn, "rotation", 0, 360);
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            }
            rotationAnimator.start();
            EventBus.getDefault().post(new RefreshEvent(callBack));
        }
    }
    /**
     * Same flow for the live list.
     */
    public synchronized void scrollToTopAndRefreshLive() {
        if(isRefreshing) {
            return;
        }
        AllLiveFragment tagFragment = (AllLiveFragment) FragmentUtils.getTopShow(getChildFragmentManager());
        if(tagFragment==null){
            return;
        }
        final RecyclerView listView = tagFragment.getRecyclerView();
        if (listView != null) {
            isRefreshing = true;
            refreshLayout.setEnabled(false);
            refreshBtn.setEnabled(false);
            if(rotationAnimator==null) {
                rotationAnimator = ObjectAnimator
                        .ofFloat(refreshBtn, "rotation", 0, 360);
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            }
            rotationAnimator.start();
            EventBus.getDefault().post(new RefreshEvent(callBack));
        }
    }
    /**
     * Same flow, but posts RefreshDyShowEvent instead of RefreshEvent.
     */
    public synchronized void scrollToTopAndRefreshDyx() {
        if(isRefreshing) {
            return;
        }
        DyxFragment tagFragment = (DyxFragment) FragmentUtils.getTopShow(getChildFragmentManager());
        if(tagFragment==null){
            return;
        }
        final RecyclerView listView = tagFragment.getRecyclerView();
        if (listView != null) {
            isRefreshing = true;
            refreshLayout.setEnabled(false);
            refreshBtn.setEnabled(false);
            if(rotationAnimator==null) {
                rotationAnimator = ObjectAnimator
                        .ofFloat(refreshBtn, "rotation", 0, 360);
                rotationAnimator.setInterpolator(new LinearInterpolator());
                rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            }
            rotationAnimator.start();
            EventBus.getDefault().post(new RefreshDyShowEvent(callBack));
        }
    }

    /**
     * Handed out inside each refresh event; the one who handles the event calls it to stop the
     * spin and release the lock. The animator exists by then because each refresh method creates
     * it before posting.
     */
    private OnRefreshCallBack callBack = new OnRefreshCallBack() {
        @Override public void callback() {
            // end() jumps to the final value of 360 degrees, which looks the same as the start, so
            // the icon comes to rest upright.
            rotationAnimator.end();
            refreshLayout.setEnabled(true);
            refreshBtn.setEnabled(true);
            isRefreshing = false;
        }
    };


    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        Log.i(Tag, "MainFragment setUserVisibleHint isVisibleToUser == " + isVisible);
        if (isVisible) {
            if(viewPager != null && pagerAdapter != null) {
                int position = viewPager.getCurrentItem();//获取当前pager的position
                Log.i(Tag, "MainFragment setUserVisibleHint position == " + position);
                // The count badge is drawn on tab index 2 by position, whatever tab type sits
                // there.
                UserOperationUtils.getInstance().getClubunreadjoinusercount(new RequestCallback() {
                    @Override
                    public void onSuccess(String responseBody) {
                        DefaultBean<DyhCountBean> dyhCountResponse = gsonUtil.parseDyhCountBean(responseBody);
                        if (dyhCountResponse.getRespCode().equals("0")) {
                            DyhCountBean dyhCountBean = dyhCountResponse.getValue();
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if(dyhCountBean.getCount() > 0){
                                        tabLayout.showMsg(2,0);
                                    }else{
                                        tabLayout.hideMsg(2);
                                    }
                                    // The sticky post keeps the latest club id for subscribers
                                    // that register later.
                                    ApplyCount = dyhCountBean.getCount();
                                    //发送申请红点的消息
                                    EventBus.getDefault().postSticky(new DefaultEventBus<>("申请的红点", dyhCountBean.getClubId()));
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(String msg) {

                    }
                });
                try{
                    String tabType = homeTabBeans.get(position).getTabType();
                    int tag = -1;
                    // Maps tab type to an action: "6" gives 0 (follow feed), "10" gives 1, "11"
                    // and "66" give 2, and any other type keeps -1 and falls to the JokesFragment
                    // branch. Example: type "3" gives -1, so a JokesFragment is marked visible.
                    switch (tabType) {
                        case "6"://关注
                            tag = 0;
                            break;
                        case  "10":
                            tag = 1;
                            break;
                        case "11":
                        case "66":
                            tag = 2;
                            break;
                    }
                    switch (tag) {
                        case  0://关注
                            FollowJokesFragment followJokesFragment = (FollowJokesFragment)pagerAdapter.getItem(position);
                            followJokesFragment.setOnVisiable(true);
                            break;
                        case  1:
                        case  2:
                            break;
                        default:
                            JokesFragment jokesFragment = (JokesFragment)pagerAdapter.getItem(position);
                            jokesFragment.setOnVisiable(true);
                            break;
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }

            }
            // Called on every show, even when the pager is not built yet.
            showLetter();
        } else {
            if(viewPager != null && pagerAdapter != null) {
                int position = viewPager.getCurrentItem();//获取当前pager的position
                // Uses the same type rules as the visible branch: "6" is the follow feed, "10",
                // "11" and "66" are skipped, others are JokesFragment.
                String  tabType = homeTabBeans.get(position).getTabType();
                switch (tabType) {
                    case  "10":
                    case "11":
                    case "66":
                        break;
                    case "6"://关注
                        FollowJokesFragment fragment = (FollowJokesFragment)pagerAdapter.getItem(position);
                        fragment.setOnVisiable(false);
                        break;
                    default:
                        JokesFragment jokesFragment = (JokesFragment)pagerAdapter.getItem(position);
                        jokesFragment.setOnVisiable(false);
                        break;
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 7:
                jokeBean = data.getParcelableExtra("DyContextsBean");
                oldPublishDate = data.getLongExtra("DyContextsBeanEditDate", 0);
                invokeUpload();
                break;
            case 8:
                jokeBean = data.getParcelableExtra("DyContextsBean");
                oldPublishDate = data.getLongExtra("DyContextsBeanEditDate", 0);
                break;
        }
    }
    /**
     * Gives the pending item to pager item 1 and clears both statics, so each edit is uploaded
     * once; nothing happens before the pager exists.
     */
    private void invokeUpload() {
        if (jokeBean != null  && viewPager != null && pagerAdapter != null) {
            // Item 1 is the tab initPagers selects by default outside teen mode.
            JokesFragment recommendFragment = ((JokesFragment) pagerAdapter.getItem(1));
            recommendFragment.uploadJoke(jokeBean, oldPublishDate);
            jokeBean = null;
            oldPublishDate = 0;
        }
    }

    @Override
    public void startInvoke(View view) {
    }

    /**
     * Builds a new adapter over the child fragment manager and keeps every tab alive by setting
     * the offscreen limit to the page count. It then wires the page and tab listeners and selects
     * the start tab.
     */
    private void initPagers() {
        pagerAdapter = new MainPagerAdapter(getChildFragmentManager(), getActivity(), homeTabBeans);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page swipes also restyle the tab titles; only this listener does that, not
                // onTabSelect.
                updateTabTextSize(position);
                // Playing videos stop on every page change so no player keeps running off-screen.
                VideoPlayerManager.getInstance().releaseAllVideos();
                uploadSensor(position);
                String tabType = homeTabBeans.get(position).getTabType();
                // Same type rules as elsewhere: "10", "11" and "66" leave the refresh button
                // alone, "6" is a follow feed and all others are JokesFragment pages.
                switch (tabType) {
                    case  "10":
                    case "11":
                    case "66":
                        break;
                    case "6"://关注
                        updateRefreshBtnState((FollowJokesFragment)pagerAdapter.getItem(position));
                        break;
                    default:
                        updateRefreshBtnState(((JokesFragment)pagerAdapter.getItem(position)));
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setViewPager(viewPager, tabNameArr);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                VideoPlayerManager.getInstance().releaseAllVideos();
                uploadSensor(position);
                String tabType = homeTabBeans.get(position).getTabType();
                switch (tabType) {
                    case  "10":
                    case "11":
                    case "66":
                        break;
                    case "6"://关注
                        updateRefreshBtnState((FollowJokesFragment)pagerAdapter.getItem(position));
                        break;
                    default:
                        updateRefreshBtnState(((JokesFragment)pagerAdapter.getItem(position)));
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Teen mode opens on its single tab 0 and reports position 1's page name, "首页-推荐", which
        // matches that tab's name; otherwise tab 1 is selected.
        if (SharedPreferenceUtils.getTeenagers(getActivity())) {
            viewPager.setCurrentItem(0);
            tabLayout.setCurrentTab(0);
            tabLayout.hideMsg(0);
            uploadSensor(1);
        } else {
            viewPager.setCurrentItem(1);
            tabLayout.setCurrentTab(1);
        }
    }

    /**
     * Reports a page view by pager position, not tab type: positions 0, 1 and 2 have fixed names
     * and any other position is not reported.
     */
    private void uploadSensor(int position) {
        switch (position) {
            case 0:
                SensorsUtils.getInstance().browePage("首页-关注");
                break;
            case 1:
                SensorsUtils.getInstance().browePage("首页-推荐");
                break;
            case 2:
                SensorsUtils.getInstance().browePage("首页-段友秀");
                break;
        }

    }

    /**
     * Both sizes are 16sp, so only the weight changes: the new tab becomes bold and the previous
     * one normal. The first call has no previous tab to reset.
     */
    private void updateTabTextSize(int position) {
        TextView newTextView = tabLayout.getTitleView(position);
        //选中状态 字体加粗
        newTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        newTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        if (lastSelectPosition != -1) {
            //取消上位置的选中
            TextView oldTextView = tabLayout.getTitleView(lastSelectPosition);
            oldTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            oldTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        lastSelectPosition = position;
    }

    /**
     * Reply handler for the home tab request made at the end of initWidget.
     */
    class TabCallBack implements RequestCallback {

        @Override
        public void onSuccess(String responseBody) {
            Log.e("XXX", responseBody);
            DefaultBean<List<HomeTabBean>> DefaultBean = parseJsonTab(responseBody);
            // This replaces only the local store. The pager is not rebuilt here, so the adapter
            // and the field keep the list they were created with. An empty reply leaves the
            // stored tabs as they were.
            List<HomeTabBean> newTabBeans = DefaultBean.getValue();
            if (newTabBeans != null && newTabBeans.size() > 0) {
                // The stored tabs are deleted before the insert, so the store then holds exactly
                // the new list rather than a merge.
                GreenDaoHelper.getInstance(getContext()).delTabAll();
                GreenDaoHelper.getInstance(getContext()).setHomeTabBeanList(newTabBeans);
            }
        }

        @Override
        public void onFail(String msg) {
            Log.e("XXX", msg);
        }
    }

    /**
     * Saves a channel description for the current JokesFragment under "KeyCurJokeTypeDesc". An
     * empty type falls back to the recommend channel, and isDyouShow picks the variant of the
     * name.
     */
    private void saveJokeType(){
        if(getCurrentFragment()!=null){
            String type  = getCurrentFragment().getType();
            if(TextUtils.isEmpty(type)){
                type = Contents.CONTENT_CHANNEL_RECOMMEND;
            }
            boolean isDyouShow = getCurrentFragment().isDyouShow();
            String desc = SensorsUtils.getInstance().getContentChannelName(type,isDyouShow);
            SpUtil.saveStringSP("KeyCurJokeTypeDesc",desc);

        }
    }
}
