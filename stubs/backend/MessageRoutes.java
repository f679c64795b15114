/* Part of the stand-in backend (see BackendServer): messages and chat: the dy-im endpoints (IM signature,
 * blacklist, chat history), follows and fans, @ picks, user display data and the comments/replies to a user. */
package backend;

import com.tencent.qcloud.uikit.business.chat.c2c.model.LocalImStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class MessageRoutes {

    /** IM error code the app reads as "not mutual followers or blocked" (ShareUserListActivity). */
    public static final int IM_ERR_BLOCKED = 120003;
    private static final int PAGE_SIZE = 10;

    /** Follows, blocks and interaction notices kept by one backend. */
    public static final class Social {
        /** "from>to" for each follow, oldest first, with the time it was made. */
        private final Map<String, Long> follows = new LinkedHashMap<>();
        /** "owner>target" for each block, oldest first. */
        private final Set<String> blocks = new LinkedHashSet<>();
        /** Per user: the comments and replies made to them, oldest first (maps in InteractionVOSBean's shape). */
        private final Map<String, List<Map<String, Object>>> interactions = new LinkedHashMap<>();
        /** Per user: message types marked read by readMsg. */
        private final Map<String, Set<String>> read = new LinkedHashMap<>();

        public synchronized void follow(String from, String to) {
            if (!follows.containsKey(from + ">" + to)) {
                follows.put(from + ">" + to, System.currentTimeMillis());
            }
        }

        public synchronized void unfollow(String from, String to) {
            follows.remove(from + ">" + to);
        }

        public synchronized boolean follows(String from, String to) {
            return follows.containsKey(from + ">" + to);
        }

        /** 0 none, 1 a follows b, 2 b follows a, 3 both. */
        public synchronized int relation(String a, String b) {
            return (follows(a, b) ? 1 : 0) + (follows(b, a) ? 2 : 0);
        }

        /** Ids that from follows (to == null) or that follow to (from == null), newest first. */
        synchronized List<String> list(String from, String to) {
            List<String> ids = new ArrayList<>();
            for (String key : follows.keySet()) {
                String[] pair = key.split(">");
                if (from != null && pair[0].equals(from)) {
                    ids.add(0, pair[1]);
                } else if (to != null && pair[1].equals(to)) {
                    ids.add(0, pair[0]);
                }
            }
            return ids;
        }

        public synchronized void block(String owner, String target) {
            blocks.add(owner + ">" + target);
        }

        public synchronized void unblock(String owner, String target) {
            blocks.remove(owner + ">" + target);
        }

        public synchronized boolean blocked(String owner, String target) {
            return blocks.contains(owner + ">" + target);
        }

        synchronized List<String> blockedBy(String owner) {
            List<String> ids = new ArrayList<>();
            for (String key : blocks) {
                if (key.startsWith(owner + ">")) {
                    ids.add(0, key.substring(owner.length() + 1));
                }
            }
            return ids;
        }

        /** Stores a notice for to. */
        synchronized void addInteraction(String to, Map<String, Object> notice) {
            List<Map<String, Object>> list = interactions.get(to);
            if (list == null) {
                list = new ArrayList<>();
                interactions.put(to, list);
            }
            list.add(notice);
        }

        synchronized List<Map<String, Object>> interactions(String to) {
            List<Map<String, Object>> list = interactions.get(to);
            List<Map<String, Object>> newestFirst = new ArrayList<>();
            if (list != null) {
                for (Map<String, Object> notice : list) {
                    newestFirst.add(0, notice);
                }
            }
            return newestFirst;
        }

        synchronized void markRead(String owner, List<String> types) {
            Set<String> set = read.get(owner);
            if (set == null) {
                set = new LinkedHashSet<>();
                read.put(owner, set);
            }
            set.addAll(types);
        }

        public synchronized boolean isRead(String owner, String type) {
            Set<String> set = read.get(owner);
            return set != null && set.contains(type);
        }
    }

    private static final Map<BackendServer, Social> SOCIAL = new WeakHashMap<>();

    public static synchronized Social of(BackendServer server) {
        Social social = SOCIAL.get(server);
        if (social == null) {
            social = new Social();
            SOCIAL.put(server, social);
        }
        return social;
    }

    /**
     * A comment id (replyTo == null) on to's joke, or a reply id to to's comment replyTo under the joke, made by from:
     * it shows in to's "comments and replies".
     */
    public static void comment(BackendServer server, String to, String from, FeedRoutes.Joke joke,
                               String text, int id, Integer replyTo) {
        AccountRoutes.Accounts accounts = AccountRoutes.of(server);
        AccountRoutes.User author = accounts.user(from);
        AccountRoutes.User owner = accounts.user(to);
        Social social = of(server);
        Map<String, Object> notice = new LinkedHashMap<>();
        synchronized (social) {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            notice.put("contentID", Integer.parseInt(joke.id));
            notice.put("contentText", joke.contextText);
            notice.put("contentType", joke.contextType);
            notice.put("contentUrl", joke.contextUrl);
            notice.put("videoDisplay", joke.videoDisplay);
            notice.put("contentNickName", joke.nickName);
            if (replyTo == null) {
                notice.put("commentID", id);
                notice.put("commentDyID", from);
                notice.put("commentNickName", author == null ? from : author.nickName);
                notice.put("commentHeadPortraitUrl", author == null ? "" : author.headPortraitUrl);
                notice.put("commentContent", text);
                notice.put("commentUploadDate", now);
                notice.put("replyID", 0);
            } else {
                notice.put("commentID", replyTo);
                notice.put("commentRootId", replyTo);
                notice.put("commentDyID", to);
                notice.put("commentNickName", owner == null ? to : owner.nickName);
                notice.put("commentedNickName", owner == null ? to : owner.nickName);
                notice.put("replyID", id);
                notice.put("replyDyID", from);
                notice.put("replyNickName", author == null ? from : author.nickName);
                notice.put("replyHeadPortraitUrl", author == null ? "" : author.headPortraitUrl);
                notice.put("replyContent", text);
                notice.put("replyUploadDate", now);
            }
            social.addInteraction(to, notice);
        }
    }

    private MessageRoutes() {
    }

    static void register(BackendServer server) {
        AccountRoutes.Accounts accounts = AccountRoutes.of(server);
        Social social = of(server);

        // The IM service asks the app's server before delivering a one-to-one message (as the real one does
        // through its send callback): a user who blocked the sender does not get it.
        LocalImStore.getInstance().setSendCheck((from, to) -> social.blocked(to, from) ? IM_ERR_BLOCKED : 0);

        server.route("/dy-im/api/im/tencent/v4/getUserSig", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            // The value is built only from the dyID and the hash code of the sign-in token, so it
            // stays the same for as long as that token does. It is not a Tencent Cloud IM UserSig,
            // which is a ticket signed with the app's secret key that carries an expiry time.
            return BackendServer.ok("value", "sig-" + me.dyID + "-" + Integer.toHexString(me.token.hashCode()));
        });

        // Whether the other user can receive private messages (has an IM account).
        server.route("/dy-im/api/im/tencent/v4/checkOtherSig", request -> {
            if (accounts.signedIn(request) == null) {
                return AccountRoutes.notSignedIn();
            }
            return BackendServer.ok("value", accounts.user(request.param("targetDyId")) != null);
        });

        server.route("/dy-im/api/im/tencent/v4/user/black/check", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            return BackendServer.ok("value", social.blocked(me.dyID, request.param("targetDyId")));
        });

        server.route("/dy-im/api/im/tencent/v4/user/black/set", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            String target = request.param("targetDyId");
            if (accounts.user(target) == null || target.equals(me.dyID)) {
                return BackendServer.fail("1", "用户不存在");
            }
            social.block(me.dyID, target);
            return BackendServer.ok();
        });

        server.route("/dy-im/api/im/tencent/v4/user/black/remove", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            social.unblock(me.dyID, request.param("targetDyId"));
            return BackendServer.ok();
        });

        server.route("/dy-im/api/im/tencent/v4/user/black/list", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            List<Map<String, Object>> users = new ArrayList<>();
            for (String id : page(social.blockedBy(me.dyID), request.intParam("page", 1))) {
                AccountRoutes.User user = accounts.user(id);
                users.add(BackendServer.map("dyId", id, "account", id, "nickName", user == null ? id : user.nickName,
                        "name", user == null ? id : user.nickName, "headUrl", user == null ? "" : user.headPortraitUrl));
            }
            return BackendServer.ok("value", BackendServer.map("imUsers", users));
        });

        // 1: the target is a stranger (neither follows the other), so the chat shows the stranger tip.
        server.route("/dy-im/api/im/tencent/v4/user/chatHistory/check", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            return BackendServer.ok("value", social.relation(me.dyID, request.param("targetDyId")) == 0 ? 1 : 0);
        });

        // relation per target: 0 none, 1 I follow them, 2 they follow me, 3 mutual.
        server.route("/dy-user/api/user/v5/relation/mapping", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            List<Map<String, Object>> value = new ArrayList<>();
            for (String id : request.param("targets").split(",")) {
                if (!id.trim().isEmpty()) {
                    value.add(BackendServer.map("dyId", id.trim(), "relation", social.relation(me.dyID, id.trim())));
                }
            }
            return BackendServer.ok("value", value);
        });

        server.route("/dy-user/api/user/v5/info/mapping", request -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (String id : request.param("dyIDs").split(",")) {
                AccountRoutes.User user = accounts.user(id.trim());
                if (user != null) {
                    data.add(BackendServer.map("dyId", user.dyID, "nickName", user.nickName, "headUrl", user.headPortraitUrl));
                }
            }
            return BackendServer.ok("value", BackendServer.map("count", data.size(), "data", data));
        });

        server.route("/dy-user/api/user/v4/follow", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            String target = request.param("dyDataID");
            if (accounts.user(target) == null) {
                return BackendServer.fail("1", "用户不存在");
            }
            if (target.equals(me.dyID)) {
                return BackendServer.fail("1", "不能关注自己");
            }
            social.follow(me.dyID, target);
            return BackendServer.ok();
        });

        server.route("/dy-user/api/user/v4/cancelFollow", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            social.unfollow(me.dyID, request.param("dyDataID"));
            return BackendServer.ok();
        });

        // My fans, newest first; mutual "1" when I follow them back.
        server.route("/dy-user/api/user/v4/getFansList", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            List<String> ids = page(social.list(null, me.dyID), request.intParam("page", 1));
            return BackendServer.ok("fans", fans(accounts, social, me.dyID, ids));
        });

        // Users I follow (whom I can @ or share to), filtered by a part of their nick name.
        server.route("/dy-user/api/user/v4/getAtList", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            String keyWord = request.param("keyWord").trim();
            List<String> ids = new ArrayList<>();
            for (String id : social.list(me.dyID, null)) {
                AccountRoutes.User user = accounts.user(id);
                if (user != null && (keyWord.isEmpty() || user.nickName.contains(keyWord))) {
                    ids.add(id);
                }
            }
            return BackendServer.ok("fans", fans(accounts, social, me.dyID, page(ids, request.intParam("page", 1))));
        });

        // Comments and replies to me, newest first.
        server.route("/dy-content/api/comment/v6/user/Interaction/pull", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            List<Map<String, Object>> all = social.interactions(me.dyID);
            return BackendServer.ok("value", BackendServer.map("count", all.size(),
                    "interactionVOS", page(all, request.intParam("page", 1))));
        });

        // Marks message types read (the type parameter may repeat).
        server.route("/dy-push/api/message/v4/read", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            List<String> types = new ArrayList<>();
            for (String pair : request.body.split("&")) {
                if (pair.startsWith("type=")) {
                    types.add(pair.substring(5));
                }
            }
            if (types.isEmpty()) {
                return BackendServer.fail("1", "参数错误");
            }
            social.markRead(me.dyID, types);
            return BackendServer.ok();
        });
    }

    private static List<Map<String, Object>> fans(AccountRoutes.Accounts accounts, Social social, String me, List<String> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : ids) {
            AccountRoutes.User user = accounts.user(id);
            if (user == null) {
                continue;
            }
            list.add(BackendServer.map("dyID", id, "nickName", user.nickName, "headPortraitUrl", user.headPortraitUrl,
                    "mutual", social.relation(me, id) == 3 ? "1" : "0", "signature", ""));
        }
        return list;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(page - 1, 0) * PAGE_SIZE;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }
}
