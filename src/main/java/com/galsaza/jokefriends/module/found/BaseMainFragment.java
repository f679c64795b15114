/*
 * Fetches a banner list, parses it and hands the result to subclasses on the main thread.
 * loadBanner sends the request, and its success callback goes through resolveBannerResult. Both
 * the success and failure paths end in setBannerList, which calls the abstract loadBannerSuccess.
 * Responses for type 1 are also kept in shared preferences, so a subclass can pass that cached
 * text back through resolveBannerResult with isCacheData set to true.
 */
package com.galsaza.jokefriends.module.found;

import android.os.Looper;

import com.galsaza.jokefriends.base.BaseLazyFragment;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.SpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class BaseMainFragment extends BaseLazyFragment {

    /**
     * Preference key holding the raw response body of the last type-1 banner request.
     */
    public static final String KEY_CACHE_BANNER = "KEY_CACHE_BANNER";
    //是否为刷新操作
    public boolean refreshTag;
    private List<BannerItemBean> bannerList;

    /**
     * Sends phoneType fixed at 0 plus the caller's type, and passes refreshTag straight to
     * NetUtil.doGet.
     */
    protected void loadBanner(final int type) {
        RequestParams params = new RequestParams(true);
        params.add("phoneType", 0);
        params.add("type", type);
        NetUtil.doGet(Api.getFoundBananr, params, refreshTag, new RequestCallback() {
            @Override
            public void onFail(String msg) {
                // The isAdded check drops results that arrive after the fragment has left its
                // activity. A failure reports a null list, not an empty one, and leaves the
                // bannerList field unchanged.
                if (isAdded()) {
                    setBannerList(null, false);
                }
            }

            @Override
            public void onSuccess(String responseBody) {
                // Only type 1 is cached, so a call such as loadBanner(2) never overwrites the
                // stored banner.
                if (type == 1) {
                    SpUtil.saveStringSP(KEY_CACHE_BANNER, responseBody);
                }
                resolveBannerResult(responseBody, false);
            }
        });
    }

    /**
     * A body with no JSON object becomes an empty string for parseArray, and a null parse result
     * becomes an empty list. So this path never reports null, unlike the failure path.
     */
    public void resolveBannerResult(String responseBody, boolean isCacheData) {
        if (isAdded()) {
            JSONObject jsonObject = JSONUtils.getValueJsonObject(responseBody);
            bannerList = JSONUtils.parseArray((jsonObject == null ? "" : jsonObject.optString("list")), BannerItemBean.class);
            if (bannerList == null) {
                bannerList = new ArrayList<>();
            }
            setBannerList(bannerList, isCacheData);
        }
    }

    /**
     * When called off the main thread, this posts itself to the UI thread and re-enters, then
     * takes the first branch. loadBannerSuccess therefore always runs on the main looper.
     */
    private void setBannerList(final List<BannerItemBean> bannerList, final boolean isCacheData) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            loadBannerSuccess(bannerList, isCacheData);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setBannerList(bannerList, isCacheData);
                }
            });
        }
    }

    public abstract void loadBannerSuccess(List<BannerItemBean> bannerList, boolean isCacheData);

    /**
     * Returns the last parsed list, which is null until a response has been resolved.
     */
    public List<BannerItemBean> getBannerList() {
        return bannerList;
    }


}
