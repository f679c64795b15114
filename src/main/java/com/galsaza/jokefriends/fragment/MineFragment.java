/*
 * Runs the user's personal-centre screen. On each resume it reads the stored login state and
 * either fills the header and counters from a fresh user-info request or resets them to a
 * logged-out placeholder. A second request decides whether the invite entry is shown and stores
 * its URL in that view's tag for the click handler. The profile response also writes rights flags
 * back to SpUtil, so the next resume can show the review entry before any response arrives. A
 * single click handler routes every tap and sends logged-out users to the login screen with a
 * source label instead of the gated page.
 */
package com.galsaza.jokefriends.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.Event.LoginEvent;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.CollectionActivity;
import com.galsaza.jokefriends.activity.FollowActivity;
import com.galsaza.jokefriends.activity.HuDongActivity;
import com.galsaza.jokefriends.activity.PersonInfoAcitvity;
import com.galsaza.jokefriends.activity.ReviewActivity;
import com.galsaza.jokefriends.activity.SettingActivity;
import com.galsaza.jokefriends.activity.UserFeedBackActivity;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.module.found.BannerItemBean;
import com.galsaza.jokefriends.module.found.BaseMainFragment;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.UserInfoResponse;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.util.BannerImageLoader;
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Relies on the base class for the activity field and for getBannerList and loadBanner; banner
 * results come back through loadBannerSuccess.
 */
public class MineFragment extends BaseMainFragment {

    @BindView(R.id.fragment_mine_headIconRIV)
    RoundedImageView headIv;
    @BindView(R.id.fragment_mine_headReviewView)
    View headReviewView;
    @BindView(R.id.fragment_mine_nickNameTV)
    TextView nicknameTv;

    @BindView(R.id.fragment_mine_userContentVG)
    ViewGroup contentVG;
    @BindView(R.id.mine_fragment_edit)
    TextView editView;
    @BindView(R.id.fragment_mine_loginTV)
    TextView loginTV;
    @BindView(R.id.fragment_mine_isVIV)
    ImageView isVIV;


    @BindView(R.id.fragment_mine_attestTV)
    TextView attestTV;
    @BindView(R.id.fragment_mine_inviteTV)
    TextView inviteTV;
    @BindView(R.id.fragment_mine_reviewTV)
    TextView reviewTV;
    @BindView(R.id.fragment_mine_testTV)
    TextView testTV;

    @BindView(R.id.fragment_mine_attentionNumTV)
    TextView attentionNumTV;
    @BindView(R.id.fragment_mine_fansNumTV)
    TextView fansNumTV;
    @BindView(R.id.fragment_mine_praiseNumTV)
    TextView praiseNumTV;


    @BindView(R.id.fragment_mine_bannerView)
    Banner bannerView;
    @BindView(R.id.history_remind)
    ImageView historyNew;
    @BindView(R.id.new_remind)
    View newRemind;
    /**
     * Loaded once in initWidget and applied to the three counter views each time their text is
     * set, in both the logged-in and logged-out paths.
     */
    Typeface typeface;
    /**
     * Created when views are bound in onCreate and released in onDetach, so the bound view fields
     * are only usable between those two calls.
     */
    private Unbinder unbinder;
    int[] HeadArray = {R.drawable.head1, R.drawable.head2, R.drawable.head3, R.drawable.head4,
            R.drawable.head5};

    Random random = new Random();

    /**
     * Inflates the layout without attaching it, binds the annotated fields to it and subscribes to
     * EventBus so onLoginEvent can receive LoginEvent on the main thread.
     */
    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreate, so each view creation has exactly one
        // subscription and a destroyed view no longer gets login events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initWidget(View view) {
        // The test entry starts hidden, so its click case in onClick only runs if something shows
        // the view again.
        testTV.setVisibility(View.GONE);
        bannerView.setIndicatorGravity(7);
        bannerView.setImageLoader(new BannerImageLoader(DipUtil.dp2px(activity, 4.0f),
                DipUtil.dp2px(activity, 343.0f), DipUtil.dp2px(activity, 62.0f)));
        // Banner taps are reported to analytics with the item text, the tapped position as a
        // string and the goal URL, and the same URL is then opened in the in-app web view.
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The position indexes the list the base class keeps, which is the same list
                // handed to the banner in loadBannerSuccess, so the indexes match.
                BannerItemBean itemBean = getBannerList().get(position);
                SensorsUtils.getInstance().banner(itemBean.getBananaText(),
                        String.valueOf(position), "我的", itemBean.getGoalUrl());
                WebViewActivity.enter(getContext(), itemBean.getGoalUrl());
            }
        });
        // Needs a live activity because the font comes from its assets.
        typeface = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    public void startInvoke(View view) {

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Unbinding here rather than in onDestroyView means the bound fields stay set after the
        // view is destroyed until the fragment detaches.
        unbinder.unbind();
    }

    @Override
    public void onFirstUserVisible() {
        // Only the banner is fetched on first visibility; user data is refreshed in onResume
        // instead.
        loadBanner(3);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The history badge is hidden once the stored isFirstIn flag reads false.
        if (!SpUtil.getBooleanSp("isFirstIn")) {
            historyNew.setVisibility(View.GONE);
        }
        // The new-feature dot stays visible until that page has been recorded as viewed, with a
        // missing key treated as not viewed.
        if (!SpUtil.getBooleanSp("look_over_account_manager_page", false)) {
            newRemind.setVisibility(View.VISIBLE);
        } else {
            newRemind.setVisibility(View.GONE);
        }
        // Runs on every resume whatever the login state, so the invite entry's visibility and URL
        // always follow the latest server response.
        loadAllFunctions();
        if (UserInfo.getLoginState()) {/* 已登录*/
            // Arms the one-shot flag that refreshInfo checks and clears, so each resume triggers
            // exactly one profile request.
            Contents.IS_REFRESH = true;
            refreshInfo();

            nicknameTv.setText(UserInfo.getNickName());
            loginTV.setVisibility(View.GONE);
            isVIV.setVisibility(View.VISIBLE);
            contentVG.setVisibility(View.VISIBLE);
            editView.setVisibility(View.VISIBLE);
            // 加载头像
            UserInfo.loadUserIcon(UserInfo.getHeadUrl(), headIv);

            // Shows the review entry straight away from values saved by the last profile response;
            // refreshInfo corrects it when the new response arrives.
            reviewTV.setVisibility(SpUtil.getBooleanSp("isAudiUser") || UserInfo.isPowerUser() ?
                    View.VISIBLE : View.GONE);
        } else {
            // Logged-out users see zero counters, a default nickname and a default avatar, and
            // every logged-in-only control is hidden.
            inviteTV.setVisibility(View.GONE);
            // 关注人数、粉丝人数、获赞数以0显示
            attentionNumTV.setText("0");
            attentionNumTV.setTypeface(typeface);

            fansNumTV.setText("0");
            fansNumTV.setTypeface(typeface);

            praiseNumTV.setText("0");
            praiseNumTV.setTypeface(typeface);

            // 审核权限、拥有权限需求隐藏
            headReviewView.setVisibility(View.GONE);
            nicknameTv.setText("我的窝");
            loginTV.setVisibility(View.VISIBLE);
            isVIV.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
            contentVG.setVisibility(View.GONE);

            reviewTV.setVisibility(View.GONE);

            Glide.with(activity).load(R.mipmap.mrtx).into(headIv);
        }
    }

    /**
     * Set when the invite entry is tapped while logged out, then passed to analytics on the next
     * successful invite open and cleared, so a login that started from that entry is counted once.
     */
    private boolean isEnterLogin;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Reacts only when the stored login state really changed, and only when this fragment's
        // activity is in the foreground; other screens ignore the event.
        if (UserInfo.isLoginStateChanged()) {
            // 本页面在栈顶时候需要刷新页面
            if (MyApplication.getInstance().getForegroundActivity() == getActivity()) {
                // Reloads only the banner; counters and header refresh on the next onResume.
                onFirstUserVisible();
            }
        }
    }

    private void loadAllFunctions() {
        // Each array entry describes one feature. Only the entry with nameCode 1 is used, for the
        // invite entry, and a null or empty array hides that entry.
        NetUtil.doGet(Api.LOAD_ALL_FUNCTIONS, null, false, new RequestCallback() {
            @Override
            public void onSuccess(final String responseBody) {
                // The callback may arrive after the fragment is removed, so the check runs here
                // and again inside the posted runnable, because the fragment can detach between
                // the two.
                if (!isAdded()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // inviteTV becomes null after unbinding, so this guard keeps a late
                        // response from touching released views.
                        if (!isAdded() || inviteTV == null) {
                            return;
                        }
                        JSONArray valueJA = JSONUtils.getValueJsonArr(responseBody);
                        if (valueJA == null || valueJA.length() == 0) {
                            inviteTV.setVisibility(View.GONE);
                            return;
                        }
                        int size = valueJA.length();
                        for (int i = 0; i < size; i++) {
                            JSONObject jsonObject = valueJA.optJSONObject(i);
                            if (jsonObject != null) {
                                int nameCode = jsonObject.optInt("nameCode");
                                int status = jsonObject.optInt("status");
                                // Saves a flag that an invite code must be bound whenever the
                                // invite entry is present, whatever its status.
                                if (nameCode == 1) {
                                    SpUtil.saveBooleanSP("KEY_NEED_BIND_INVITE_CODE", true);
                                    // 跳转【邀请赚钱】 页面
                                    String inviteUrl = jsonObject.optString("inviterUrl");
                                    // The URL travels in the view tag, and the invite click case
                                    // reads it back from there; an empty or missing URL makes that
                                    // tap do nothing.
                                    inviteTV.setTag(inviteUrl);
                                    // Status 1 shows the entry and any other value, including an
                                    // absent field read as 0, hides it.
                                    inviteTV.setVisibility(status == 1 ? View.VISIBLE :
                                            View.GONE);
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void onFail(String msg) {
                LogUtils.w(msg);
            }
        });
    }

    private void refreshInfo() {
        // Skips logged-out users even when the flag is armed, leaving it set for a later logged-in
        // call.
        if (!UserInfo.getLoginState()) return;
        if (Contents.IS_REFRESH) {
            // The flag is cleared before the request is sent, so a second call while the request
            // is running does not start another one.
            Contents.IS_REFRESH = false;
            RequestParams params = new RequestParams(false);
            // Asks for the current user's own profile by passing their own id as the friend id.
            params.add("friendDyID", UserInfo.getDyId());
            NetUtil.doGetOnlyNet(Api.getUserInfo, params, new RequestCallback() {
                @Override
                public void onSuccess(final String responseBody) {
                    // After detaching there is no activity to post to, so the response is dropped.
                    if (isDetached()) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A null bound field means views were unbound, so no view updates are
                            // made.
                            if (headReviewView == null) {
                                return;
                            }
                            UserInfoResponse response = JSON.parseObject(responseBody,
                                    UserInfoResponse.class);
                            // An empty user list leaves the screen unchanged, and the flags below
                            // are not saved.
                            if (ListUtils.isEmpty(response.getUserInfo())) {
                                return;
                            }
                            UserInfoResponse.UserInfo userInfo = response.getUserInfo().get(0);
                            // Membership is inferred only from whether vip info is present; the
                            // result is stored and reported to analytics before any view changes.
                            boolean isVip = userInfo.getVipInfo() != null;
                            SpUtil.saveBooleanSP("isUser_V", isVip);
                            // 获取最新的是否会员

                            SensorsUtils.getInstance().checkUserIsV(isVip);

                            // 设置头像
                            UserInfo.loadUserIcon(userInfo.getHeadPortraitUrl(), headIv);
                            // 审核员Tip
                            headReviewView.setVisibility(UserInfo.getLoginState()
                                    && userInfo.isHeadReview() ?
                                    View.VISIBLE : View.GONE);
                            // The certification line is shown only when the vip description is
                            // non-empty, and that description and the vip icon URL are cached for
                            // use elsewhere.
                            VipInfo vipInfo = userInfo.getVipInfo();
                            if (vipInfo != null) {
                                // 段友认证
                                if (!TextUtils.isEmpty(vipInfo.getDescribe())) {
                                    attestTV.setText(StringUtil.format("段友认证：%s",
                                            vipInfo.getDescribe()));
                                    attestTV.setVisibility(View.VISIBLE);
                                    SpUtil.saveStringSP("vipInfoDesc", vipInfo.getDescribe());
                                } else {
                                    attestTV.setVisibility(View.GONE);
                                }
                                GlideApp.with(isVIV.getContext()).load(vipInfo.getIcon()).into(isVIV);
                                SpUtil.saveStringSP("vipInfoIconUrl", vipInfo.getIcon());
                            } else {
                                attestTV.setVisibility(View.GONE);
                            }
                            // 是否显示会员图标
                            isVIV.setVisibility(vipInfo != null ? View.VISIBLE : View.GONE);

                            // 审核入口
                            reviewTV.setVisibility(userInfo.isAudiUser() || userInfo.isPowerUser() ?
                                    View.VISIBLE : View.GONE);
                            // Counters show the raw integers, so 12345 followers appears as 12345
                            // even though formatNum could shorten it.
                            nicknameTv.setText(userInfo.getNickName());

                            attentionNumTV.setText(String.valueOf(userInfo.getFollowNum()));
                            attentionNumTV.setTypeface(typeface);

                            fansNumTV.setText(String.valueOf(userInfo.getFansNum()));
                            fansNumTV.setTypeface(typeface);

                            praiseNumTV.setText(String.valueOf(userInfo.getAllPraiseNum()));
                            praiseNumTV.setTypeface(typeface);

                            // These saved values feed the next onResume: nickName for the header,
                            // isAudiUser for the review entry, plus the head URL and phone number.
                            UserInfo.setHeadUrl(userInfo.getHeadPortraitUrl());
                            SpUtil.saveBooleanSP("powerUser", userInfo.isPowerUser());
                            SpUtil.saveStringSP("nickName", userInfo.getNickName());
                            SpUtil.saveStringSP("mobilePhone", userInfo.getMobilePhone());
                            SpUtil.saveBooleanSP("isAudiUser", userInfo.isAudiUser());
                        }
                    });
                }

                @Override
                public void onFail(String msg) {
                    // On failure only the review entry is hidden; the counters and header keep
                    // whatever onResume set.
                    if (isDetached()) {
                        return;
                    }
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (reviewTV != null) {
                                reviewTV.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Turns a count into a short label. Below 10000 the number is shown as is; larger counts are
     * divided by 10000 and given the suffix 万.
     */
    private String formatNum(int num) {
        String s;
        if (num < 10000) {
            s = String.valueOf(num);
        } else if (num < 100000) {
            DecimalFormat df = new DecimalFormat("#.00");
            // Two decimals between 10000 and 99999, for example 12345 gives 1.2345 and formats as
            // 1.23万.
            s = df.format(num * 1.0f / 10000) + "万";
        } else if (num < 1000000) {
            DecimalFormat df = new DecimalFormat("#.0");
            // One decimal from 100000 to 999999, for example 250000 gives 25.0 and formats as
            // 25.0万.
            s = df.format(num * 1.0f / 10000) + "万";
        } else {
            // From one million up the division is integer, so 1234567 gives 123万 with the fraction
            // dropped.
            s = StringUtil.format("%s万", num / 10000);
        }
        return s;
    }

    @OnClick({R.id.fragment_mine_refreshIV, R.id.fragment_mine_publishNum_layout, R.id.fragment_mine_attentionNum_layout, R.id.fragment_mine_fansNum_layout, R.id.fragment_mine_collectionTV, R.id.fragment_mine_headIconRIV, R.id.mine_fragment_edit, R.id.fragment_mine_loginTV, R.id.fragment_mine_testTV, R.id.fragment_mine_inviteTV, R.id.fragment_mine_reviewTV, R.id.fragment_mine_feedbackTV, R.id.fragment_mine_setTV, R.id.fragment_mine_interactionTV, R.id.fragment_mine_contributeTV, R.id.fragment_history_testTV})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Reports the tap to analytics before routing, so every bound view is tracked whether or
        // not navigation follows.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.fragment_history_testTV:
                intent = new Intent(getActivity(), CollectionActivity.class);
                // History reuses the collection screen, told apart by the type extra and given an
                // empty resource.
                intent.putExtra("type", Contents.HISTORY_TYPE);
                intent.putExtra("resource", "");
                startActivity(intent);

                break;
            case R.id.fragment_mine_headIconRIV:
                if (UserInfo.getLoginState()) {
                    gotoActivity(PersonInfoAcitvity.class, "");
                } else {
                    // Each logged-out branch stores the entry point as the register source, and
                    // passes a label naming the tapped item to the login screen.
                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "个人中心");
                    gotoActivity(LoginRegisterActivity.class, "其他");
                }
                break;
            case R.id.fragment_mine_attentionNum_layout:
                // 跳转到关注用户列表界面
                if (UserInfo.getLoginState()) {
                    // Stores the user's own id before opening the follow list, which takes its id
                    // from that stored value; true opens fans, false opens followed users.
                    SharedPreferenceUtils.setDyID(getActivity(), UserInfo.getDyId());
                    FollowActivity.enter(activity, false);
                } else {
                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "个人中心");
                    gotoActivity(LoginRegisterActivity.class, "我的-我的关注");
                }
                break;
            case R.id.fragment_mine_fansNum_layout:
                // 跳转到粉丝用户列表界面
                if (UserInfo.getLoginState()) {
                    SharedPreferenceUtils.setDyID(getActivity(), UserInfo.getDyId());
                    FollowActivity.enter(activity, true);
                } else {
                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "个人中心");
                    gotoActivity(LoginRegisterActivity.class, "我的-我的粉丝");
                }
                break;
            case R.id.mine_fragment_edit:
                // 编辑个人信息
                gotoActivity(PersonInfoAcitvity.class, "");
                break;
            case R.id.fragment_mine_loginTV:
                SpUtil.saveStringSP("KeyIsRegisterComeFrom", "个人中心");
                gotoActivity(LoginRegisterActivity.class, "我的-立即登录");
                break;
            case R.id.fragment_mine_testTV:
                getAnrFile();
                WebViewActivity.enter(activity,
                        "http://act.example/act/page/index.html");
                break;
            case R.id.fragment_mine_inviteTV:
                // 跳转【邀请赚钱】 页面
                if (UserInfo.getLoginState()) {
                    // Reads the URL left by loadAllFunctions; nothing happens until that response
                    // has set a non-empty tag.
                    String inviteUrl = (String) inviteTV.getTag();
                    if (inviteUrl != null && !TextUtils.isEmpty(inviteUrl)) {
                        WebViewActivity.enter(activity, inviteUrl);
                        // Reports whether this open came after a login started from the invite
                        // entry, then resets the marker.
                        SensorsUtils.getInstance().visitInviteShare("个人中心", isEnterLogin);
                        isEnterLogin = false;
                    }
                } else {
                    // Marks that login began from the invite entry, so the next successful invite
                    // open is reported that way.
                    isEnterLogin = true;
                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "个人中心");
                    gotoActivity(LoginRegisterActivity.class, "其他");
                }
                break;
            case R.id.fragment_mine_reviewTV:
                // 跳转到审核模块
                gotoActivity(ReviewActivity.class, "");
                break;
            case R.id.fragment_mine_feedbackTV:
                // 意见反馈
                gotoActivity(UserFeedBackActivity.class, "");
                break;
            case R.id.fragment_mine_setTV:
                // 设置页面
                gotoActivity(SettingActivity.class, "");
                break;
            case R.id.fragment_mine_collectionTV:
                if (UserInfo.getLoginState()) {// 收藏
                    intent = new Intent(getActivity(), CollectionActivity.class);
                    intent.putExtra("type", Contents.COLLECTION_TYPE);
                    startActivity(intent);
                } else {
                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "个人中心");
                    gotoActivity(LoginRegisterActivity.class, "我的-我的收藏");
                }
                break;
            case R.id.fragment_mine_interactionTV:
                // 评论
                if (UserInfo.getLoginState()) {
                    intent = new Intent(getActivity(), HuDongActivity.class);
                    // The interaction screen is opened with type 7 in its extras.
                    intent.putExtra("type", 7);
                    startActivity(intent);
                } else {
                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "个人中心");
                    gotoActivity(LoginRegisterActivity.class, "我的-我的评论");
                }
                break;
            case R.id.fragment_mine_contributeTV:
                // 投稿
                if (UserInfo.getLoginState()) {
                    intent = new Intent(getActivity(), CollectionActivity.class);
                    intent.putExtra("type", Contents.TOUGAO_TYPE);
                    startActivity(intent);
                } else {
                    SpUtil.saveStringSP("KeyIsRegisterComeFrom", "个人中心");
                    gotoActivity(LoginRegisterActivity.class, "我的-我的投稿");
                }
                break;
        }
    }

    /**
     * When external storage is mounted, copies the system trace file one character at a time into
     * trace.txt under the app's folder on that storage. Any error while copying or closing is
     * caught and ignored, so the method never throws.
     */
    private void getAnrFile() {
        // Does nothing when external storage is not mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sd = Environment.getExternalStorageDirectory();
            String path = sd.getPath() + "/com.galsaza.jokefriends/anrlog";

            FileReader input = null;
            FileWriter output = null;
            try {
                // Copying only happens if the trace file exists; otherwise neither stream is
                // opened.
                File file = new File("/data/anr/traces.txt");
                if (file.exists()) {
                    input = new FileReader(file);
                    output = new FileWriter(path + "/trace.txt");
                    int c;
                    while ((c = input.read()) != -1) {
                        output.write(c);
                    }
                }
            } catch (Exception e) {
            } finally {
                // Each stream is closed in its own try block, so a failure closing the reader does
                // not stop the writer from being closed.
                try {
                    input.close();
                } catch (Exception e) {
                }
                try {
                    output.close();
                } catch (Exception e) {
                }
            }
            File anrFile = new File(path + "/trace.txt");
            if (!anrFile.exists()) {
            }
        }
    }

    @Override
    public void loadBannerSuccess(List<BannerItemBean> bannerList, boolean isCacheData) {
        // The banner load can finish after the view is unbound or the fragment is removed, and
        // then the result is ignored.
        if (bannerView == null || !isAdded()) {
            return;
        }
        // An empty or null list hides the banner; otherwise the images are set and the carousel is
        // restarted with the new list.
        if (ListUtils.isEmpty(bannerList)) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setImages(bannerList);
            bannerView.start();
        }
    }
}
