/*
 * Runs the launch screen, choosing between the app's own cached launch ad and a third-party SDK
 * splash ad. initData calls loadSelfAd: if the file for the stored "display" URL is already
 * cached, it opens GuanggaoActivity; otherwise it syncs server time, saves the channel and goes
 * through initAdvertise and fetchSplashAD to the SDK. SDK events come back through the
 * SplashADListener methods, and next(), onPause and onResume share canJump so MainActivity opens
 * only while this screen is in the foreground. Separately, loadSelfAd refreshes the own-ad content
 * when online, saving it to preferences and starting a background download for the next launch.
 */
package com.galsaza.jokefriends.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.jokefriends.GlideApp;
import com.galsaza.jokefriends.R;
import com.galsaza.jokefriends.base.BaseActivity;
import com.galsaza.jokefriends.main.CommonJokeBean;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.module.sensors.SensorsUtils;
import com.galsaza.jokefriends.net.Api;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.net.RequestCallback;
import com.galsaza.jokefriends.net.RequestParams;
import com.galsaza.jokefriends.net.TimeManager;
import com.galsaza.jokefriends.service.DownloadIntentService;
import com.galsaza.jokefriends.util.AdvertisingUtils;
import com.galsaza.jokefriends.util.CDNChooseStrategysUtils;
import com.galsaza.jokefriends.util.SpUtil;
import com.galsaza.jokefriends.util.StringUtil;
import com.google.gson.Gson;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity implements
        SplashADListener {
    /**
     * Preference key whose stored value defaults to true, so a launch counts as the first install
     * until initAdvertise saves false.
     */
    private final String KEY_IS_FIRST_INSTALL = "KEY_IS_FIRST_INSTALL";
    /**
     * 展示广告的容器
     */
    private ViewGroup container;
    /**
     * 跳过按钮
     */
    private TextView skipView;
    /**
     * Countdown label for the skip view, filled in by onADTick with whole seconds left.
     */
    private final String SKIP_TEXT = "跳过 %d";
    /**
     * 是否可以直接跳转到Activity
     */
    public boolean canJump = false;
    /**
     * 广告请求超时参数
     */
    private int fetchDelay = 0;
    public static String ggUrl = "http://media.example/videoSample/09c0f0b8bac544b99de0b95a6607a785.mp4";
    private SplashActivity context;
    //占位图片
    private ImageView splashHolder;
    /**
     * Holds the first dyContexts entry as JSON after a successful own-ad refresh; onDestroy saves
     * it again only when it is non-null.
     */
    private String dzContentsJson;
    @Override
    public void setView() {
        // Kept for the GuanggaoActivity intent built in loadSelfAd.
        context = this;
        setContentView(R.layout.activity_splash);
        container = findViewById(R.id.splash_container);
        skipView = findViewById(R.id.skip_view);
        splashHolder = findViewById(R.id.splash_holder);
        // The placeholder stays visible until onADPresent hides it, so the screen is not blank
        // while the SDK ad loads.
        GlideApp.with(this).load(R.mipmap.default_img_new).into(splashHolder);
    }

    @Override
    public void initData() {
        // All later work starts here: either the cached own ad is shown, or the SDK path runs
        // through initAdvertise.
        loadSelfAd();//请求自有广告
    }

    /**
     * Refreshes the ad policy on the day's first open. On first install it fetches the SDK ad
     * directly and then clears the flag; the flag is saved even if fetchSplashAD has already
     * called finish(), because finish() does not stop this method. Later launches on API 23+ go
     * through checkAndRequestPermission; older ones fetch directly.
     */
    private void initAdvertise() {
        //是否为当天第一次启动
        AdvertisingUtils advertisingUtils = AdvertisingUtils.getInstance();
        if (advertisingUtils.isToadyFirstOpen()) {
            advertisingUtils.getShowAdPolicy();
        }
        if (SpUtil.getBooleanSp(KEY_IS_FIRST_INSTALL, true)) {
            // 第一次启动应用
            SensorsUtils.getInstance().firstInstall(this);
            fetchSplashAD(this, container, skipView, getAppId()
                    , getPosId(), this, fetchDelay);
            SpUtil.saveBooleanSP(KEY_IS_FIRST_INSTALL, false);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkAndRequestPermission();
            } else {
                fetchSplashAD(this, container, skipView, getAppId()
                        , getPosId(), this, fetchDelay);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //保存动播内容
        if (dzContentsJson != null) {
            SpUtil.saveStringSP("DY_CONTENTS_JSON", dzContentsJson);
        }
        // The day's first-open time is written only when the activity is destroyed, so the
        // isToadyFirstOpen check in initAdvertise still sees this launch as the first one.
        if (AdvertisingUtils.getInstance().isToadyFirstOpen()) {
            // 保存当天第一次启动时间
            AdvertisingUtils.getInstance().saveFirstOpenTime(System.currentTimeMillis());
        }
    }

    @Override
    public void startInvoke() {
    }

    /**
     * Uses the "pos_id" intent extra, and falls back to the fixed id when the extra is missing or
     * empty.
     */
    private String getPosId() {
        String posId = getIntent().getStringExtra("pos_id");
        if (TextUtils.isEmpty(posId)) {
            posId = "YOUR_GDT_POS_ID";
        }
        return posId;
    }

    private String getAppId() {
        return "YOUR_GDT_APP_ID";
    }

    /**
     * 请求权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // An empty list means the SDK fetch runs at once; otherwise the missing permissions are
        // requested with code 1024, and onRequestPermissionsResult continues the flow.
        List<String> lackedPermission = new ArrayList<>();

        // 权限都已经有了，那么直接调用SDK
        if (lackedPermission.size() == 0) {
            fetchSplashAD(this, container, skipView, getAppId(), getPosId(), this, fetchDelay);
        } else {
            // 请求所缺少的权限
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Fetches the ad whatever the request code or grant results are, so the launch goes on
        // even if permissions are denied.
        fetchSplashAD(this, container, skipView, getAppId(), getPosId(), this, fetchDelay);
    }

    /**
     * The ad policy is checked first: when ads may not be shown, it goes straight to MainActivity.
     * The SDK ad is created only when there is a network connection, and its callbacks come back
     * to this activity as the listener.
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener listener, int fetchDelay) {
        if (!AdvertisingUtils.getInstance().isCanShowAd()) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        // When offline, the page goes straight to MainActivity.
        if (NetUtil.isConnect()) {
            // The count goes up before the SDK reports any result, so it counts fetch attempts;
            // for example, a stored 2 becomes 3 even if onNoAD follows.
            AdvertisingUtils.getInstance().saveShowCount(AdvertisingUtils.getInstance().getShowCount() + 1);//加一
                new SplashAD(activity, adContainer, skipContainer, appId, posId, listener, fetchDelay);
        } else {
            startMain();
        }
    }

    @Override
    public void onADPresent() {
        Log.i("AD_DEMO", "SplashADPresent");
        // Reveals the ad under the placeholder and records the show time for AdvertisingUtils'
        // policy.
        splashHolder.setVisibility(View.INVISIBLE);
        AdvertisingUtils.getInstance().saveLastShowTime(System.currentTimeMillis());
    }

    @Override
    public void onADClicked() {
        // A click leaves the splash for MainActivity at once instead of waiting for dismissal.
        startActivity(new Intent(activity, MainActivity.class));
        finish();
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        Log.i("AD_DEMO", "SplashADTick " + millisUntilFinished + "ms");
        // Rounds the remaining time to whole seconds: 2600 ms gives 2.6f, which rounds to 3 and
        // shows "跳过 3".
        skipView.setText(StringUtil.format(SKIP_TEXT, Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADDismissed() {
        Log.i("AD_DEMO", "SplashADDismissed");
        // Goes through next() so that a dismissal while paused waits until onResume before opening
        // MainActivity.
        next();
    }

    @Override
    public void onNoAD(AdError error) {
        Log.i("AD_DEMO", String.format("LoadSplashADFail, eCode=%d, errorMsg=%s", error.getErrorCode(),
                error.getErrorMsg()));
        /** 如果加载广告失败，则直接跳转 */
        startActivity(new Intent(this, MainActivity.class));
        // With no ad to show, the launch is not held up and goes straight to MainActivity.
        finish();
    }

    /**
     * Navigation needs canJump to be true; a call while it is false only arms the flag for the
     * next call. Example: the ad is dismissed while paused, so canJump becomes true; then onResume
     * sees true and calls next() again, which opens MainActivity.
     */
    private void next() {
        if (canJump) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            canJump = true;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cleared so that a dismissal while in the background does not start MainActivity; it only
        // re-arms the flag.
        canJump = false;
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("AppStart:", "SplashActivity onResume");
        // Finishes a navigation deferred by a dismissal while paused, then sets the flag so a
        // later dismissal in the foreground navigates at once.
        if (canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back and home, so the superclass handling never runs and the
        // splash cannot be left before it navigates.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //自有广告启动
    private void loadSelfAd() {
        // "display" holds the last own-ad URL saved by selfAdCallBack.
        String oldDisplay = SpUtil.getStringSp("display");
        if (!TextUtils.isEmpty(oldDisplay)) {
            // The cache file name is the URL's hashCode plus everything from its last dot; for
            // example, "clip.mp4" becomes "<hashCode>.mp4". DownloadIntentService gets the same
            // URL, and donotLoadAd builds the name the same way.
            String suffix = oldDisplay.substring(oldDisplay.lastIndexOf("."));
            File file = new File(getExternalCacheDir(), oldDisplay.hashCode() + suffix);
            // No cached file yet, so the SDK path runs; a cached file sends the user to
            // GuanggaoActivity instead.
            if (!file.exists()) {
                try {
                    if (NetUtil.isConnect()) {
                        // The server time is synced only when online. Reading the channel
                        // meta-data can throw, and the catch lets the launch carry on past a
                        // missing entry.
                        NetUtil.doGetOnlyNet(Api.getSystemTime, new RequestParams(false), callback);
                    }
                    ApplicationInfo appInfo = getPackageManager()
                            .getApplicationInfo(getPackageName(),
                                    PackageManager.GET_META_DATA);
                    String channel = appInfo.metaData.getString("UMENG_CHANNEL");
                    SpUtil.saveStringSP("market_channel", channel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CDNChooseStrategysUtils.getInstance().getCDNStrategys();//获取CDN策略
                initAdvertise();
            } else {
                Intent i = new Intent(context, GuanggaoActivity.class);
                startActivity(i);
                finish();
            }
        } else {
            try {
                if (NetUtil.isConnect()) {
                    NetUtil.doGetOnlyNet(Api.getSystemTime, new RequestParams(false), callback);
                }
                ApplicationInfo appInfo = getPackageManager()
                        .getApplicationInfo(getPackageName(),
                                PackageManager.GET_META_DATA);
                String channel = appInfo.metaData.getString("UMENG_CHANNEL");
                SpUtil.saveStringSP("market_channel", channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            CDNChooseStrategysUtils.getInstance().getCDNStrategys();//获取CDN策略
            initAdvertise();
        }
        // The refresh runs in both branches, even after finish() in the cached branch, so the next
        // launch sees updated content.
        if(NetUtil.isConnect()){
            String address = Api.DY_SELF_AD_LAUNCH + "/dy-content/api/ad/v4/flush";
            NetUtil.doGet(address, new RequestParams(false), selfAdCallBack);
        }
    }
    /**
     * 不加载广告时清空保存的数据
     */
    private void donotLoadAd() {
        // The old cached file is deleted before "display" is cleared, because its file name is
        // derived from that URL.
        Log.e("GuanggaoActivity", "不加载广告逻辑处理清空保存数据");
        String oldDisplay = SpUtil.getStringSp("display");
        if (!TextUtils.isEmpty(oldDisplay)) {
            String suffix = oldDisplay.substring(oldDisplay.lastIndexOf("."));
            File file = new File(getExternalCacheDir(), oldDisplay.hashCode() + suffix);
            deleteFile(file);
        }
        SpUtil.saveStringSP("ADTYPE", "");
        SpUtil.saveIntSP("time", 0);
        SpUtil.saveStringSP("display", "");
        SpUtil.saveStringSP("DY_CONTENTS_JSON", "");
    }
    //同步服务器时间
    RequestCallback callback = new RequestCallback() {
        @Override
        public void onSuccess(String jsonResult) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                // The server time is set only when "systemTime" is present; unparsable responses
                // are logged and ignored.
                if (jsonObject.has("systemTime")) {
                    long time = jsonObject.getLong("systemTime");
                    TimeManager.getInstance().setServerTime(time);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String msg) {
        }
    };
    final RequestCallback selfAdCallBack = new RequestCallback() {
        @Override
        public void onSuccess(String jsonResult) {
            try {
                JSONObject jsonObject = new JSONObject(jsonResult);
                String respCode = jsonObject.optString("respCode");
                // Any respCode other than "0" clears the locally saved own ad.
                if (respCode.equals("0")) {
                    JSONArray dyContexts = jsonObject.optJSONArray("dyContexts");
                    // Only the first entry of dyContexts is used.
                    JSONObject jsonObj = dyContexts.getJSONObject(0);
                    dzContentsJson = jsonObj.toString();
                    SpUtil.saveStringSP("DY_CONTENTS_JSON", dzContentsJson);
                    Gson gson = new Gson();
                    CommonJokeBean baseJokeBean = gson.fromJson(jsonObj.toString(), CommonJokeBean.class);
                    // The old URL is read before "display" is overwritten, so the download service
                    // receives both the new and the old address.
                    String oldDisplay = SpUtil.getStringSp("display");//先获取之前的广告地址
                    SpUtil.saveStringSP("ADTYPE", baseJokeBean.getContextType());//存储开屏广告类型
                    SpUtil.saveIntSP("time", baseJokeBean.getPlayAdvTime());//播放时间
                    // Type "3" is an image and "4" a video. Other types still update ADTYPE and
                    // time, but leave "display" unchanged and download nothing.
                    if (baseJokeBean.getContextType().equals("3")) {
                        //广告是图片 取其第一条
                        String picUrl = baseJokeBean.getImages().get(0).getUrl();
                        if (baseJokeBean.getImages().get(0).getUrl().contains("?")) {
                            // Strips the query, so "pic.jpg?w=1" becomes "pic.jpg". This keeps the
                            // saved URL, and the suffix loadSelfAd takes from its last dot, free
                            // of query text.
                            picUrl = baseJokeBean.getImages().get(0).getUrl().substring(0, baseJokeBean.getImages().get(0).getUrl().indexOf("?"));//去掉问号后面的内容
                        }
                        SpUtil.saveStringSP("display", picUrl);//保存广告地址
                        downloadVideoPic(picUrl,oldDisplay);
                    } else if(baseJokeBean.getContextType().equals("4")){
                        // The video URL is saved as given, including any query.
                        String videoStr = baseJokeBean.getVideos().get(0).getUrl();
                        SpUtil.saveStringSP("display",videoStr);//保存广告地址
                        downloadVideoPic(videoStr,oldDisplay);
                    }
                } else {
                    Log.e("广告页 respCode 移除本地广告逻辑", respCode);
                    donotLoadAd();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String msg) {
            Log.e("GuanggaoActivity", "自有开机广告请求失败：" + msg);
            // A failed request also clears the saved ad, so the next launch goes through the SDK
            // path.
            donotLoadAd();
        }
    };

    /**
     * 下载广告视频或图片
     */
    private void downloadVideoPic(String display,String oldDisplay) {
        // The download runs in DownloadIntentService, not here, so the splash does not wait for
        // it.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), DownloadIntentService.class);
        intent.putExtra("ADS_PIC_URL",display);//新广告地址
        intent.putExtra("OLD_PIC_URL",oldDisplay);//旧广告地址
        startService(intent);
    }

    /**
     * 递归删除广告文件
     * @param file
     */
    private void deleteFile(File file) {
        // Children are deleted first because a directory can only be removed once it is empty.
        if (file.isDirectory()) {//如果是文件夹
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                deleteFile(f);//递归调用删除文件夹下面的文件或者文件夹
                Log.e("SolashActivity", "file is delete");
            }
            file.delete();//最后删除完里面的文件才能删除该文件夹
        } else {
            // A plain file is deleted only if it exists.
            if (file.exists()) file.delete();
        }
    }

    /**
     * 进入主页面
     */
    private void startMain() {
        // Finishing removes the splash from the back stack once MainActivity opens.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
