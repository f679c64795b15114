/* Part of the stand-in backend (see BackendServer): publishing a joke, my submissions (files: DetailsRoutes). */
package backend;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class PublishRoutes {

    /** Jokes per page of my submissions. */
    static final int PAGE_SIZE = 10;

    /**
     * The jokes published through the app, kept in the one store of jokes (FeedRoutes) with their review state.
     * The files they name are uploaded and stored through DetailsRoutes (media/v4/check and media/v4/upload,
     * shared with comment pictures).
     */
    public static final class Published {
        private FeedRoutes.Feed feed;

        /** The jokes of one user (any review state), newest first, in the JSON shape of the app's CommonJokeBean. */
        public List<Map<String, Object>> jokesOf(String dyID) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (FeedRoutes.Joke joke : feed.jokes()) {
                if (joke.more.containsKey("adopt") && dyID.equals(joke.publisherDyID)) {
                    list.add(0, joke.toJson(dyID, feed));
                }
            }
            return list;
        }

        /** Review: adopt "1" passes the joke, "2" refuses it with a remark. False when no such joke. */
        public boolean review(String contentId, boolean pass, String remark) {
            FeedRoutes.Joke joke = feed.joke(contentId);
            if (joke == null || !joke.more.containsKey("adopt")) {
                return false;
            }
            synchronized (feed) {
                joke.more.put("adopt", pass ? "1" : "2");
                joke.more.put("remark", pass ? "" : remark);
            }
            return true;
        }
    }

    private static final Map<BackendServer, Published> PUBLISHED = new WeakHashMap<>();

    /** What was published to this backend. */
    public static synchronized Published of(BackendServer server) {
        Published published = PUBLISHED.get(server);
        if (published == null) {
            published = new Published();
            published.feed = FeedRoutes.of(server);
            PUBLISHED.put(server, published);
        }
        return published;
    }

    private PublishRoutes() {
    }

    static void register(BackendServer server) {
        Published published = of(server);
        AccountRoutes.Accounts accounts = AccountRoutes.of(server);
        DetailsRoutes.Store files = DetailsRoutes.of(server);

        // 发布段子: text, contentType (2 text, 3 images, 4 video), isAnonymous, topicId, imageIds..., videoIds...
        server.route("/dy-content/api/content/v4/publish", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return AccountRoutes.notSignedIn();
            }
            String type = request.param("contentType");
            String text = request.param("text").trim();
            List<DetailsRoutes.Media> images = new ArrayList<>();
            List<DetailsRoutes.Media> videos = new ArrayList<>();
            for (String id : repeated(request, "imageIds")) {
                DetailsRoutes.Media m = files.media(number(id));
                if (m == null) {
                    return BackendServer.fail("1", "图片不存在");
                }
                images.add(m);
            }
            for (String id : repeated(request, "videoIds")) {
                DetailsRoutes.Media m = files.media(number(id));
                if (m == null) {
                    return BackendServer.fail("1", "视频不存在");
                }
                videos.add(m);
            }
            if (!Arrays.asList("2", "3", "4").contains(type)) {
                return BackendServer.fail("1", "内容类型错误");
            }
            if (text.isEmpty() && images.isEmpty() && videos.isEmpty()
                    || "3".equals(type) && images.isEmpty() || "4".equals(type) && videos.isEmpty()) {
                return BackendServer.fail("1", "内容不能为空");
            }
            boolean anonymous = "1".equals(request.param("isAnonymous"));
            FoundRoutes.Topic topic = FoundRoutes.of(server).topic(request.param("topicId"));
            FeedRoutes.Feed feed = published.feed;
            synchronized (feed) {
                FeedRoutes.Joke joke = feed.add(user.dyID, anonymous ? "匿名段友" : user.nickName, type, text);
                joke.more.put("adopt", "0");
                joke.headPortraitUrl = anonymous ? "" : user.headPortraitUrl;
                joke.images = new ArrayList<>();
                for (DetailsRoutes.Media m : images) {
                    joke.images.add(BackendServer.map("url", m.url, "width", m.width, "height", m.height));
                }
                DetailsRoutes.Media main = "4".equals(type) ? videos.get(0) : images.isEmpty() ? null : images.get(0);
                if (main != null) {
                    joke.contextUrl = main.url;
                    joke.pixelWidth = main.width;
                    joke.pixelHeight = main.height;
                }
                if ("4".equals(type)) {
                    DetailsRoutes.Media video = videos.get(0);
                    joke.videoDisplay = images.isEmpty() ? "" : images.get(0).url;
                    joke.more.put("videos", new ArrayList<>(Arrays.asList(BackendServer.map("url", video.url,
                            "width", video.width, "height", video.height))));
                }
                joke.topicId = request.param("topicId");
                joke.topicTitle = topic == null ? "" : "#" + topic.title + "#";
                joke.more.put("isAnonymous", anonymous ? "1" : "0");
                joke.more.put("newState", 0);
                return BackendServer.ok("value", joke.id);
            }
        });

        // 我的投稿: my jokes in every review state, a page (offset = page number) at a time
        server.route("/dy-content/api/content/v4/user/myself/pull", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return AccountRoutes.notSignedIn();
            }
            List<Map<String, Object>> mine = published.jokesOf(user.dyID);
            int from = Math.max(0, request.intParam("offset", 0)) * PAGE_SIZE;
            List<Map<String, Object>> page = from >= mine.size() ? new ArrayList<>()
                    : mine.subList(from, Math.min(mine.size(), from + PAGE_SIZE));
            return BackendServer.ok("value", BackendServer.map("contents", page));
        });
    }

    /** Every value a form body gives a repeated key (Request.params keeps only the last). */
    private static List<String> repeated(BackendServer.Request request, String name) throws Exception {
        List<String> values = new ArrayList<>();
        for (String pair : request.body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim();
                if (!value.isEmpty()) {
                    values.add(value);
                }
            }
        }
        return values;
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
