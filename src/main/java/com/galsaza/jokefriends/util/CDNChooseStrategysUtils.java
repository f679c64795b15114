/*
 * Fetches a CDN strategy string from the server and keeps it both in memory and in
 * SharedPreferences through SpUtil. getCDNStategys returns the in-memory copy and falls back to
 * the stored one, so a value fetched in an earlier run is still available. The start-choice flag
 * and best CDN URL live only in memory, so they reset when the process restarts. The single
 * instance is created eagerly when the class loads.
 */
package com.galsaza.jokefriends.util;

import android.text.TextUtils;
import android.util.Log;

import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;

import org.json.JSONObject;

public class CDNChooseStrategysUtils {
    public static final String KEY_CDN_STRATEGYS = "KEY_CDN_STRATEGYS";
    public static final String KEY_NEED_START_CHOOSE_CDN_STRATEGYS="KEY_NEED_START_CHOOSE_CDN_STRATEGYS";
    public static final String KEY_BEST_CDN_STRATEGYS_URL="KEY_BEST_CDN_STRATEGYS_URL";
    public static  final int ratioCount=3;
    private static final long DEFAULT_INTERVAL = 120 * 60 * 1000;
    private static final CDNChooseStrategysUtils ourInstance = new CDNChooseStrategysUtils();
    private boolean isNeedStartCdnChooseStrategy=false;
    private String bestCDNUrl="";
    private String cdnStrategy="";

    public static CDNChooseStrategysUtils getInstance() {
        return ourInstance;
    }
    private CDNChooseStrategysUtils() {
    }

    public void getCDNStrategys(final RequestCallback callback){
        RequestParams params = new RequestParams(false);
        params.build();
        // Passes 7200 as the maximum age for caching the response.
        NetUtil.doGetAndCacheInMaxAgeTime(Api.getCDNStrategys, params, 7200, new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                JSONObject jsonObject = JSONUtils.getValueJsonObject(jsonResult);
                // A body whose value cannot be read as a JSON object is reported to the caller as
                // a failure, carrying the raw body.
                if (jsonObject == null){
                    if (callback != null){
                        callback.onFail(jsonResult);
                    }
                    return;
                }
                if(jsonObject.has("strategys")){
                    String strategys=jsonObject.optString("strategys");
                    // An empty strategy leaves the previous value in place, and the caller still
                    // gets onSuccess.
                    if(!TextUtils.isEmpty(strategys)){
                        cdnStrategy=strategys;
                        SpUtil.saveStringSP(KEY_CDN_STRATEGYS,strategys);
                    }
                    Log.i("cdnStrategy","cdnStrategy "+"Api.getCDNStrategys result:"+strategys);
                }
                if (callback != null){
                    callback.onSuccess(jsonResult);
                }
            }
            @Override
            public void onFail(String msg) {
                if (callback != null){
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * Fetches and stores the strategy while ignoring the result.
     */
    public void getCDNStrategys() {
        getCDNStrategys(new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    /**
     * @return true 需要开始选择CDN策略
     */
    public boolean isNeedStartChooseCDNStrtegys() {
        return isNeedStartCdnChooseStrategy;
    }

    public void setNeedStartChooseCDNStrtegys(boolean needStartChooseCDNStrtegys) {
        isNeedStartCdnChooseStrategy = needStartChooseCDNStrtegys;
    }

    public String getCDNStategys(){
        // An empty in-memory value falls through to the stored preference.
        if (!TextUtils.isEmpty(cdnStrategy)){
            return cdnStrategy;
        }
        return SpUtil.getStringSp(KEY_CDN_STRATEGYS);
    }

    public void saveBestCDNUrl(String url){
        this.bestCDNUrl=url;
    }

    public String getBestCDNUrl(){
        return  bestCDNUrl;
    }

}
