/*
 * Shows a list of nearby users to a logged-in user, loaded one page at a time. On first
 * visibility, and on each later resume, the fragment checks login and location permission. If both
 * pass, it starts the location service; otherwise it hides the list and shows a view built by
 * setEmptyView. A location fix stores the coordinates and calls getData, which requests one page
 * within a range of 50 and either replaces or extends the adapter's data. The fields page,
 * refreshTag and sex are shared request state. Pull-to-refresh, filter events and the filter sheet
 * reset page to 1 with refreshTag true, while adapter load-more sets refreshTag false and
 * increments page.
 */
package com.galsaza.jokefriends.activity.find;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.NearbyPeopleAdapter;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.module.found.BannerItemBean;
import com.galsaza.jokefriends.module.found.BaseMainFragment;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.BaseResponse;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.response.NearbyPeopleResponse;
import com.galsaza.jokefriends.tools.view.DefaultEventBus;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.ThreadUtils;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.location.LocationService;
import com.galsaza.jokefriends.view.MyHeaderView;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.BottomPopupWindow;
import com.galsaza.jokefriends.widgets.RecyclerViewNoBugLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.qcloud.uikit.PermissionUtil;
import com.tencent.qcloud.uikit.XPermissionUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 发现-附近的人
 *
 */
public class NearbyPersonFragment extends BaseMainFragment {

    @BindView(R.id.activity_nearby_recyclerView)
    RecyclerView            peopleRV;
    @BindView(R.id.refresh)
    SmartRefreshLayout      refreshLayout;
    @BindView(R.id.fragment_jokes_progressBar)
    ImageView               animationImage;
    @BindView(R.id.nonelayout)
    LinearLayout            nonelayout;
    /**
     * Set in onCreate and released in onDestroyView; unbinding nulls the bound view fields, which
     * the network callbacks test through refreshLayout.
     */
    Unbinder                unbinder;

    private NearbyPeopleAdapter     mAdapter;
    private LocationService         locationService;
    private AnimationDrawable       refreshingAnim;             //下拉刷新动画

    /**
     * One-based number of the page most recently requested; load-more increments it and
     * restorePage steps it back after a failure.
     */
    private int             page                = 1;            //页数
    private String          sex                 = "";           //性别
    /**
     * Read once by getData when a request starts, so a late answer is handled the way its request
     * was meant.
     */
    private boolean         refreshTag          = true;         //true为刷新，false为加载
    /**
     * Stays 0.0 until the first location fix, and getData sends nothing while it is 0.
     */
    private double          latitude;                           //纬度
    private double          longitude;                          //经度
    private MyLocationListener  myListener                  = new MyLocationListener();
    private int         emtyViewType            = 0;                //空页面
    /**
     * Lets onResume skip its checks until onFirstUserVisible has run once.
     */
    private boolean                   onResume                 = false;        //是否出现过首次可见事件
    /**
     * Request code passed with every location permission request from this fragment.
     */
    private static final int BAIDU_READ_PHONE_STATE =100;
    /**
     * Both permissions are requested together, and hasPermission is true only when both are
     * granted.
     */
    String[] permission = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION};


    @Override
    public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.nearby_person_layout, container, false);
        unbinder = ButterKnife.bind(this, view);
        registerEventBus();
        SensorsUtils.getInstance().browePage("发现-附近的人");
        Log.e("SensorsDataAPI", "过了发现附近的人");
        return view;
    }

    @Override
    public void initWidget(View view) {
        // The cast below only holds if this drawable resource is an animation list; the resulting
        // animation is started on each location fix and stopped by both network callbacks.
        animationImage.setImageResource(R.drawable.anim_pull_refreshing);
        refreshingAnim = (AnimationDrawable) animationImage.getDrawable();
    }

    @Override
    public void startInvoke(View view) {
        // The list and refresh header are set up before the listener is registered; location
        // itself only starts later, from the visibility, resume or permission paths.
        initView();
        initList();
        locationService = MyApplication.getInstance().locationService;
        //获取地图定位参数
        locationService.registerListener(myListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
        if (UserInfo.getLoginState()) {         //登陆成功了
            boolean hasPermission = (ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(getActivity(),
                            android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            if (hasPermission) {                    //有定位权限就开启定位
                nonelayout.setVisibility(View.GONE);
                locationService.start();
                refreshLayout.setVisibility(View.VISIBLE);
            } else {                                //没有权限就提示
                XPermissionUtils.requestPermissions(getActivity(), BAIDU_READ_PHONE_STATE, permission, new XPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        locationService.start();
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                        if (alwaysDenied) {
                            // Only a permanent denial shows the explanation dialog; an ordinary
                            // denial leaves the screen as it is.
                            PermissionUtil.showAlwaysDeniedDialog(getActivity(), "让我访问一下你的位置呗~");
                        }
                    }
                });
            }
        } else {                                    //没有登陆让他登陆去
            refreshLayout.setVisibility(View.GONE);
            nonelayout.setVisibility(View.VISIBLE);
            View nonelayoutView = setEmptyView(2);
            nonelayout.addView(nonelayoutView);
        }
        // Set last, so later resumes repeat the permission and login checks, for example after the
        // user returns from settings or login.
        onResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (onResume) {
            if (UserInfo.getLoginState()) {         //登陆成功了
                boolean hasPermission = (ContextCompat.checkSelfPermission(getActivity(),
                        android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) &&
                        (ContextCompat.checkSelfPermission(getActivity(),
                                android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
                if (hasPermission) {                    //有定位权限就开启定位
                    nonelayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    // Restarts location on every resume; the next fix reloads the list from the
                    // first page with the current sex.
                    page = 1;
                    refreshTag = true;
                    locationService.start();
                } else {                                //没有权限就提示
                    refreshLayout.setVisibility(View.GONE);
                    nonelayout.setVisibility(View.VISIBLE);
                    View emptyView = setEmptyView(1);
                    nonelayout.addView(emptyView);
                }
            } else {                                    //没有登陆让他登陆去
                refreshLayout.setVisibility(View.GONE);
                nonelayout.setVisibility(View.VISIBLE);
                View emptyView = setEmptyView(2);
                nonelayout.addView(emptyView);
            }
        }
    }

    /*****
     *   附近页面
     * @param type      type=1  未开启定位权限，type=2  未登录
     * @return 空页面
     */
    public View setEmptyView(final int type) {
        View emptyView = null;
        nonelayout.removeAllViews();
        if (type == 1) {                    //未开启定位权限
            emptyView = View.inflate(activity, R.layout.empty_unlocation_layout, null);
            emptyView.findViewById(R.id.nearByLinear).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    // Same request as in onFirstUserVisible; on a grant only location starts, and
                    // the next fix hides this view and loads the list.
                    XPermissionUtils.requestPermissions(getActivity(), BAIDU_READ_PHONE_STATE, permission, new XPermissionUtils.OnPermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            locationService.start();
                        }

                        @Override
                        public void onPermissionDenied(String[] deniedPermissions, boolean alwaysDenied) {
                            if (alwaysDenied) {
                                PermissionUtil.showAlwaysDeniedDialog(getActivity(), "让我访问一下你的位置呗~");
                            }
                        }
                    });
                }
            });
        } else if (type == 2) {             //未登录
            emptyView = View.inflate(activity, R.layout.empty_unlogin_layout, null);
            emptyView.findViewById(R.id.empty_unlogin_loginRegisterBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    Intent intent = new Intent(activity, LoginRegisterActivity.class);
                    intent.putExtra("resource", "附近的人-登录");
                    // Request code 6 is matched in onActivityResult, which reloads the list after
                    // a successful login.
                    startActivityForResult(intent, 6);
                }
            });
        }
        return emptyView;
    }

    @Override
    public void loadBannerSuccess(List<BannerItemBean> bannerItemList, boolean isCacheData) {

    }

    /**
     * 筛选条件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void screenType(DefaultEventBus defaultEventBus) {
        if (defaultEventBus.getEventType().equals("筛选条件")) {
            page = 1;
            refreshTag = true;
            sex = (String)defaultEventBus.getEventData();
            getData(latitude, longitude, page, sex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    getData(latitude, longitude, page, sex);
                }
                break;
        }
    }

    private void initView(){
        peopleRV.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(
                getActivity()));

        // Load-more on the refresh layout is turned off because paging is driven by the adapter's
        // load-more listener in initList.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new MyHeaderView(getActivity(), new MyHeaderView.OnMyHeaderView() {
            @Override
            public void dropDown() {

            }
        }));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh always goes back to page 1 with the stored coordinates and
                // filter, and does not restart location.
                refreshTag = true;
                page = 1;
                getData(latitude,longitude,page,sex);
            }
        });
    }

    /**
     * 初始化list
     */
    private void initList() {
        // The adapter is created only once, so a repeated call keeps the existing data and
        // listeners.
        if(mAdapter == null){
            mAdapter = new NearbyPeopleAdapter(R.layout.adapter_nearby_people,
                    null);
            peopleRV.setAdapter(mAdapter);
            mAdapter.setEnableLoadMore(true);
            // Load-more fires when five items are left to scroll, before the user reaches the end.
            mAdapter.setPreLoadNumber(5);
            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //开启个人主页
                    OtherHomepageActivity.enter(getActivity(), mAdapter.getData().get(position).getDyId());
                }
            });
            mAdapter.setOnLoadMoreListener(new BaseRecyclerView.onLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    // The page is advanced before the request is sent; restorePage undoes this if
                    // the request fails.
                    refreshTag = false;
                    page++;
                    getData(latitude,longitude,page,sex);
                }
            },peopleRV);
        }
    }

    /**
     * Steps the page counter back after a failed load-more, unless a newer request has moved it.
     */
    private void restorePage(boolean refresh, int failedPage) {
        if (!refresh && page == failedPage) {
            page = failedPage - 1;
        }
    }

    /**
     * The page and sex parameters shadow the fields, so the callbacks below see the values of this
     * request. For example, restorePage receives the page that was actually requested.
     */
    private void getData(Double latitude,Double longitude,int page,String sex){
        //未取到经纬度时不发请求
        if (latitude != 0) {
            // Taken now, like page and sex: a load-more answered after a refresh or a new filter
            // must not replace the new list.
            final boolean refresh = refreshTag;
            RequestParams params = new RequestParams();
            // Page, range and sex are sent together with the coordinates. Results are looked up
            // through NetUtil by the api path and these params.
            params.add("latitude",latitude.doubleValue());
            params.add("longitude",longitude.doubleValue());
            params.add("page",page);
            params.add("range",50);//搜索半径
            params.add("sex",sex);//性别为空则搜索全部
            NetUtil.doGetAndCache(Api.peopleNearby, params, new RequestCallback() {
                @Override
                public void onSuccess(final String responseBody) {
                    // Skips all handling when the fragment is detached or its activity is
                    // destroyed.
                    if(getActivity() != null && !getActivity().isDestroyed()){
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //请求成功后停止定位
                                locationService.stop();
                                // After onDestroyView the bound views are null, so the method
                                // returns here before touching them.
                                if (refreshLayout == null) {
                                    return;
                                }
                                animationImage.setVisibility(View.GONE);
                                refreshingAnim.stop();
                                // The response envelope is parsed first to read the message and
                                // the success flag. The data part is then parsed on its own as
                                // NearbyPeopleResponse.
                                BaseResponse response = JSONUtils.parseObject(responseBody, BaseResponse.class);
                                String errorMsg = response.getRespMessage();
                                if (NetUtil.isSuccess(response)) {
                                    NearbyPeopleResponse nearbyPeopleResponse = JSONUtils.parseObject(JSONUtils.getValueJson(responseBody),NearbyPeopleResponse.class);
                                    // A successful envelope whose data cannot be parsed is treated
                                    // like a failed request: the page is restored and load-more is
                                    // marked failed.
                                    if (nearbyPeopleResponse == null) {
                                        restorePage(refresh, page);
                                        refreshLayout.finishRefresh();
                                        mAdapter.loadMoreFail();
                                        if(TextUtils.isEmpty(errorMsg)){
                                            errorMsg = "加载失败";
                                        }
                                        ToastUtils.showShort(errorMsg);
                                    } else {
                                        List<NearbyPeopleResponse.UserInfo> userList = nearbyPeopleResponse.getUserInfo();
                                        if(page<=1 && !ListUtils.isEmpty(userList)){//第一页移除首条数据
                                            // This uses the requested page, so only page-1 answers
                                            // lose their first entry. For example, a first page of
                                            // 1 user becomes empty and load-more is ended.
                                            userList.remove(0);
                                        }
                                        // A refresh replaces the list. A load-more appends to it,
                                        // unless the adapter is still empty, in which case it sets
                                        // the data instead.
                                        if (refresh) {
                                            refreshLayout.finishRefresh();
                                            mAdapter.setNewData(userList);
                                        } else {
                                            refreshLayout.finishLoadMore();
                                            if (!ListUtils.isEmpty(mAdapter.getData())) {
                                                mAdapter.addData(userList);
                                            } else {
                                                mAdapter.setNewData(userList);
                                            }
                                        }
                                        // An empty page, including one emptied by the removal
                                        // above, ends load-more; any other page lets the next one
                                        // be requested.
                                        if (ListUtils.isEmpty(userList)) {
                                            mAdapter.loadMoreEnd();
                                        } else {
                                            mAdapter.loadMoreComplete();
                                        }
                                    }
                                }else{
                                    // A server-side failure shows the envelope message, with no
                                    // fallback text if that message is empty.
                                    restorePage(refresh, page);
                                    refreshLayout.finishRefresh();
                                    mAdapter.loadMoreFail();

                                    ToastUtils.showShort(errorMsg);
                                }
                            }
                        });
                    }
                }
                @Override
                public void onFail(String msg) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Network failure marks load-more as failed and stops the refresh
                            // animation and the refresh header.
                            restorePage(refresh, page);
                            mAdapter.loadMoreFail();
                            if (refreshLayout == null) {
                                return;
                            }
                            animationImage.setVisibility(View.GONE);
                            refreshingAnim.stop();
                            refreshLayout.finishRefresh();
                        }
                    });
                }
            });
        }
    }

    @SensorsDataInstrumented
    @OnClick({})
    public void onClick(View v){
        // Only right_tv opens the filter sheet. Each of its four items resets to page 1 as a
        // refresh and sends its own sex value; per the parameter comment, an empty value returns
        // all users.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()){
            case R.id.right_tv:             //筛选
                new BottomPopupWindow(getActivity()).builder()
                        .setTitle("筛选附近人")
                        .setCancelable(false)
                        .setCanceled(true)
                        .addSheetItem("只看男生", BottomPopupWindow.SheetItemColor.Blue,
                                new BottomPopupWindow.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        page = 1;
                                        refreshTag = true;
                                        getData(latitude, longitude, page, "男");
                                    }
                                })
                        .addSheetItem("只看女生", BottomPopupWindow.SheetItemColor.Blue,
                                new BottomPopupWindow.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        page = 1;
                                        refreshTag = true;
                                        getData(latitude, longitude, page, "女");
                                    }
                                })
                        .addSheetItem("神秘人士", BottomPopupWindow.SheetItemColor.Blue,
                                new BottomPopupWindow.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        page = 1;
                                        refreshTag = true;
                                        getData(latitude, longitude, page, "0");
                                    }
                                })
                        .addSheetItem("查看全部", BottomPopupWindow.SheetItemColor.Blue,
                                new BottomPopupWindow.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        page = 1;
                                        refreshTag = true;
                                        getData(latitude, longitude, page, "");
                                    }
                                }).show();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        locationService.unregisterListener(myListener);
        locationService.stop();
        // The event bus is unregistered only when views were bound, since both are set up together
        // in onCreate.
        if (unbinder != null) {
            unbinder.unbind();
            unRegisterEventBus();
        }
    }

    /***
     * 位置请求监听
     */
    public class MyLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                Log.e("XXX", location.getLocType() + "=====");
            }
            // 162：请求串解析失败，505：key校验失败
            if (location != null && location.getLocType() != BDLocation.TypeServerError && location.getLocType() != 162 && location.getLocType() != 505) {
                nonelayout.setVisibility(View.GONE);
                animationImage.setVisibility(View.VISIBLE);
                refreshingAnim.start();
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                getData(latitude, longitude, page, sex);
            } else {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("定位失败");
                    }
                });
            }
        }
    }

}
