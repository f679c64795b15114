/*
 * Shows topic categories in one list and the topics of the selected category in a second list,
 * with an image banner above them. initWidget sets up both adapters and the banner, then requests
 * the categories. On success it puts a favorites entry at index 0, selects index 1 and requests
 * that category's topics. Each topic response goes through topicitemCall, which caches the list in
 * the static topicBarBeanListMap under its category bean and shows it only if that tab is still
 * selected. Later taps use isReq to choose between a new request and the cache, and every view
 * update is posted through activity.runOnUiThread.
 */
package com.galsaza.jokefriends.activity.find;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.activity.TopicListActivity;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.adapter.find.TopicBarAdapter;
import com.galsaza.jokefriends.adapter.find.TopicTabItemAdapter;
import com.galsaza.jokefriends.bean.DefaultBean;
import com.galsaza.jokefriends.bean.find.TopicBarBean;
import com.galsaza.jokefriends.bean.find.TopicItemBean;
import com.galsaza.jokefriends.fragment.main.GetContentUtils;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.module.found.BannerItemBean;
import com.galsaza.jokefriends.module.found.BaseMainFragment;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.util.BannerImageLoader;
import com.galsaza.jokefriends.util.Constants;
import com.galsaza.jokefriends.util.GsonUtil;
import com.galsaza.jokefriends.util.TTAdManagerHolder;
import com.galsaza.jokefriends.util.UserInfo;
import com.tencent.qcloud.uikit.common.PreViewActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicListFragment extends BaseMainFragment {


    @BindView(R.id.topbannerLayout)
    LinearLayout topbannerLayout;

    @BindView(R.id.topic_TabRecy)
    RecyclerView topicTabRecy;
    @BindView(R.id.topic_TabItemRecy)
    RecyclerView topicTabItemRecy;
    @BindView(R.id.topicNoneTv)
    TextView topicNoneTv;
    @BindView(R.id.fragment_found_main_bannerView)
    Banner bannerView;

    /**
     * Holds the binding from onCreate; onDestroyView releases it, which sets every bound view
     * field to null, so a view callback that runs after that finds those fields null.
     */
    Unbinder unbinder;

    @BindView(R.id.fragment_jokes_progressBar)
    ImageView animationImage;


    /**
     * Frame animation taken from animationImage's drawable in initWidget. It starts when a request
     * is issued and stops when a result, an error or a cache hit is shown.
     */
    private AnimationDrawable refreshingAnim;


    private TopicBarAdapter topicTabAdapter;

    private TopicTabItemAdapter topicTabItemAdapter;

    private GsonUtil gsonUtil;
    private DefaultBean defaultBean;

    /**
     * Page number sent with the favorites request; nothing in this class changes it from 1.
     */
    private int page = 1;
    /**
     * Server categories with the favorites entry inserted at index 0, so its indices match tab
     * adapter positions; topicitemCall uses it to pick cache keys.
     */
    private List<TopicBarBean> topicBarBeans;
    /**
     * Topics last put in the item list, and also the list that is cached under the selected
     * category.
     */
    private List<TopicBarBean> topicBaritemBeans;

    /**
     * Static, so the cache outlives this fragment and is shared by every instance. Lookups depend
     * on TopicBarBean's equals and hashCode, which means object identity unless that class
     * overrides them.
     */
    public  static  Map<TopicBarBean,List<TopicBarBean>> topicBarBeanListMap = new HashMap<TopicBarBean,List<TopicBarBean>>();
    /**
     * Read from the fragment arguments by initParam; getInt yields 0 when the key is absent.
     */
    private int inType = 0;


    @Override
    public void loadBannerSuccess(List<BannerItemBean> bannerLists, boolean isCacheData) {
        // Only a non-empty list restarts the banner; null or empty input leaves the current images
        // in place.
        if (bannerLists != null && !bannerLists.isEmpty()) {
            bannerView.setImages(bannerLists).start();
        }
    }

    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.topic_list_fragment, container, false);
        // Fills the annotated view fields from this layout; the returned Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void initWidget(View view) {
        gsonUtil = new GsonUtil();

        //初始化布局管理器
        topicTabRecy.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        topicTabAdapter = new TopicBarAdapter(getActivity());
        topicTabRecy.setAdapter(topicTabAdapter);


        //初始化布局管理器
        topicTabItemRecy.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        topicTabItemAdapter = new TopicTabItemAdapter(R.layout.topic_tab_item_item);
        topicTabItemRecy.setAdapter(topicTabItemAdapter);


        animationImage.setImageResource(R.drawable.anim_pull_refreshing);
        // The cast holds only if anim_pull_refreshing is a frame-animation resource.
        refreshingAnim = (AnimationDrawable) animationImage.getDrawable();

        bannerView.setImageLoader(new BannerImageLoader());
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // position indexes getBannerList(), so that list must be in the order the banner
                // displays its images.
                BannerItemBean itemBean = getBannerList().get(position);
                SensorsUtils.getInstance().banner(itemBean.getBananaText(), String.valueOf(position), "发现页", itemBean.getGoalUrl());

                WebViewActivity.enter(getContext(), itemBean.getGoalUrl());
            }
        });
        SensorsUtils.getInstance().browePage("发现-话题");

        //加载广告
        loadBanner(2);

        //获取话题分类
        GetContentUtils.getInstance().getTopicBarList(new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                // respCode "0" means success; any other code shows the server's message as a
                // toast.
                defaultBean = gsonUtil.parseTopicBarBean(responseBody);
                if("0".equals(defaultBean.getRespCode())){
                   topicBarBeans = (List<TopicBarBean>)defaultBean.getValue();
                    // An empty or missing category list leaves both lists empty and issues no
                    // topic request.
                    if (topicBarBeans != null && topicBarBeans.size() > 0) {
                        // Inserting at 0 shifts each server category by one: tab p is server
                        // category p-1, and tab 0 is served by getMyFavorite instead of
                        // getTopicList.
                        topicBarBeans.add(0, new TopicBarBean(0, "关注"));
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                topicTabAdapter.setTopicBarBeans(topicBarBeans);
                                // Index 1 is the first real category. For example, server list
                                // [A,B] becomes tabs [favorites,A,B], and A's topics are requested
                                // with topicitemCall(1).
                                topicTabAdapter.setSelected(1);
                                animationImage.setVisibility(View.VISIBLE);
                                refreshingAnim.start();
                                GetContentUtils.getInstance().getTopicList("0",  "" + topicBarBeans.get(1).getId(), topicitemCall(1));

                            }
                        });
                    }

                }else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(defaultBean.getRespMessage());
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });

        topicTabAdapter.setOnCallBack(new TopicBarAdapter.onCallBack() {
            @Override
            public void onItemOnCall(int position) {
                // The favorites tab never reads the cache; each tap by a logged-in user clears the
                // list and fetches again.
                if (position == 0) {
                    if (UserInfo.getLoginState()) {
                        topicTabAdapter.setSelected(position);
                        topicTabItemAdapter.setNewData(null);
                        animationImage.setVisibility(View.VISIBLE);
                        refreshingAnim.start();
                        topicNoneTv.setVisibility(View.GONE);
                        GetContentUtils.getInstance().getMyFavorite(page, topicitemCall(0));
                    } else {

                        // Without a login, the login screen opens instead and the selected tab
                        // stays unchanged.
                        LoginRegisterActivity.enter(TopicListFragment.this, true, 6, "发现-关注话题");
                    }
                } else {
                    topicTabAdapter.setSelected(position);
                    topicNoneTv.setVisibility(View.GONE);
                    //判断是否需要重新请求
                    if (isReq(topicTabAdapter.getTopicBarBeans().get(position))) {
                        topicTabItemAdapter.setNewData(null);
                        animationImage.setVisibility(View.VISIBLE);
                        refreshingAnim.start();
                        GetContentUtils.getInstance().getTopicList("0", "" + topicTabAdapter.getTopicBarBeans().get(position).getId(), topicitemCall(position));
                    } else {
                        // A cache hit issues no request, so loading stops here. A request still
                        // pending for another tab will find that tab unselected and only fill the
                        // cache.
                        refreshingAnim.stop();
                        animationImage.setVisibility(View.GONE);
                        topicTabItemAdapter.setNewData(topicBarBeanListMap.get(topicTabAdapter.getTopicBarBeans().get(position)));
                    }

                }


            }
        });

        if (topicTabItemAdapter != null){
            topicTabItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    //进入话题界面
                    TopicListActivity.enter(getActivity(), String.valueOf(topicTabItemAdapter.getData().get(position).getId()),topicTabItemAdapter.getData().get(position).getTitle(),false);
                }
            });
        }



    }

    /**
     * The answer to one topic or favorites request, for the tab at this position: it is cached
     * under that tab, and shown only while that tab is still selected.
     */
    RequestCallback topicitemCall(final int tab) { return new RequestCallback() {
        @Override
        public void onSuccess(String responseBody) {
            // Writes the shared defaultBean field, which the category callback and the toast in
            // onFail also read.
            defaultBean = gsonUtil.parseTopicItemBean(responseBody);

            if(defaultBean.getRespCode().equals("0")){
                final TopicItemBean topicitemBarBeans = (TopicItemBean) defaultBean.getValue();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A response for a tab the user has already left is cached but not shown.
                        // For example, after requesting tab 2 and then tapping tab 3, tab 2's
                        // topics are stored for a later cache hit.
                        if (topicTabAdapter.getSelected() != tab) {
                            topicBarBeanListMap.put(topicBarBeans.get(tab), topicitemBarBeans.getTopics());
                            return;
                        }
                        refreshingAnim.stop();

                        // These views are null after onDestroyView, hence the check.
                        if (animationImage != null && topicNoneTv != null ) {
                            animationImage.setVisibility(View.GONE);
                            topicNoneTv.setVisibility(View.GONE);
                        }

                        // Only the favorites tab shows the empty-state text; an empty category
                        // just shows an empty list.
                        if (topicTabAdapter.getSelected() == 0) {
                          if (topicitemBarBeans.getTopics() != null && topicitemBarBeans.getTopics().size() >0){
                              topicBaritemBeans = topicitemBarBeans.getTopics();
                              topicTabItemAdapter.setNewData(topicBaritemBeans);
                          }else {
                              topicNoneTv.setVisibility(View.VISIBLE);
                          }
                        } else {
                            topicBaritemBeans = topicitemBarBeans.getTopics();
                            topicTabItemAdapter.setNewData(topicBaritemBeans);
                        }
                        // The selected tab equals tab here because a mismatch returned above, so
                        // this caches under the requesting category.
                        topicBarBeanListMap.put(topicBarBeans.get(topicTabAdapter.getSelected()), topicBaritemBeans);
                    }
                });
            }else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A non-zero respCode stops loading and shows the message; the item list
                        // keeps the null it was given when the request was issued.
                        refreshingAnim.stop();
                        if (animationImage != null) {
                            animationImage.setVisibility(View.GONE);
                        }
                        ToastUtils.showShort(defaultBean.getRespMessage());
                    }
                });
            }

        }

        @Override
        public void onFail(String msg) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshingAnim.stop();
                    if (animationImage != null && topicNoneTv != null) {
                        animationImage.setVisibility(View.GONE);
                        topicNoneTv.setVisibility(View.GONE);
                    }
                    ToastUtils.showShort(defaultBean.getRespMessage());
                }
            });
        }
    }; }

    /**
     * 加载顶部模板广告
     */
    private void addTopAD(){
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")  //广告位id
                .setSupportDeepLink(true)
                .setAdCount(3) //请求的广告条数
                .setExpressViewAcceptedSize(600, 75)//期望模板广告的大小
                .setImageAcceptedSize(640, 75)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                TTNativeExpressAd mTTAd = ads.get(0);
                // Ads rotate every 5 * 1000 = 5000 ms. Listeners are attached before render() so
                // that the render result reaches them.
                mTTAd.setSlideIntervalTime(5 * 1000);
                bindAdListener(mTTAd);
                mTTAd.render(); //渲染广告



            }
        });

    }

    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Removes any earlier ad view first, so the layout holds at most one rendered ad.
                topbannerLayout.removeAllViews();
                topbannerLayout.addView(view);
                topbannerLayout.setVisibility(View.VISIBLE);
            }
        });

        bindDislike(ad, false);

        if (ad.getInteractionType() != 4) {

        }
    }

    /**
     * 关闭广告
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        Log.e("xxx",TTAdManagerHolder.get().getSDKVersion()+"====");

        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // Any dislike choice removes the ad view, but the layout keeps its visible state.
                topbannerLayout.removeAllViews();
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
     * Returns true, meaning a request is needed, when the static cache is empty or has no key
     * equal to this bean; otherwise returns false. A key cached with an empty or null list still
     * counts as present.
     */
    public static boolean isReq(TopicBarBean topicBarBean) {

        if (!(topicBarBeanListMap != null && topicBarBeanListMap.size() > 0)) {
            return true;
        }
        for (int i = 0; i < topicBarBeanListMap.size(); i++) {
            if (topicBarBeanListMap.keySet().contains(topicBarBean)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void startInvoke(View view) {
        initParam();
    }

    @Override
    public void onUserVisible() {

    }

    private void initParam(){
        if (getArguments() != null){
            // Writes a static field of PreViewActivity, so the EXTRA_INDEX argument (default 0) is
            // stored on that screen's class, not in this fragment.
            PreViewActivity.position = getArguments().getInt("EXTRA_INDEX",0);
            inType = getArguments().getInt(Constants.inType);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the view bindings; see unbinder for what that means for later callbacks.
        super.onDestroyView();
        if (unbinder != null){
            unbinder.unbind();
        }
    }
}
