/*
 * Drives the "mine" tab of the app: it shows the logged-in user's profile header, a banner,
 * live-stream totals and a five-page ViewPager of the user's own lists. Each time the fragment
 * becomes visible, onVisibleChanged switches between the teenager-mode empty view and the normal
 * layout, refreshes the profile through refreshInfo and fetches diamond totals with OkGo. The
 * pager pages are built lazily by inittabs on the first visible pass after login, and they are
 * cleared again when a "logout" String event arrives. EventBus subscriptions (login, gender,
 * avatar and String events) are registered in onCreate and removed in onDestroyView, so handlers
 * only touch views while they are bound.
 */
package com.galsaza.jokefriends.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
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
import com.bumptech.glide.Glide;
import com.galsaza.jokefriends.Event.LoginEvent;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.FollowActivity;
import com.galsaza.jokefriends.activity.PersonInfoAcitvity;
import com.galsaza.jokefriends.activity.SettingActivity;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.adapter.MyViewPagerAdapter;
import com.galsaza.jokefriends.main.TabEntity;
import com.galsaza.jokefriends.live.liveactivity.DepositActivity;
import com.galsaza.jokefriends.live.livemoudle.GetUserInfoBean;
import com.galsaza.jokefriends.live.liveutil.GsonUtil;
import com.galsaza.jokefriends.module.found.BannerItemBean;
import com.galsaza.jokefriends.module.found.BaseMainFragment;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.module.setting.Headurl;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.UserInfoResponse;
import com.galsaza.jokefriends.net.response.VipInfo;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.util.AppBarStateChangeListener;
import com.galsaza.jokefriends.util.BannerImageLoader;
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.NumberUtils;
import com.galsaza.jokefriends.util.SharedPreferenceUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MinenewFragment extends BaseMainFragment {
    @BindView(R.id.head_iv)
    RoundedImageView tx;
    @BindView(R.id.name)
    TextView nicknameTv;
    @BindView(R.id.fragment_mine_bannerView)
    Banner bannerView;
    @BindView(R.id.dyid)
    TextView dyid;
    @BindView(R.id.rzbq)
    ImageView rzbq;
    @BindView(R.id.bq)
    TextView bq;
    @BindView(R.id.user_AdminIv)
    ImageView clubTag;
    @BindView(R.id.gz)
    TextView attentionNumTV;
    @BindView(R.id.fs)
    TextView fansNumTV;
    @BindView(R.id.hz)
    TextView praiseNumTV;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.isV)
    ImageView isV;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.fragment_mine_headReviewView)
    TextView reviewTV;
    @BindView(R.id.tabs)
    CommonTabLayout tabs;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.fire)
    TextView fire;
    @BindView(R.id.rp)
    TextView rp;
    @BindView(R.id.sp)
    TextView sp;
    @BindView(R.id.sex)
    ImageView sex;
    @BindView(R.id.person_top_iv)
    ImageView person_top_iv;
    @BindView(R.id.person_bittom_iv)
    ImageView person_bittom_iv;
    @BindView(R.id.empty_view)
    View empty_view;
    @BindView(R.id.tv_upgrade_strategy)
    TextView upgradeStrategy;

    /**
     * Pager pages, created once by inittabs; the list outlives the view, so a recreated view
     * reuses it until a logout clears it.
     */
    ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab entities built from mTitle; each entry must line up by index with the page at the same
     * index in mFragments.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Tab labels in display order; index 0 is the page whose selection posts UPDATE_MYSENDJOKE in
     * initVp.
     */
    private String[] mTitle = {"发帖", "收藏", "直播", "历史", "插眼"};
    Unbinder unbinder, unbinder1;
    private MyViewPagerAdapter myViewPagerAdapter;

    /**
     * Runs on every show and hide of the fragment; all work is skipped when isVisible is false.
     */
    @Override
    protected void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isVisible) {
            // Teenager mode hides the whole profile layout and reuses empty_view with its own text
            // and image; otherwise the normal layout is restored, so toggling the mode takes
            // effect on the next show.
            if (SharedPreferenceUtils.getTeenagers(getActivity())) {
                //青少年模式
                TextView common_empty_emptyTV = (TextView) empty_view.findViewById(R.id.common_empty_emptyTV);
                common_empty_emptyTV.setText("青少年模式，该功能暂不开放");
                common_empty_emptyTV.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(getActivity(), R.mipmap.img_empty9), null, null);
                coordinatorLayout.setVisibility(View.GONE);
                empty_view.setVisibility(View.VISIBLE);
            } else {
                coordinatorLayout.setVisibility(View.VISIBLE);
                empty_view.setVisibility(View.GONE);
            }

            // The profile refresh and the tab setup only run for a logged-in user; the nickname
            // and avatar are drawn from the cached UserInfo first so the header is filled before
            // the network reply arrives.
            if (UserInfo.getLoginState()) {
                // The flag is set here and immediately cleared inside refreshInfo; it is set back
                // to true only if that request fails.
                Contents.IS_REFRESH = true;
                refreshInfo();
                nicknameTv.setText(UserInfo.getNickName());
                nickname.setText(UserInfo.getNickName());
                // Avatar is only loaded when a non-empty URL is cached, leaving the current image
                // in place otherwise.
                if (null != UserInfo.getHeadUrl() && UserInfo.getHeadUrl().length() > 0) {
                    Glide.with(activity).load(UserInfo.getHeadUrl()).into(tx);
                }
                // Pages are created only once; after a logout clears mFragments, the next visible
                // pass while logged in rebuilds them.
                if (mFragments.size() == 0) {
                    inittabs();
                }
            }
            // This request is sent on every visible pass, whether or not the user is logged in,
            // with empty liveId and anchorId.
            OkGo.<String>post(NetUtil.host("https://live.jokeapp.example") + "/dy-live/v1/getUserInfo")
                    .headers(NetUtil.okgoheader())
                    .params("userId", UserInfo.getDyId())
                    .params("liveId", "")
                    .params("anchorId", "")
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            GetUserInfoBean infoBean = GsonUtil.getInstance().fromJson(s, GetUserInfoBean.class);
                            // The send check guards against the view having been unbound before
                            // the reply arrived, because a null binding would throw.
                            if (infoBean != null && infoBean.getData() != null && send != null) {

                                // Values strictly above 10000 go through
                                // NumberUtils.amountConversion; exactly 10000 is still printed
                                // raw, e.g. 10000 shows as "10000" and 10001 is converted.
                                if (infoBean.getData().getConsumptionDiamond() > 10000) {
                                    send.setText("送出钻石：" + NumberUtils.amountConversion(infoBean.getData().getConsumptionDiamond()));

                                } else {
                                    send.setText("送出钻石：" + infoBean.getData().getConsumptionDiamond());
                                }

                                if (infoBean.getData().getConsumptionGiftTotal() > 10000) {
                                    fire.setText("火力：" + NumberUtils.amountConversion(infoBean.getData().getConsumptionGiftTotal()));

                                } else {
                                    fire.setText("火力：" + infoBean.getData().getConsumptionGiftTotal());
                                }

                            }
                        }

                        // A failed request leaves the previously shown totals unchanged.
                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            super.onError(call, response, e);

                        }
                    });


        }
    }

    private boolean noFirstUserVisible = false;

    /**
     * Only sets noFirstUserVisible; it is also called from onLoginEvent.
     */
    @Override
    public void onFirstUserVisible() {
        noFirstUserVisible = true;
    }

    /**
     * Inflates and binds the layout, registers for EventBus and starts the banner load; the
     * fragment lists are kept across view rebuilds.
     */
    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_newmine, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);
        loadBanner(3);

        // Tab entities are built once per fragment instance, because the list survives when only
        // the view is recreated.
        if (mTabEntities.size() == 0) {
            for (int i = 0; i < mTitle.length; i++) {
                mTabEntities.add(new TabEntity(mTitle[i], 0, 0));
            }
        }
        tabs.setTabData(mTabEntities);
        // When pages already exist from an earlier view, the listeners and the existing adapter
        // are attached to the new ViewPager instead of creating new pages.
        if (mFragments.size() > 0) {
            initVp();
            viewPager.setAdapter(myViewPagerAdapter);
            // A limit of 4 with five pages keeps every page alive once visited, so switching tabs
            // never recreates a page.
            viewPager.setOffscreenPageLimit(4);
        }


        // The toolbar nickname is only shown when the app bar is fully collapsed, because the
        // expanded header already shows the name; every other state hides it.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    nickname.setVisibility(View.GONE);

                } else if (state == State.COLLAPSED) {
                    nickname.setVisibility(View.VISIBLE);

                } else {
                    nickname.setVisibility(View.GONE);
                }
            }
        });


        return view;
    }


    /**
     * Acts only when the login state really changed and this fragment's activity is the one in the
     * foreground.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        if (UserInfo.isLoginStateChanged()) {
            if (MyApplication.getInstance().getForegroundActivity() == getActivity()) {
                onFirstUserVisible();
            }
        }
    }

    /**
     * Handles gender updates posted from elsewhere: "0" and "1" pick an icon, anything else hides
     * it; this handler never sets the icon visible again, only refreshInfo does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserSex(DefaultEventBus defaultEventBus) {
        if ("性别更新".equals(defaultEventBus.getEventType())) {
            if ("0".equals(defaultEventBus.getEventData())) {
                sex.setImageResource(R.mipmap.nv);
            } else if ("1".equals(defaultEventBus.getEventData())) {
                sex.setImageResource(R.mipmap.nan);
            } else {
                sex.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the avatar as soon as a new head URL is posted, without waiting for a profile
     * refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Headurl headurl) {
        Glide.with(activity).load(headurl.getHeadurl()).into(tx);
    }

    /**
     * Unregisters before unbinding so that no EventBus handler can run against views that have
     * already been released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    @Override
    public void loadBannerSuccess(List<BannerItemBean> bannerList, boolean isCacheData) {
        // an empty banner list gets one default entry
        if (null != bannerList && bannerList.size() == 0) {
            BannerItemBean bannerItemBean = new BannerItemBean();
            bannerItemBean.setBananaImg("http://resource.jokeapp.example/banner/find_dyou_banner.png");
            bannerItemBean.setGoalUrl("http://www.jokeapp.example/dist/bulletin/index.html");
            bannerList.add(bannerItemBean);
        }
        // The default entry is added before this check, but nothing is drawn if the view is gone
        // or the fragment is not attached.
        if (null == bannerView || !isAdded()) {
            return;
        }
        if (ListUtils.isEmpty(bannerList)) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setImages(bannerList);
            bannerView.start();
        }
    }

    /**
     * Configures the banner once per view; a click at index i opens the i-th item of
     * getBannerList() in a web view after reporting it through SensorsUtils.
     */
    @Override
    public void initWidget(View view) {
        bannerView.setIndicatorGravity(7);
        bannerView.setImageLoader(new BannerImageLoader(DipUtil.dp2px(activity, 4),
                DipUtil.dp2px(activity, 343), DipUtil.dp2px(activity, 62)));
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int i) {
                // Index i comes from the banner and is assumed to match the position of the item
                // in getBannerList().
                BannerItemBean bannerItemBean = getBannerList().get(i);
                SensorsUtils.getInstance().banner(bannerItemBean.getBananaText(), String.valueOf(i), "我的", bannerItemBean.getGoalUrl());
                WebViewActivity.enter(getContext(), bannerItemBean.getGoalUrl(), bannerItemBean.getBananaText());
            }
        });

    }

    @Override
    public void startInvoke(View view) {
    }

    /**
     * Links the tab strip and the pager in both directions: a tab click moves the pager, and a
     * page swipe moves the tab highlight.
     */
    private void initVp() {
        tabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                if (position == 0) {
                    // Selecting the first tab posts a String event; this fragment's own
                    // onEvent(String) also receives it but only acts on "logout".
                    EventBus.getDefault().post("UPDATE_MYSENDJOKE");
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabs.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds the five pages in the same order as mTitle: post, collection, live, history and
     * insertion, so page 2 is the MineLiveFragment.
     */
    private void inittabs() {
        initVp();
        Fragment fatie = CollectionFragment.getInstance(Contents.TOUGAO_TYPE);
        mFragments.add(fatie);
        Fragment shoucang = CollectionFragment.getInstance(Contents.COLLECTION_TYPE);
        mFragments.add(shoucang);
        MineLiveFragment zhibo = MineLiveFragment.getInstance(0);
        mFragments.add(zhibo);
        Fragment lishi = CollectionFragment.getInstance(Contents.HISTORY_TYPE);
        mFragments.add(lishi);
        Fragment insertion = CollectionFragment.getInstance(Contents.INSERTION_TYPE);
        mFragments.add(insertion);
        // The child fragment manager ties the page lifetimes to this fragment rather than to the
        // hosting activity.
        myViewPagerAdapter = new MyViewPagerAdapter(getChildFragmentManager(), activity, mFragments);
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.setOffscreenPageLimit(4);
    }

    /**
     * Fetches the user's own profile with friendDyID set to their own id and applies it to the
     * header on the UI thread.
     */
    private void refreshInfo() {
        if (UserInfo.getLoginState()) {
            // Cleared before sending so that another refresh is not marked as pending while this
            // one is in flight.
            Contents.IS_REFRESH = false;
            RequestParams requestParams = new RequestParams(false);
            requestParams.add("friendDyID", UserInfo.getDyId());
            NetUtil.doGetOnlyNet(Api.getUserInfo, requestParams, new RequestCallback() {
                @Override
                public void onSuccess(final String responseBody) {
                    // The reply is dropped if the fragment has been detached; the body is
                    // otherwise posted to the UI thread before any view is touched.
                    if (!isDetached()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                // reviewTV being non-null is used as a sign that the views are
                                // still bound.
                                if (null != reviewTV) {
                                    UserInfoResponse userInfoResponse = JSON.parseObject(responseBody, UserInfoResponse.class);
                                    // Only the first entry of the returned list is used; an empty
                                    // list leaves the header as it was.
                                    if (!ListUtils.isEmpty(userInfoResponse.getUserInfo())) {
                                        UserInfoResponse.UserInfo userInfo = userInfoResponse.getUserInfo().get(0);
                                        // Whether the user is certified depends only on vipInfo
                                        // being present, not on its describe text.
                                        boolean isUserV = userInfo.getVipInfo() != null ? true : false;
                                        SpUtil.saveBooleanSP("isUser_V", isUserV);//是否认证用户
                                        //神策埋点用----是否认证用户
                                        SensorsUtils.getInstance().checkUserIsV(isUserV);
                                        if (null != userInfo.getVipInfo()) {
                                            if (null != userInfo.getVipInfo().getDescribe()) {

                                                // A non-empty description selects a badge by type:
                                                // 100, 300 and 200 also reset the avatar border, 299
                                                // sets only icon, text and colour, and any other
                                                // type changes only the typeface.
                                                if ((userInfo.getVipInfo().getDescribe().length() > 0)) {
                                                    bq.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
                                                    if (userInfo.getVipInfo().getType() == 100) {
                                                        rzbq.setImageResource(R.mipmap.dzs_vip_icon);
                                                        bq.setText("认证：" + userInfo.getVipInfo().getDescribe());
                                                        bq.setTextColor(getResources().getColor(R.color.dzs_color));
                                                        tx.setBorderColor(Color.WHITE);
                                                        tx.setBorderWidth(R.dimen.zero_dp);
                                                    } else if (userInfo.getVipInfo().getType() == 300) {
                                                        rzbq.setImageResource(R.mipmap.nodzs_vip_icon);
                                                        bq.setText("认证：" + userInfo.getVipInfo().getDescribe());
                                                        bq.setTextColor(getResources().getColor(R.color.no_dzs_color));
                                                        tx.setBorderColor(Color.WHITE);
                                                        tx.setBorderWidth(R.dimen.zero_dp);
                                                    } else if (userInfo.getVipInfo().getType() == 200) {
                                                        rzbq.setImageResource(R.mipmap.official_rz_icon);
                                                        bq.setText("认证：" + userInfo.getVipInfo().getDescribe());
                                                        bq.setTextColor(getResources().getColor(R.color.C5088FF));
                                                        tx.setBorderColor(Color.WHITE);
                                                        tx.setBorderWidth(R.dimen.zero_dp);
                                                    } else if (userInfo.getVipInfo().getType() == 299) {
                                                        rzbq.setImageResource(R.mipmap.inspection_rz_icon);
                                                        bq.setText("认证：" + userInfo.getVipInfo().getDescribe());
                                                        bq.setTextColor(getResources().getColor(R.color.colorAccent));
                                                    }

                                                } else {
                                                    // This fallback is repeated for an empty
                                                    // description, a null description and a null
                                                    // vipInfo, so all three show the same uncertified
                                                    // badge.
                                                    bq.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                                                    rzbq.setImageResource(R.mipmap.no_rz_icon);
                                                    bq.setText("您还没有认证段友呦~");
                                                    bq.setTextColor(getResources().getColor(R.color.black60));
                                                    tx.setBorderColor(Color.WHITE);
                                                    tx.setBorderWidth(R.dimen.zero_dp);
                                                }

                                            } else {
                                                bq.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                                                rzbq.setImageResource(R.mipmap.no_rz_icon);
                                                bq.setText("您还没有认证段友呦~");
                                                bq.setTextColor(getResources().getColor(R.color.black60));
                                                tx.setBorderColor(Color.WHITE);
                                                tx.setBorderWidth(R.dimen.zero_dp);
                                            }
                                        } else {
                                            bq.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                                            rzbq.setImageResource(R.mipmap.no_rz_icon);
                                            bq.setText("您还没有认证段友呦~");

                                            bq.setTextColor(getResources().getColor(R.color.black60));
                                            tx.setBorderColor(Color.WHITE);
                                            tx.setBorderWidth(R.dimen.zero_dp);
                                        }

                                        // Each head ornament is shown only when its URL is
                                        // non-empty, and the view is hidden otherwise so an old
                                        // ornament does not stay visible.
                                        if (TextUtils.isEmpty(userInfo.getHeadOrnamentUp())) {
                                            person_top_iv.setVisibility(View.GONE);
                                        } else {
                                            person_top_iv.setVisibility(View.VISIBLE);
                                            GlideApp.with(tx.getContext())
                                                    .load(userInfo.getHeadOrnamentUp())
                                                    .into(person_top_iv);

                                        }
                                        if (TextUtils.isEmpty(userInfo.getHeadOrnamentDown())) {
                                            person_bittom_iv.setVisibility(View.GONE);

                                        } else {
                                            person_bittom_iv.setVisibility(View.VISIBLE);
                                            GlideApp.with(tx.getContext())
                                                    .load(userInfo.getHeadOrnamentDown())
                                                    .into(person_bittom_iv);
                                        }

                                        if (userInfo.isHeadReview()) {
                                            reviewTV.setVisibility(View.VISIBLE);
                                        } else {
                                            reviewTV.setVisibility(View.GONE);
                                        }


                                        // The icon is made visible first because an earlier pass
                                        // or the gender event may have hidden it.
                                        sex.setVisibility(View.VISIBLE);
                                        if ("0".equals(userInfo.getGender())) {
                                            sex.setImageResource(R.mipmap.nv);
                                        } else if ("1".equals(userInfo.getGender())) {
                                            sex.setImageResource(R.mipmap.nan);
                                        } else {
                                            sex.setVisibility(View.GONE);
                                        }

                                        dyid.setText("段友ID:" + userInfo.getDyID());
                                        clubTag.setVisibility(View.VISIBLE);
                                        // clubTag 1 and 2 each load their own icon; any other
                                        // value hides the tag.
                                        if (userInfo.getClubTag() == 1) {
                                            Glide.with(activity)
                                                    .load(R.mipmap.admin_level_icon)
                                                    .into(clubTag);
                                        } else if (userInfo.getClubTag() == 2) {
                                            Glide.with(activity)
                                                    .load(R.mipmap.no_admin_level_icon)
                                                    .into(clubTag);
                                        } else {
                                            clubTag.setVisibility(View.GONE);
                                        }
                                        // Counts of 10000 or more are converted, e.g. a follow
                                        // count of 10000 goes through amountConversion while 9999
                                        // is shown as "9999".
                                        if (userInfo.getFollowNum() >= 10000) {
                                            attentionNumTV.setText(NumberUtils.amountConversion(userInfo.getFollowNum()));
                                        } else {
                                            attentionNumTV.setText(String.valueOf(userInfo.getFollowNum()));
                                        }
                                        if (userInfo.getFansNum() >= 10000) {
                                            fansNumTV.setText(NumberUtils.amountConversion(userInfo.getFansNum()));
                                        } else {
                                            fansNumTV.setText(String.valueOf(userInfo.getFansNum()));
                                        }
                                        if (userInfo.getAllPraiseNum() >= 10000) {
                                            praiseNumTV.setText(NumberUtils.amountConversion(userInfo.getAllPraiseNum()));
                                        } else {
                                            praiseNumTV.setText(String.valueOf(userInfo.getAllPraiseNum()));
                                        }
                                        // Sets the review label again, now also requiring the user
                                        // to be logged in at the moment the reply is applied.
                                        reviewTV.setVisibility(UserInfo.getLoginState() && userInfo.isHeadReview() ? View.VISIBLE : View.GONE);

                                        VipInfo vipInfo = userInfo.getVipInfo();
                                        if (null != vipInfo) {
                                            // The description is only stored when it is non-empty,
                                            // so an older stored value is kept; the icon URL is
                                            // always stored, even when null.
                                            if (!TextUtils.isEmpty(vipInfo.getDescribe())) {
                                                SpUtil.saveStringSP("vipInfoDesc", vipInfo.getDescribe());
                                            }
                                            SpUtil.saveStringSP("vipInfoIconUrl", vipInfo.getIcon());
                                            GlideApp.with(nicknameTv)
                                                    .load(vipInfo.getIcon())
                                                    .into(isV);
                                            isV.setVisibility(View.VISIBLE);
                                        } else {
                                            isV.setVisibility(View.GONE);
                                        }
                                        // The stored nickname keeps the under-review prefix, so
                                        // anything reading "nickName" from SpUtil sees the same
                                        // text as the header.
                                        if (userInfo.isNickNameReview()) {
                                            nicknameTv.setText("【审核中...】" + userInfo.getNickName());
                                            SpUtil.saveStringSP("nickName", "【审核中...】" + userInfo.getNickName());
                                        } else {
                                            nicknameTv.setText(userInfo.getNickName());
                                            SpUtil.saveStringSP("nickName", userInfo.getNickName());
                                        }

                                        // The cached head URL is updated only when the avatar is
                                        // not under review, so the image still awaiting review is
                                        // not stored.
                                        if (!userInfo.isHeadReview()) {
                                            UserInfo.setHeadUrl(userInfo.getHeadPortraitUrl());
                                        }

                                        SpUtil.saveBooleanSP("powerUser", userInfo.isPowerUser());
                                        SpUtil.saveStringSP("mobilePhone", userInfo.getMobilePhone());
                                        SpUtil.saveBooleanSP("isAudiUser", userInfo.isAudiUser());

                                    }
                                }

                            }
                        });

                    }
                }


                // A failure sets the refresh flag back so that the next caller can see a refresh
                // is still needed.
                @Override
                public void onFail(String msg) {
                    Contents.IS_REFRESH = true;
                    if (isDetached()) {
                    }
                }
            });
        }
    }

    /**
     * Receives every String posted on EventBus, including UPDATE_MYSENDJOKE from initVp; only
     * "logout" does anything here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if (event.equals("logout")) {
            Log.e("onEvent", "longOUt");
            // Goes back to the first page and empties the adapter and page list, so the next
            // visible pass while logged in rebuilds the pages through inittabs.
            viewPager.setCurrentItem(0);
            if (myViewPagerAdapter != null) {
                myViewPagerAdapter.setClearData();
            }
            mFragments.clear();
        }
    }

    @OnClick({R.id.fragment_mine_attentionNum_layout, R.id.fragment_mine_fansNum_layout, R.id.head_iv,
            R.id.name, R.id.myqb, R.id.sz,R.id.tv_upgrade_strategy})
    public void onViewClicked(View view) {
        // Follow and fans share FollowActivity, with the boolean choosing the fans list; the
        // user's own id is stored first for that screen to use.
        switch (view.getId()) {
            // 关注
            case R.id.fragment_mine_attentionNum_layout:
                SharedPreferenceUtils.setDyID(getActivity(), UserInfo.getDyId());
                FollowActivity.enter(activity, false);
                break;
            // 粉丝
            case R.id.fragment_mine_fansNum_layout:
                SharedPreferenceUtils.setDyID(getActivity(), UserInfo.getDyId());
                FollowActivity.enter(activity, true);
                break;
            // 个人中心
            case R.id.head_iv:
            case R.id.name:
                gotoActivity(PersonInfoAcitvity.class, "");
                break;
            case R.id.tv_upgrade_strategy:
                // The host is passed through NetUtil.host before the path is appended, and the
                // page opens in WebViewActivity under the given title.
                WebViewActivity.enter(getContext(), NetUtil.host("http://cdn.jokeapp-files.example") + "/banner/shengjigonglue.png", "升级攻略");
                break;

            case R.id.sz:
                gotoActivity(SettingActivity.class, "");
                break;
            // The wallet entry is started with a plain Intent rather than gotoActivity.
            case R.id.myqb:
                startActivity(new Intent(getActivity(), DepositActivity.class));
                break;
            default:
                break;
        }
    }
}
