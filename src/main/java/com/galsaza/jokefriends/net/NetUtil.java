/*
 * Wraps one shared OkHttp client so the app can send signed GET, POST, multipart upload and
 * download requests and get each result back as a raw JSON string or a failure message. Every
 * request depends on a server clock value kept in TimeManager. Before the first real request, the
 * server time is fetched once. The headers are then built from it, signed, and sent. Successful
 * responses are checked for a logged-out code, and in that case the user is logged in again and
 * the same request is replayed through the same OkHttp callback. Result callbacks for normal
 * requests run on OkHttp's worker threads, while download callbacks are posted to the main thread
 * through mHandler.
 */
package com.galsaza.jokefriends.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.galsaza.jokefriends.MyApplication;
import com.galsaza.jokefriends.net.response.LoginResponse;
import com.galsaza.jokefriends.util.AccountUtil;
import com.galsaza.jokefriends.util.DeviceUtils;
import com.galsaza.jokefriends.util.FileUtils;
import com.galsaza.jokefriends.util.JSONUtils;
import com.galsaza.jokefriends.util.LogToFileUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.lzy.okgo.model.HttpHeaders;
import com.qq.e.comm.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtil {

    private static final String TAG = "NetUtil";
    /**
     * User-facing failure message used whenever fetching the server time fails, so callers cannot
     * tell a clock failure from a server outage.
     */
    private static final String REQUEST_TIME_FAILURE_HINT = "服务器开小差了，请稍后再试";
    /**
     * Single client shared by every request, so all requests share its connection pool, its
     * timeouts and its 10 MiB disk cache.
     */
    private static OkHttpClient client;
    /**
     * BASIC level logs only the request line and the response status line, never headers or
     * bodies.
     */
    private static HttpLoggingInterceptor logging = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC);
    /**
     * Name of the JVM system property read by host(); when it is non-empty it replaces every
     * service base URL.
     */
    public static final String KEY_ENVIRONMENT = "KEY_ENVIRONMENT";
    /**
     * Sent as CP-CLIENT-NAME and also included in the signed parameter map, so the server-side
     * check must expect this exact value.
     */
    private static String cpName = "com.qialiao.dyou";
    private Call call;

    /**
     * These hosts are computed once, when the class is first loaded, and before the static block
     * runs. Setting the KEY_ENVIRONMENT property after that point has no effect on them.
     */
    public static String SERVICE_HOST_USER = host(getHostUser());
    public static String SERVICE_HOST_CONTENT = host(getHostContent());
    public static String SERVICE_HOST_PUSH = host(getHosPush());
    public static String SERVICE_HOST_AD = host(getHostAD());
    public static String SERVICE_HOST_IM = host(getHostIM());

    private static Cache cache;
    private static File cacheFile;
    /**
     * All cache durations are in seconds, for example 60 * 5 = 300 seconds, or five minutes.
     */
    private static int CACHE_EXPIRED_TIME = 60 * 5;
    public static final int CACHE_TIME_ONE_MINUTE = 60;
    public static final int CACHE_TIME_ONE_HOUR = 60 * 60;
    public static final int CACHE_TIME_ONE_DAY = 60 * 60 * 24;
    /**
     * 60 * 60 * 2 = 7200 seconds, or two hours.
     */
    public static final int UPDATE_STRATERY_INTERVAL = 60 * 60 * 2;

    /**
     * Handler bound to the main looper. downloadFile uses it to move listener calls off OkHttp's
     * background threads.
     */
    private static Handler mHandler;

    static {
        // Runs on first use of the class, so MyApplication.getInstance() must already return the
        // application context by then.
        initHttp(MyApplication.getInstance());
        mHandler = new Handler(Looper.getMainLooper());
    }

    private static void initHttp(Context context) {
        // The cache lives in the "networkCache" folder under the external cache directory. The cap
        // is 10 * 1024 * 1024 = 10,485,760 bytes.
        cacheFile = new File(context.getExternalCacheDir(), "networkCache");
        cache = new Cache(cacheFile, 10 * 1024 * 1024);
        // The connect timeout is 5 seconds, and the read and write timeouts are 15 seconds each.
        // CacheInterceptor is added both as an application interceptor and as a network
        // interceptor, so it sees the request before the cache and again on the real network
        // exchange.
        client = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .cache(cache)
                .retryOnConnectionFailure(true)
                .addInterceptor(logging)
                .addInterceptor(new CacheInterceptor(context))
                .addNetworkInterceptor(new CacheInterceptor(context))
                .build();
    }

    /**
     * The system property named KEY_ENVIRONMENT, when set, is the one host of every service (a local server).
     */
    public static String host(String configured) {
        // An empty or unset property falls back to the configured URL.
        String server = System.getProperty(KEY_ENVIRONMENT);
        return TextUtils.isEmpty(server) ? configured : server;
    }

    /**
     * Receives the server time in the units TimeManager stores, plus a success flag. On failure
     * the time is 0.
     */
    public interface TimeCallback {
        void callback(long time, boolean isSuccess);
    }


    /**
     * Does nothing when no call has been stored or when the stored call has not been executed yet.
     */
    public void cancel() {
        if (call != null && call.isExecuted()) {
            call.cancel();
        }
    }

    // 推送
    private static String getHosPush() {
        // The local sourceId is fixed at 0, so the first case's URL is the one returned. The other
        // getHost methods follow the same pattern.
        int sourceId = 0;
        switch (sourceId) {
            case 0:
                return "https://push.primary.example";
            case 1:
                return "https://gray-push.backup.example";
            case 2:
                return "https://test-push.backup.example";
            case 3:
                return "http://203.0.113.10:8080";
        }
        return "https://push.backup.example";
    }

    // 用户
    private static String getHostUser() {
        // Each branch logs a marker string before returning, which shows in logcat which branch
        // was taken.
        int sourceId = 0;
        switch (sourceId) {
            case 0:
                Log.i("poqweiqwe","11111");
                return "https://user.primary.example";
            case 1:
                Log.i("poqweiqwe","222222");
                return "https://gray-user.backup.example";
            case 2:
                Log.i("poqweiqwe","33333333");
                return "https://203.0.113.20";
            case 3:
                return "http://203.0.113.10:8080";
        }
        Log.i("poqweiqwe","44444444");
        return "https://user.primary.example";
    }

    // 广告
    private static String getHostAD() {
        int sourceId = 0;
        switch (sourceId) {
            case 0:
                return "https://ad.backup.example";
            case 1:
                return "https://gray-ad.backup.example";
            case 2:
                return "https://test-ad.backup.example";
            case 3:
                return "http://203.0.113.10:8080";
        }
        return "https://ad.backup.example";
    }

    //内容服务
    private static String getHostContent() {
        int sourceId = 0;
        switch (sourceId) {
            case 0:
                Log.i("qweioiqwpe","====================");
                return "https://content.primary.example";
            case 1:
                return "https://gray-content.backup.example";
            case 2:
                return "https://test-content.backup.example";
            case 3:
                return "http://203.0.113.10:8080";
        }
        return "https://content.primary.example";
    }

    //IM服务
    private static String getHostIM() {
        int sourceId = 0;
        switch (sourceId) {
            case 0:
                return "https://im.primary.example";
            case 1:
                return "https://gray-im.backup.example";
            case 2:
                return "https://test-im.backup.example";
            case 3:
                return "http://203.0.113.10:8080";
        }
        return "https://im.primary.example";
    }


    /**
     * isRefresh 为 true 时只走网络，否则允许使用缓存
     */
    public static void doGet(String url, RequestParams params,
                             boolean isRefresh, RequestCallback responseListener) {
        // Both branches wait for the server time before sending any request other than the time
        // request itself.
        if (isRefresh)
            doGetOnlyNet(url, params, responseListener);
        else
            doGetAndCache(url, params, responseListener);
    }

    /**
     * Does not wait for the server time here. If none is known yet, startRequest fetches it before
     * enqueuing, but the headers built below already hold the clock value read at this moment.
     */
    public static void doGet(String url,
                             RequestParams params,
                             RequestCallback responseListener) {
        String requestUrl = genUrl(url, params);
        Request request = new Request.Builder().get().headers(addHeader()).url(requestUrl).build();
        Log.i("NetUtil", headersForLog());
        Log.i("NetUtil", "request == " + request.toString());
        Call call = client.newCall(request);
        startRequest(call, responseListener);
    }

    /**
     * Sets no explicit cache control, so the HTTP cache and CacheInterceptor decide whether a
     * stored response is used.
     */
    public static void doGetAndCache(final String url,
                                     RequestParams params,
                                     final RequestCallback responseListener) {
        final String requestUrl = genUrl(url, params);

        // addHeader() is called inside the callback so that CP-TIME, and the signature over it,
        // use the server time that has just been confirmed.
        getServerTime(requestUrl, new TimeCallback() {
            @Override
            public void callback(long time, boolean isSuccess) {
                if (!isSuccess) {
                    responseListener.onFail(REQUEST_TIME_FAILURE_HINT);
                    return;
                }
                Request request = new Request.Builder()
                        .headers(addHeader())
                        .url(requestUrl)
                        .build();
                Log.i("doGetAndCache:", headersForLog());
                Call call = client.newCall(request);
                startRequest(call, responseListener);
            }
        });
    }

    /**
     * maxAgeTime is in seconds and usually one of the CACHE_TIME_* constants. For example,
     * CACHE_TIME_ONE_HOUR accepts a cached response up to 3600 seconds old.
     */
    public static void doGetAndCacheInMaxAgeTime(final String url,
                                                 RequestParams params,
                                                 final int maxAgeTime,
                                                 final RequestCallback responseListener) {
        final String requestUrl = genUrl(url, params);

        getServerTime(requestUrl, new TimeCallback() {
            @Override
            public void callback(long time, boolean isSuccess) {
                // The max-age directive lets a cached copy within that age answer the call without
                // going to the network.
                Request request = new Request.Builder()
                        .headers(addHeader())
                        .cacheControl(new CacheControl.Builder()
                                .maxAge(maxAgeTime, TimeUnit.SECONDS)
                                .build())
                        .url(requestUrl)
                        .build();
                Call call = client.newCall(request);
                startRequest(call, responseListener);
            }
        });
    }

    /**
     * FORCE_NETWORK skips the HTTP cache, so every call here goes out to the server.
     */
    public static void doGetOnlyNet(final String url,
                                    RequestParams params,
                                    final RequestCallback responseListener) {
        final String requestUrl = genUrl(url, params);
        // getServerTime calls this method with the time URL itself. This branch sends that request
        // directly, which avoids waiting on the server time in order to fetch the server time. The
        // check compares the bare url, not requestUrl.
        if (Api.getSystemTime.equals(url)) {
            // 只有请求服务器时间的相关功能才会进入
            Request request = new Request.Builder()
                    .headers(addHeader())
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .url(requestUrl)
                    .build();
            Log.i("addHeader():", headersForLog());
            Log.i("doGetOnlyNet", "request == " + request.toString());
            Call call = client.newCall(request);
            startRequest(call, responseListener);
        } else {
            // 其他功能请求。
            getServerTime(requestUrl, new TimeCallback() {
                @Override
                public void callback(long time, boolean isSuccess) {
                    // A failed time sync aborts the request and reports the generic hint instead.
                    if (!isSuccess) {
                        responseListener.onFail(REQUEST_TIME_FAILURE_HINT);
                        return;
                    }
                    Request request = new Request.Builder()
                            .headers(addHeader())
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .url(requestUrl)
                            .build();
                    Log.i("getServeraddHeader", headersForLog());
                    Log.i("getServerdoGetOnlyNet", "request == " + request.toString());
                    Call call = client.newCall(request);
                    startRequest(call, responseListener);
                }
            });
        }
    }

    /**
     * 用于GET请求方法
     *
     * @param url    服务器地址
     * @param params 参数表
     * @return 拼接后的url地址
     */
    private static String genUrl(String url, RequestParams params) {
        // Builds a query string from the form fields. For example, url "/list" with fields page=2
        // and size=10 becomes "/list?page=2&size=10".
        StringBuilder urlSB = new StringBuilder();
        urlSB.append(url);

        // A null params or an empty form leaves the URL unchanged.
        FormBody formBody = params == null ? null : params.getFormBody();
        try {
            int size = formBody == null ? 0 : formBody.size();
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    urlSB.append("?");
                }
                // Names and values come from FormBody.name and FormBody.value, which are the
                // decoded forms, and they are appended as they are.
                urlSB.append(formBody.name(i)).append("=").append(formBody.value(i));
                if (i != size - 1) {
                    urlSB.append("&");
                }
            }
            url = urlSB.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Entry point shared by almost every request path. It checks connectivity first, then makes
     * sure a server time exists, and only then enqueues.
     */
    private static void startRequest(Call call, RequestCallback callback) {
        // With no connection the failure is reported at once, on the caller's thread, and nothing
        // is enqueued.
        if (!isConnect()) {
            String msg = "网络连接不可用，请检查网络";
            processFail(callback, msg);
            return;
        }

        // The time request itself is exempt from this check, otherwise it would wait on itself.
        if (!TimeManager.hasServerTime()
                && !call.request().url().toString().equals(Api.getSystemTime)) {
            getServerTime(call, callback);
        } else {
            enqueue(call, callback);
        }
    }

    /**
     * Sends the call asynchronously. onFailure and onResponse run on OkHttp's dispatcher threads,
     * so RequestCallback implementations must not touch views directly.
     */
    private static void enqueue(Call call, RequestCallback callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {
                exception.printStackTrace();
                String msg;
                // The message is chosen from the cause of the IOException. With no cause, the raw
                // exception text is passed on. For example, a SocketTimeoutException cause gives
                // the "network weak, try later" message.
                Throwable t = exception.getCause();

                msg = exception.toString();
                if (t != null) {
                    if (t instanceof SocketTimeoutException
                            || t instanceof ConnectTimeoutException) {
                        msg = "网络不给力，请稍后重试";
                    } else if (t instanceof UnknownHostException) {
                        msg = "网络不给力，请稍后重试";
                    } else if (t instanceof ConnectException) {
                        msg = "当前网络不可用，请检查网络设置";
                    } else {
                        msg = "服务器开小差了，请稍后再试";
                    }
                }
                processFail(callback, msg);
                LogToFileUtils.write("请求失败", msg);
            }

            @Override
            public void onResponse(Call call,
                                   Response response) throws IOException {
                // A missing body counts as a server failure, whatever the HTTP status was.
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    processFail(callback, "服务器开小差了，请稍后再试");
                    LogToFileUtils.write("Http request", "request url == "+ call.request().toString()+ " response == "+ "null");
                } else {
                    // string() consumes the body, so the text is read once here and reused for
                    // logging, parsing and the callback.
                    String body = responseBody.string();
                    LogToFileUtils.write("Http request", "request url == "+ call.request().toString()+ " response length == "+ body.length());
                    // Only 2xx responses are parsed. Any other status goes to the generic failure
                    // at the else branch, with the code written to the log file.
                    if (response.isSuccessful()) {
                        BaseResponse baseResponse = null;
                        try {
                            LogUtils.w("result---->: url:" + call.request().url() + " response:" + body);
                            // Only the response code is needed here. Callers get the raw JSON body
                            // and parse it into their own types.
                            baseResponse = JSON.parseObject(body, BaseResponse.class);
                            if (baseResponse!=null){
                                // Response code "6" marks a missing or expired login. The user's
                                // stored credentials are used to log in again before anything is
                                // reported to the caller.
                                if ("6".equals(baseResponse.getRespCode())){
                                    LogToFileUtils.write("NetUtil", "未登录或登录过期，需要重新登录");

                                    // If the user was not logged in, there is nothing to restore,
                                    // and the call fails with the "login expired" message.
                                    if (UserInfo.getLoginState()){
                                        // 自动登录成功后用同一个回调重发原请求
                                        final okhttp3.Callback retryCallback = this;
                                        // The stored isOtherLogin flag chooses between third-party
                                        // login and phone-and-password login.
                                        if (SpUtil.getBooleanSp("isOtherLogin")){
                                            String thirdPartyType = SpUtil.getStringSp("isOtherLoginType");
                                            // 第三方帐号
                                            AccountUtil.otherLogin(thirdPartyType, UserInfo.getThirdPartyID(), UserInfo.getThirdPartyUnionId(), UserInfo.getThirdPartyNickName(), UserInfo.getThirdPartySex(), UserInfo.getThirdPartyHeadUrl(), new RequestCallback() {
                                                @Override
                                                public void onSuccess(String json) {
                                                    LoginResponse loginResponse = JSON.parseObject(json, LoginResponse.class);
                                                    if (NetUtil.isSuccess(loginResponse)) {
                                                        LogToFileUtils.write("NetUtil", "第三方账号自动登录成功");
                                                        AccountUtil.saveUserInfo(loginResponse);
                                                        // Rebuilds the original request with fresh headers,
                                                        // so the new token and signature are sent, and keeps
                                                        // its cache control. Because it enqueues this same
                                                        // OkHttp callback, the replayed response goes
                                                        // through the same checks.
                                                        client.newCall(call.request().newBuilder().headers(addHeader()).cacheControl(call.request().cacheControl()).build()).enqueue(retryCallback);
                                                    } else {
                                                        // A login response that is not a success ends the
                                                        // session through loginStateOverdue and reports the
                                                        // expiry to the caller.
                                                        processFail(callback, "登录过期，重新登录");
                                                        AccountUtil.loginStateOverdue();
                                                    }
                                                }

                                                @Override
                                                public void onFail(String msg) {
                                                    processFail(callback, "登录过期，重新登录");
                                                    LogToFileUtils.write("NetUtil", "第三方账号自动登录失败");
                                                    AccountUtil.loginStateOverdue();
                                                }
                                            });
                                        }else {
                                            // 普通帐号
                                            AccountUtil.login(UserInfo.getPhone(), UserInfo.getPassword(), new RequestCallback() {
                                                @Override
                                                public void onSuccess(String json) {
                                                    LoginResponse loginResponse = JSON.parseObject(json, LoginResponse.class);
                                                    if (NetUtil.isSuccess(loginResponse)) {
                                                        LogToFileUtils.write("NetUtil", "普通手机账号自动登录成功");
                                                        AccountUtil.saveUserInfo(loginResponse);
                                                        client.newCall(call.request().newBuilder().headers(addHeader()).cacheControl(call.request().cacheControl()).build()).enqueue(retryCallback);
                                                    } else {
                                                        processFail(callback,"登录过期，重新登录");
                                                        AccountUtil.loginStateOverdue();
                                                    }
                                                }

                                                @Override
                                                public void onFail(String msg) {
                                                    processFail(callback,"登录过期，重新登录");
                                                    LogToFileUtils.write("NetUtil", "普通手机账号自动登录失败");
                                                    AccountUtil.loginStateOverdue();
                                                }
                                            });
                                        }

                                    } else {
                                        processFail(callback, "登录过期，重新登录");
                                    }
                                    Log.i("yk","-屏蔽部分自动登录----------");
                                }else{
                                    // Only responses that parse and do not carry code "6" reach
                                    // the caller as success, as the unmodified body string.
                                    processSuccess(callback, body);
                                    LogToFileUtils.write("请求成功", call.request().url()+" response length:"+body.length());
                                }
                            }else{
                                processFail(callback, "服务器开小差了，请稍后再试");
                                LogToFileUtils.write("请求失败", call.request().url()+" response is null");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogToFileUtils.write("请求失败", e.getMessage());
                            // An exception thrown after parsing has succeeded, for example one
                            // thrown from the caller's onSuccess, is only logged. This prevents
                            // onFail from being called as well.
                            if (baseResponse == null) {
                                processFail(callback, "服务器开小差了，请稍后再试");
                            }
                        }
                    } else {
                        // Non-2xx responses never reach the login-retry logic.
                        processFail(callback, "服务器开小差了，请稍后再试");
                        LogToFileUtils.write("请求失败", call.request().url()+"--->code"+response.code());
                    }
                }
            }
        });
    }

    /**
     * Both result helpers are static synchronized, so they share the NetUtil class lock with the
     * public getServerTime. A null callback is silently skipped.
     */
    private synchronized static void processSuccess(RequestCallback callback, String body) {
        if (callback != null) {
            callback.onSuccess(body);
        }
    }

    /**
     * Same null handling as processSuccess. The message is passed through unchanged.
     */
    private synchronized static void processFail(RequestCallback callback, String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }

    /**
     * params must not be null. A null form body gives an empty object. When a field name repeats,
     * the last value replaces the earlier ones.
     */
    public static JSONObject toJSONObject(RequestParams params) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        FormBody formBody = params.getFormBody();
        int size = formBody == null ? 0 : formBody.size();
        for (int i = 0; i < size; i++) {
            jsonObject.put(formBody.name(i), formBody.value(i));
        }
        return jsonObject;
    }

    /**
     * The JSON built from params is used only for logging. The request body actually sent is the
     * form body.
     */
    public static void post(final String url,
                            @NonNull final RequestParams params,
                            final RequestCallback callback) {
        try {
            if (params != null) {
                // A JSONException here jumps to the outer catch, so the request is never sent and
                // the callback is never called.
                String jsonRequest = toJSONObject(params).toString();
                Log.i("jsonRequest", url);
                Log.i("jsonRequest", jsonRequest);
                LogUtils.w(url + " : " + jsonRequest);
            }

            // The full URL is passed, so the cached-time shortcut in getServerTime applies.
            getServerTime(url, new TimeCallback() {
                @Override
                public void callback(long time, boolean isSuccess) {
                    if (!isSuccess) {
                        if (callback != null) {
                            callback.onFail(REQUEST_TIME_FAILURE_HINT);
                        }
                    } else {
                        // The headers are built after the time is known, so the signature covers
                        // the server time.
                        Request request = new Request.Builder()
                                .url(url)
                                .headers(addHeader())
                                .post(params.getFormBody())
                                .build();
                        Log.i("1718-----", headersForLog());
                        Log.i("1718-----", params.getFormBody().toString());
                        Call call = client.newCall(request);
                        startRequest(call, callback);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The query string from params goes on the URL, and json is sent as an application/json body.
     */
    public static void postUploadLog(final String url,
                                     RequestParams params,
                                     final String json ,
                                     final RequestCallback responseListener) {
        final String requestUrl = genUrl(url, params);
        // In the time-URL branch the request is a plain GET to url. Both params and json are
        // ignored there.
        if (Api.getSystemTime.equals(url)) {
            // 只有请求服务器时间的相关功能才会进入
            Request request = new Request.Builder()
                    .headers(addHeader())
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .url(url)
                    .build();
            Call call = client.newCall(request);
            startRequest(call, responseListener);
        } else {
            getServerTime(requestUrl, (time, isSuccess) -> {
                // 上传日志数据
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                // The body is created before the success check and is discarded if the time sync
                // failed.
                RequestBody body = RequestBody.create(JSON, json);

                if (!isSuccess) {
                    responseListener.onFail(REQUEST_TIME_FAILURE_HINT);
                    return;
                }
                Request request = new Request.Builder()
                        .headers(addHeader())
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .url(requestUrl)
                        .post(body)
                        .build();
                Call call = client.newCall(request);
                startRequest(call, responseListener);
            });
        }
    }

    /**
     * Uploads the file at filePath as a multipart form part named "file", with params carried on
     * the query string.
     */
    public static void postFileLog(final String url , RequestParams params, String filePath, final RequestCallback responseListener) {
        final String requestUrl = genUrl(url, params);

        if (Api.getSystemTime.equals(url)) {
            // 只有请求服务器时间的相关功能才会进入
            Request request = new Request.Builder()
                    .headers(addHeader())
                    .cacheControl(CacheControl.FORCE_NETWORK)
                    .url(url)
                    .build();
            Call call = client.newCall(request);
            startRequest(call, responseListener);
        } else {
            // 其他功能请求。
            getServerTime(requestUrl, (time, isSuccess) -> {
                // RequestBody.create with a File reads the file only when the body is written. A
                // missing file therefore shows up as a request failure, not an exception here.
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", FileUtils.getFileName(filePath), RequestBody.create(MediaType.parse("multipart/form-data"), new File(filePath)))
                        .build();

                if (!isSuccess) {
                    responseListener.onFail(REQUEST_TIME_FAILURE_HINT);
                    return;
                }
                Request request = new Request.Builder()
                        .headers(addHeader())
                        .cacheControl(CacheControl.FORCE_NETWORK)
                        .url(requestUrl)
                        .post(body)
                        .build();
                Call call = client.newCall(request);
                startRequest(call, responseListener);
            });
        }
    }

    // 上传文件
    public static void postFile(String serviceUrl,
                                String filePath,
                                RequestParams requestParams,
                                final FileProgressRequestBody.ProgressListener listener,
                                final RequestCallback callback) {
        // The parameters travel as a JSON string in a form part named "parameter". If building
        // that string fails, the method returns without calling the callback.
        String jsonRequest;
        try {
            jsonRequest = toJSONObject(requestParams).toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        LogUtils.w(serviceUrl + jsonRequest);
        getServerTime(serviceUrl, new TimeCallback() {
            @Override
            public void callback(long time, boolean isSuccess) {
                if (!isSuccess) {
                    callback.onFail(REQUEST_TIME_FAILURE_HINT);
                    return;
                }
                MultipartBody.Builder builder = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM);
                // The server receives a random name that keeps the file's extension, under the
                // part name "file1", with an image/png media type whatever the actual file type
                // is.
                builder.addFormDataPart("file1",
                        getUUIDName(filePath),
                        RequestBody.create(MediaType.parse("image/png"), new File(filePath)))
                        .addFormDataPart("parameter", jsonRequest);
                MultipartBody multipartBody = builder.build();
                // FileProgressRequestBody wraps the multipart body so the listener is informed
                // while the body is written.
                Request request = new Request.Builder()
                        .url(serviceUrl)
                        .headers(addHeader())
                        .post(new FileProgressRequestBody(multipartBody, listener))
                        .build();
                Call call = client.newCall(request);
                startRequest(call, callback);
            }
        });
    }

    // 上传文件
    public static Call postFile(String serviceUrl,
                                String filePath,
                                String jsonRequest,
                                final FileProgressRequestBody.ProgressListener listener,
                                final RequestCallback callback) {
        // Unlike the other overload, this one does not wait for the server time itself.
        // startRequest still syncs the time if none is known.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("file1",
                getUUIDName(filePath),
                RequestBody.create(MediaType.parse("image/png"),
                        new File(filePath)))
                .addFormDataPart("parameter", jsonRequest);
        MultipartBody multipartBody = builder.build();
        Request request = new Request.Builder().url(serviceUrl).headers(addHeader()).post(new FileProgressRequestBody(multipartBody, listener)).build();
        Call call = client.newCall(request);
        startRequest(call, callback);
        // The Call is returned so the caller can cancel the upload.
        return call;
    }

    /**
     * Every method is invoked on the main thread through mHandler.
     */
    public interface OnDownloadListener {
        void onDownloadSuccess(String filePath);

        void onDownloading(int progress);

        void onDownloadFailed();
    }

    /*
     * @param url 下载连接
     * @param saveDir 下载文件的保存路径
     */
    public static void downloadFile(final String url, final String saveDir, String
            type, OnDownloadListener downloadListener) {
        // An empty URL returns at once, and no listener method is called.
        if (TextUtils.isEmpty(url)) return;
        // The request carries no signed headers and bypasses startRequest, so there is no
        // connectivity check and no time sync.
        Request request = new Request.Builder().url(url).build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                try {
                    // Posting to the handler keeps onDownloadFailed off OkHttp's thread.
                    mHandler.post(() -> downloadListener.onDownloadFailed());
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Log.e("leon", e1.getMessage());
                    LogToFileUtils.write("下载文件报错", e1.getMessage());
                }

            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                String savePath = saveDir;
                try {
                    // Non-2xx responses are turned into an exception, so they go through the same
                    // onDownloadFailed path as I/O errors.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    is = response.body().byteStream();
                    final long total = response.body().contentLength();
                    // saveDir is used as the full path of the target file, and any existing file
                    // there is overwritten.
                    File file = new File(savePath);
                    fos = new

                            FileOutputStream(file);
                    long sum = 0;
                    int lastProgressIndex = 0;
                    int internal = 10;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Percent is computed from bytes received over contentLength. For example,
                        // 1100 of 10,000 bytes gives (int)(0.11 * 100) = 11.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // A progress update is posted only after progress has moved more than 10
                        // points past the last posted value. For example, after 11 is posted, the
                        // next post happens at 22 or above.
                        if ((progress - lastProgressIndex) > internal) {
                            lastProgressIndex = progress;
                            mHandler.post(() -> downloadListener.onDownloading(progress));
                        }
                    }
                    fos.flush();
                    // 下载完成
                    mHandler.post(() -> downloadListener.onDownloadSuccess(file.getAbsolutePath()));
                } catch (Exception e) {
                    // Any failure during the write, including a non-2xx status, is reported once.
                    // The partly written file is left on disk.
                    mHandler.post(() -> downloadListener.onDownloadFailed());
                    Log.e("leon", e.toString());
                    e.printStackTrace();

                } finally {
                    // The streams are closed separately, so a failure closing one still lets the
                    // other close.
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                        Log.e("leon", e.toString());
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        Log.e("leon", e.toString());
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Builds the CP-SIGN value: keys are sorted, "key=value" pairs are joined with no separator, a
     * fixed suffix is appended, and the MD5 of the result is taken.
     */
    public static String signature(Map<String, String> commonParams) {
        StringBuilder sb = new StringBuilder();
        List<String> keys = new ArrayList<>();
        keys.addAll(commonParams.keySet());
        // Natural String order is case-sensitive. For example, "CP-CHANNEL" sorts before
        // "CP-CLIENT-NAME" because 'H' comes before 'L'.
        Collections.sort(keys);
        for (String key : keys) {
            // A null value is appended as the text "null". For example, a map of B=2 and A=1
            // yields "A=1B=2" before the suffix.
            sb.append(key).append("=").append(commonParams.get(key));
        }
        // This suffix must match the one the server uses, otherwise every signature check fails.
        sb.append("YOUR_SIGN_SALT");
        return Md5Util.encode(sb.toString());
    }

    /**
     * Returns "2G", "3G", "4G" or "wifi". Any other type, including no network or unknown, gives
     * an empty string.
     */
    public static String getNetworkType() {
        String net_type = "";
        NetworkUtils.NetworkType netAddress;
        netAddress = NetworkUtils.getNetworkType();
        // The value is sent as CP-NET and also decides whether getOperator asks the telephony
        // service.
        if (netAddress != NetworkUtils.NetworkType.NETWORK_NO && netAddress != NetworkUtils.NetworkType.NETWORK_UNKNOWN) {
            if (netAddress == NetworkUtils.NetworkType.NETWORK_2G) {
                net_type = "2G";
            } else if (netAddress == NetworkUtils.NetworkType.NETWORK_3G) {
                net_type = "3G";
            } else if (netAddress == NetworkUtils.NetworkType.NETWORK_4G) {
                net_type = "4G";
            } else if (netAddress == NetworkUtils.NetworkType.NETWORK_WIFI) {
                net_type = "wifi";
            } else {
                net_type = "";
            }
        } else {
            net_type = "";
        }
        return net_type;
    }

    /**
     * On Wi-Fi, or when the telephony service or READ_PHONE_STATE is unavailable, the result is
     * "unknown".
     */
    public static String getOperator(String net_type) {
        String operaterType = "";
        if ("wifi".equals(net_type)) {
            operaterType = "unknown";
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) MyApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            // Permission is checked twice, with two different helpers, before getSimOperator is
            // called, and both checks must pass.
            if (telephonyManager == null || !PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                operaterType = "unknown";
            } else {
                if (ActivityCompat.checkSelfPermission(MyApplication.getInstance(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    operaterType = "unknown";
                } else {
                    String IMSI = telephonyManager.getSimOperator();
                    Log.i("qweqwes", "运营商代码" + IMSI);
                    if (IMSI != null) {
                        // The SIM operator code is matched by prefix against fixed lists. A code
                        // that matches none of them leaves the result as an empty string, not
                        // "unknown".
                        if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                            operaterType = "MOBILE";
                        } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                            operaterType = "UNICOM";
                        } else if (IMSI.startsWith("46003")) {
                            operaterType = "TELECOM";
                        }
                    } else {
                        operaterType = "unknown";
                    }
                }
            }
        }
        return operaterType;
    }


    /**
     * Builds the same signed header set as addHeader, but as an HttpHeaders object for OkGo
     * requests.
     */
    public static HttpHeaders okgoheader() {
        long currentTime = TimeManager.getInstance().getServiceTime();

        String majorVersion = "2.0";//API版本号
        String imei = DeviceUtils.getAndroidID();

        String dyid = UserInfo.getDyId();
        String vendor = DeviceUtils.getManufacturer();
        String model_name = DeviceUtils.getModel();

        String phone_type = "mobilePhone";
        String net_type = getNetworkType();
        String operatorType = getOperator(net_type);

        MyApplication instance = MyApplication.getInstance();

        // 公有参数
        Map<String, String> commparams = new HashMap();
        commparams.put("CP-CLIENT-NAME", cpName);
        commparams.put("CP-CLIENT-VC", String.valueOf(instance.getVersionCode()));
        commparams.put("CP-CLIENT-VN", instance.getVersionName());
        commparams.put("CP-DEVICE", imei);
        commparams.put("CP-DEVICE-TYPE", "imei");
        commparams.put("CP-TOKEN", UserInfo.getToken());
        commparams.put("CP-TIME", String.valueOf(currentTime)); //服务器时间
        commparams.put("CP-VERSION", majorVersion);//API版本号
        commparams.put("CP-DYID", dyid);//用户的dyid
        commparams.put("CP-VENDOR", vendor);// 手机厂家
        commparams.put("CP-MODEL", model_name);//device model
        commparams.put("CP-MODEL-TYPE", phone_type); // mobilePhone pc
        commparams.put("CP-NET", net_type);
        commparams.put("CP-OPERATOR-TYPE", operatorType);
        commparams.put("CP-CHANNEL", SpUtil.getStringSp("market_channel"));

        // Content-Type is added after signing, so it is not covered by CP-SIGN.
        HttpHeaders builder = new HttpHeaders();
        try {
            String CPSign = signature(commparams);

            // The last computed signature is saved in SharedPreferences under KEY_CP_SIGN for
            // later reads. addHeader does not update this value.
            SpUtil.saveStringSP("KEY_CP_SIGN", CPSign);
            builder.put("CP-SIGN", CPSign);
            builder.put("CP-CLIENT-NAME", cpName);
            builder.put("CP-CLIENT-VC", String.valueOf(instance.getVersionCode()));
            builder.put("CP-CLIENT-VN", instance.getVersionName());
            builder.put("CP-DEVICE", imei);
            builder.put("CP-DEVICE-TYPE", "imei");
            builder.put("CP-TOKEN", UserInfo.getToken());
            builder.put("CP-TIME", String.valueOf(currentTime)); //服务器时间
            builder.put("CP-VERSION", majorVersion);//API版本号
            builder.put("CP-DYID", dyid);//用户的dyid
            builder.put("CP-VENDOR", vendor);// 手机厂家
            builder.put("CP-MODEL", model_name);//device model
            builder.put("CP-MODEL-TYPE", phone_type); // mobilePhone pc
            builder.put("CP-NET", net_type);
            builder.put("CP-OPERATOR-TYPE", operatorType);
            builder.put("CP-CHANNEL", SpUtil.getStringSp("market_channel"));
            // put replaces an existing value under the same key, so each header appears once.
            builder.put("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }


    /**
     * Called for every request, including the login replay and log output. Each call reads the
     * server time, device and network info again and computes a new signature.
     */
    public static Headers addHeader() {
        // Before the first time sync this is whatever TimeManager holds by default, which is why
        // the request paths call addHeader only after getServerTime succeeds.
        long currentTime = TimeManager.getInstance().getServiceTime();

        String majorVersion = "2.0";//API版本号
        String imei = DeviceUtils.getAndroidID();

        String dyid = UserInfo.getDyId();
        String vendor = DeviceUtils.getManufacturer();
        String model_name = DeviceUtils.getModel();

        String phone_type = "mobilePhone";
        String net_type = getNetworkType();
        String operatorType = getOperator(net_type);

        MyApplication instance = MyApplication.getInstance();

        // 公有参数
        Map<String, String> commparams = new HashMap();
        commparams.put("CP-CLIENT-NAME", cpName);
        commparams.put("CP-CLIENT-VC", String.valueOf(instance.getVersionCode()));
        commparams.put("CP-CLIENT-VN", instance.getVersionName());
        commparams.put("CP-DEVICE", imei);
        commparams.put("CP-DEVICE-TYPE", "imei");
        commparams.put("CP-TOKEN", UserInfo.getToken());
        commparams.put("CP-TIME", String.valueOf(currentTime)); //服务器时间
        commparams.put("CP-VERSION", majorVersion);//API版本号
        commparams.put("CP-DYID", dyid);//用户的dyid
        commparams.put("CP-VENDOR", vendor);// 手机厂家
        commparams.put("CP-MODEL", model_name);//device model
        commparams.put("CP-MODEL-TYPE", phone_type); // mobilePhone pc
        commparams.put("CP-NET", net_type);
        commparams.put("CP-OPERATOR-TYPE", operatorType);
        commparams.put("CP-CHANNEL", SpUtil.getStringSp("market_channel"));

        // Every header value below except Content-Type also sits in commparams, so CP-SIGN covers
        // exactly the values sent.
        Headers.Builder builder = new Headers.Builder();


        // Headers.Builder.add rejects null or non-ASCII values by throwing. The catch then stops
        // adding further headers, and the headers added before that point are still returned.
        try {
            String CPSign = signature(commparams);

            builder.add("CP-SIGN", CPSign);
            builder.add("CP-CLIENT-NAME", cpName);
            builder.add("CP-CLIENT-VC", String.valueOf(instance.getVersionCode()));
            builder.add("CP-CLIENT-VN", instance.getVersionName());
            builder.add("CP-DEVICE", imei);
            builder.add("CP-DEVICE-TYPE", "imei");
            builder.add("CP-TOKEN", UserInfo.getToken());
            builder.add("CP-TIME", String.valueOf(currentTime)); //服务器时间
            builder.add("CP-VERSION", majorVersion);//API版本号
            builder.add("CP-DYID", dyid);//用户的dyid
            builder.add("CP-VENDOR", vendor);// 手机厂家
            builder.add("CP-MODEL", model_name);//device model
            builder.add("CP-MODEL-TYPE", phone_type); // mobilePhone pc
            builder.add("CP-NET", net_type);    // 2G 3G 4G wifi
            builder.add("CP-OPERATOR-TYPE", operatorType); //TELECOM MOBILE UNICOM unknown
            builder.add("CP-CHANNEL", SpUtil.getStringSp("market_channel"));
            builder.add("Content-Type", "application/json");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder.build();
    }

    // 日志中不输出 token
    private static String headersForLog() {
        // This rebuilds and re-signs the headers, so the logged CP-TIME and CP-SIGN can differ
        // from the ones actually sent. CP-TOKEN is removed before logging.
        return addHeader().newBuilder().removeAll("CP-TOKEN").build().toString();
    }

    /**
     * 请求成功
     *
     * @return true:成功, false:失败
     */
    public static boolean isSuccess(BaseResponse baseResponse) {
        // Missing responses and empty codes count as failures.
        if (baseResponse == null || TextUtils.isEmpty(baseResponse.getRespCode())) {
            return false;
        }
        if (baseResponse.getRespCode().equals("6")) {
            // 登录过期, 异常
            return false;
        }
        // Only the exact code "0" means success. For example, "6" and "00" both return false.
        return baseResponse.getRespCode().equals("0");
    }

    /**
     * 请求成功
     *
     * @return true:成功, false:失败
     */
    public static boolean isSuccess(String result) {
        // An empty string returns false without parsing. Otherwise the text goes through the
        // BaseResponse check.
        return TextUtils.isEmpty(result) ? false : isSuccess(JSONUtils.parseObject(result, BaseResponse.class));
    }

    /**
     * 请求成功
     *
     * @return true:成功, false:失败
     */
    public static boolean isSuccess(JSONObject result) {
        // The object is converted back to text and parsed again as a BaseResponse.
        return result == null ? false : isSuccess(JSONUtils.parseObject(result.toString(), BaseResponse.class));
    }

    /**
     * Keeps everything from the last dot in the path as the extension, or uses ".jpg" when there
     * is no dot. The result is a 32-character hex UUID plus that extension, so uploads never reuse
     * a name.
     */
    private static String getUUIDName(String filePath) {

        String fileType = ".jpg";
        // For example, "/sdcard/pic.png" keeps ".png", while "/sdcard/photo" becomes a UUID ending
        // in ".jpg".
        if (!TextUtils.isEmpty(filePath) && filePath.contains(".")) {
            fileType = filePath.substring(filePath.lastIndexOf("."), filePath.length());
        }
        // Removing the dashes turns the 36-character UUID into 32 hex characters.
        return UUID.randomUUID().toString().replaceAll("-", "") + fileType;
    }

    /**
     * The class lock covers only this check and scheduling the time request. The network result
     * arrives later on an OkHttp thread, after the lock is released.
     */
    public static synchronized void getServerTime(@NonNull final String url,
                                                  @NonNull final NetUtil.TimeCallback callback) {
        // Once a server time is stored, every caller except the time request itself is answered at
        // once, on the calling thread, with the stored value.
        if (!Api.getSystemTime.equals(url) && TimeManager.hasServerTime()) {
            callback.callback(TimeManager.getInstance().getServiceTime(), true);
            return;
        }

        // Goes through the time-URL branch of doGetOnlyNet, which sends the request directly with
        // FORCE_NETWORK.
        doGetOnlyNet(Api.getSystemTime, new RequestParams(false), new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    // Only a response containing "systemTime" updates TimeManager. A missing field
                    // or malformed JSON reports (0, false).
                    if (jsonObject.has("systemTime")) {
                        long time = jsonObject.getLong("systemTime");
                        TimeManager.getInstance().setServerTime(time);
                        callback.callback(time, true);
                    } else {
                        // 请求服务器时间错误
                        callback.callback(0, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error leaves the stored server time unchanged.
                    callback.callback(0, false);
                }

            }

            @Override
            public void onFail(String msg) {
                callback.callback(0, false);
            }
        });
    }

    /**
     * 先同步服务器时间，再发起该请求
     */
    private static void getServerTime(final Call call, final RequestCallback callback) {
        // Used by startRequest when a call was built before any server time existed. The time is
        // fetched first, and the already-built call is enqueued afterwards.
        doGetOnlyNet(Api.getSystemTime, new RequestParams(false), new RequestCallback() {
            @Override
            public void onSuccess(String jsonResult) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    // Unlike the public overload, a response without "systemTime" still lets the
                    // call go ahead. The call's headers keep the values they were built with.
                    if (jsonObject.has("systemTime")) {
                        long time = jsonObject.getLong("systemTime");
                        TimeManager.getInstance().setServerTime(time);
                    }

                    // The deferred call is only enqueued after the time request finishes, so the
                    // two never run at the same time.
                    enqueue(call, callback);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Invalid JSON from the time request fails the waiting call with the time-sync
                    // hint. A network failure passes on the original message instead.
                    processFail(callback, REQUEST_TIME_FAILURE_HINT);
                }
            }

            @Override
            public void onFail(String msg) {
                processFail(callback, msg);
            }
        });
    }

    /**
     * 获取网络连接状态
     *
     * @return true:可用, false 不可用。
     */
    public static boolean isConnect() {
        // Reflects the device's current connectivity. startRequest uses it to fail fast before
        // anything is enqueued.
        return NetworkUtils.isConnected();
    }
}
