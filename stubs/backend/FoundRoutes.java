/* Part of the stand-in backend (see BackendServer): the found tab, topics, search, nearby. */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Serves the found tab for one BackendServer: banners, small-app entries, topic categories and
 * topics, topic follows, content, user and topic search with hot words, and the nearby-people
 * list. Its state lives in a Found object that of() creates once per server and keeps in a weak
 * map. register() first seeds three categories, five topics numbered 101 to 105, three new
 * accounts placed near one point, four topic jokes and three searches, then builds the banners and
 * binds each route as a lambda over that Found. A topic does not hold its jokes: addJoke writes
 * them into the FeedRoutes store with a topicId, and Topic.jokes() filters that store newest
 * first, so a topic's joins and pages change with the feed. Most reads and writes of Found's maps
 * happen under its lock; lists are cut into pages by page(), while topic lists and topic contents
 * resume after the last id the app already has.
 */
public final class FoundRoutes {

    /** Topics asked for per page; jokes per page of a topic or a search. */
    static final int TOPIC_PAGE = 20;
    static final int JOKE_PAGE = 10;
    static final int USER_PAGE = 20;

    static final class Topic {
        final int id;
        final int category;
        final String title;
        final String desc;
        final String icon = "";
        final Set<String> followers = new LinkedHashSet<>();
        final FeedRoutes.Feed feed;

        Topic(FeedRoutes.Feed feed, int id, int category, String title, String desc) {
            this.feed = feed;
            this.id = id;
            this.category = category;
            this.title = title;
            this.desc = desc;
        }

        /** The store's jokes filed under this topic that anyone may see, newest first. */
        List<FeedRoutes.Joke> jokes() {
            List<FeedRoutes.Joke> list = new ArrayList<>();
            for (FeedRoutes.Joke joke : feed.jokes()) {
                if (joke.shown() && joke.topicId.equals(String.valueOf(id))) {
                    list.add(0, joke);
                }
            }
            return list;
        }

        Map<String, Object> json(String title) {
            return BackendServer.map("id", id, "title", title, "icon", icon, "joins", jokes().size(),
                    "followNum", followers.size());
        }
    }

    /** Where a user was last seen, with what the nearby list shows of them. */
    static final class Position {
        double latitude;
        double longitude;
        String gender = "";
        String signature = "";
        String latelyTime;
    }

    /** Everything this part of one backend keeps. */
    static final class Found {
        final Map<Integer, String> categories = new LinkedHashMap<>();
        final Map<Integer, Topic> topics = new LinkedHashMap<>();
        final Map<String, Position> positions = new LinkedHashMap<>();
        /** Banners of every type (1 首页, 2 发现, 3 我的), in their JSON shape plus their "type". */
        final List<Map<String, Object>> banners = new ArrayList<>();
        /** Keyword to the number of searches for it, for the hot words. */
        final Map<String, Integer> searches = new LinkedHashMap<>();
        FeedRoutes.Feed feed;

        synchronized Topic topic(String id) {
            try {
                return topics.get(Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        synchronized void addJoke(Topic topic, AccountRoutes.User author, String text) {
            FeedRoutes.Joke joke = feed.add(author.dyID, author.nickName, "2", text);
            joke.headPortraitUrl = author.headPortraitUrl;
            joke.topicId = String.valueOf(topic.id);
            joke.topicTitle = "#" + topic.title + "#";
        }

        synchronized void searched(String keyword) {
            Integer count = searches.get(keyword);
            searches.put(keyword, count == null ? 1 : count + 1);
        }
    }

    private static final Map<BackendServer, Found> FOUND = new java.util.WeakHashMap<>();

    /** While set, the home's banners (type 1) are answered only once it is counted down: a banner that comes late. */
    public static volatile java.util.concurrent.CountDownLatch homeBannersHeld;

    static synchronized Found of(BackendServer server) {
        Found found = FOUND.get(server);
        if (found == null) {
            found = new Found();
            FOUND.put(server, found);
        }
        return found;
    }

    private FoundRoutes() {
    }

    static void register(BackendServer server) {
        AccountRoutes.Accounts accounts = AccountRoutes.of(server);
        Found found = of(server);
        found.feed = FeedRoutes.of(server);
        seed(accounts, found);
        String[][] banners = {{"1", "邀请排行榜", "duanyou://invitationRanking"}, {"1", "签到排行榜", "duanyou://letterRanking"},
                {"1", "每日一笑", ""}, {"2", "热门话题", ""}, {"3", "段友福利", ""}};
        for (int i = 0; i < banners.length; i++) {
            int id = 11 + i;
            found.banners.add(BackendServer.map("id", id, "type", Integer.parseInt(banners[i][0]),
                    "bananaImg", server.url() + "/banner/" + id + ".png", "bananaText", banners[i][1],
                    "goalUrl", banners[i][2].isEmpty() ? server.url() + "/html/banner/" + id + ".html" : banners[i][2],
                    "phoneType", 0, "isOpen", 1));
        }

        // 发现页/首页/我的 banner: type 1 首页, 2 发现, 3 我的
        server.route("/dy-content/api/ad/v5/getBananar", request -> {
            java.util.concurrent.CountDownLatch held = homeBannersHeld;
            if (held != null && request.intParam("type", 0) == 1) {
                held.await(20, java.util.concurrent.TimeUnit.SECONDS);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (found) {
                for (Map<String, Object> banner : found.banners) {
                    if (banner.get("type").equals(request.intParam("type", 0))) {
                        list.add(banner);
                    }
                }
            }
            return BackendServer.ok("value", BackendServer.map("list", list));
        });
        server.pictures("/banner/");
        // a web banner's page: /html/banner/{id}.html
        server.route("/html/banner/", request -> {
            synchronized (found) {
                for (Map<String, Object> banner : found.banners) {
                    if (String.valueOf(banner.get("goalUrl")).endsWith(request.path)) {
                        return AdRoutes.page(String.valueOf(banner.get("bananaText")), "<p>段友活动</p>");
                    }
                }
            }
            return BackendServer.fail("1", "页面不存在");
        });

        // 小程序入口: appclass 1 网页, 2 话题
        server.route("/dy-content/api/app/v4/getfor", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            list.add(BackendServer.map("appid", 1, "appname", "笑话大全", "appclass", 1, "appord", 1, "appstate", 1,
                    "appimage", "", "androidaddr", server.url() + "/html/smallapp/jokes.html"));
            Topic first = found.topics.values().iterator().next();
            list.add(BackendServer.map("appid", 2, "appname", first.title, "appclass", 2, "appord", 2, "appstate", 1,
                    "appimage", "", "androidaddr", String.valueOf(first.id)));
            return BackendServer.ok("value", list);
        });

        // the small app 笑话大全: the newest text jokes anyone may see
        server.route("/html/smallapp/jokes.html", request -> {
            StringBuilder body = new StringBuilder();
            List<FeedRoutes.Joke> jokes = found.feed.jokes();
            for (int i = jokes.size() - 1, n = 0; i >= 0 && n < JOKE_PAGE; i--) {
                FeedRoutes.Joke joke = jokes.get(i);
                if (joke.shown() && "2".equals(joke.contextType)) {
                    body.append("<p>").append(joke.contextText).append(" ——").append(joke.nickName).append("</p>");
                    n++;
                }
            }
            return AdRoutes.page("笑话大全", body.toString());
        });

        // 话题分类
        server.route("/dy-content/api/topic/v6/bar/list", request -> {
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (found) {
                for (Map.Entry<Integer, String> e : found.categories.entrySet()) {
                    list.add(BackendServer.map("id", e.getKey(), "title", e.getValue()));
                }
            }
            return BackendServer.ok("value", list);
        });

        // 某分类下的话题 (type 为分类 id, offset 为已加载的最后一个话题 id)
        server.route("/dy-content/api/topic/v6/list", request -> {
            int category = request.intParam("type", -1);
            if (!found.categories.containsKey(category)) {
                return BackendServer.fail("1", "没有这个分类");
            }
            return topicPage(found, category, request.intParam("offset", 0));
        });

        // 推荐话题 (全部分类)
        server.route("/dy-content/api/topic/v4/list", request ->
                topicPage(found, -1, request.intParam("offset", 0)));

        // 我关注的话题
        server.route("/dy-content/api/topic/v4/follow/pull", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return AccountRoutes.notSignedIn();
            }
            List<Map<String, Object>> topics = new ArrayList<>();
            synchronized (found) {
                for (Topic topic : found.topics.values()) {
                    if (topic.followers.contains(user.dyID)) {
                        topics.add(topic.json(topic.title));
                    }
                }
            }
            return BackendServer.ok("value", BackendServer.map("topics",
                    page(topics, request.intParam("page", 1), TOPIC_PAGE)));
        });

        server.route("/dy-content/api/topic/v4/follow", request -> follow(accounts, found, request, true));
        server.route("/dy-content/api/topic/v4/cancelfollow", request -> follow(accounts, found, request, false));

        server.route("/dy-content/api/topic/v4/followSts", request -> {
            Topic topic = found.topic(request.param("topicID"));
            if (topic == null) {
                return BackendServer.fail("1", "话题不存在");
            }
            AccountRoutes.User user = accounts.signedIn(request);
            synchronized (found) {
                return BackendServer.ok("value", user != null && topic.followers.contains(user.dyID));
            }
        });

        server.route("/dy-content/api/topic/v4/info", request -> {
            Topic topic = found.topic(request.param("topicId"));
            if (topic == null) {
                return BackendServer.fail("1", "话题不存在");
            }
            synchronized (found) {
                return BackendServer.ok("value", BackendServer.map("title", topic.title, "icon", topic.icon,
                        "desc", topic.desc, "joins", topic.jokes().size(), "followNum", topic.followers.size()));
            }
        });

        // 话题下的内容, offset 为已加载的最后一条内容 id
        server.route("/dy-content/api/content/v4/topic/pull", request -> {
            Topic topic = found.topic(request.param("topicId"));
            if (topic == null) {
                return BackendServer.fail("1", "话题不存在");
            }
            List<FeedRoutes.Joke> jokes = topic.jokes();
            String offset = request.param("offset");
            int from = 0;
            for (int i = 0; i < jokes.size(); i++) {
                if (offset.equals(jokes.get(i).id)) {
                    from = i + 1;
                }
            }
            List<Object> page = new ArrayList<>();
            for (FeedRoutes.Joke joke : jokes.subList(from, Math.min(jokes.size(), from + JOKE_PAGE))) {
                page.add(joke.toJson(viewer(accounts, request), found.feed));
            }
            return BackendServer.ok("value", page);
        });

        // 搜索热词: 搜得最多的在前
        server.route("/dy-content/api/search/v4/hotWord/pull", request -> {
            List<Map.Entry<String, Integer>> entries;
            synchronized (found) {
                entries = new ArrayList<>(found.searches.entrySet());
            }
            Collections.sort(entries, (a, b) -> b.getValue() - a.getValue());
            List<String> words = new ArrayList<>();
            for (int i = 0; i < entries.size() && i < 10; i++) {
                words.add(entries.get(i).getKey());
            }
            return BackendServer.ok("value", BackendServer.map("hotWords", words));
        });

        server.route("/dy-content/api/search/v4/content/search", request -> {
            String key = request.param("keyWords").trim();
            if (key.isEmpty()) {
                return BackendServer.fail("1", "请输入搜索内容");
            }
            found.searched(key);
            List<Map<String, Object>> hits = new ArrayList<>();
            for (FeedRoutes.Joke joke : found.feed.jokes()) {
                if (joke.shown() && joke.contextText.contains(key)) {
                    hits.add(0, joke.toJson(viewer(accounts, request), found.feed));
                }
            }
            return BackendServer.ok("value", BackendServer.map("count", hits.size(),
                    "contents", page(hits, request.intParam("page", 1), JOKE_PAGE)));
        });

        server.route("/dy-content/api/search/v4/user/search", request -> {
            String key = request.param("keyWords").trim();
            if (key.isEmpty()) {
                return BackendServer.fail("1", "请输入搜索内容");
            }
            List<Map<String, Object>> hits = new ArrayList<>();
            for (AccountRoutes.User user : accounts.users()) {
                String name = user.nickName == null ? "" : user.nickName;
                if (name.contains(key) || key.equals(user.dyID)) {
                    hits.add(BackendServer.map("dyID", user.dyID, "nickName", strong(name, key),
                            "headPortraitUrl", user.headPortraitUrl, "fansNum", 0, "followSts", "0"));
                }
            }
            return BackendServer.ok("value", BackendServer.map("count", hits.size(),
                    "itemVOS", page(hits, request.intParam("page", 1), USER_PAGE)));
        });

        server.route("/dy-content/api/search/v4/topic/search", request -> {
            String key = request.param("keyWords").trim();
            if (key.isEmpty()) {
                return BackendServer.fail("1", "请输入搜索内容");
            }
            AccountRoutes.User user = accounts.signedIn(request);
            List<Map<String, Object>> hits = new ArrayList<>();
            List<Map<String, Object>> followed = new ArrayList<>();
            synchronized (found) {
                for (Topic topic : found.topics.values()) {
                    if (topic.title.contains(key)) {
                        Map<String, Object> json = topic.json(strong(topic.title, key));
                        hits.add(json);
                        if (user != null && topic.followers.contains(user.dyID)) {
                            followed.add(json);
                        }
                    }
                }
            }
            return BackendServer.ok("value", BackendServer.map("count", hits.size(), "followTopics", followed,
                    "topics", page(hits, request.intParam("page", 1), TOPIC_PAGE)));
        });

        // 附近的人: 记下请求者的位置, 按距离由近到远 (请求者自己距离 0, 排第一)
        server.route("/dy-user/api/user/v5/peopleNearby", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return AccountRoutes.notSignedIn();
            }
            double latitude;
            double longitude;
            try {
                latitude = Double.parseDouble(request.param("latitude"));
                longitude = Double.parseDouble(request.param("longitude"));
            } catch (NumberFormatException e) {
                return BackendServer.fail("1", "位置不正确");
            }
            if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
                return BackendServer.fail("1", "位置不正确");
            }
            double range = request.intParam("range", 50);
            String sex = request.param("sex");
            List<Object[]> near = new ArrayList<>();
            synchronized (found) {
                Position mine = found.positions.get(user.dyID);
                if (mine == null) {
                    mine = new Position();
                    found.positions.put(user.dyID, mine);
                }
                mine.latitude = latitude;
                mine.longitude = longitude;
                mine.latelyTime = now();
                for (Map.Entry<String, Position> e : found.positions.entrySet()) {
                    Position p = e.getValue();
                    double km = distance(latitude, longitude, p.latitude, p.longitude);
                    boolean self = e.getKey().equals(user.dyID);
                    if (self || (km <= range && (sex.isEmpty() || sex.equals(p.gender)))) {
                        near.add(new Object[]{self ? -1d : km, e.getKey(), p});
                    }
                }
            }
            Collections.sort(near, (a, b) -> Double.compare((Double) a[0], (Double) b[0]));
            List<Map<String, Object>> people = new ArrayList<>();
            for (Object[] n : near) {
                AccountRoutes.User u = accounts.user((String) n[1]);
                Position p = (Position) n[2];
                if (u != null) {
                    people.add(BackendServer.map("dyId", u.dyID, "nickName", u.nickName,
                            "headPortraitUrl", u.headPortraitUrl, "signature", p.signature, "gender", p.gender,
                            "distance", String.format(Locale.US, "%.2f", Math.max(0d, (Double) n[0])),
                            "latelyTime", p.latelyTime));
                }
            }
            return BackendServer.ok("value", BackendServer.map("userInfo",
                    page(people, request.intParam("page", 1), USER_PAGE)));
        });
    }

    private static Map<String, Object> topicPage(Found found, int category, int offset) {
        List<Map<String, Object>> topics = new ArrayList<>();
        synchronized (found) {
            for (Topic topic : found.topics.values()) {
                if ((category < 0 || topic.category == category) && topic.id > offset
                        && topics.size() < TOPIC_PAGE) {
                    topics.add(topic.json(topic.title));
                }
            }
        }
        return BackendServer.ok("value", BackendServer.map("topics", topics));
    }

    private static Map<String, Object> follow(AccountRoutes.Accounts accounts, Found found,
                                              BackendServer.Request request, boolean follow) {
        AccountRoutes.User user = accounts.signedIn(request);
        if (user == null) {
            return AccountRoutes.notSignedIn();
        }
        Topic topic = found.topic(request.param("topicID"));
        if (topic == null) {
            return BackendServer.fail("1", "话题不存在");
        }
        synchronized (found) {
            if (follow) {
                topic.followers.add(user.dyID);
            } else {
                topic.followers.remove(user.dyID);
            }
        }
        return BackendServer.ok();
    }

    private static String viewer(AccountRoutes.Accounts accounts, BackendServer.Request request) {
        AccountRoutes.User user = accounts.signedIn(request);
        return user == null ? null : user.dyID;
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (Math.max(page, 1) - 1) * size);
        int to = Math.min(list.size(), from + size);
        return from >= to ? new ArrayList<T>() : new ArrayList<>(list.subList(from, to));
    }

    /** The search marks each match in a text with strong tags, which the result lists colour. */
    static String strong(String text, String key) {
        return text.replace(key, "<strong>" + key + "</strong>");
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static void seed(AccountRoutes.Accounts accounts, Found found) {
        found.categories.put(1, "热门");
        found.categories.put(2, "生活");
        found.categories.put(3, "影视");
        String[][] topics = {
                {"1", "每日一笑", "每天一个笑话，开心每一天"},
                {"1", "神回复", "那些让人拍案叫绝的回复"},
                {"2", "上班那些事", "打工人的日常"},
                {"2", "吃货日记", "好吃的都在这里"},
                {"3", "电影台词", "经典台词接龙"},
        };
        for (int i = 0; i < topics.length; i++) {
            Topic topic = new Topic(found.feed, 101 + i, Integer.parseInt(topics[i][0]), topics[i][1], topics[i][2]);
            found.topics.put(topic.id, topic);
        }
        AccountRoutes.User a = accounts.create(accounts.freePhone(), "123456", "附近的老王");
        AccountRoutes.User b = accounts.create(accounts.freePhone(), "123456", "楼下的小美");
        AccountRoutes.User c = accounts.create(accounts.freePhone(), "123456", "远方的阿强");
        // 上海人民广场附近: 老王约 0.5 km, 小美约 2 km, 阿强约 20 km
        position(found, a, 31.2350, 121.4737, "1", "爱讲冷笑话");
        position(found, b, 31.2484, 121.4737, "0", "每天都要开心");
        position(found, c, 31.4104, 121.4737, "1", "");
        found.addJoke(found.topics.get(101), a, "老师问：你的梦想是什么？我说：不上学。");
        found.addJoke(found.topics.get(101), b, "今天减肥第一天，先吃顿好的。");
        found.addJoke(found.topics.get(102), c, "问：怎样才能不加班？答：换个老板。");
        found.addJoke(found.topics.get(103), a, "周一的我和周五的我不是同一个人。");
        found.searched("笑话");
        found.searched("笑话");
        found.searched("减肥");
    }

    private static void position(Found found, AccountRoutes.User user, double lat, double lng, String gender,
                                 String signature) {
        Position p = new Position();
        p.latitude = lat;
        p.longitude = lng;
        p.gender = gender;
        p.signature = signature;
        p.latelyTime = now();
        found.positions.put(user.dyID, p);
    }
}
