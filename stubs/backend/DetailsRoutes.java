/* Part of the stand-in backend (see BackendServer): joke details and comments. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Jokes (FeedRoutes' store) as the detail pages read them, their comments and replies (with likes, pictures and
 * GIFs), the GIF library and uploaded comment media. Comments and replies share one id sequence, as the
 * app likes both through the same comment/v4/like call.
 */
public final class DetailsRoutes {

    /** Comments per page of comment/v4/pull and replies per page of comment/v4/reply/pull. */
    public static final int PAGE_SIZE = 10;
    /** Likes that make a comment hot (hotComment 2) and a god comment (bestComment). */
    public static final int HOT_LIKES = 5;
    public static final int GOD_LIKES = 10;
    /** First replies carried with each comment of a page. */
    static final int FIRST_REPLIES = 2;

    /** A stored picture, GIF or uploaded file. */
    public static final class Media {
        public final int id;
        public String url;
        public int mediaType; // 1 图片, 3 GIF
        public int width;
        public int height;
        public String md5 = "";
        public byte[] bytes;
        public String contentType = "image/png";

        Media(int id) {
            this.id = id;
        }

        Map<String, Object> json() {
            return BackendServer.map("mediaId", String.valueOf(id), "url", url, "mediaType", mediaType,
                    "width", width, "height", height);
        }
    }

    /** A comment or a reply to one. */
    public static final class Comment {
        public final int id;
        public final String contentId;
        public final int rootId; // 0 for a comment, else the comment the reply sits under
        public final String dyId;
        public final String nickName;
        public final String text;
        public final List<Media> imgs = new ArrayList<>();
        public final List<Map<String, Object>> atUsers = new ArrayList<>();
        public String replyToDyID = "";
        public String replyToNickName = "";
        public final Set<String> likedBy = new HashSet<>();
        public int praiseNum;
        public final String uploadDate = now();
        public final List<Comment> replies = new ArrayList<>();

        Comment(int id, String contentId, int rootId, String dyId, String nickName, String text) {
            this.id = id;
            this.contentId = contentId;
            this.rootId = rootId;
            this.dyId = dyId;
            this.nickName = nickName;
            this.text = text;
        }
    }

    /** Everything this part of one backend keeps. */
    public static final class Store {
        /** The jokes: the one store every part reads and writes. */
        FeedRoutes.Feed feed;
        /** Comments and replies by id. */
        private final Map<Integer, Comment> comments = new LinkedHashMap<>();
        private final Map<Integer, Media> media = new LinkedHashMap<>();
        private final List<Media> gifs = new ArrayList<>();
        private int nextCommentId = 1;
        private int nextMediaId = 1;
        String baseUrl = "";

        /** Adds a published joke; contextType "2" text, "3" a picture (imageUrl). */
        public FeedRoutes.Joke addJoke(String publisherDyID, String nickName, String text, String contextType,
                                       String... imageUrl) {
            FeedRoutes.Joke joke = feed.add(publisherDyID, nickName, contextType, text);
            if (imageUrl.length > 0) {
                joke.contextUrl = imageUrl[0];
                joke.pixelWidth = 600;
                joke.pixelHeight = 600;
            }
            return joke;
        }

        public FeedRoutes.Joke joke(String id) {
            return feed.joke(id);
        }

        /** The joke in the JSON shape the app's CommonJokeBean reads (as content/v5/detail answers it). */
        public synchronized String jokeJson(String id) {
            return JSON.toJSONString(jokeMap(joke(id), ""));
        }

        /** Adds a comment (rootId 0) or a reply, as publish does. */
        public synchronized Comment addComment(String contentId, int rootId, String dyId, String nickName,
                                               String text) {
            Comment comment = new Comment(nextCommentId++, contentId, rootId, dyId, nickName, text);
            comments.put(comment.id, comment);
            if (rootId != 0) {
                comments.get(rootId).replies.add(comment);
            } else {
                joke(contentId).commentNum++;
            }
            return comment;
        }

        /** Deletes a comment with its replies, or one reply. */
        public synchronized void remove(Comment comment) {
            comments.remove(comment.id);
            for (Comment reply : comment.replies) {
                comments.remove(reply.id);
            }
            if (comment.rootId == 0) {
                joke(comment.contentId).commentNum--;
            } else if (comments.get(comment.rootId) != null) {
                comments.get(comment.rootId).replies.remove(comment);
            }
        }

        public synchronized Comment comment(int id) {
            return comments.get(id);
        }

        /** A joke's comments, newest first. */
        public synchronized List<Comment> comments(String contentId) {
            List<Comment> list = new ArrayList<>();
            for (Comment comment : comments.values()) {
                if (comment.rootId == 0 && comment.contentId.equals(contentId)) {
                    list.add(0, comment);
                }
            }
            return list;
        }

        public synchronized void like(Comment comment, String dyId) {
            if (comment.likedBy.add(dyId)) {
                comment.praiseNum++;
            }
        }

        public synchronized Media media(int id) {
            return media.get(id);
        }

        /** Stores a file as an upload would (mediaType 1 picture, 3 GIF) and gives it a url here. */
        public synchronized Media addMedia(int mediaType, String ext, byte[] bytes) {
            Media m = newMedia(mediaType, ext);
            m.bytes = bytes;
            m.contentType = mediaType == 3 ? "image/gif" : "image/png";
            return m;
        }

        synchronized Media newMedia(int mediaType, String ext) {
            Media m = new Media(nextMediaId++);
            m.mediaType = mediaType;
            m.url = baseUrl + "/dy-content/media/" + m.id + ext;
            media.put(m.id, m);
            return m;
        }

        private Map<String, Object> jokeMap(FeedRoutes.Joke joke, String dyId) {
            if (joke == null) {
                return null;
            }
            List<Object> best = new ArrayList<>();
            for (Comment comment : comments(joke.id)) {
                if (comment.praiseNum >= GOD_LIKES && best.size() < 3) {
                    Map<String, Object> map = replyMap(comment, dyId);
                    map.put("commentDyID", comment.dyId);
                    best.add(map);
                }
            }
            Map<String, Object> map = joke.toJson(dyId, feed);
            map.put("bestComments", best);
            return map;
        }

        /** A comment of a page, as GetCommentResponse.CommentsNewBean reads it. */
        Map<String, Object> commentMap(Comment comment, String dyId) {
            List<Object> first = new ArrayList<>();
            for (int i = 0; i < comment.replies.size() && i < FIRST_REPLIES; i++) {
                first.add(replyMap(comment.replies.get(i), dyId));
            }
            return BackendServer.map("commentID", String.valueOf(comment.id), "commentDyID", comment.dyId,
                    "nickName", comment.nickName, "headPortraitUrl", "", "contextText", comment.text,
                    "imgs", imgs(comment), "atUserVOS", comment.atUsers, "uploadDate", comment.uploadDate,
                    "praiseNum", comment.praiseNum, "isLike", comment.likedBy.contains(dyId) ? "1" : "0",
                    "replyNum", comment.replies.size(), "reply", first, "commentType", 0,
                    "hotComment", comment.praiseNum >= HOT_LIKES ? 2 : 1,
                    "bestComment", comment.praiseNum >= GOD_LIKES);
        }

        /** A reply (or a god comment), as BaseReply reads it. */
        Map<String, Object> replyMap(Comment reply, String dyId) {
            return BackendServer.map("commentID", reply.id, "replyID", String.valueOf(reply.id),
                    "replyDyID", reply.dyId, "replyToCommentID", reply.rootId, "replyToDyID", reply.replyToDyID,
                    "replyToDyNickName", reply.replyToNickName, "nickName", reply.nickName,
                    "headPortraitUrl", "", "contextText", reply.text, "imgs", imgs(reply),
                    "atUserVOS", reply.atUsers, "uploadDate", reply.uploadDate, "praiseNum", reply.praiseNum,
                    "isLike", reply.likedBy.contains(dyId) ? "1" : "0", "commentType", 0,
                    "hotComment", reply.praiseNum >= HOT_LIKES ? 2 : 1);
        }

        private static List<Object> imgs(Comment comment) {
            List<Object> list = new ArrayList<>();
            for (Media m : comment.imgs) {
                list.add(m.json());
            }
            return list;
        }
    }

    private static final Map<BackendServer, Store> STORES = new WeakHashMap<>();

    /** What the details part of this backend keeps. */
    public static synchronized Store of(BackendServer server) {
        Store store = STORES.get(server);
        if (store == null) {
            store = new Store();
            store.feed = FeedRoutes.of(server);
            STORES.put(server, store);
        }
        return store;
    }

    private DetailsRoutes() {
    }

    static void register(BackendServer server) {
        final Store store = of(server);
        final AccountRoutes.Accounts accounts = AccountRoutes.of(server);
        store.baseUrl = server.url();

        // Data the area starts with: two jokes, a few comments with replies, and the GIF library.
        FeedRoutes.Joke seed = store.addJoke("10001", "段子手小明", "老师：你为什么迟到？我：路上看到一块牌子写着学校慢行。", "2");
        store.addJoke("10002", "开心果", "看图说话", "3", store.baseUrl + "/dy-content/media/sample.png");
        Comment first = store.addComment(seed.id, 0, "10002", "开心果", "哈哈哈，机智");
        Comment seedReply = store.addComment(seed.id, first.id, "10001", "段子手小明", "谢谢夸奖");
        seedReply.replyToDyID = first.dyId;
        seedReply.replyToNickName = first.nickName;
        store.addComment(seed.id, 0, "10001", "段子手小明", "沙发");
        for (int i = 1; i <= 75; i++) {
            Media gif = store.newMedia(3, ".gif");
            gif.width = 120;
            gif.height = 120;
            gif.bytes = PIXEL_GIF;
            gif.contentType = "image/gif";
        }
        synchronized (store) {
            for (Media m : store.media.values()) {
                store.gifs.add(m);
            }
        }

        // 单条段子详情
        server.route("/dy-content/api/content/v5/detail", request -> {
            synchronized (store) {
                Map<String, Object> joke = store.jokeMap(store.joke(request.param("contentID")), dyId(accounts, request));
                return joke == null ? BackendServer.ok() : BackendServer.ok("value", joke);
            }
        });

        // 段子评论列表: benginCommentID "0" is the first page, otherwise the page after that comment
        server.route("/dy-content/api/comment/v4/pull", request -> {
            synchronized (store) {
                String contentId = request.param("dyContextID");
                List<Comment> all = store.comments(contentId);
                List<Object> page = new ArrayList<>();
                int from = after(all, request.param("benginCommentID"));
                String dyId = dyId(accounts, request);
                for (int i = from; i < all.size() && page.size() < PAGE_SIZE; i++) {
                    page.add(store.commentMap(all.get(i), dyId));
                }
                Map<String, Object> answer = BackendServer.ok("count", all.size());
                answer.put("commentHaveMore", String.valueOf(from + page.size() < all.size()));
                answer.put("commentsNew", page);
                return answer;
            }
        });

        // 评论的回复列表, oldest first: benginReplyID "0" is the first page
        server.route("/dy-content/api/comment/v4/reply/pull", request -> {
            synchronized (store) {
                Comment comment = store.comment(request.intParam("dyCommentID", -1));
                if (comment == null || comment.rootId != 0) {
                    return BackendServer.fail("1", "评论已删除");
                }
                int from = 0;
                String begin = request.param("benginReplyID");
                for (int i = 0; i < comment.replies.size(); i++) {
                    if (String.valueOf(comment.replies.get(i).id).equals(begin)) {
                        from = i + 1;
                    }
                }
                List<Object> page = new ArrayList<>();
                String dyId = dyId(accounts, request);
                for (int i = from; i < comment.replies.size() && page.size() < PAGE_SIZE; i++) {
                    page.add(store.replyMap(comment.replies.get(i), dyId));
                }
                return BackendServer.ok("reply", page);
            }
        });

        // 单条评论 / 单条回复
        server.route("/dy-content/api/comment/v4/comment", request -> {
            synchronized (store) {
                Comment comment = store.comment(request.intParam("commentId", -1));
                return comment == null || comment.rootId != 0 ? BackendServer.fail("1", "评论已删除")
                        : BackendServer.ok("value", store.commentMap(comment, dyId(accounts, request)));
            }
        });
        server.route("/dy-content/api/comment/v4/reply", request -> {
            synchronized (store) {
                Comment reply = store.comment(request.intParam("commentId", -1));
                return reply == null || reply.rootId == 0 ? BackendServer.fail("1", "回复已删除")
                        : BackendServer.ok("value", store.replyMap(reply, dyId(accounts, request)));
            }
        });

        // 发表评论 (replyRootID "0") 或回复 (replyRootID 为所在评论, commentID 为被回复的评论或回复)
        server.route("/dy-content/api/comment/v5/publish", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return BackendServer.fail("6", "请先登录");
            }
            Map<String, List<String>> form = form(request.body);
            synchronized (store) {
                FeedRoutes.Joke joke = store.joke(request.param("contentID"));
                if (joke == null) {
                    return BackendServer.fail("1", "该段子已不存在");
                }
                String text = request.param("commentText").trim();
                List<Media> imgs = new ArrayList<>();
                for (String id : values(form, "imgs")) {
                    Media m = store.media(parseInt(id));
                    if (m == null) {
                        return BackendServer.fail("1", "图片不存在");
                    }
                    imgs.add(m);
                }
                if (text.isEmpty() && imgs.isEmpty()) {
                    return BackendServer.fail("1", "请输入内容");
                }
                int rootId = parseInt(request.param("replyRootID"));
                Comment target = null;
                if (rootId != 0) {
                    Comment root = store.comment(rootId);
                    target = store.comment(parseInt(request.param("commentID")));
                    if (root == null || root.rootId != 0 || !root.contentId.equals(joke.id) || target == null
                            || (target != root && target.rootId != root.id)) {
                        return BackendServer.fail("1", "评论已删除");
                    }
                }
                Comment comment = store.addComment(joke.id, rootId, user.dyID, user.nickName, text);
                comment.imgs.addAll(imgs);
                if (target != null) {
                    comment.replyToDyID = target.dyId;
                    comment.replyToNickName = target.nickName;
                }
                // a notice for the joke's publisher, or for the author of the comment replied to
                String noticed = target == null ? joke.publisherDyID : target.dyId;
                if (!noticed.equals(user.dyID)) {
                    MessageRoutes.comment(server, noticed, user.dyID, joke, text, comment.id,
                            target == null ? null : rootId);
                }
                List<String> toDyIds = values(form, "toDyId");
                List<String> starts = values(form, "startIndex");
                List<String> ends = values(form, "endIndex");
                for (int i = 0; i < toDyIds.size() && i < starts.size() && i < ends.size(); i++) {
                    AccountRoutes.User to = accounts.user(toDyIds.get(i));
                    comment.atUsers.add(BackendServer.map("toDyId", toDyIds.get(i),
                            "nickName", to == null ? "" : to.nickName,
                            "startIndex", parseInt(starts.get(i)), "endIndex", parseInt(ends.get(i))));
                }
                return BackendServer.ok("value", BackendServer.map("commentID", String.valueOf(comment.id)));
            }
        });

        // 评论/回复点赞 (type 2); a second like by the same user is refused
        server.route("/dy-content/api/comment/v4/like", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return BackendServer.fail("6", "请先登录");
            }
            synchronized (store) {
                Comment comment = store.comment(request.intParam("dataID", -1));
                if (comment == null) {
                    return BackendServer.fail("1", "评论已删除");
                }
                if (comment.likedBy.contains(user.dyID)) {
                    return BackendServer.fail("1", "你已点赞");
                }
                store.like(comment, user.dyID);
                return BackendServer.ok("value", BackendServer.map("praiseNum", comment.praiseNum));
            }
        });

        // 我的评论 (个人中心互动): the signed-in user's comments and replies, newest first, page from 1
        server.route("/dy-content/api/content/v4/getInteraction", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return BackendServer.fail("6", "请先登录");
            }
            synchronized (store) {
                List<Comment> mine = new ArrayList<>();
                for (Comment comment : store.comments.values()) {
                    if (comment.dyId.equals(user.dyID)) {
                        mine.add(0, comment);
                    }
                }
                int page = Math.max(1, request.intParam("page", 1));
                List<Object> list = new ArrayList<>();
                for (int i = (page - 1) * PAGE_SIZE; i < mine.size() && list.size() < PAGE_SIZE; i++) {
                    Comment c = mine.get(i);
                    FeedRoutes.Joke joke = store.joke(c.contentId);
                    list.add(BackendServer.map("dyContentID", c.contentId, "commentID", String.valueOf(c.id),
                            "nickName", c.nickName, "headPortraitUrl", "", "commentContent", c.text,
                            "type", c.imgs.isEmpty() ? 0 : 1,
                            "replyToNickName", c.rootId != 0 ? c.replyToNickName : joke == null ? "" : joke.nickName,
                            "uploadDate", c.uploadDate, "contentType", joke == null ? "2" : joke.contextType,
                            "contentText", joke == null ? "" : joke.contextText,
                            "contentUrl", joke == null ? "" : joke.contextUrl,
                            "videoDisplay", ""));
                }
                return BackendServer.ok("interactions", list);
            }
        });

        // 删除我的评论: only the author's own; a comment goes with its replies. value 1 means deleted
        server.route("/dy-content/api/comment/v5/myself/delete", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return BackendServer.fail("6", "请先登录");
            }
            synchronized (store) {
                List<Comment> doomed = new ArrayList<>();
                for (String id : values(form(request.body), "commentIds")) {
                    Comment c = store.comment(parseInt(id));
                    if (c == null || !c.dyId.equals(user.dyID)) {
                        return BackendServer.fail("1", "评论不存在或不是你的评论");
                    }
                    doomed.add(c);
                }
                if (doomed.isEmpty()) {
                    return BackendServer.fail("1", "评论不存在或不是你的评论");
                }
                for (Comment c : doomed) {
                    store.remove(c);
                }
                return BackendServer.ok("value", 1);
            }
        });

        // GIF 动图列表, pageNum from 0
        server.route("/dy-content/api/media/v4/gifs/pull", request -> {
            synchronized (store) {
                int pageNum = Math.max(0, request.intParam("pageNum", 0));
                int pageSize = Math.max(1, request.intParam("pageSize", 60));
                List<Object> page = new ArrayList<>();
                for (int i = pageNum * pageSize; i < store.gifs.size() && page.size() < pageSize; i++) {
                    Media gif = store.gifs.get(i);
                    page.add(BackendServer.map("gifId", gif.id, "gifUrl", gif.url, "pettyUrl", gif.url,
                            "width", gif.width, "height", gif.height, "gifGroup", 0, "gifVersion", 1));
                }
                Map<String, Object> answer = BackendServer.ok("total", store.gifs.size());
                answer.put("gifs", page);
                return answer;
            }
        });

        // 上传前检查: a file already stored (same md5) is answered with its url and id
        server.route("/dy-content/api/media/v4/check", request -> {
            synchronized (store) {
                for (Media m : store.media.values()) {
                    if (!m.md5.isEmpty() && m.md5.equalsIgnoreCase(request.param("originMd5"))) {
                        return BackendServer.ok("value", BackendServer.map("url", m.url, "mediaId", m.id));
                    }
                }
                return BackendServer.ok("value", new LinkedHashMap<String, Object>());
            }
        });

        // 上传文件 (multipart: file1 and the JSON "parameter"), and the stored files served back; both
        // carry raw bytes, so they are contexts of their own rather than text routes.
        server.context("/dy-content/api/media/v4/upload", exchange -> {
            Object answer;
            try {
                answer = upload(store, accounts, exchange);
            } catch (Exception e) {
                answer = BackendServer.fail("500", String.valueOf(e));
            }
            send(exchange, 200, "application/json;charset=utf-8",
                    JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
        });
        server.context("/dy-content/media/", exchange -> {
            read(exchange.getRequestBody());
            String name = exchange.getRequestURI().getPath().substring("/dy-content/media/".length());
            Media m = null;
            int dot = name.indexOf('.');
            if (dot > 0) {
                m = store.media(parseInt(name.substring(0, dot)));
            }
            if (m != null && m.bytes != null) {
                send(exchange, 200, m.contentType, m.bytes);
            } else if (name.equals("sample.png")) {
                send(exchange, 200, "image/png", PIXEL_PNG);
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
    }

    private static Object upload(Store store, AccountRoutes.Accounts accounts, HttpExchange exchange)
            throws Exception {
        byte[] body = read(exchange.getRequestBody());
        String token = exchange.getRequestHeaders().getFirst("CP-TOKEN");
        if (accounts.byToken(token) == null) {
            return BackendServer.fail("6", "请先登录");
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return BackendServer.fail("1", "没有文件");
        }
        String boundary = "--" + type.substring(b + "boundary=".length()).replace("\"", "");
        // ISO-8859-1 keeps every byte as one char, so the file part can be turned back into bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        byte[] file = null;
        String fileName = "";
        JSONObject parameter = new JSONObject();
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            if (head.contains("name=\"file1\"")) {
                file = content.getBytes(StandardCharsets.ISO_8859_1);
                int f = head.indexOf("filename=\"");
                if (f >= 0) {
                    fileName = head.substring(f + 10, head.indexOf('"', f + 10));
                }
            } else if (head.contains("name=\"parameter\"")) {
                String json = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                parameter = JSON.parseObject(json);
            }
        }
        if (file == null || file.length == 0) {
            return BackendServer.fail("1", "没有文件");
        }
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".png";
        boolean gif = ext.equals(".gif");
        Media m = store.newMedia(gif ? 3 : 1, ext);
        m.bytes = file;
        m.contentType = gif ? "image/gif" : ext.equals(".png") ? "image/png" : "image/jpeg";
        m.md5 = md5(file);
        m.width = parameter.getIntValue("width");
        m.height = parameter.getIntValue("height");
        return BackendServer.ok("value", BackendServer.map("file1", m.url, "mediaId", m.id));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The signed-in user's dyID, or "" (for the isLike flags). */
    private static String dyId(AccountRoutes.Accounts accounts, BackendServer.Request request) {
        AccountRoutes.User user = accounts.signedIn(request);
        return user == null ? "" : user.dyID;
    }

    /** Index just after the comment with this id ("0" or an unknown id: the start). */
    private static int after(List<Comment> list, String beginId) {
        for (int i = 0; i < list.size(); i++) {
            if (String.valueOf(list.get(i).id).equals(beginId)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** A form body with repeated keys kept (imgs, toDyId...). */
    private static Map<String, List<String>> form(String body) throws Exception {
        Map<String, List<String>> form = new LinkedHashMap<>();
        if (body == null || body.isEmpty() || body.startsWith("{")) {
            return form;
        }
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), "UTF-8");
            List<String> list = form.get(key);
            if (list == null) {
                list = new ArrayList<>();
                form.put(key, list);
            }
            list.add(value);
        }
        return form;
    }

    private static List<String> values(Map<String, List<String>> form, String key) {
        List<String> list = form.get(key);
        return list == null ? new ArrayList<String>() : list;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02X", x));
        }
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A 1x1 picture of each kind, the bytes the seeded GIFs and the sample joke picture serve. */
    private static final byte[] PIXEL_GIF = java.util.Base64.getDecoder().decode(
            "R0lGODlhAQABAIAAAP///wAAACH5BAEAAAAALAAAAAABAAEAAAICRAEAOw==");
    public static final byte[] PIXEL_PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
}
