/*
 * Implements OkHttp's Interceptor. CACHE holds 60 * 60 = 3600 as a Long, and Tag holds the label
 * "Okhttp".
 */
package com.galsaza.jokefriends.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkhttpIntercepter implements Interceptor {
    private static String Tag = "Okhttp";
    private Long CACHE = 60 * 60l;

    @Override
    public Response intercept(Chain chain) throws IOException {
        return null;
    }
}
