/*
 * Hosts a web page in a WebView and gives its scripts three bridge objects, named User, Service
 * and Evn, for native features. Through these the page reads login and device data, opens native
 * screens, sends GET and POST requests, downloads and installs APKs, and starts sharing. A bridge
 * call usually moves to the UI thread, does the native work, and then answers by running a named
 * JavaScript function through loadJSMethod. Login, bind and share save the page's callback name in
 * callBackMethodName, which onActivityResult or the share listener reads later, so only the most
 * recently saved callback gets an answer.
 */
package com.galsaza.jokefriends.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.login.LoginRegisterActivity;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.user.OtherHomepageActivity;
import com.galsaza.jokefriends.util.Contents;
import com.galsaza.jokefriends.util.DeviceUtils;
import com.galsaza.jokefriends.util.DipUtil;
import com.galsaza.jokefriends.util.DownloadUtils;
import com.galsaza.jokefriends.util.JokeImpl;
import com.galsaza.jokefriends.util.QRCodeUtil;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.galsaza.jokefriends.util.UserInfo;
import com.galsaza.jokefriends.util.UserOperationUtils;
import com.galsaza.jokefriends.util.ViewToBitmapUtils;
import com.galsaza.jokefriends.widgets.InviteShareDialog;
import com.galsaza.jokefriends.widgets.ShareDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that shows one web page and answers its bridge calls. Bridge objects are inner classes,
 * so they read and write this activity's fields, such as callBackMethodName, downloadingTask and
 * downloadApkPath.
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Bound by ButterKnife in setView; onDestroy checks it for null in case setView failed before
     * binding.
     */
    @BindView(R.id.activity_webview_webView)
    WebView webView;
    /**
     * Intent extra keys written by enter and read back in setView and isSameHost.
     */
    private static final String EXTRA_HOME_URL = "EXTRA_HOME_URL";
    private static final String TITLE_STR = "TITLE_STR";
    /**
     * Name of the page's JavaScript function waiting for a login, bind or share result. Each new
     * request overwrites it, so an earlier pending request is answered through the newer name.
     */
    private String callBackMethodName;

    private JokeImpl jokeImpl;
    private ShareDialog shareDialog;
    /**
     * SharedPreferences key that reads as true until the first invite share and is then saved as
     * false.
     */
    private static final String KEY_FIRST_INVITE = "KEY_FIRST_INVITE";
    /**
     * URLs of APK downloads still running, used to ignore a repeated downloadApp call for the same
     * URL until that download succeeds or fails.
     */
    private HashSet<String> downloadingTask = new HashSet<>();
    /**
     * Path of the latest finished APK download, kept so onActivityResult can retry the install
     * after the install permission screen returns.
     */
    private String downloadApkPath = "";
    /**
     * Title passed through the intent; when non-empty it replaces the page's own title in
     * onReceivedTitle.
     */
    private String web_title = "";

    /**
     * The client and bridge objects are registered before loadUrl so the first page load can
     * already call them. The progress dialog shown last is dismissed by
     * WebChromeClient.onReceivedTitle. Any exception is printed and swallowed, which leaves the
     * screen partly set up.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    public void setView() {
        try {
            setContentView(R.layout.activity_webview_layout);
            ButterKnife.bind(this);
            initWebSettings();
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(new WebChromeClient());
            // These three names are the global objects that page scripts call; renaming one breaks
            // every page that uses it.
            webView.addJavascriptInterface(new UserCallBack(), "User");
            webView.addJavascriptInterface(new ServiceCallBack(), "Service");
            webView.addJavascriptInterface(new EvnCallBack(), "Evn");
            webView.loadUrl(getIntent().getStringExtra(EXTRA_HOME_URL));
            web_title = getIntent().getStringExtra(TITLE_STR);
            showProgressDialog("数据加载中....");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns on JavaScript, DOM and database storage and the app cache, turns off every zoom
     * control, and fits the page to the view width.
     */
    public void initWebSettings() {
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中有alert定义的JavaScript脚本，需要设置为true；
        webSettings.setJavaScriptEnabled(true);
        // 开启 Application Caches 功能   开启数据库存储功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Lets scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //不支持缩放
        webSettings.setSupportZoom(false);
        // Makes the WebView honor the page's viewport meta tag, which works together with
        // setLoadWithOverviewMode below.
        webSettings.setUseWideViewPort(true);
        //用于设置webview放大，如果设置为false，那么webview不支持页面放大
        webSettings.setBuiltInZoomControls(false);
        //用于设置webview是否显示默认的缩放控件
        webSettings.setDisplayZoomControls(false);
        //用于H5排版问题 SINGLE_COLUMN（适应屏幕）
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //用于指定webview是否以概览模式加载页面，即按照webview 大小以适合屏幕的方式加载页面内容，如果这个设置为false 那么页面将不会基于webview的大小来缩放。
        webSettings.setLoadWithOverviewMode(true);
    }

    @Override
    public void initData() {

    }

    @Override
    public void startInvoke() {

    }

    /**
     * Title-bar back button; it hands off to the superclass back handling.
     */
    @OnClick(R.id.left_main_hpt)
    public void onViewClicked() {
        super.onBackPressed();
    }

    /**
     * Convenience entry points. Each forwards to the four-argument enter, using false for
     * isNewTask and "" for the title when they are omitted.
     */
    public static void enter(Context context, String homeUrl, String titleStr) {
        enter(context, homeUrl, false, titleStr);
    }

    public static void enter(Context context, String homeUrl, boolean isNewTask) {
        enter(context, homeUrl, isNewTask, "");
    }

    public static void enter(Context context, String homeUrl) {
        enter(context, homeUrl, false, "");
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, such as an application
     * context. setFlags replaces any flags already on the intent.
     */
    public static void enter(Context context, String homeUrl, boolean isNewTask, String titleStr) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_HOME_URL, homeUrl);
        intent.putExtra(TITLE_STR, titleStr);
        if (isNewTask) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Links on the same host as the home URL load inside this WebView; every other link goes to
     * the system through ACTION_VIEW. Returning true in both cases keeps the WebView from loading
     * the URL by itself.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (isSameHost(url)) {
                view.loadUrl(url);
            } else {
                try {
                    // If no installed app handles the scheme, the exception is printed and the tap
                    // has no effect.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes any certificate error end the load; no prompt is shown.
            handler.cancel();
        }
    };

    /**
     * Compares hosts case-insensitively against the URL the activity was started with, not the
     * page shown now. String.valueOf turns a null into the string "null", so Uri.parse never gets
     * null. A string with no host gives a null host and false. If the home URL has no host, every
     * link leaves the app and downloadApp refuses every URL.
     */
    private boolean isSameHost(String url) {
        String homeHost = Uri.parse(String.valueOf(getIntent().getStringExtra(EXTRA_HOME_URL))).getHost();
        String host = Uri.parse(String.valueOf(url)).getHost();
        return homeHost != null && homeHost.equalsIgnoreCase(host);
    }

    /**
     * Builds a javascript: URL that calls methodName with one single-quoted string argument,
     * escaping it first. For example, methodName "cb" with param it's becomes
     * javascript:cb('it\'s'). The WebView must be touched only on the main thread, so calls from
     * network or bridge threads are posted with runOnUiThread.
     */
    private void loadJSMethod(String methodName, String param) {
        final String safeParam = escapeJsString(param);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            webView.loadUrl(StringUtil.format("javascript:%s('%s')", methodName, safeParam));
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(StringUtil.format("javascript:%s('' , '%s')", methodName, safeParam));
                }
            });
        }
    }

    // 转义后可安全放入单引号包裹的 JS 字符串字面量
    private static String escapeJsString(String value) {
        // A null value is returned as null, not escaped.
        if (value == null) {
            return null;
        }
        // Backslashes must be doubled first. If quotes were escaped first, the backslashes added
        // for them would be doubled again. For example, a\b'c becomes a\\b\'c.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Bridge object exposed as User. Its methods run on a WebView background thread, not the main
     * thread.
     */
    private class UserCallBack {
        @JavascriptInterface
        public void copyH5(String copyContent) {
            UserOperationUtils.getInstance().copyToClipboard(activity, copyContent);
        }

        /**
         * Moves to the UI thread, because the invite dialog cannot be built on the bridge thread.
         */
        @JavascriptInterface
        public void inviteShare(final String shareTitle, final String shareDesc, final String shareUrl,
                                final String downloadUrl, final String headUrl, final String nickName, final String inviteCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showInviteDialog(shareTitle, shareDesc, shareUrl, downloadUrl, headUrl, nickName, inviteCode);
                }
            });
        }

        /**
         * Returns a JSON string. A logged-out user gets only {"isLogin":false}. A logged-in user
         * also gets dyid, deviceid, headPortraitUrl, mobilePhone and token. If a JSONException
         * occurs, the page gets an empty string instead of JSON.
         */
        @JavascriptInterface
        public String getUserInfo() {
            JSONObject jsonObject = new JSONObject();
            try {
                boolean isUserLogin = UserInfo.getLoginState();
                jsonObject.put("isLogin", isUserLogin);
                if (!isUserLogin) {
                    return jsonObject.toString();
                }
                jsonObject.put("dyid", UserInfo.getDyId());
                jsonObject.put("deviceid", DeviceUtils.getAndroidID());
                jsonObject.put("headPortraitUrl", UserInfo.getHeadUrl());
                jsonObject.put("mobilePhone", SpUtil.getStringSp("mobilePhone"));
                jsonObject.put("token", UserInfo.getToken());
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Saves the callback and opens the login screen with request code 6. onActivityResult
         * later calls back "0" on RESULT_OK and "11" otherwise.
         */
        @JavascriptInterface
        public void login(String callback) {
            callBackMethodName = callback;
            startActivityForResult(new Intent(WebViewActivity.this, LoginRegisterActivity.class), 6);
        }

        /**
         * Same flow as login but with request code 5. onActivityResult treats code 5 as bind even
         * though the same screen opens.
         */
        @JavascriptInterface
        public void bind(String callback) {
            callBackMethodName = callback;
            startActivityForResult(new Intent(WebViewActivity.this, LoginRegisterActivity.class), 5);
        }
    }

    /**
     * Bridge object exposed as Service: native navigation, HTTP requests, APK download and link
     * sharing for the page.
     */
    private class ServiceCallBack {
        @JavascriptInterface
        public void forward(String pageId, String param) {
            // pageId codes map to screens. 007 opens a user homepage from dyId, 008 opens
            // CollectionActivity with TOUGAO_TYPE, 009 opens HuDongActivity, 010 opens a content
            // detail from contentId, and 011 opens a topic list from topicId. Unknown codes do
            // nothing.
            if (pageId.equals("007")) {
                try {
                    JSONObject paramJO = new JSONObject(param);
                    // getString throws when dyId is missing; the catch below then prints the error
                    // and no screen opens.
                    OtherHomepageActivity.enter(WebViewActivity.this, paramJO.getString("dyId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (pageId.equals("008")) {
                Intent intent = new Intent(WebViewActivity.this, CollectionActivity.class);
                intent.putExtra("type", Contents.TOUGAO_TYPE);
                startActivity(intent);
            } else if (pageId.equals("009")) {
                startActivity(new Intent(WebViewActivity.this, HuDongActivity.class));
            } else if (pageId.equals("010")) {
                try {
                    JSONObject paramJO = new JSONObject(param);
                    // optString gives "" for a missing contentId, so the screen still opens, with
                    // an empty id.
                    SingleDetailsActivity.enterActivity(WebViewActivity.this, paramJO.optString("contentId"), "", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (pageId.equals("011")) {
                try {
                    JSONObject paramJO = new JSONObject(param);
                    TopicListActivity.enter(WebViewActivity.this, paramJO.optString("topicId"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Copies each top-level key of the JSON param into RequestParams as a string, so a nested
         * object is sent as its JSON text. If param is not valid JSON, the constructor throws
         * before any key is added, and the request goes out with no parameters.
         */
        @JavascriptInterface
        public void post(String url, String param, final String callback) {
            RequestParams requestParams = new RequestParams(false);
            if (!TextUtils.isEmpty(param)) {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        requestParams.add(key, jsonObject.optString(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // On success the page callback gets the raw response body. On failure it gets an empty
            // string and the message is dropped, so the page sees failure and an empty body the
            // same way.
            NetUtil.post(url, requestParams, new RequestCallback() {
                @Override
                public void onSuccess(String jsonResult) {
                    loadJSMethod(callback, jsonResult);
                }

                @Override
                public void onFail(String msg) {
                    loadJSMethod(callback, "");
                }
            });
        }

        /**
         * GET counterpart of post with no extra parameters; results and failures reach the
         * callback the same way.
         */
        @JavascriptInterface
        public void get(String url, final String callback) {
            NetUtil.doGetOnlyNet(url, new RequestParams(false), new RequestCallback() {
                @Override
                public void onSuccess(String jsonResult) {
                    loadJSMethod(callback, jsonResult);
                }

                @Override
                public void onFail(String msg) {
                    loadJSMethod(callback, "");
                }
            });
        }

        /**
         * Accepts only URLs on the home host. A URL that finished downloading before and whose
         * file still exists is installed straight away. Otherwise a new download starts, unless
         * the same URL is already running, and it shows progress in a notification.
         */
        @JavascriptInterface
        public void downloadApp(final String url) {
            if (!isSameHost(url)) {
                return;
            }
            // The URL-to-path map lives in the DownloadUtils singleton, so a cached file is found
            // again after this activity is recreated.
            if (DownloadUtils.getInstance().getDownloadApkMap().containsKey(url)) {
                String filePath = DownloadUtils.getInstance().getDownloadApkMap().get(url);
                if (!TextUtils.isEmpty(filePath)) {
                    File apkFile = new File(filePath);
                    if (apkFile.exists() && apkFile.isFile()) {
                        DownloadUtils.getInstance().installApkWithPermissionCheck(WebViewActivity.this, filePath);
                        return;
                    }
                }

            }

            // A repeat call while this URL is still downloading falls through here and does
            // nothing, not even a toast.
            if (!downloadingTask.contains(url)) {
                ToastUtils.showLong("开始下载");
                downloadingTask.add(url);
                final String fileName = FileUtils.getFileName(url);
                final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                String channelId = "1234";
                // On API 26 and later a notification is shown only if its channel exists, so the
                // channel is created before the first notify.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel channel = new NotificationChannel(channelId, "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
                    channel.enableLights(true);
                    channel.setLightColor(Color.RED);
                    channel.setShowBadge(true);
                    notificationManager.createNotificationChannel(channel);
                }

                // setProgress with indeterminate true shows a moving bar until the first
                // onDownloading update replaces it.
                final NotificationCompat.Builder builder = new NotificationCompat.Builder(WebViewActivity.this, channelId);
                builder.setContentTitle(fileName)
                        .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setAutoCancel(true)
                        .setProgress(100, 0, true);
                // Every download posts with notification id 10, so two downloads at once share and
                // overwrite one notification.
                notificationManager.notify(10, builder.build());
                // The file name uses the current time in milliseconds, so each download writes a
                // new file rather than the name taken from the URL.
                final String DOWNLOAD_FILE = com.galsaza.jokefriends.util.FileUtils.getDownloadPth() + System.currentTimeMillis() + ".apk";
                NetUtil.downloadFile(url, DOWNLOAD_FILE, "0", new NetUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(String path) {
                        downloadingTask.remove(url);
                        downloadApkPath = path;
                        builder.setContentText("下载完成").setProgress(100, 100, false);
                        PendingIntent pendingintent = PendingIntent.getActivity(WebViewActivity.this, 0,
                                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(pendingintent);
                        notificationManager.notify(10, builder.build());
                        DownloadUtils.getInstance().getDownloadApkMap().put(url, path);
                        DownloadUtils.getInstance().installApkWithPermissionCheck(WebViewActivity.this, path);
                    }

                    @Override
                    public void onDownloading(int progress) {
                        // The format turns a progress of 42 into 正在下载:42%; %% gives a literal
                        // percent sign.
                        builder.setContentText(StringUtil.format("正在下载:%1$d%%", progress)).setProgress(100, progress, false);
                        PendingIntent pendingintent = PendingIntent.getActivity(WebViewActivity.this, 0,
                                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(pendingintent);
                        notificationManager.notify(10, builder.build());
                    }

                    @Override
                    public void onDownloadFailed() {
                        downloadingTask.remove(url);
                    }
                });
            }
        }


        /**
         * Saves the callback for shareListener, builds the link card, and shows the share sheet on
         * the UI thread. Only QQ, WeChat Moments, WeChat, Qzone and cancel do anything; the other
         * sheet buttons are empty handlers.
         */
        @JavascriptInterface
        public void share(final String sharingUrl, final String title, final String content, final String logoUrl, final String callback) {
            callBackMethodName = callback;
            final UMWeb web = new UMWeb(sharingUrl);
            web.setTitle(title);//标题
            web.setThumb(new UMImage(activity, logoUrl));  //缩略图
            web.setDescription(content);//描述
            if (jokeImpl == null) {
                jokeImpl = new JokeImpl(WebViewActivity.this);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
            // The click handlers dismiss through the shareDialog field, so they act on the dialog
            // created most recently.
            shareDialog = new ShareDialog(WebViewActivity.this, new ShareDialog.onClickListener() {
                @Override
                public void sinaClick() {

                }

                @Override
                public void qqClick() {
                    ShareAction shareAction = new ShareAction(activity).withMedia(web).withText(content);
                    shareAction.setPlatform(SHARE_MEDIA.QQ.toSnsPlatform().mPlatform).setCallback(shareListener).share();
                    shareDialog.dismiss();
                }

                @Override
                public void circleClick() {
                    ShareAction shareAction = new ShareAction(activity).withMedia(web).withText(content);
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform).setCallback(shareListener).share();
                    shareDialog.dismiss();
                }

                @Override
                public void wechatClick() {
                    ShareAction shareAction = new ShareAction(activity).withMedia(web).withText(content);
                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform).setCallback(shareListener).share();
                    shareDialog.dismiss();
                }

                @Override
                public void qqspaceClick() {
                    ShareAction shareAction = new ShareAction(activity).withMedia(web).withText(content);
                    shareAction.setPlatform(SHARE_MEDIA.QZONE.toSnsPlatform().mPlatform).setCallback(shareListener).share();
                    shareDialog.dismiss();
                }

                @Override
                public void copyClick() {

                }

                @Override
                public void reportClick() {

                }

                @Override
                public void collectionClick() {

                }

                @Override
                public void saveClick() {


                }

                @Override
                public void shareAppClick() {

                }

                @Override
                public void cancleClick() {
                    shareDialog.dismiss();
                }

                @Override
                public void topingClick() {

                }
            }).builder().setGravity(Gravity.BOTTOM);
            shareDialog.setShowBottomVG(false);
            shareDialog.show();
                }
            });
        }
    }

    /**
     * Shows the intent title when it is non-empty and the page title otherwise. Because the title
     * can arrive more than once per load, dismissProgressDialog may run several times.
     */
    private class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (web_title != null && web_title.length() > 0) {
                WebViewActivity.this.setTitle(web_title);
            } else {
                WebViewActivity.this.setTitle(title);
            }

            dismissProgressDialog();
        }
    }

    /**
     * One listener shared by every share path in this class. Success calls back "0"; error and
     * cancel call back "11" and also record a share failure with the platform label. The result
     * goes to whatever callBackMethodName holds at the time, including for invite and image
     * shares, which never set it.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            loadJSMethod(callBackMethodName, "0");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            loadJSMethod(callBackMethodName, "11");
            SensorsUtils.getInstance().shareFailure(getShareTo(platform), t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            loadJSMethod(callBackMethodName, "11");
            SensorsUtils.getInstance().shareFailure(getShareTo(platform), "取消");
        }
    };

    /**
     * Builds the invite link card on the UI thread. An empty headUrl uses the bundled share logo.
     * Otherwise Glide loads the avatar at 90dp, falling back to the logo when the result is not a
     * BitmapDrawable, for example an animated image. The callback runs only from onResourceReady,
     * so a failed avatar load starts no share.
     */
    private void constructInvite(final String shareTitle, final String shareDesc, final String shareUrl,
                                 final String headUrl, @NonNull final InviteCallBack callBack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final UMWeb umWeb = new UMWeb(shareUrl);
                umWeb.setDescription(shareDesc);
                umWeb.setTitle(shareTitle);
                if (TextUtils.isEmpty(headUrl)) {
                    umWeb.setThumb(new UMImage(WebViewActivity.this, R.mipmap.share_logo));
                    callBack.inviteCallBack(umWeb);
                } else {
                    GlideApp.with(WebViewActivity.this)
                            .load(headUrl)
                            .override(DipUtil.dp2px(WebViewActivity.this, 90))
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    if (!(resource instanceof BitmapDrawable)) {
                                        umWeb.setThumb(new UMImage(WebViewActivity.this, R.mipmap.share_logo));
                                        callBack.inviteCallBack(umWeb);
                                        return;
                                    }
                                    umWeb.setThumb(new UMImage(WebViewActivity.this, ((BitmapDrawable) resource).getBitmap()));
                                    callBack.inviteCallBack(umWeb);
                                }
                            });
                }
            }
        });
    }

    /**
     * Inflates the invite poster layout without attaching it, then loads the launcher icon to
     * embed in a QR code of downloadUrl at 119dp, passing 0.25f as the last argument. The poster
     * is built only when the icon decodes to a BitmapDrawable; otherwise nothing further happens.
     */
    private void generateQrCodeImage(final String downloadUrl, final String headIconURL,
                                     final String nickName, final String inviteCode) {
        @SuppressLint("InflateParams") final View contentView = View.inflate(this, R.layout.generate_picture_layout, null);
        final TextView inviteCodeTV = contentView.findViewById(R.id.dialog_generate_picture_inviteCodeTV);
        final TextView nickNameTV = contentView.findViewById(R.id.dialog_generate_picture_nickNameTV);
        final ImageView headIconIV = contentView.findViewById(R.id.dialog_generate_picture_headIconIV);
        final ImageView qrCodeIV = contentView.findViewById(R.id.dialog_generate_picture_qrCodeIV);
        GlideApp.with(this).load(R.drawable.ic_launcher)
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        if (resource instanceof BitmapDrawable) {
                            qrCodeIV.setImageBitmap(QRCodeUtil.createQRCodeBitmap(downloadUrl,
                                    DipUtil.dp2px(WebViewActivity.this, 119), ((BitmapDrawable) resource).getBitmap(), 0.25f));
                            generateImage(contentView, inviteCodeTV, nickNameTV, headIconIV, headIconURL, nickName, inviteCode);
                        }
                    }
                });
    }

    /**
     * Fills the avatar, nickname and styled invite code, then renders the whole poster at screen
     * size into a bitmap and a file and shows the share dialog. The spans start at index 4 of 邀请码:
     * , which is five characters long, so they cover the trailing space and the code. For code
     * AB12 the text has length 9 and the spans cover indexes 4 to 9.
     */
    private void generateImage(final View contentView, final TextView inviteCodeTV, final TextView nickNameTV,
                               final ImageView headIconIV, String headIconURL, final String nickName, final String inviteCode) {
        GlideApp.with(headIconIV)
                .load(headIconURL)
                .override(headIconIV.getMeasuredWidth())
                .centerCrop()
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        headIconIV.setImageDrawable(resource);
                        nickNameTV.setText(nickName);
                        SpannableStringBuilder inviteCodeSSB = new SpannableStringBuilder("邀请码: ");
                        inviteCodeSSB.append(inviteCode);
                        inviteCodeSSB.setSpan(new AbsoluteSizeSpan(DipUtil.sp2px(WebViewActivity.this, 18)), 4,
                                inviteCodeSSB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        inviteCodeSSB.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4D7D")),
                                4, inviteCodeSSB.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        inviteCodeTV.setText(inviteCodeSSB);
                        DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics();
                        ViewToBitmapUtils.getInstance().setViewVisibility(false)
                                .setWidth(displayMetrics.widthPixels)
                                .setHeight(displayMetrics.heightPixels)
                                .setCallBack(new ViewToBitmapUtils.TransformCallBack() {
                                    @Override
                                    public void transform(Bitmap bitmap, File file) {
                                        showShareImageDialog(bitmap, file);
                                    }
                                }).transform(contentView);
                    }
                });
    }

    /**
     * Shares the saved poster file to a single platform; the result goes through shareListener.
     */
    private void shareImage(File file, SHARE_MEDIA shareMedia) {
        UMImage umImage = new UMImage(this, file);
        new ShareAction(activity)
                .withMedia(umImage)
                .setPlatform(shareMedia)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Full-screen dialog that previews the poster. Each of the four buttons shares the file to one
     * platform and then closes the dialog.
     */
    private void showShareImageDialog(Bitmap bitmap, final File file) {
        @SuppressLint("InflateParams") final View shareView = View.inflate(this, R.layout.dialog_share_image_layout, null);
        ImageView shareImageIV = shareView.findViewById(R.id.dialog_share_image_bitmapIV);
        ImageView closeIV = shareView.findViewById(R.id.dialog_share_image_closeIV);
        final AlertDialog shareDialog = new AlertDialog.Builder(this, R.style.Transparent)
                .setView(shareView).create();
        shareView.findViewById(R.id.dialog_share_image_wechatBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(file, SHARE_MEDIA.WEIXIN);
                shareDialog.dismiss();
            }
        });
        shareView.findViewById(R.id.dialog_share_image_wemomentBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(file, SHARE_MEDIA.WEIXIN_CIRCLE);
                shareDialog.dismiss();
            }
        });
        shareView.findViewById(R.id.dialog_share_image_qqBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(file, SHARE_MEDIA.QQ);
                shareDialog.dismiss();
            }
        });
        shareView.findViewById(R.id.dialog_share_image_qqSpaceBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage(file, SHARE_MEDIA.QZONE);
                shareDialog.dismiss();
            }
        });
        closeIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });
        shareImageIV.setImageBitmap(bitmap);
        // The window size must be set before show() for the dialog to open full screen.
        Window window = shareDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ScreenUtils.getScreenWidth();
            params.height = ScreenUtils.getScreenHeight();
            window.setAttributes(params);
        }
        shareDialog.show();
        // The inflated view has layout params only after show() attaches it to the dialog, hence
        // the null check. These fields are changed without a new layout request.
        ViewGroup.LayoutParams contentParams = shareView.getLayoutParams();
        if (contentParams != null) {
            contentParams.width = ScreenUtils.getScreenWidth();
            contentParams.height = ScreenUtils.getScreenHeight();
        }
    }

    /**
     * Receives the finished link card once its thumbnail is ready, which may be after a Glide
     * load.
     */
    private interface InviteCallBack {
        void inviteCallBack(UMWeb umWeb);
    }

    /**
     * Maps a platform to the label used in analytics events; any other platform gives an empty
     * string.
     */
    private String getShareTo(SHARE_MEDIA platform) {
        String shareTo = "";
        if (platform == SHARE_MEDIA.QQ) {
            shareTo = "QQ";
        } else if (platform == SHARE_MEDIA.QZONE) {
            shareTo = "QQ空间";
        } else if (platform == SHARE_MEDIA.WEIXIN) {
            shareTo = "微信";
        } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareTo = "朋友圈";
        }
        return shareTo;
    }

    /**
     * Invite sheet with three actions: share a link card, copy an invite text, or make a poster
     * image.
     */
    public void showInviteDialog(final String shareTitle, final String shareDesc, final String shareUrl, final String downloadUrl, final String headUrl, final String nickName, final String inviteCode) {
        final InviteShareDialog inviteDialog = new InviteShareDialog(this).builder();
        inviteDialog.setListener(new InviteShareDialog.OnInviteItemClickListener() {
            @Override
            public void share(final SHARE_MEDIA media) {
                // The sheet closes right away while the thumbnail may still be loading, and the
                // share starts later from the callback.
                constructInvite(shareTitle, shareDesc, shareUrl, headUrl, new InviteCallBack() {
                    @Override
                    public void inviteCallBack(final UMWeb umWeb) {
                        // Reads the first-invite flag with default true and then saves false, so
                        // only the first invite share ever reports true.
                        SensorsUtils.getInstance().inviteShare(SpUtil.getBooleanSp(KEY_FIRST_INVITE, true), getShareTo(media));
                        SpUtil.saveBooleanSP(KEY_FIRST_INVITE, false);
                        ShareAction shareAction = new ShareAction(activity).withMedia(umWeb).withText(shareDesc);
                        shareAction.setPlatform(media).setCallback(shareListener).share();
                    }
                });
                inviteDialog.dismiss();
            }

            @Override
            public void copyClick() {
                // The copied text ends with shareUrl, filled in through %s.
                String copyContent = StringUtil.format("我正在玩段友，一个有趣的内涵社区，邀你加入！注册时填写我的邀请码，一起来赢海量段友周边奖品，查看我的邀请码：%s", shareUrl);
                UserOperationUtils.getInstance().copyToClipboard(activity, copyContent);
                inviteDialog.dismiss();
            }

            @Override
            public void generatePicture() {
                inviteDialog.dismiss();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        generateQrCodeImage(downloadUrl, headUrl, nickName, inviteCode);
                    }
                });
            }
        });
        inviteDialog.show();
    }

    /**
     * Codes 5 and 6 answer the page's bind and login callback. The install-permission code retries
     * the install of the last downloaded APK. Every other code goes to the share SDK, which needs
     * it to finish shares that came back through an activity result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5://bind
                loadJSMethod(callBackMethodName, resultCode == Activity.RESULT_OK ? "0" : "11");
                break;
            case 6://login
                loadJSMethod(callBackMethodName, resultCode == Activity.RESULT_OK ? "0" : "11");
                break;
            case DownloadUtils.CODE_INSTALL_PACKAGES:
                DownloadUtils.getInstance().installAPK(activity, downloadApkPath);
                break;
            default:
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Bridge object exposed as Evn; it reports device and app environment data to the page.
     */
    private class EvnCallBack {
        @JavascriptInterface
        public String getInfo() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("APIVersion", "v1");
                jsonObject.put("phonebrand", DeviceUtils.getManufacturer());
                jsonObject.put("osname", "android");
                jsonObject.put("osversion", DeviceUtils.getSDKVersion());
                DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics();
                jsonObject.put("screensize", displayMetrics.widthPixels + "*" + displayMetrics.heightPixels);
                jsonObject.put("network", NetUtil.getNetworkType());
                jsonObject.put("srcPosition", "banner");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }
    }

    /**
     * Starts the installed app's launch activity. If the package has none, or is not installed,
     * nothing happens.
     */
    private void launchApkByPackageName(String packageName) {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Destroys the WebView so it releases its resources with the activity. The null check covers a
     * setView that failed before binding.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }
}
