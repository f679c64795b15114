/*
 * OkHttp interceptor that checks connectivity before each call. Offline it forces a cache-only
 * request; online it copies the request's Cache-Control onto the response, so the cache stores the
 * response by that rule.
 */
package com.galsaza.jokefriends.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络缓存拦截器：无网时只读缓存；有网时按请求自带的 Cache-Control（如 max-age）写入响应，让 OkHttp 据此缓存。
 */
public class CacheInterceptor implements Interceptor {

    private final Context context;

    public CacheInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean connected = isConnected();
        if (!connected) {
            // With FORCE_CACHE and nothing stored, OkHttp answers with a 504 instead of going to
            // the network.
            request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
        }
        Response response = chain.proceed(request);
        // Read after the offline rewrite, but used only while connected, so the forced header
        // never reaches a response.
        String cacheControl = request.cacheControl().toString();
        // Empty when the request set no directives; the server's own headers are then left
        // untouched.
        if (connected && !TextUtils.isEmpty(cacheControl)) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", cacheControl)
                    .build();
        }
        return response;
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
