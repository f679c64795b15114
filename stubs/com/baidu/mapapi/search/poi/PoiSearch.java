/* Stand-in for the Baidu location / map search SDK (com.baidu, not served on Maven Central): only what this
 * project calls. No location engine or search service: a BDLocation carries the values given to it, searches
 * answer only the place at the position that the location setting gives (see PoiSearch). */
package com.baidu.mapapi.search.poi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Place search with no service behind it. The only place known is the device position that the
 * setting "location_setting" (latitude, longitude, city; the one the app's LocationService reads)
 * gives: a nearby search whose circle holds that position answers it, on the first page, as one
 * place named after the city; every other search answers an empty, not-found PoiResult.
 */
public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /** Posts the (empty) answer to the listener set at call time; returns whether it was sent. */
    public boolean searchNearby(PoiNearbySearchOption option) {
        final OnGetPoiSearchResultListener target = listener;
        if (target == null || option == null) {
            return false;
        }
        final PoiResult result = new PoiResult();
        PoiInfo place = option.pageNum == 0 ? placeAt(option) : null;
        if (place != null) {
            List<PoiInfo> all = new ArrayList<>();
            all.add(place);
            result.setAllPoi(all);
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onGetPoiResult(result);
            }
        });
        return true;
    }

    /** The set place when it lies within the search circle, else null. */
    private static PoiInfo placeAt(PoiNearbySearchOption option) {
        SharedPreferences sp = application().getSharedPreferences("location_setting", Context.MODE_PRIVATE);
        String city = sp.getString("city", null);
        if (city == null || city.trim().isEmpty() || option.location == null) {
            return null;
        }
        double lat;
        double lng;
        try {
            lat = Double.parseDouble(sp.getString("latitude", "").trim());
            lng = Double.parseDouble(sp.getString("longitude", "").trim());
        } catch (NumberFormatException e) {
            return null;
        }
        float[] metres = new float[1];
        android.location.Location.distanceBetween(option.location.latitude, option.location.longitude, lat, lng, metres);
        if (metres[0] > Math.max(option.radius, 1)) {
            return null;
        }
        PoiInfo info = new PoiInfo();
        info.name = city.trim();
        info.address = String.format(Locale.US, "%.4f, %.4f", lat, lng);
        return info;
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void destroy() {
        listener = null;
    }
}
