/* Part of the stand-in backend (see BackendServer): publishing a joke, my submissions (files: DetailsRoutes). */
package backend;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class PublishRoutes {

    /** Jokes per page of my submissions. */
    static final int PAGE_SIZE = 10;

    /**
     * Every joke published to one backend (newest first). The files they name are uploaded and stored
     * through DetailsRoutes (media/v4/check and media/v4/upload, shared with comment pictures).
     */
    public static final class Published {
        private final List<Map<String, Object>> jokes = new ArrayList<>();
        private int nextJokeId = 90001;

        /** Every published joke, newest first, in the JSON shape of the app's CommonJokeBean. */
        public synchronized List<Map<String, Object>> jokes() {
            return new ArrayList<>(jokes);
        }

        /** The jokes of one user (any review state), newest first. */
        public synchronized List<Map<String, Object>> jokesOf(String dyID) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> joke : jokes) {
                if (dyID.equals(joke.get("publisherDyID"))) {
                    list.add(joke);
                }
            }
            return list;
        }

        /** The jokes that passed review (adopt "1"), newest first: what the feed may show. */
        public synchronized List<Map<String, Object>> passed() {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> joke : jokes) {
                if ("1".equals(joke.get("adopt"))) {
                    list.add(joke);
                }
            }
            return list;
        }

        /** Review: adopt "1" passes the joke, "2" refuses it with a remark. False when no such joke. */
        public synchronized boolean review(String contentId, boolean pass, String remark) {
            for (Map<String, Object> joke : jokes) {
                if (contentId.equals(joke.get("dyContextID"))) {
                    joke.put("adopt", pass ? "1" : "2");
                    joke.put("remark", pass ? "" : remark);
                    return true;
                }
            }
            return false;
        }
    }

    private static final Map<BackendServer, Published> PUBLISHED = new WeakHashMap<>();

    /** What was published to this backend. */
    public static synchronized Published of(BackendServer server) {
        Published published = PUBLISHED.get(server);
        if (published == null) {
            published = new Published();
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
            Map<String, Object> joke = new LinkedHashMap<>();
            joke.put("publisherDyID", user.dyID);
            joke.put("nickName", anonymous ? "匿名段友" : user.nickName);
            joke.put("headPortraitUrl", anonymous ? "" : user.headPortraitUrl);
            joke.put("contextText", text);
            joke.put("contextType", type);
            List<Map<String, Object>> imageList = new ArrayList<>();
            for (DetailsRoutes.Media m : images) {
                imageList.add(BackendServer.map("url", m.url, "width", m.width, "height", m.height));
            }
            joke.put("images", imageList);
            DetailsRoutes.Media main = "4".equals(type) ? videos.get(0) : images.isEmpty() ? null : images.get(0);
            if (main != null) {
                joke.put("contextUrl", main.url);
                joke.put("pixelWidth", main.width);
                joke.put("pixelHeight", main.height);
            }
            if ("4".equals(type)) {
                DetailsRoutes.Media video = videos.get(0);
                joke.put("videoDisplay", images.isEmpty() ? "" : images.get(0).url);
                joke.put("videos", new ArrayList<>(Arrays.asList(BackendServer.map("url", video.url,
                        "width", video.width, "height", video.height))));
            }
            joke.put("topicId", request.param("topicId"));
            joke.put("isAnonymous", anonymous ? "1" : "0");
            joke.put("uploadDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            joke.put("adopt", "0");
            joke.put("praiseNum", 0);
            joke.put("trampleNum", 0);
            joke.put("commentNum", 0);
            joke.put("newState", 0);
            synchronized (published) {
                String id = String.valueOf(published.nextJokeId++);
                joke.put("dyContextID", id);
                published.jokes.add(0, joke);
                return BackendServer.ok("value", id);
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
