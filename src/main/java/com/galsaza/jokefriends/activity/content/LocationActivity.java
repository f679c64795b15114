/*
 * Shows a list of nearby points of interest and returns the picked name to the caller as an
 * activity result. On start it takes the app-wide LocationService, registers MyLocationListener
 * and starts it once location permissions are granted. Each good fix stores latitude, longitude
 * and city, then runs nearbyPoiSearch. The search reads the shared fields keyWord, page and the
 * coordinates, so the load-more footer, the keyboard search action and the location listener all
 * feed one list. Page 0 replaces the list and puts two fixed rows on top; later pages are
 * appended.
 */
package com.galsaza.jokefriends.activity.content;

import android.Manifest;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.AppManager;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.adapter.content.LocatinAdapter;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.util.PermissionRequest;
import com.galsaza.jokefriends.util.location.LocationService;
import com.galsaza.jokefriends.widgets.BaseRecyclerView;
import com.galsaza.jokefriends.widgets.ClassicsFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class LocationActivity extends BaseActivity {


    @BindView(R.id.nav_left)
    RelativeLayout navLeft;
    @BindView(R.id.nav_title)
    TextView navTitle;
    @BindView(R.id.defaultRecyclerView)
    RecyclerView defaultRecyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.search_Location)
    EditText search_Location;
    /**
     * Both start at 0.0 and stay there until the first good fix, so a search started before then
     * is centred on (0, 0).
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    private LocatinAdapter locatinAdapter;

    private Unbinder unbinder;
    private LocationService locationService;
    private MyLocationListener myListener = new MyLocationListener();

    /**
     * Zero-based page index passed to pageNum; a keyboard search resets it to 0 and each load-more
     * raises it by one.
     */
    private int page = 0;
    /**
     * Default label for the second fixed row; the city of each good location fix replaces it.
     */
    private String cityname = "上海市";
    /**
     * Search term for the first search after a fix; the text typed when the keyboard search action
     * fires replaces it.
     */
    private String keyWord = "美食";

    @Override
    public void setView() {
        // The @BindView fields stay null until ButterKnife.bind runs here, and onDestroy needs the
        // Unbinder stored here.
        setContentView(R.layout.location_up_layyout);
        AppManager.getAppManager().addActivity(this);
        unbinder = ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        navTitle.setText("位置");
        // Locating starts before the list is set up; results reach the list only through
        // MyLocationListener and nearbyPoiSearch.
        startDw();
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer is stopped at once, before the next page is requested, so it never
                // waits on the search result.
                smartRefreshLayout.finishLoadMore();
                page += 1;
                nearbyPoiSearch();
            }
        });
        defaultRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        locatinAdapter = new LocatinAdapter(R.layout.location_poi_item);
        defaultRecyclerView.setAdapter(locatinAdapter);

        search_Location.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action runs a query: it takes the typed text as the new keyword
                // and restarts at page 0, so the result replaces the list. Returning false leaves
                // the event to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyWord = search_Location.getText().toString();
                    page = 0;
                    nearbyPoiSearch();
                }
                return false;
            }
        });

        locatinAdapter.setOnItemClickListener(new BaseRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns the chosen row's name as the "locationAddr" extra with RESULT_OK. On the
                // first page rows 0 and 1 are the fixed entries, so picking them returns the fixed
                // "不显示位置" text or the city name.
                Intent intent = new Intent();
                intent.putExtra("locationAddr", locatinAdapter.getData().get(position).name);
                setResult(RESULT_OK, intent);
                AppManager.getAppManager().finishActivity();
            }
        });
    }

    @Override
    public void startInvoke() {

    }

    private void startDw() {
        // The listener is registered and the default options are set before startLocation, so the
        // first fix reaches myListener.
        locationService = MyApplication.getInstance().locationService;
        //获取locationservice实例
        locationService.registerListener(myListener);
        //注册监听
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        startLocation();
    }

    private void startLocation() {


        // Locating starts only when both fine and coarse location are granted; otherwise both are
        // requested together. A denial only shows a toast, so no fix and no search follow.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            locationService.start();
        } else {

            new PermissionRequest(
                    this,
                    new PermissionRequest.PermissionCallback() {
                        @Override public void onSuccessful(List<String> grantedPermissions) {
                            locationService.start();
                        }

                        @Override public void onFailure(List<String> deniedPermissions) {
                            ToastUtils.showShort("申请权限失败");
                        }
                    })
                    .request(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION});

        }
    }

    /**
     * Builds a fresh PoiSearch for each call and destroys it in its own result callback. It asks
     * for up to 10 results for keyWord and page, within a radius of 1000 around the current
     * coordinates.
     */
    public void nearbyPoiSearch() {
        // 创建地址信息检索实例
        final PoiSearch poiSearch = PoiSearch.newInstance();
        // 设置地址信息查询结果监听者
        OnGetPoiSearchResultListener poi_listener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                poiSearch.destroy();

                // A null or empty result changes nothing: the list and page stay as they are.
                if (result.getAllPoi() == null || result.getAllPoi().size() == 0) {

                } else {
                    // page is read when the result arrives, not when the query was sent.
                    if (page == 0) {
                        locatinAdapter.setNewData(result.getAllPoi());

                        // 第一页前面插入“不显示位置”和当前城市两项
                        PoiInfo poiInfoOne = new  PoiInfo();
                        poiInfoOne.name = "不显示位置";
                        poiInfoOne.address = "";

                        PoiInfo poiInfoTwo = new  PoiInfo();
                        poiInfoTwo.name = cityname;
                        poiInfoTwo.address = "";

                        // These rows are inserted after setNewData so they sit above the results.
                        // With 10 results the first page shows 12 rows, with the placeholder at 0
                        // and the city at 1.
                        locatinAdapter.addData(0,poiInfoOne);
                        locatinAdapter.addData(1,poiInfoTwo);

                    } else {
                        // Pages after the first are appended below the rows already shown.
                        locatinAdapter.addData(result.getAllPoi());
                    }


                }

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
            }
        };
        poiSearch.setOnGetPoiSearchResultListener(poi_listener);
        PoiNearbySearchOption searchOption = new PoiNearbySearchOption()
                .keyword(keyWord)
                .location(new LatLng(latitude, longitude))
                .pageNum(page)
                .pageCapacity(10)
                .radius(1000);
        poiSearch.searchNearby(searchOption);
    }

    /**
     * Receives fixes from LocationService; only onReceiveLocation has a body.
     */
    public class MyLocationListener extends BDAbstractLocationListener implements OnGetGeoCoderResultListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            Log.e("XXX", location.getLocType() + "=====");
            // Server errors and the two listed type codes count as failure. The toast is posted to
            // the UI thread, and the coordinates, city and list stay unchanged.
            if (location == null || location.getLocType() == BDLocation.TypeServerError
                    || location.getLocType() == 162
                    || location.getLocType() == 505) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("定位失败");
                    }
                });

            } else {

                // A good fix overwrites the coordinates and city, then searches with the current
                // keyWord and page. When page is 0, this rebuilds the list with the new city in
                // row 1.
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                cityname = location.getCity();

                nearbyPoiSearch();

            }

        }

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

        }
    }


    @OnClick({R.id.nav_left})
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Only the nav_left back button is bound here; it closes the screen through AppManager
        // without setting a result.
        switch (view.getId()) {
            case R.id.nav_left:   //导航栏返回键
                AppManager.getAppManager().finishActivity();
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is unregistered before the service stops, because this LocationService
        // instance belongs to the application object rather than to this screen.
        locationService.unregisterListener(myListener);
        locationService.stop();
        unbinder.unbind();
    }
}
