/* Part of the stand-in backend (see BackendServer): ads, web pages, app update, logs, push. */
package backend;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AdRoutes {

    /** Where the app posts its stored user behaviours (the content pull hands it out as trackEndPoint). */
    public static final String TRACK_PATH = "/dy-content/api/track/v4/behaviors";
    /** While set, a behaviour batch is kept and then answered only once it is counted down: a slow upload. */
    public static volatile java.util.concurrent.CountDownLatch behaviorsHeld;
    /** The own-ad slot the feed asks for. */
    public static final String FEED_SLOT = "4277234614";
    /** Bytes of each picture the image CDNs serve. */
    public static final int CDN_PICTURE_SIZE = 200 * 1024;

    /** A 1x1 GIF; its bytes are all below 0x80, so it goes through the text answer unchanged. */
    private static final String PIXEL_GIF = "GIF89a\u0001\u0000\u0001\u0000\u0000\u0000\u0000,\u0000\u0000\u0000\u0000"
            + "\u0001\u0000\u0001\u0000\u0000\u0002\u0002D\u0001\u0000;";

    /** A feed ad position left to the third-party SDKs: no own ad is answered for it. */
    public static final Map<String, Object> THIRD_PARTY = Collections.emptyMap();

    /** Everything this part of one backend keeps. */
    public static final class Ads {
        final String base;
        /** Splash ads as content items ("dyContexts" entries); the first one is served. */
        public final List<Map<String, Object>> splashAds = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
        /** The feed's ad positions of FEED_SLOT, served in turn: an own ad, or THIRD_PARTY (the app asks the ad SDKs). */
        public final List<Map<String, Object>> feedAds = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
        /** adConfigs: adType 1 third-party only, 2 own only, 3 both; gdtRate: percent of third-party asks going
         *  to GDT (negative: all to the other SDK). getAdIsShow: feed ads on, first position, rows between. */
        public volatile int adType;
        public volatile int gdtRate;
        public volatile int feedStart;
        public volatile int feedInterval;
        /** Reported ad events, "adId/action" (click, expose, download). */
        public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /** Splash-ad policy requests per device. */
        public final Map<String, Integer> policyRequests = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
        /** Push bindings: pushAccountID to pushDeviceID. */
        public final Map<String, String> pushBindings = Collections.synchronizedMap(new LinkedHashMap<String, String>());
        /** Uploaded log files: "fileType/fileName". */
        public final List<String> logUploads = Collections.synchronizedList(new ArrayList<String>());
        /** Behaviour batches received at TRACK_PATH, as sent. */
        public final List<String> behaviors = Collections.synchronizedList(new ArrayList<String>());
        /** Events the analytics SDK sent, kept for the whole process (reset leaves them: a test looks for its own). */
        public final List<com.alibaba.fastjson.JSONObject> analytics = Collections.synchronizedList(new ArrayList<com.alibaba.fastjson.JSONObject>());
        /** The released version; clients below it are offered it, clients below minVersionCode must take it. */
        public volatile int versionCode = 22100;
        public volatile String versionName = "2.2.1";
        public volatile int minVersionCode = 0;
        public volatile String versionMsg = "";
        /** How long each image CDN ("cdn-a", "cdn-b") takes before it answers, in ms. */
        public final Map<String, Integer> cdnDelays = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());
        private int nextFeedAd;

        Ads(String base) {
            this.base = base;
        }

        /** Publishes a new version of the app. */
        public void release(int code, String name, String message, int minCode) {
            versionCode = code;
            versionName = name;
            versionMsg = message;
            minVersionCode = minCode;
        }

        public String downloadUrl() {
            return base + "/dy-content/api/app/v4/download/dyou.apk";
        }

        synchronized Map<String, Object> nextFeedAd() {
            if (feedAds.isEmpty()) {
                return null;
            }
            Map<String, Object> ad = feedAds.get(nextFeedAd % feedAds.size());
            nextFeedAd++;
            return ad;
        }

        /** Resets what the tests may change to how the backend starts. */
        public synchronized void reset() {
            splashAds.clear();
            splashAds.add(splashImageAd(base, "9001", 3));
            feedAds.clear();
            feedAds.add(feedAd(base, "7001", "段友小游戏", "点开就能玩的小游戏", "", 1));
            feedAds.add(feedAd(base, "7002", "段友极速版", "更省流量的段友", base + "/dy-ad/media/7002.apk", 1));
            feedAds.add(THIRD_PARTY);
            adType = 3;
            gdtRate = -1;
            feedStart = 3;
            feedInterval = 4;
            nextFeedAd = 0;
            events.clear();
            policyRequests.clear();
            pushBindings.clear();
            logUploads.clear();
            behaviors.clear();
            release(22100, "2.2.1", "", 0);
            cdnDelays.put("cdn-a", 50);
            cdnDelays.put("cdn-b", 50);
        }
    }

    private static final Map<BackendServer, Ads> ADS = new WeakHashMap<>();

    private AdRoutes() {
    }

    public static synchronized Ads of(BackendServer server) {
        Ads ads = ADS.get(server);
        if (ads == null) {
            ads = new Ads(server.url());
            ads.reset();
            ADS.put(server, ads);
        }
        return ads;
    }

    static Map<String, Object> splashImageAd(String base, String id, int seconds) {
        return BackendServer.map("dyContextID", id, "contextType", "3", "contextText", "段友开屏",
                "playAdvTime", seconds, "nickName", "段友", "uploadDate", "2020-01-01 00:00:00",
                "images", Collections.singletonList(BackendServer.map(
                        "url", base + "/dy-ad/media/splash_" + id + ".gif?w=1080", "width", 1, "height", 1)));
    }

    static Map<String, Object> feedAd(String base, String id, String title, String description, String apk, int assetType) {
        return BackendServer.map("adId", id, "slot", Double.parseDouble(FEED_SLOT), "bidType", 1, "type", assetType,
                "title", title, "description", description, "logo", base + "/dy-ad/media/logo_" + id + ".gif",
                "downloadApk", apk, "landingPage", apk.isEmpty() ? base + "/dy-ad/landing/" + id + ".html" : "",
                "trackUrl", base + "/dy-ad/api/ad/v1/track?adId=" + id,
                "assets", Collections.singletonList(BackendServer.map("type", 1, "url", base + "/dy-ad/media/ad_" + id + ".gif")),
                "clickMonitors", Collections.emptyList(), "exposeMonitors", Collections.emptyList());
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    static void register(final BackendServer server) {
        // --- splash: own ad, display policy, CDN strategies ---
        server.route("/dy-content/api/ad/v4/flush", request -> {
            Ads ads = of(server);
            synchronized (ads.splashAds) {
                if (ads.splashAds.isEmpty()) {
                    return BackendServer.fail("1", "暂无开屏广告");
                }
                return BackendServer.ok("dyContexts", Collections.singletonList(ads.splashAds.get(0)));
            }
        });
        server.route("/dy-content/api/ad/v4/getShowAdPolicy", request -> {
            Ads ads = of(server);
            String imei = request.param("imei");
            synchronized (ads.policyRequests) {
                Integer count = ads.policyRequests.get(imei);
                ads.policyRequests.put(imei, count == null ? 1 : count + 1);
            }
            Map<String, Object> answer = BackendServer.ok();
            answer.put("adChannel", "gdt");
            answer.put("showRate", 100);
            answer.put("showTime", 5);
            answer.put("interval", 1800);
            answer.put("expireTime", System.currentTimeMillis() + 24L * 60 * 60 * 1000);
            answer.put("adId", "splash-gdt");
            answer.put("appId", "dy-android");
            return answer;
        });
        server.route("/dy-content/api/app/v4/getCDNStrategys", request -> {
            Ads ads = of(server);
            String strategys = JSON.toJSONString(Arrays.asList(
                    BackendServer.map("cdnUrl", ads.base + "/cdn-a", "weight", "3"),
                    BackendServer.map("cdnUrl", ads.base + "/cdn-b", "weight", "1")));
            return BackendServer.ok("value", BackendServer.map("strategys", strategys));
        });

        // --- feed ads: policy, source config, own ads and their events ---
        server.route("/dy-content/api/ad/v4/getAdIsShow", request -> BackendServer.ok("value", BackendServer.map(
                "isShow", 1, "inPosition", of(server).feedStart, "interval", of(server).feedInterval)));
        server.route("/dy-content/api/ad/v4/adConfigs", request ->
                BackendServer.ok("value", BackendServer.map("adType", of(server).adType, "rate", of(server).gdtRate)));
        server.route("/dy-ad/api/ad/v1/get", request -> {
            Map<String, Object> ad = FEED_SLOT.equals(request.param("slot")) ? of(server).nextFeedAd() : null;
            return BackendServer.ok("value", ad == null || ad.isEmpty() ? BackendServer.map() : BackendServer.map("ad", ad));
        });
        server.route("/dy-ad/api/ad/v1/track", request -> {
            String action = request.param("t");
            if (request.param("adId").isEmpty() || !Arrays.asList("click", "expose", "download").contains(action)) {
                return BackendServer.fail("2", "参数错误");
            }
            of(server).events.add(request.param("adId") + "/" + action);
            return BackendServer.ok();
        });

        // --- app update ---
        // the app asks for ".../app//v4/getLatestVersionInfo" (double slash), so that is the path
        server.route("/dy-content/api/app//v4/getLatestVersionInfo", request -> {
            Ads ads = of(server);
            int clientCode = request.intParam("versionCode", -1);
            if (clientCode < 0) {
                return BackendServer.fail("2", "versionCode 无效");
            }
            Map<String, Object> answer = BackendServer.ok();
            answer.put("versionName", ads.versionName);
            if (clientCode >= ads.versionCode) {
                answer.put("status", "0");
            } else if (clientCode < ads.minVersionCode) {
                answer.put("status", "2");
                answer.put("forceUpgradeMsg", ads.versionMsg);
                answer.put("downloadUrl", ads.downloadUrl());
            } else {
                answer.put("status", "1");
                answer.put("versionMsg", ads.versionMsg);
                answer.put("downloadUrl", ads.downloadUrl());
            }
            return answer;
        });
        server.route("/dy-content/api/app/v4/download/dyou.apk", request -> "PK apk " + of(server).versionName);

        // --- log upload and behaviours ---
        server.route("/dy-content/api/media/v4/file/upload", request -> {
            Matcher name = Pattern.compile("name=\"file\"; filename=\"([^\"]+)\"").matcher(request.body);
            if (!name.find()) {
                return BackendServer.fail("2", "没有文件");
            }
            of(server).logUploads.add(request.param("fileType") + "/" + name.group(1));
            return BackendServer.ok();
        });
        server.route(TRACK_PATH, request -> {
            if (!request.body.startsWith("[")) {
                return BackendServer.fail("2", "数据格式错误");
            }
            of(server).behaviors.add(request.body);
            java.util.concurrent.CountDownLatch held = behaviorsHeld;
            if (held != null) {
                held.await(20, java.util.concurrent.TimeUnit.SECONDS);
            }
            return BackendServer.ok();
        });

        // --- analytics: the Sensors SDK posts its events as data_list, base64 of their JSON array (gzipped when gzip=1)
        server.route("/sa", request -> {
            java.io.InputStream in = new java.io.ByteArrayInputStream(java.util.Base64.getMimeDecoder().decode(request.param("data_list")));
            String events = new java.util.Scanner("1".equals(request.param("gzip")) ? new java.util.zip.GZIPInputStream(in) : in, "UTF-8").useDelimiter("\\A").next();
            of(server).analytics.addAll(JSON.parseArray(events, com.alibaba.fastjson.JSONObject.class));
            return BackendServer.ok();
        });

        // --- push ---
        server.route("/dy-push/api/push/v4/bind", request -> {
            String account = request.param("pushAccountID");
            String device = request.param("pushDeviceID");
            if (account.isEmpty() || device.isEmpty()) {
                return BackendServer.fail("2", "参数错误");
            }
            of(server).pushBindings.put(account, device);
            return BackendServer.ok();
        });
        server.route("/dy-push/api/push/v4/unbind", request -> {
            Map<String, String> bindings = of(server).pushBindings;
            synchronized (bindings) {
                String device = bindings.get(request.param("pushAccountID"));
                String asked = request.param("pushDeviceID");
                if (device != null && (asked.isEmpty() || asked.equals(device))) {
                    bindings.remove(request.param("pushAccountID"));
                }
            }
            return BackendServer.ok();
        });

        // --- files and pages ---
        for (String id : new String[]{"9001", "9002"}) {
            server.route("/dy-ad/media/splash_" + id + ".gif", request -> PIXEL_GIF);
        }
        for (String id : new String[]{"7001", "7002"}) {
            server.route("/dy-ad/media/logo_" + id + ".gif", request -> PIXEL_GIF);
            server.route("/dy-ad/media/ad_" + id + ".gif", request -> PIXEL_GIF);
        }
        // the two image CDNs of the strategies: any path is a 200 KB picture, sent after the CDN's delay
        byte[] picture = Arrays.copyOf(DetailsRoutes.PIXEL_PNG, CDN_PICTURE_SIZE);
        for (final String cdn : new String[]{"cdn-a", "cdn-b"}) {
            server.context("/" + cdn + "/", exchange -> {
                try {
                    Thread.sleep(of(server).cdnDelays.getOrDefault(cdn, 0));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, picture.length);
                try (java.io.OutputStream out = exchange.getResponseBody()) {
                    out.write(picture);
                }
            });
        }
        server.route("/dy-ad/media/7002.apk", request -> "PK apk 7002");
        server.route("/dy-ad/landing/7001.html", request -> page("段友小游戏", "<p>点开就能玩的小游戏。</p>"));
        server.route("/html/review_explain.html", request -> page("审核说明",
                "<p>新发布的段子先由段友审核：认为好笑点“通过”，不合适点“不通过”。</p>"
                        + "<p>通过的票数多的段子会被采纳，出现在推荐列表里；含有广告、色情、政治或人身攻击的内容不予通过。</p>"));
        server.route("/html/club_share.html", request -> page("段友社群",
                "<p>" + request.param("clubName") + "</p><p>下载段友，和大家一起聊。</p>"));
        server.route("/html/smallapp/game.html", request -> page("段友小游戏", "<p>小游戏</p>"));
    }
}
