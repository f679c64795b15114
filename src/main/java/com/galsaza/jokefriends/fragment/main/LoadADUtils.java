/*
 * Fetches native feed ads from three sources (a self-served ad endpoint, NativeUnifiedAD and
 * TTAdNative), caches them per Context, and tells an OnADLoadListener at which list positions to
 * insert them. loadAD(Context) fetches the server config while configType is still -1. It then
 * calls loadAD(Context, boolean), which checks permissions and isCanShowAD before choosing a
 * source from configType and rate. Each source raises loadCount before its request and lowers it
 * in its callback. isAllLoadComplete runs addADView on the main thread once no request is
 * outstanding. addADView spaces inserts ITEMS_PER_AD apart from adPositionStart and saves the next
 * start per jokeType, while getADView hands out the last cached view and starts a refill.
 */
package com.galsaza.jokefriends.fragment.main;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galsaza.jokefriends.main.MediaAddBean;
import com.galsaza.jokefriends.main.SelfADBean;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.AdvertisingUtils;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.ListUtils;
import com.galsaza.jokefriends.util.PermissionRequest;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.TTAdManagerHolder;
import com.galsaza.jokefriends.view.CustomADView;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载广告
 */
public class LoadADUtils {
    /**
     * Message code used when isAllLoadComplete posts to mainHandler; handleMessage does not check
     * it and runs addADView for any message, with msg.obj as the Context.
     */
    private static final int WHAT_ADD_VIEW = 10;
    /**
     * SpUtil keys: loadAD(Context) writes the fetched adType, the rate and the fetch time in
     * milliseconds under these three keys.
     */
    private final static String KEY_LOAD_AD_CONFIG = "KEY_LOAD_AD_CONFIG";
    private final static String KEY_LOAD_AD_CONFIG_RATE = "KEY_LOAD_AD_CONFIG_RATE";
    private final static String KEY_LOAD_AD_CONFIG_TIME = "KEY_LOAD_AD_CONFIG_TIME";
    /**
     * setShowBanner and isShowBanner persist this flag through SpUtil, not in a field, so it
     * outlives the singleton.
     */
    private final static String KEY_SHOW_BANNER = "KEY_SHOW_BANNER";
    private final static String KEY_DEFAULT = "KEY_DEFAULT";
    /**
     * Limit on cached SDK views per Context; SDK requests ask for MAX_CACHE_SIZE minus the current
     * size, e.g. 1 cached gives a request for 2. The check runs before a whole batch is added, so
     * a batch can take the list past 3.
     */
    private final static int MAX_CACHE_SIZE=3;
    private static LoadADUtils loadADUtils;
    /**
     * Static and changed by the setters below, so every user of the singleton shares these layout
     * values.
     */
    private static int FIRST_AD_POSITION = 5;
    private static int ITEMS_PER_AD = 6;
    private String type;
    private String jokeType;
    /**
     * -1 means the config is not fetched yet; 1 splits between the two SDKs, 2 loads self ads
     * only, and 3 loads self ads with an SDK fallback. Any other value loads nothing.
     */
    private int configType = -1;
    /**
     * Percentage threshold compared with randomNum: draws at or below it choose NativeUnifiedAD.
     */
    private int rate = -1;
    /**
     * Next list index for an ad; it is restored per jokeType from adPositionStartMap and advanced
     * by addADView.
     */
    private int adPositionStart = FIRST_AD_POSITION;
    /**
     * Count of requests in flight across all three sources; insertion waits until it drops to zero
     * or below.
     */
    private int loadCount;
    private boolean isVideoAD;
    private boolean isWifiAutoPlay;
    private boolean isMobileAutoPlay;
    private boolean isAutoPlayMuted = true;
    private NativeUnifiedAD mAdManager;
    private BaseQuickAdapter adapter;
    private HashMap<String, Integer> adPositionStartMap = new HashMap<>();
    /**
     * Weakly keyed by Context and then by getADCacheKey, so each Context keeps its own list of
     * ready SDK views.
     */
    private WeakHashMap<Context, WeakHashMap<String, ArrayList<CustomADView>>> cacheADMap = new WeakHashMap<>();
    /**
     * Parsed self ads not tied to any Context; loadSelfAD stops fetching once two are queued.
     */
    private ArrayList<SelfADBean> selfCacheList = new ArrayList<>();

    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private OnADLoadListener onADLoadListener;
    /**
     * Set while a permission prompt is open, so repeated loadAD calls do not open a second prompt.
     */
    private boolean isRequestPermission;
    /**
     * Bound to the main looper so addADView, which calls into the list listener, runs on the UI
     * thread even when an SDK callback arrives on another thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            addADView((Context) msg.obj);
        }
    };
    String Tag = "CustomADView";

    /**
     * Creates the shared instance on first use; all callers share its type, jokeType, adapter,
     * listener and caches.
     */
    public static LoadADUtils getInstance() {
        if (loadADUtils == null) {
            loadADUtils = new LoadADUtils();
        }
        return loadADUtils;
    }

    private LoadADUtils() {
    }

    public LoadADUtils setJokeType(String type) {
        this.jokeType = type;
        return this;
    }

    public void setShowBanner(boolean showBanner) {
        SpUtil.saveBooleanSP(KEY_SHOW_BANNER, showBanner);
    }

    public boolean isShowBanner() {
        return SpUtil.getBooleanSp(KEY_SHOW_BANNER);
    }

    /**
     * Updates the static value only; adPositionStart changes only on the next loadAD or reset, and
     * only for jokeTypes without a saved start.
     */
    public LoadADUtils setADStartPosition(int position) {
        FIRST_AD_POSITION = position;
        return this;
    }

    /**
     * The interval counts content items between ads, so the stride is interval + 1;
     * setADInterval(5) with a start of 5 puts ads at 5, 11, 17.
     */
    public LoadADUtils setADInterval(int interval) {
        ITEMS_PER_AD = interval + 1;
        return this;
    }

    public static int getItemsPerAd() {
        return ITEMS_PER_AD;
    }

    public static int getFirstAdPosition() {
        return FIRST_AD_POSITION;
    }

    public boolean isWifiAutoPlay() {
        return isWifiAutoPlay;
    }

    public LoadADUtils setWifiAutoPlay(boolean wifiAutoPlay) {
        isWifiAutoPlay = wifiAutoPlay;
        return this;
    }

    public boolean isMobileAutoPlay() {
        return isMobileAutoPlay;
    }

    public LoadADUtils setMobileAutoPlay(boolean mobileAutoPlay) {
        isMobileAutoPlay = mobileAutoPlay;
        return this;
    }

    public LoadADUtils setVideoAD(boolean videoAD) {
        isVideoAD = videoAD;
        return this;
    }

    public LoadADUtils setType(String type) {
        this.type = type;
        return this;
    }

    public LoadADUtils setAutoPlayMuted(boolean mPlayMuted) {
        isAutoPlayMuted = mPlayMuted;
        return this;
    }

    /**
     * 按配置请求自营、广点通或穿山甲广告
     */
    public synchronized void loadAD(final Context context, final boolean isLoadPriority) {
        // The prompt's success callback calls this method again with the same arguments. A denial
        // only clears the flag, so a later call can ask again.
        if (isRequestPermission) {
            return;
        }
        // Both permissions must be granted before any ad request is made.
        if (!PermissionUtils.isGranted(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
            isRequestPermission = true;
            PermissionRequest permissionRequest = new PermissionRequest(context, new PermissionRequest.PermissionCallback() {
                @Override
                public void onSuccessful(List<String> grantedPermissions) {
                    isRequestPermission = false;
                    loadAD(context, isLoadPriority);
                }

                @Override
                public void onFailure(List<String> deniedPermissions) {
                    isRequestPermission = false;
                }
            });
            permissionRequest.request(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE});
            return;
        }
        // Resumes where the last insertion for this jokeType stopped, so switching between joke
        // lists keeps each list's spacing.
        if (adPositionStartMap.containsKey(jokeType)) {
            adPositionStart = adPositionStartMap.get(jokeType);
        } else {
            adPositionStart = FIRST_AD_POSITION;
        }
        if (!isCanShowAD()) {
            return;
        }
        // Mode 3 always starts a self-ad request. When this Context's SDK cache is empty it also
        // starts an SDK request at once instead of waiting for the self-ad reply.
        if (configType == 3) {
            loadSelfAD(context, isLoadPriority);
            if (ListUtils.isEmpty(getCacheList(context))) {
                if (type == "3") {
                    loadGDTAD(context, isLoadPriority);
                } else {
                    // Example: with rate 30, draws 0 to 30 (31 of 100) go to NativeUnifiedAD and
                    // 31 to 99 go to TTAdNative; rate 0 still sends the draw 0 to NativeUnifiedAD.
                    int num = randomNum();
                    Log.i("LoadADUtils","num == "+num);
                    if(num<=rate){
                        loadGDTAD(context,isLoadPriority);
                    }else {
                        loadTTAd(context);
                    }
                }
            }
        } else {
            // In mode 1 the type-"3" branch goes straight to TTAdNative, the reverse of mode 3,
            // where it goes to NativeUnifiedAD.
            if (configType == 1) {
                if (type == "3") {
                    loadTTAd(context);
                } else {
                    int num = randomNum();
                    if(num<=rate){
                        loadGDTAD(context,isLoadPriority);
                    }else {
                        loadTTAd(context);
                    }
                }
            } else if (configType == 2) {
                loadSelfAD(context, isLoadPriority);
            }
        }
    }

    /**
     * Returns 0 to 99 inclusive, because Math.random() is below 1.0 and the cast truncates.
     */
    private int randomNum(){
        int num = (int) (Math.random() * 100);
        return num;
    }

    public LoadADUtils setAdapter(BaseQuickAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * A failed fetch leaves configType at -1, so the next call fetches again. In that state
     * loadAD(context, true) finds no matching mode and loads nothing.
     */
    public synchronized void loadAD(final Context context) {
        if (configType == -1) {
            RequestParams params = new RequestParams(false);
            params.add("phoneType", "0");
            NetUtil.doGetOnlyNet(Api.URL_AD_CUSTOM_CONFIG, params, new RequestCallback() {
                @Override
                public void onSuccess(String responseBody) {
                    try {
                        JSONObject json = new JSONObject(responseBody);
                        // getJSONObject throws when "value" is absent, which skips the
                        // assignments; the finally block still continues to loading. optInt
                        // returns 0 for a missing adType, and mode 0 loads nothing.
                        JSONObject value =  json.getJSONObject("value");
                        configType = value.optInt("adType");
                        rate = value.optInt("rate");
                        SpUtil.saveIntSP(KEY_LOAD_AD_CONFIG_RATE,rate);
                        Log.i("LoadADUtil","loadAD configType  "+ configType);
                        Log.i("LoadADUtil","loadAD rate  "+ rate);
                        SpUtil.saveIntSP(KEY_LOAD_AD_CONFIG, configType);
                        SpUtil.saveLongSP(KEY_LOAD_AD_CONFIG_TIME, System.currentTimeMillis());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        loadAD(context, true);
                    }
                }

                @Override
                public void onFail(String msg) {
                    loadAD(context, true);
                }
            });
        } else {
            loadAD(context, true);
        }
    }


    private void loadSelfAD(final Context context, final boolean isLoadPriority) {
        // With two self ads queued it skips the request but still calls isAllLoadComplete, so a
        // pending insertion can go ahead.
        if (selfCacheList.size() >= 2) {
            isAllLoadComplete(context);
            return;
        } else {
            loadCount++;
        }

        RequestParams params = new RequestParams(false);
        params.add("slot", "4277234614");
        NetUtil.doGet(Api.URL_GET_SELF_AD, params, false, new RequestCallback() {
            @Override
            public void onSuccess(String responseBody) {
                loadCount--;
                JSONObject valueJO = JSONUtils.getValueJsonObject(responseBody);
                Log.i("LoadADUtil","loadSelfAD configType  "+configType);
                Log.i("LoadADUtil","loadSelfAD valueJO  "+valueJO);
                // A usable self ad needs a slot above 0. A missing or unusable ad falls back to an
                // SDK unless configType is 2.
                if (valueJO != null && valueJO.has("ad")) {
                    SelfADBean selfADBean = JSONUtils.parseObject(valueJO.optString("ad"), SelfADBean.class);
                    if (selfADBean != null && selfADBean.getSlot()>0) {
                        selfCacheList.add(selfADBean);
                    } else if (configType != 2) {
                        Log.i("LoadADUtil","loadSelfAD type  "+type);
                        if (type == "3") {
                            loadGDTAD(context, isLoadPriority);
                        } else {
                            int num = randomNum();
                            Log.i("LoadADUtils","num == "+num);
                            if(num<=rate){
                                loadGDTAD(context,isLoadPriority);
                            }else {
                                loadTTAd(context);
                            }
                        }
                    }
                } else {
                    if (configType != 2) {
                        if (type == "3") {
                            loadGDTAD(context, isLoadPriority);
                        } else {
                            Log.i("LoadADUtils","rate == "+rate);
                            int num = randomNum();
                            Log.i("LoadADUtils","randomNum == "+num);
                            if(num<=rate){
                                loadGDTAD(context,isLoadPriority);
                            }else {
                                loadTTAd(context);
                            }
                        }
                    }
                }
                // Any fallback SDK call has already raised loadCount on this thread, so this call
                // waits for that SDK. If the fallback found the cache full, it has already called
                // isAllLoadComplete itself.
                isAllLoadComplete(context);
            }

            @Override
            public void onFail(String msg) {
                loadCount--;
                isAllLoadComplete(context);
            }
        });

    }


    /**
     * 广点通广告
     */
    private void loadGDTAD(final Context context, final boolean isLoadPriority) {
        // Skips the request when the cache is full but still lets a pending insertion run.
        if(getCacheList(context).size()>=MAX_CACHE_SIZE){
            isAllLoadComplete(context);
            return;
        }else {
            loadCount++;
        }
        // A new NativeUnifiedAD is built for each request and replaces the previous one in
        // mAdManager.
        mAdManager = new NativeUnifiedAD(context, "YOUR_GDT_APP_ID", getPosId(isLoadPriority),
                new NativeADUnifiedListener() {
                    @Override
                    public void onADLoaded(List<NativeUnifiedADData> list) {
                        loadCount--;
                        Log.i(Tag,"onAdLoaded list.size == "+list.size());
                        // An empty result falls through to TTAdNative unless type is "3", where
                        // the chain ends.
                        if (ListUtils.isEmpty(list)) {
                            if(type.equals("3")){
                                isAllLoadComplete(context);
                            }else {
                                loadTTAd(context);
                            }
                        } else {
                            List<CustomADView> cacheList = getCacheList(context);
                            // Only checks space once per batch, then adds every returned ad
                            // wrapped in a new CustomADView.
                            if(cacheList.size()<MAX_CACHE_SIZE){
                                for (int i = 0; i < list.size(); i++) {
                                    CustomADView adView = new CustomADView(context);
                                    adView.setData(list.get(i));
                                    cacheList.add(adView);
                                }
                            }
                            isAllLoadComplete(context);
                        }
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        loadCount--;
                        if("3".equals(type)){
                            isAllLoadComplete(context);
                        }else {
                            loadTTAd(context);
                        }

                        LogUtils.w(adError.getErrorMsg());
                    }

                });

        mAdManager.setBrowserType(BrowserType.Default);
        mAdManager.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
        // Asks only for the free slots, e.g. 3 minus 1 cached requests 2 ads.
        mAdManager.loadData(MAX_CACHE_SIZE-getCacheList(context).size());
    }



    //穿山甲广告
    public void loadTTAd(final Context context) {
        // The native loader is created once, with the first Context passed in, and reused for
        // later requests.
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        }
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("926478844")
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(MAX_CACHE_SIZE-getCacheList(context).size())
                .build();
        // Raised before loadFeedAd so a synchronous callback cannot see a count that is too low.
        loadCount++;
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                loadCount--;
                Log.i("ashjlklas", "穿山甲errr---" + code+"  message == "+message);
                isAllLoadComplete(context);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ad) {
                if (!ListUtils.isEmpty(ad)) {
                    Log.i("ashjlklas", "穿山甲---" + ad.get(0).getTitle());
                }
                loadCount--;
                Log.i(Tag,"onTTAdLoaded list.size == "+ad.size());
                // An empty result ends this request without picking the source again.
                if (ListUtils.isEmpty(ad)) {
                    isAllLoadComplete(context);
                } else {
                    List<CustomADView> cacheList = getCacheList(context);
                    Log.i(Tag,"onTTAdLoaded cacheList.size == "+cacheList.size());

                    if(cacheList.size()<MAX_CACHE_SIZE){
                        for (int i = 0; i < ad.size(); i++) {
                            CustomADView adView = new CustomADView(context);
                            adView.setTtFeedAd(ad.get(i));
                            cacheList.add(adView);
                        }
                    }
                    isAllLoadComplete(context);
                }
            }
        });
    }

    /**
     * 全部加载完成，添加到列表
     */
    private void isAllLoadComplete(Context context) {
        // Fires only when every outstanding request has answered. Off the main thread it posts the
        // Context as msg.obj for mainHandler.
        if (loadCount <= 0) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                addADView(context);
            } else {
                mainHandler.sendMessage(mainHandler.obtainMessage(WHAT_ADD_VIEW, context));
            }
        }
    }

    /**
     * Returns the same placement id for every type and flag.
     */
    private String getPosId(boolean isLoadPriority) {
        if ("1".equals(type) || "4".equals(type)) {
        }
        return "2050188007769576";
    }

    /**
     * 判断是否需要加载广告
     */
    public boolean isNeedLoadAD(Context context) {
        // True when ads are disabled for this type or the cache already holds MAX_CACHE_SIZE
        // views.
        return !isCanShowAD() || getCacheList(context).size() >= MAX_CACHE_SIZE;
    }

    /**
     * 是否可以显示广告
     */
    public boolean isCanShowAD() {
        // Requires the global feed-ad switch and a type of "1", "3" or "4"; any other type,
        // including null, disables ads.
        return AdvertisingUtils.getInstance().isShowFeedsAD() && ("1".equals(type) || "3".equals(type) || "4".equals(type));
    }

    /**
     * 广告的key
     */
    private String getADCacheKey() {
        // The same key for every type, so each Context effectively has one SDK list.
        if ("1".equals(type) || "4".equals(type)) {
        }
        return "2050188007769576";
    }


    /**
     * 广告缓存列表
     */
    private ArrayList<CustomADView> getCacheList(Context context) {
        // Creates the per-Context map and the list on first access, so callers never get null.
        String key = getADCacheKey();
        WeakHashMap<String, ArrayList<CustomADView>> adListMap = cacheADMap.get(context);
        if (adListMap == null) {
            adListMap = new WeakHashMap<>();
            cacheADMap.put(context, adListMap);
        }
        ArrayList<CustomADView> adViews = adListMap.get(key);
        if (adViews == null) {
            adViews = new ArrayList<>();
            adListMap.put(key, adViews);
        }
        return adViews;
    }


    /**
     * 销毁广告
     */
    public void onDestroy(Context context) {
        // Destroys only this Context's views and drops its cache, then clears saved positions for
        // all contexts.
        List<CustomADView> cacheList = getCacheList(context);
        for (CustomADView adView : cacheList) {
            if (adView != null) {
                adView.destroy();
            }
        }
        cacheList.clear();
        adPositionStartMap.clear();
        // Removing the entry makes the next getCacheList for this Context start from a fresh map.
        cacheADMap.remove(context);
    }

    /**
     * 获取广告列表，取末尾的一条
     */
    public CustomADView getADView(Context context) {
        // An empty cache returns null and only starts a load.
        List<CustomADView> cacheList = getCacheList(context);
        CustomADView adView = null;
        if (ListUtils.isEmpty(cacheList)) {
            loadAD(context);
        } else {
            // Takes the newest view. A view that preRenderADView already rendered is not rendered
            // again, and its id is dropped so the list does not keep stale ids.
            int adIndex = cacheList.size() -1;
            adView = cacheList.get(adIndex);
            if(!renderIdList.contains(adView.toString())){
                adView.render();
            }else {
                renderIdList.remove(adView.toString());
            }
            cacheList.remove(adIndex);
            // Each view handed out triggers a refill request.
            loadAD(context);
        }
        return adView;
    }

    /**
     * Clears the cached views and the self-ad queue and resets the start. adPositionStartMap is
     * emptied for every jokeType, and only when the current jokeType has an entry.
     */
    public void reset(Context context) {
        adPositionStart = FIRST_AD_POSITION;
        List<CustomADView> cacheList = getCacheList(context);
        cacheList.clear();
        if (adPositionStartMap.containsKey(jokeType)) {
            adPositionStartMap.clear();
        }
        selfCacheList.clear();
    }

    /**
     * Off by default, so preRenderADView renders nothing until setCanPreRender(true).
     */
    private boolean isCanPreRender;

    public int getMaxPreRenderNum() {
        return maxPreRenderNum;
    }

    public LoadADUtils setMaxPreRenderNum(int num) {
        this.maxPreRenderNum = num;
        return this;
    }

    private int maxPreRenderNum = 2;
    /**
     * Holds toString() values of views rendered ahead of time, so getADView can tell them apart
     * from views still needing render().
     */
    private ArrayList<String> renderIdList = new ArrayList<>();

    public LoadADUtils setCanPreRender(boolean preRender) {
        this.isCanPreRender = preRender;
        return this;
    }

    /**
     * 预先显现广告View
     */
    public void preRenderADView(Context context) {
        // Skipped while self ads are queued, because addADView then inserts those instead of SDK
        // views.
        if (isShowSelfAD()) {
            return;
        }
        List<CustomADView> cacheList = getCacheList(context);
        for(int i=cacheList.size()-1;i>=0;i--){
            CustomADView adView = cacheList.get(i);
            // Checked inside the loop, so when disabled it returns on the first cached view
            // without rendering.
            if (!isCanPreRender) {
                return;
            }
            // Each view is rendered at most once here; its id stays listed until getADView hands
            // it out.
            if (adView != null&&!renderIdList.contains(adView.toString())) {
                adView.render();
                renderIdList.add(adView.toString());
            }
        }
    }


    /**
     * Queued self ads take priority over SDK views for both counting and insertion.
     */
    private boolean isShowSelfAD() {
        return !ListUtils.isEmpty(selfCacheList);
    }

    private int getCacheListSize(Context context) {
        return isShowSelfAD() ? ListUtils.getSize(selfCacheList) : ListUtils.getSize(getCacheList(context));
    }

    /**
     * Example: start 5, ITEMS_PER_AD 6, three cached ads, list size 12. Indexes 5 and 11 are
     * inserted, 17 exceeds 12 and stops the loop, so addNum is 2 and the next start is 17, saved
     * for jokeType. An index equal to the list size is still inserted.
     */
    private void addADView(Context context) {
        if (onADLoadListener != null) {
            int addNum = 0;
            int index = 0;
            // Measured once before the loop; in the self-ad case each pass removes one queued ad,
            // so the count matches the queue.
            int cacheListSize = getCacheListSize(context);
            for (int i = 0; i < cacheListSize; i++) {
                index = adPositionStart + i * ITEMS_PER_AD;
                int listSize = onADLoadListener.getListSize();
                if (index > listSize) {
                    break;
                }
                addNum++;
                if (isShowSelfAD()) {
                    // Inserts and removes the head of the queue, then requests another self ad to
                    // replace it.
                    onADLoadListener.adMediaAD(selfCacheList.get(0), index);
                    selfCacheList.remove(0);
                    loadSelfAD(context, true);
                } else {
                    // For SDK ads only an empty MediaAddBean goes into the list; the views stay in
                    // the cache.
                    onADLoadListener.adMediaAD(new MediaAddBean(), index);
                }
            }
            adPositionStart = adPositionStart + addNum * ITEMS_PER_AD;
           adPositionStartMap.put(jokeType,adPositionStart);
        }
    }

    public int getAdPositionStart(String key) {
       // Falls back to the current static first position for jokeTypes with no insertion yet.
       return !adPositionStartMap.containsKey(key)? FIRST_AD_POSITION : adPositionStartMap.get(key);
    }

    public LoadADUtils setOnADLoadListener(OnADLoadListener onADLoadListener) {
        this.onADLoadListener = onADLoadListener;
        return this;
    }

}
