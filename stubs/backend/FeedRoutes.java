/* Part of the stand-in backend (see BackendServer): the home feed, and the one store of jokes
 * that every part reads and writes. */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class FeedRoutes {

    /** A 1x1 GIF standing in for every picture and video file of the seeded jokes (bytes below 0x80: sent as text). */
    private static final String PIXEL_GIF = "GIF89a\u0001\u0000\u0001\u0000\u0000\u0000\u0000,\u0000\u0000\u0000\u0000"
            + "\u0001\u0000\u0001\u0000\u0000\u0002\u0002D\u0001\u0000;";

    /** Jokes handed out per pull of the recommend/channel feeds and per page of the follow feed. */
    public static final int PAGE_SIZE = 10;

    /** A joke as the backend keeps it; per-viewer flags (liked, collected, followed) are worked out when sent. */
    public static final class Joke {
        public final String id;
        public final String publisherDyID;
        public String nickName;
        public String headPortraitUrl = "";
        /** "2" text, "3" picture (a GIF is a picture with a .gif url), "4" video. */
        public final String contextType;
        public String contextText;
        public String contextUrl = "";
        public String videoDisplay = "";
        public int pixelWidth;
        public int pixelHeight;
        public String duration = "";
        public String topicId = "";
        public String topicTitle = "";
        public int commentNum;
        public int videoPlayCount;
        public final long publishDate;
        public boolean deleted;
        /** dyIDs of the users who liked / disliked / collected it. */
        public final Set<String> likes = new HashSet<>();
        public final Set<String> dislikes = new HashSet<>();
        public final Set<String> collectors = new HashSet<>();
        /** Reports against this joke: reporter dyID to reason. */
        public final Map<String, String> reports = new LinkedHashMap<>();
        /** The pictures as published (null: the one picture contextUrl names). */
        public List<Object> images;
        /** What a joke published through the app adds (adopt: "0" under review, "1" passed, "2" refused; remark...). */
        public final Map<String, Object> more = new LinkedHashMap<>();

        Joke(String id, String publisherDyID, String nickName, String contextType, String contextText, long publishDate) {
            this.id = id;
            this.publisherDyID = publisherDyID;
            this.nickName = nickName;
            this.contextType = contextType;
            this.contextText = contextText;
            this.publishDate = publishDate;
        }

        /** Whether anyone may be shown it: not deleted, and passed review if it went through one. */
        public boolean shown() {
            return !deleted && "1".equals(more.getOrDefault("adopt", "1"));
        }

        public int praiseNum() {
            return likes.size();
        }

        public int trampleNum() {
            return dislikes.size();
        }

        /** The joke in the JSON shape of the app's CommonJokeBean, as seen by viewer (null when signed out). */
        public Map<String, Object> toJson(String viewer, Feed feed) {
            Map<String, Object> map = BackendServer.map(
                    "dyContextID", id, "publisherDyID", publisherDyID, "nickName", nickName,
                    "headPortraitUrl", headPortraitUrl, "contextType", contextType, "contextText", contextText,
                    "contextUrl", contextUrl, "videoDisplay", videoDisplay, "pixelWidth", pixelWidth,
                    "pixelHeight", pixelHeight, "duration", duration, "topicId", topicId, "topicTitle", topicTitle,
                    "rlTopicTitle", topicTitle, "praiseNum", praiseNum(), "trampleNum", trampleNum(),
                    "commentNum", commentNum, "videoPlayCount", videoPlayCount, "adopt", "1",
                    "uploadDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(publishDate)),
                    "shareUrl", feed.base + "/html/joke_share.html?id=" + id, "p", "dy:" + id);
            map.put("isLike", viewer == null ? "0" : likes.contains(viewer) ? "1" : dislikes.contains(viewer) ? "2" : "0");
            map.put("isCollection", viewer != null && collectors.contains(viewer));
            map.put("follow", viewer != null && feed.follows(viewer, publisherDyID));
            map.putAll(more);
            if (images != null) {
                map.put("images", images);
            } else if ("3".equals(contextType) || "4".equals(contextType) && !videoDisplay.isEmpty()) {
                // a picture joke's one picture; a video shows by its cover (the 微秀 grid)
                String url = "3".equals(contextType) ? contextUrl : videoDisplay;
                List<Object> images = new ArrayList<>();
                images.add(BackendServer.map("url", url, "width", pixelWidth, "height", pixelHeight,
                        "mediaType", url.endsWith(".gif") ? 2 : 1));
                map.put("images", images);
            }
            return map;
        }
    }

    /** Everything the feed keeps: jokes, what each viewer has been sent, hidden and shielded, and follows. */
    public static final class Feed {
        /** The home screen's tabs as the tab-info endpoint gives them. */
        public final List<Object> tabs = tabs();
        private final List<Joke> jokes = new ArrayList<>();
        /** viewer key ("dyID" or "device:ID") + "/" + type to ids already sent by the pull feed. */
        private final Map<String, Set<String>> sent = new HashMap<>();
        /** viewer key to content ids the viewer said it hates, and to users it shielded. */
        private final Map<String, Set<String>> hidden = new HashMap<>();
        private final Map<String, Set<String>> shielded = new HashMap<>();
        private final Map<String, Set<String>> hiddenTopics = new HashMap<>();
        /** Reports against users (举报用户): "reporter>target" to reason. */
        public final Map<String, String> userReports = new LinkedHashMap<>();
        /** Who follows whom: kept by the profiles part of the backend. */
        private ProfileRoutes.Profiles profiles = new ProfileRoutes.Profiles();
        /** The backend's address: the seeded jokes' files and share links live there. */
        String base = "";
        private int nextId = 1001;
        private int pulls;
        private long clock = System.currentTimeMillis() - 3600_000L;

        /** Adds a joke published now by this user; contextType "2" text, "3" picture, "4" video. */
        public synchronized Joke add(String publisherDyID, String nickName, String contextType, String text) {
            clock += 1000;
            Joke joke = new Joke(String.valueOf(nextId++), publisherDyID, nickName, contextType, text, clock);
            jokes.add(joke);
            return joke;
        }

        public synchronized Joke joke(String id) {
            for (Joke joke : jokes) {
                if (joke.id.equals(id)) {
                    return joke;
                }
            }
            return null;
        }

        public synchronized List<Joke> jokes() {
            return new ArrayList<>(jokes);
        }

        public boolean follows(String follower, String target) {
            return profiles.follows(follower, target);
        }

        public List<String> followsOf(String follower) {
            synchronized (profiles) {
                return new ArrayList<>(profiles.of(follower).follows);
            }
        }

        public synchronized Set<String> shieldedBy(String viewerKey) {
            return new HashSet<>(set(shielded, viewerKey));
        }

        /** Whether this viewer may be shown the joke at all. */
        synchronized boolean visible(Joke joke, String viewerKey) {
            return joke.shown() && !set(hidden, viewerKey).contains(joke.id)
                    && !set(shielded, viewerKey).contains(joke.publisherDyID)
                    && (joke.topicId.isEmpty() || !set(hiddenTopics, viewerKey).contains(joke.topicId));
        }

        /** How many times the pull feed has been asked. */
        public synchronized int pulls() {
            return pulls;
        }

        /** The next jokes of a channel this viewer has not been sent yet (in this round), newest first. */
        synchronized List<Joke> pull(String viewerKey, String type) {
            pulls++;
            Set<String> done = set(sent, viewerKey + "/" + type);
            List<Joke> page = new ArrayList<>();
            for (int i = jokes.size() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
                Joke joke = jokes.get(i);
                if (visible(joke, viewerKey) && !done.contains(joke.id) && inChannel(joke, type)) {
                    page.add(joke);
                    done.add(joke.id);
                }
            }
            if (page.isEmpty() && !done.isEmpty()) {
                // every joke of the channel was sent: the round starts again
                done.clear();
                pulls--;
                return pull(viewerKey, type);
            }
            return page;
        }

        /** The jokes of the users the viewer follows, newest first, older than beginId ("0": from the newest). */
        synchronized List<Joke> followed(String viewer, String beginId) {
            int start = jokes.size() - 1;
            Joke begin = joke(beginId);
            if (begin != null) {
                start = jokes.indexOf(begin) - 1;
            }
            List<Joke> page = new ArrayList<>();
            for (int i = start; i >= 0 && page.size() < PAGE_SIZE; i--) {
                Joke joke = jokes.get(i);
                if (follows(viewer, joke.publisherDyID) && visible(joke, viewer)) {
                    page.add(joke);
                }
            }
            return page;
        }

        /** "内容不感兴趣" and the other reasons: reasons are the 1-based option numbers of the app's shield dialog. */
        synchronized void hate(String viewerKey, Joke joke, String reasons) {
            set(hidden, viewerKey).add(joke.id);
            boolean hasTopic = !joke.topicTitle.isEmpty();
            int topicOption = hasTopic ? 2 : -1;
            int authorOption = joke.nickName == null || joke.nickName.isEmpty() ? -1 : hasTopic ? 3 : 2;
            for (String reason : reasons.split(",")) {
                int option = (int) parse(reason.trim());
                if (option == topicOption) {
                    set(hiddenTopics, viewerKey).add(joke.topicId);
                } else if (option == authorOption) {
                    set(shielded, viewerKey).add(joke.publisherDyID);
                }
            }
        }

        private static boolean inChannel(Joke joke, String type) {
            // 1 推荐: every kind; 2 文字, 3 图片, 4 视频 (段友秀): one kind
            return "2".equals(type) || "3".equals(type) || "4".equals(type) ? type.equals(joke.contextType) : true;
        }

        private static Set<String> set(Map<String, Set<String>> map, String key) {
            Set<String> set = map.get(key);
            if (set == null) {
                set = new HashSet<>();
                map.put(key, set);
            }
            return set;
        }

        private static long parse(String value) {
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    private static final Map<BackendServer, Feed> FEEDS = new WeakHashMap<>();

    /** The feed kept by this backend. */
    public static synchronized Feed of(BackendServer server) {
        Feed feed = FEEDS.get(server);
        if (feed == null) {
            feed = new Feed();
            FEEDS.put(server, feed);
        }
        return feed;
    }

    /** The tabs of the home screen (the same as the app's bundled hometab.json; the app opens on the second). */
    static List<Object> tabs() {
        List<Object> tabs = new ArrayList<>();
        tabs.add(BackendServer.map("tabName", "关注", "tabType", "6"));
        tabs.add(BackendServer.map("tabName", "推荐", "tabType", "1"));
        tabs.add(BackendServer.map("tabName", "社群", "tabType", "10"));
        tabs.add(BackendServer.map("tabName", "直播", "tabType", "66"));
        return tabs;
    }

    private FeedRoutes() {
    }

    static void register(BackendServer server) {
        Feed feed = of(server);
        feed.profiles = ProfileRoutes.of(server);
        feed.base = server.url();
        seed(feed);
        server.route("/feed-media/", request -> PIXEL_GIF);
        AccountRoutes.Accounts accounts = AccountRoutes.of(server);

        server.route("/dy-content/api/app/v4/tab/info", request -> BackendServer.ok("value", feed.tabs));

        server.route("/dy-content/api/content/v4/pull", request -> {
            String viewer = viewer(accounts, request);
            List<Object> list = new ArrayList<>();
            for (Joke joke : feed.pull(viewerKey(viewer, request), request.param("type"))) {
                list.add(joke.toJson(viewer, feed));
            }
            Map<String, Object> answer = BackendServer.ok("dyContexts", list);
            answer.put("contentNum", list.size());
            answer.put("haveMore", list.size() == PAGE_SIZE ? "1" : "0");
            answer.put("trackEndPoint", server.url() + AdRoutes.TRACK_PATH);
            answer.put("algo", "latest");
            return answer;
        });

        server.route("/dy-content/api/content/v5/user/follow/pull", request -> {
            String viewer = viewer(accounts, request);
            if (viewer == null) {
                return AccountRoutes.notSignedIn();
            }
            List<Object> list = new ArrayList<>();
            for (Joke joke : feed.followed(viewer, request.param("beginContentID"))) {
                list.add(joke.toJson(viewer, feed));
            }
            return BackendServer.ok("value", BackendServer.map("contents", list));
        });

        // 关注的段友不够时推荐的段友: the newest joke of each user the viewer doesn't follow yet
        server.route("/dy-user/api/user/v5/getPushFollowList", request -> {
            String viewer = viewer(accounts, request);
            int page = Math.max(1, request.intParam("page", 1));
            List<Object> users = new ArrayList<>();
            Set<String> seen = new HashSet<>();
            List<Joke> all = feed.jokes();
            for (int i = all.size() - 1; i >= 0; i--) {
                Joke joke = all.get(i);
                if (!joke.publisherDyID.equals(viewer) && seen.add(joke.publisherDyID)
                        && feed.visible(joke, viewerKey(viewer, request))) {
                    boolean follow = viewer != null && feed.follows(viewer, joke.publisherDyID);
                    users.add(BackendServer.map("contentVO", joke.toJson(viewer, feed), "follow", follow,
                            "followId", joke.publisherDyID));
                }
            }
            int from = Math.min(users.size(), (page - 1) * PAGE_SIZE);
            return BackendServer.ok("value", users.subList(from, Math.min(users.size(), from + PAGE_SIZE)));
        });

        // one user: {"followId", "isFollow"} (the details and live screens' follow button)
        server.route("/dy-user/api/user/v4/follow/mapping", request -> {
            String viewer = viewer(accounts, request);
            String target = request.param("targets");
            return BackendServer.ok("value", BackendServer.map("followId", target,
                    "isFollow", viewer != null && feed.follows(viewer, target)));
        });

        server.route("/dy-user/api/user/v5/follow/mapping", request -> {
            String viewer = viewer(accounts, request);
            // the app only takes the entries marked isFollow: answer every user the viewer follows
            List<Object> list = new ArrayList<>();
            if (viewer != null) {
                for (String target : feed.followsOf(viewer)) {
                    list.add(BackendServer.map("followId", target, "isFollow", true));
                }
            }
            return BackendServer.ok("value", list);
        });

        server.route("/dy-content/api/content/v4/like", request -> vote(accounts, feed, request, true));
        server.route("/dy-content/api/content/v4/dislike", request -> vote(accounts, feed, request, false));
        server.route("/dy-content/api/content/v4/play", request -> {
            Joke joke = feed.joke(request.param("dataID"));
            if (joke == null) {
                return BackendServer.fail("1", "内容不存在");
            }
            synchronized (feed) {
                joke.videoPlayCount++;
            }
            return BackendServer.ok();
        });
        server.route("/dy-content/api/content/v4/favorite", request -> collect(accounts, feed, request, true));
        server.route("/dy-content/api/content/v4/disFavorite", request -> collect(accounts, feed, request, false));
        server.route("/dy-content/api/content/v4/collection/mapping", request -> {
            String viewer = viewer(accounts, request);
            Joke joke = feed.joke(request.param("targets"));
            if (joke == null) {
                return BackendServer.fail("1", "内容不存在");
            }
            return BackendServer.ok("value", BackendServer.map("isCollection",
                    viewer != null && joke.collectors.contains(viewer)));
        });

        server.route("/dy-content/api/content/feel/v4/hate", request -> {
            Joke joke = feed.joke(request.param("contentId"));
            if (joke == null || joke.deleted) {
                return BackendServer.fail("1", "内容不存在");
            }
            feed.hate(viewerKey(viewer(accounts, request), request), joke, request.param("reasons"));
            return BackendServer.ok();
        });

        server.route("/dy-content/api/content/v4/deleteContent", request -> {
            String viewer = viewer(accounts, request);
            if (viewer == null) {
                return AccountRoutes.notSignedIn();
            }
            if (!"1".equals(request.param("deleteType"))) {
                // deleteType 2 is a comment: comments are kept by the joke details part, which has no deletion
                return BackendServer.fail("1", "评论不存在");
            }
            Joke joke = feed.joke(request.param("targetContentID"));
            if (joke == null || joke.deleted) {
                return BackendServer.fail("1", "内容不存在");
            }
            if (!joke.publisherDyID.equals(viewer) && !accounts.user(viewer).powerUser) {
                return BackendServer.fail("1", "只能删除自己发布的内容");
            }
            joke.deleted = true;
            return BackendServer.ok();
        });

        // 举报用户 (a feed row's menu and a user's home page)
        server.route("/dy-user/api/user/v4/userImpeach", request -> {
            String viewer = viewer(accounts, request);
            if (viewer == null) {
                return AccountRoutes.notSignedIn();
            }
            String target = request.param("targetDyID");
            if (target.isEmpty() || request.param("reason").isEmpty()) {
                return BackendServer.fail("1", target.isEmpty() ? "用户不存在" : "请选择举报原因");
            }
            synchronized (feed) {
                feed.userReports.put(viewer + ">" + target, request.param("reason"));
            }
            return BackendServer.ok();
        });

        server.route("/dy-content/api/content/v4/impeach", request -> {
            String viewer = viewer(accounts, request);
            if (viewer == null) {
                return AccountRoutes.notSignedIn();
            }
            Joke joke = feed.joke(request.param("dyContextID"));
            if (joke == null || request.param("reason").isEmpty()) {
                return BackendServer.fail("1", joke == null ? "内容不存在" : "请选择举报原因");
            }
            synchronized (feed) {
                joke.reports.put(viewer, request.param("reason"));
            }
            return BackendServer.ok();
        });
    }

    /** The jokes the feed starts with: a few users with text, picture, GIF and video jokes. */
    private static void seed(Feed feed) {
        feed.add("20001", "笑口常开", "2", "老师：你为什么上课睡觉？我：因为梦里有你在讲课。");
        Joke pic = feed.add("20002", "图图", "3", "这只猫的表情像极了周一早上的我");
        pic.contextUrl = feed.base + "/feed-media/cat.jpg";
        pic.pixelWidth = 600;
        pic.pixelHeight = 400;
        feed.add("20003", "段子王", "2", "我妈问我为什么不找对象，我说我在等一个人。她问谁，我说外卖小哥。");
        Joke gif = feed.add("20001", "笑口常开", "3", "狗子第一次见到雪");
        gif.contextUrl = feed.base + "/feed-media/dog.gif";
        gif.pixelWidth = 320;
        gif.pixelHeight = 240;
        Joke video = feed.add("20002", "图图", "4", "教你三秒学会假装很忙");
        video.contextUrl = feed.base + "/feed-media/busy.mp4";
        video.videoDisplay = feed.base + "/feed-media/busy.jpg";
        video.pixelWidth = 720;
        video.pixelHeight = 1280;
        video.duration = "15";
        video.videoPlayCount = 12000;
        feed.add("20003", "段子王", "2", "同事问我周末干嘛了，我说在家研究量子力学——躺平态和起床态的叠加。");
        feed.add("20001", "笑口常开", "2", "减肥第一天：先吃饱了才有力气减。");
        Joke pic2 = feed.add("20003", "段子王", "3", "这个停车技术可以的");
        pic2.contextUrl = feed.base + "/feed-media/park.jpg";
        pic2.pixelWidth = 500;
        pic2.pixelHeight = 500;
        String[] lines = {
                "闹钟响了三次，我回了它三次“知道了”。",
                "医生说我要多运动，于是我把手机充电器放到了客厅。",
                "朋友问我存款多少，我说五位数，他问具体，我说0.00元。",
                "我不是胖，只是对这个世界的影响力比较大。",
                "老板说年轻人要多吃苦，于是我点了一杯美式。",
                "每次想省钱的时候，购物车都会劝我冷静。",
                "早睡早起身体好，晚睡晚起心情好。",
                "我和床的关系，就像鱼和水，谁也离不开谁。",
                "今天的我，依旧是没被生活打倒的我，主要是生活懒得打我。",
                "人生就像打电话，不是你先挂，就是我先挂。",
                "说好的一起变胖，你却偷偷跑步了。",
                "我的钱包就像洋葱，每次打开都让我流泪。",
                "下雨天和火锅更配哦，晴天也是。",
                "我的人生目标：工作不累，钱多，离家近。",
                "猫：这个家没我得散。"};
        String[][] people = {{"20001", "笑口常开"}, {"20002", "图图"}, {"20003", "段子王"}};
        for (int i = 0; i < lines.length; i++) {
            feed.add(people[i % 3][0], people[i % 3][1], "2", lines[i]);
        }
    }

    /** dyID of the signed-in user of this request, or null. */
    private static String viewer(AccountRoutes.Accounts accounts, BackendServer.Request request) {
        AccountRoutes.User user = accounts.signedIn(request);
        return user == null ? null : user.dyID;
    }

    /** Who the feed remembers things for: the user, or the device while signed out. */
    private static String viewerKey(String viewer, BackendServer.Request request) {
        return viewer != null ? viewer : "device:" + request.header("CP-DEVICE");
    }

    /** 点赞 / 点踩: once per user and joke, either one. */
    private static Object vote(AccountRoutes.Accounts accounts, Feed feed, BackendServer.Request request, boolean like) {
        String viewer = viewer(accounts, request);
        if (viewer == null) {
            return AccountRoutes.notSignedIn();
        }
        Joke joke = feed.joke(request.param("dataID"));
        if (joke == null || joke.deleted) {
            return BackendServer.fail("1", "内容不存在");
        }
        synchronized (feed) {
            if (joke.likes.contains(viewer) || joke.dislikes.contains(viewer)) {
                return BackendServer.fail("1", "已经评价过了");
            }
            (like ? joke.likes : joke.dislikes).add(viewer);
        }
        return BackendServer.ok();
    }

    private static Object collect(AccountRoutes.Accounts accounts, Feed feed, BackendServer.Request request, boolean on) {
        String viewer = viewer(accounts, request);
        if (viewer == null) {
            return AccountRoutes.notSignedIn();
        }
        Joke joke = feed.joke(request.param("dyDataID"));
        if (joke == null || (on && joke.deleted)) {
            return BackendServer.fail("1", "内容不存在");
        }
        synchronized (feed) {
            if (on) {
                joke.collectors.add(viewer);
            } else {
                joke.collectors.remove(viewer);
            }
        }
        return BackendServer.ok();
    }
}
