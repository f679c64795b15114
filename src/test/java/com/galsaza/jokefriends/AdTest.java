/*
 * Robolectric tests that drive the app's splash and feed ads, web pages with JavaScript bridges,
 * update offers, log uploads, CDN choice and zip unpacking against one in-process backend whose ad
 * routes are reset before and after every test. Much of the app's work finishes on background
 * threads and then posts to the main looper, so assertions go through waitFor, which idles the
 * main looper and polls a condition for up to ten seconds. Preferences read through SpUtil, the
 * LoadADUtils and CDN singletons and Glide all live for the whole JVM, so several tests clear or
 * wait out state that an earlier test in the same process may leave behind.
 */
package com.galsaza.jokefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galsaza.jokefriends.activity.DuanziDetailsActivity;
import com.galsaza.jokefriends.activity.GuanggaoActivity;
import com.galsaza.jokefriends.activity.SmallAPPWebActivity;
import com.galsaza.jokefriends.activity.SplashActivity;
import com.galsaza.jokefriends.activity.WebViewActivity;
import com.galsaza.jokefriends.base.BaseJokeBean;
import com.galsaza.jokefriends.downloader.zipprocessor.ZIPFileProcessor;
import com.galsaza.jokefriends.fragment.SelfADFragment;
import com.galsaza.jokefriends.fragment.main.LoadADUtils;
import com.galsaza.jokefriends.fragment.main.OnADLoadListener;
import com.galsaza.jokefriends.log.UploadLogManager;
import com.galsaza.jokefriends.main.MainActivity;
import com.galsaza.jokefriends.main.SelfADBean;
import com.galsaza.jokefriends.net.NetUtil;
import com.galsaza.jokefriends.service.DownloadIntentService;
import com.galsaza.jokefriends.util.AdvertisingUtils;
import com.galsaza.jokefriends.util.CDNChooseStrategysUtils;
import com.galsaza.jokefriends.util.DownloadUtils;
import com.galsaza.jokefriends.util.LogToFileUtils;
import com.galsaza.jokefriends.util.SpUtil;

import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.AdRoutes;
import backend.BackendServer;

/**
 * Activities, services, dialogs and the main looper are simulated by Robolectric, while HTTP calls
 * reach the real shared backend at server.url().
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    /**
     * Shared across all tests in the process; its url() prefixes the media, landing and CDN
     * addresses that the assertions expect.
     */
    private BackendServer server;
    /**
     * Route state that tests both set up (splash and feed ad lists, CDN delays, releases) and read
     * back (policy request counts, click events, log upload names).
     */
    private AdRoutes.Ads ads;
    private Application app;

    /**
     * Resetting before each test means changes a test makes to the routes, such as clearing
     * splashAds or publishing a release, do not reach the next test.
     */
    @Before
    public void backend() throws Exception {
        server = BackendServer.shared();
        ads = AdRoutes.of(server);
        ads.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reset again afterwards so the shared server is not left with one test's changes for anything
     * that runs after this class.
     */
    @After
    public void resetBackend() {
        ads.reset();
    }

    // ---- jobs ----

    @Test
    public void splashOwnAdIsDownloadedThenShownOnTheNextStart() throws Exception {
        // first start: nothing stored, so straight to the main screen; the own ad is fetched for next time
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        // The first start has no stored ad and moves on at once, while the own-ad answer arrives
        // in the background; waiting for "display" makes sure it has been stored before it is
        // read.
        waitFor(() -> !SpUtil.getStringSp("display").isEmpty());
        assertEquals(MainActivity.class.getName(), nextActivity(first.get()));
        String display = SpUtil.getStringSp("display");
        assertEquals(server.url() + "/dy-ad/media/splash_9001.gif", display);
        assertEquals("3", SpUtil.getStringSp("ADTYPE"));
        Intent[] started = new Intent[1];
        // The started service is captured through a one-element array because a lambda cannot
        // assign a local variable.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedService()) != null);
        Intent download = started[0];
        assertEquals(display, download.getStringExtra(DownloadIntentService.ADS_PIC_URL));
        // Robolectric does not run a started IntentService on its own, so the captured intent is
        // handled here to perform the download.
        Robolectric.buildIntentService(DownloadIntentService.class, download).handleIntent();
        // The picture's file name is the hash of its address plus ".gif" in the external cache;
        // the second test writes to the same name to make the next start find it.
        File picture = new File(app.getExternalCacheDir(), display.hashCode() + ".gif");
        // A GIF header is six bytes, so waiting for more than six means real content has been
        // written.
        waitFor(() -> picture.length() > 6);
        first.destroy();

        // next start: the downloaded ad is shown for the time the ad asks, and a tap opens its content
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With the picture now on disk, the start goes to the ad screen instead of the main
        // screen.
        assertEquals(GuanggaoActivity.class.getName(), nextActivity(second));
        GuanggaoActivity ad = Robolectric.buildActivity(GuanggaoActivity.class).setup().get();
        ImageView image = ad.findViewById(R.id.default_img_new);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertEquals("跳过 3", ((TextView) ad.findViewById(R.id.skip_view)).getText().toString());
        image.performClick();
        // the ad's content opens over the main screen
        List<String> opened = java.util.Arrays.asList(nextActivity(ad), nextActivity(ad));
        assertTrue(opened.toString(), opened.contains(MainActivity.class.getName())
                && opened.contains(DuanziDetailsActivity.class.getName()));
        assertTrue(ad.isFinishing());
    }

    @Test
    public void withoutAnOwnAdTheStoredOneIsDropped() throws Exception {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> !SpUtil.getStringSp("display").isEmpty());
        String display = SpUtil.getStringSp("display");
        File picture = new File(app.getExternalCacheDir(), display.hashCode() + ".gif");
        // Writing a GIF header under the expected name lets the second start find a stored picture
        // without running the download service.
        Files.write(picture.toPath(), "GIF89a".getBytes(StandardCharsets.US_ASCII));
        // Clearing the backend's splash ads makes the refresh on the next start come back without
        // an own ad.
        ads.splashAds.clear();

        // the stored ad still shows once, and the refresh finds none: picture and settings go
        SplashActivity second = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(GuanggaoActivity.class.getName(), nextActivity(second));
        waitFor(() -> SpUtil.getStringSp("display").isEmpty());
        assertFalse(picture.exists());
        assertEquals("", SpUtil.getStringSp("ADTYPE"));

        // so the start after goes straight to the main screen
        SplashActivity third = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Idling runs what the start posted to the main looper before its next activity is read.
        idle();
        assertEquals(MainActivity.class.getName(), nextActivity(third));
        assertNotNull(first);
    }

    @Test
    public void feedOwnAdIsPlacedAndItsLandingPageOpens() throws Exception {
        // With both permissions granted, LoadADUtils has no need to ask the system for them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ads.feedAds.subList(1, ads.feedAds.size()).clear(); // only the ad with a landing page
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The AppCompat theme is set before setup(), which creates the activity's views.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        // as the home list does (JokesFragment.loadAD): feed-ad policy, then own ads at its start position and interval
        AdvertisingUtils policy = AdvertisingUtils.getInstance();
        // The policy is fetched asynchronously, so the test polls until the interval of 4 from the
        // backend has arrived.
        policy.getFeedsAdPolicy(null);
        waitFor(() -> policy.getFeedsADInterval() == 4);
        assertTrue(policy.isShowFeedsAD());
        List<Object[]> placed = new ArrayList<>();
        LoadADUtils loader = LoadADUtils.getInstance().setType("1").setJokeType("1");
        loader.reset(host); // as a refresh of the list does
        // reset runs first, then the waiting-for-permission flag is cleared so loadAD does not
        // stall.
        resetPendingPermissionRequest();
        loader.setADStartPosition(policy.getFeedsADStartPosition())
                .setADInterval(policy.getFeedsADInterval())
                .setOnADLoadListener(new OnADLoadListener() {
                    @Override
                    public void adMediaAD(BaseJokeBean bean, int position) {
                        placed.add(new Object[]{bean, position});
                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                    }

                    @Override
                    public int getListSize() {
                        // A list of 20 items leaves room for more than one ad slot at the start
                        // position and interval.
                        return 20;
                    }
                })
                .loadAD(host);
        // own ads are placed once the third-party request, answered after a second, is done too
        waitFor(() -> {
            // Each poll moves the main looper's clock by 100 ms so the third-party answer, due
            // after a second, comes up within a few rounds.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return placed.size() >= 2;
        });
        // The first ad goes at index 3 and the second at 8: indices 4 to 7 hold four list items,
        // matching the interval of 4.
        assertEquals(3, placed.get(0)[1]);
        assertEquals(8, placed.get(1)[1]);
        SelfADBean ad = (SelfADBean) placed.get(0)[0];
        assertEquals("段友小游戏", ad.getTitle());
        // The listener is detached so a later load in this JVM does not keep adding to this test's
        // list.
        loader.setOnADLoadListener(null);

        // the ad's page in the detail pager: "查看详情" reports the click and opens the landing page
        SelfADFragment page = SelfADFragment.getInstance(ad, 3);
        // commitNow attaches the fragment at once, so its view can be searched on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        TextView detail = page.getView().findViewById(R.id.common_self_image_ad_detailBtn);
        assertEquals("查看详情", detail.getText().toString());
        detail.performClick();
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "/dy-ad/landing/7001.html", web.getStringExtra("EXTRA_HOME_URL"));
        // The click report travels to the backend on its own, so it is polled rather than expected
        // right after the page opens.
        waitFor(() -> ads.events.contains("7001/click"));
    }

    /**
     * A start without the permissions (earlier tests in this process) leaves LoadADUtils waiting for the system's
     * permission answer, which never comes under Robolectric; the user has granted them now.
     */
    static void resetPendingPermissionRequest() throws Exception {
        // The flag is read through reflection on the singleton, as the test has no other way to
        // set it.
        java.lang.reflect.Field asking = LoadADUtils.class.getDeclaredField("isRequestPermission");
        asking.setAccessible(true);
        asking.set(LoadADUtils.getInstance(), false);
    }

    @Test
    public void webPageLoadsAndAnswersItsJavaScriptCalls() throws Exception {
        // A page served on the content host, which the app's WebView activity loads under the
        // given title.
        String url = NetUtil.SERVICE_HOST_CONTENT + "/html/review_explain.html";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(app, WebViewActivity.class)
                .putExtra("EXTRA_HOME_URL", url).putExtra("TITLE_STR", "审核说明")).setup().get();
        WebView webView = page.findViewById(R.id.activity_webview_webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // The page is fetched directly from the server to check its title, since Robolectric's
        // WebView does not load or render content.
        assertTrue(get(url).contains("<title>审核说明</title>"));

        // Evn.getInfo describes the device; Service.get asks the backend and hands the answer to the page's callback
        Object evn = shadowOf(webView).getJavascriptInterface("Evn");
        // call invokes the bridge object's method by reflection, as page script would through the
        // named interface.
        String info = (String) call(evn, "getInfo");
        assertTrue(info, info.contains("\"osname\":\"android\""));
        Object service = shadowOf(webView).getJavascriptInterface("Service");
        // The last argument is the name of the page function that should receive the answer.
        call(service, "get", NetUtil.SERVICE_HOST_CONTENT + "/dy-content/api/ad/v4/getAdIsShow", "onAnswer");
        // The answer comes back as a loaded "javascript:onAnswer(...)" URL, so the WebView's last
        // loaded URL is watched for it.
        waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith("javascript:onAnswer("));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\"isShow\":1"));

        // Service.downloadApp fetches and offers a package from the page's own host only
        call(service, "downloadApp", "http://apps.elsewhere.example/app.apk");
        idle();
        assertFalse("开始下载".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        call(service, "downloadApp", server.url() + "/dy-ad/media/7002.apk");
        // A package on the backend's own host leads to a started activity and the download toast.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals("开始下载", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // a small app's page: its own address, links stay inside
        String game = server.url() + "/html/smallapp/game.html";
        SmallAPPWebActivity small = Robolectric.buildActivity(SmallAPPWebActivity.class, new Intent(app, SmallAPPWebActivity.class)
                .putExtra(SmallAPPWebActivity.EXTRA_URL, game)).setup().get();
        // The small-app screen's WebView is found by walking its view tree.
        WebView smallWeb = findWebView(small.getWindow().getDecorView());
        assertEquals(game, shadowOf(smallWeb).getLastLoadedUrl());
    }

    @Test
    public void updateIsOfferedAndTheNewPackageDownloaded() throws Exception {
        // Version code 22200 with notes and a minimum of 0, so the update is offered but not
        // forced.
        ads.release(22200, "2.2.2", "修复了一些问题", 0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> updateDialog() != null);
        android.app.Dialog dialog = updateDialog();
        assertEquals("修复了一些问题", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // A visible close button means the user may dismiss this optional update.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.iv_close).getVisibility());

        dialog.findViewById(R.id.dialog_ok).performClick();
        File apk = new File(DownloadUtils.getInstance().getDownloadPath());
        // Both the written file and a started activity are awaited, since the package is saved
        // first and only then handed on.
        waitFor(() -> apk.length() > 0 && shadowOf(main).peekNextStartedActivity() != null);
        // The backend serves this text as the package body, so reading it back proves the new
        // package was written in full.
        assertEquals("PK apk 2.2.2", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void logsAreZippedAndUploaded() throws Exception {
        LogToFileUtils.write("AdTest", "日志一行");
        File dir = new File(LogToFileUtils.LOG_FILE);
        // Writing the log is asynchronous, so the test waits until the log directory holds a file.
        waitFor(() -> dir.list() != null && dir.list().length > 0);
        new UploadLogManager().commitLog();
        waitFor(() -> !ads.logUploads.isEmpty());
        // The uploaded object name must be "client_log/Android--" followed by digits and ".zip".
        assertTrue(ads.logUploads.get(0), ads.logUploads.get(0).matches("client_log/Android--\\d+\\.zip"));
    }

    // ---- rules ----

    @Test
    public void splashAdPolicyIsAskedOncePerWindow() throws Exception {
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        // A stored show time of 5 means the policy answer has arrived and been saved.
        waitFor(() -> SpUtil.getIntSp("KEY_SHOW_TIME") == 5);
        first.destroy(); // marks the first start of the window
        assertEquals(1, ads.policyRequests.size());

        Robolectric.buildActivity(SplashActivity.class).setup().destroy();
        idle();
        // The real-time pause gives any background policy request time to reach the server before
        // the count is read.
        Thread.sleep(300);
        assertEquals(Integer.valueOf(1), ads.policyRequests.values().iterator().next());

        // two hours later the window is over and the policy is asked again
        SpUtil.saveLongSP("KEY_FIRST_OPEN_TIME", System.currentTimeMillis() - 2 * 60 * 60 * 1000 - 1000);
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> ads.policyRequests.values().iterator().next() == 2);
    }

    @Test
    public void cdnStrategiesAreFetchedAtStartAndKept() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> !SpUtil.getStringSp(CDNChooseStrategysUtils.KEY_CDN_STRATEGYS).isEmpty());
        String kept = CDNChooseStrategysUtils.getInstance().getCDNStategys();
        assertTrue(kept, kept.contains(server.url() + "/cdn-a") && kept.contains("\"weight\":\"3\""));
        // the start's own-ad answer lands here, not in the next test (it would store that test's ad early)
        waitFor(() -> !SpUtil.getStringSp("display").isEmpty());
    }

    @Test
    public void imageDownloadsPickTheFasterCdnOnceEachHasThreeSamples() throws Exception {
        // Simulated delays: "cdn-a" answers in 80 ms and "cdn-b" in 400 ms.
        ads.cdnDelays.put("cdn-a", 80);
        ads.cdnDelays.put("cdn-b", 400);
        CDNChooseStrategysUtils cdn = CDNChooseStrategysUtils.getInstance();
        // Clearing the stored best address makes the choice start over.
        cdn.saveBestCDNUrl("");
        cdn.getCDNStrategys();
        waitFor(() -> !cdn.getCDNStategys().isEmpty());
        // the measuring loader registered again, as at a start (tearing Glide down instead would stop the engine
        // that the screens of earlier tests in this JVM still load their images with)
        com.bumptech.glide.Glide glide = com.bumptech.glide.Glide.get(app);
        new MyAppGlideModule().registerComponents(app, glide, glide.getRegistry());

        // The nanoTime in each address makes every URL new, so Glide's caches cannot answer and
        // each request is a real timed download.
        long run = System.nanoTime();
        // Three rounds over two CDNs give six downloads, three samples for each.
        for (int i = 0; i < 3; i++) {
            for (String name : new String[]{"cdn-a", "cdn-b"}) {
                // No choice is made until each CDN has three samples, so the best address stays
                // empty throughout the loop.
                assertEquals("", cdn.getBestCDNUrl());
                com.bumptech.glide.request.FutureTarget<File> image = com.bumptech.glide.Glide.with(app)
                        .download(server.url() + "/" + name + "/joke_" + run + "_" + i + ".png").submit();
                waitFor(image::isDone);
            }
        }
        // 200 K in about 80 ms against 400 ms: under 600 K/s on one side, so the faster one wins
        assertEquals(server.url() + "/cdn-a", cdn.getBestCDNUrl());
        // With a choice made, the strategies do not need to be measured again.
        assertFalse(cdn.isNeedStartChooseCDNStrtegys());
    }

    @Test
    public void updateIsOfferedOnlyForANewerVersionAndForcedBelowTheMinimum() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The pause gives the version check time to finish; with no newer release published, no
        // dialog should appear.
        Thread.sleep(500);
        idle();
        assertNull(updateDialog());

        // A minimum of 22200 puts the installed version below it, which forces the update.
        ads.release(22300, "2.3.0", "必须更新", 22200);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> updateDialog() != null);
        android.app.Dialog dialog = updateDialog();
        assertEquals("必须更新", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // A hidden close button means the forced update cannot be dismissed.
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
    }

    @Test
    public void finishedDownloadIsUnpackedAndBrokenOneDropped() throws Exception {
        File zip = new File(app.getCacheDir(), "pack.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("res/a.txt"));
            out.write("a".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        File dir = new File(app.getCacheDir(), "pack");
        // On success, process returns the target directory it unpacked into.
        assertEquals(dir, new ZIPFileProcessor(dir, 1).process(zip));
        assertEquals("a", new String(Files.readAllBytes(new File(dir, "res/a.txt").toPath()), StandardCharsets.UTF_8));
        assertFalse(zip.exists());

        // a download cut off half way
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("b.txt"));
            // Two thousand lines make the archive large enough that cutting it in half loses entry
            // data as well as its end records.
            for (int i = 0; i < 2000; i++) {
                out.write(("line " + i + " of a longer file\n").getBytes(StandardCharsets.UTF_8));
            }
            out.closeEntry();
        }
        byte[] whole = Files.readAllBytes(zip.toPath());
        Files.write(zip.toPath(), java.util.Arrays.copyOf(whole, whole.length / 2));
        File broken = new File(app.getCacheDir(), "broken");
        // A broken archive gives null, and both the archive and any partly unpacked directory are
        // removed.
        assertNull(new ZIPFileProcessor(broken, 2).process(zip));
        assertFalse(zip.exists());
        assertFalse(broken.exists());
    }

    // ---- helpers ----

    private static void idle() {
        // Runs every task now due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms, idling the main looper first each time so results that background threads
     * post there are delivered, and fails with "timed out" after ten seconds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Returns the first shown dialog that is an UpdateApkAlertDialog, or null if none has been
     * shown.
     */
    private static android.app.Dialog updateDialog() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof com.galsaza.jokefriends.view.UpdateApkAlertDialog) {
                return dialog;
            }
        }
        return null;
    }

    private static String nextActivity(android.app.Activity activity) {
        // getNextStartedActivity removes the intent it returns, so repeated calls step through the
        // started activities in turn.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Picks the first public method, inherited ones included, whose name and argument count match;
     * overloads that differ only in parameter types are not told apart.
     */
    private static Object call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                return method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /**
     * Fetches the address with a plain URL stream and decodes the body as UTF-8.
     */
    static String get(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(readAll(in), StandardCharsets.UTF_8);
        }
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until the stream reports -1, copying only the n bytes each read filled.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
