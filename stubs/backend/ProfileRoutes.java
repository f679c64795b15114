/* Part of the stand-in backend (see BackendServer): the me tab and profiles. */
package backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Profile fields the accounts part doesn't keep (signature, gender, ...), follows, blacklists, notification
 * settings and the preset head images. Users themselves (nick name, head url, token) are AccountRoutes'.
 */
public final class ProfileRoutes {

    public static final int NICK_NAME_MAX = 12;
    public static final int SIGNATURE_MAX = 100;
    private static final int PAGE_SIZE = 10;

    /** What this part keeps of one user. */
    public static final class Profile {
        public String signature = "";
        public String gender = "";
        public String birthday = "";
        public String profession = "";
        public String height = "";
        public String weight = "";
        public int allPraiseNum;
        /** dyIDs this user follows, newest first (kept by MessageRoutes.Social, which serves follow and unfollow). */
        public final Set<String> follows;
        /** dyIDs this user has blocked, newest first (kept by MessageRoutes.Social, which serves the blacklist). */
        public final Set<String> blocked;
        public String startTime = "23:00";
        public String endTime = "07:00";
        public int commentSwitch;
        public int followSwitch;
        public int contentSwitch;
        /** 插眼: ids of the jokes this user marked to follow, newest first. */
        public final List<String> marks = Collections.synchronizedList(new ArrayList<String>());

        Profile(MessageRoutes.Social social, String dyID) {
            follows = new Relation(social, dyID, false);
            blocked = new Relation(social, dyID, true);
        }
    }

    /** One user's follows or blocks as a set, read from and written to the shared MessageRoutes.Social. */
    private static final class Relation extends AbstractSet<String> {
        private final MessageRoutes.Social social;
        private final String owner;
        private final boolean blocks;

        Relation(MessageRoutes.Social social, String owner, boolean blocks) {
            this.social = social;
            this.owner = owner;
            this.blocks = blocks;
        }

        private List<String> ids() {
            return blocks ? social.blockedBy(owner) : social.list(owner, null);
        }

        @Override
        public Iterator<String> iterator() {
            final Iterator<String> ids = ids().iterator();
            return new Iterator<String>() {
                private String current;

                @Override
                public boolean hasNext() {
                    return ids.hasNext();
                }

                @Override
                public String next() {
                    current = ids.next();
                    return current;
                }

                @Override
                public void remove() {
                    Relation.this.remove(current);
                }
            };
        }

        @Override
        public int size() {
            return ids().size();
        }

        @Override
        public boolean contains(Object id) {
            return blocks ? social.blocked(owner, String.valueOf(id)) : social.follows(owner, String.valueOf(id));
        }

        @Override
        public boolean add(String id) {
            if (contains(id)) {
                return false;
            }
            if (blocks) {
                social.block(owner, id);
            } else {
                social.follow(owner, id);
            }
            return true;
        }

        @Override
        public boolean remove(Object id) {
            if (!contains(id)) {
                return false;
            }
            if (blocks) {
                social.unblock(owner, String.valueOf(id));
            } else {
                social.unfollow(owner, String.valueOf(id));
            }
            return true;
        }
    }

    /** Everything this part of one backend keeps. */
    public static final class Profiles {
        private final Map<String, Profile> profiles = new LinkedHashMap<>();
        private final MessageRoutes.Social social;
        /** Feedback sent from the settings' feedback screen, oldest first: dyID ("" signed out), content, contact. */
        public final List<Map<String, Object>> feedback = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

        public Profiles() {
            this(new MessageRoutes.Social());
        }

        Profiles(MessageRoutes.Social social) {
            this.social = social;
        }

        public synchronized Profile of(String dyID) {
            Profile profile = profiles.get(dyID);
            if (profile == null) {
                profile = new Profile(social, dyID);
                profiles.put(dyID, profile);
            }
            return profile;
        }

        /** dyIDs of the users following this one, newest first. */
        public List<String> fans(String dyID) {
            return social.list(null, dyID);
        }

        public boolean follows(String from, String to) {
            return social.follows(from, to);
        }
    }

    public static final int FEEDBACK_MIN = 5;

    private static final Map<BackendServer, Profiles> PROFILES = new WeakHashMap<>();

    public static synchronized Profiles of(BackendServer server) {
        Profiles profiles = PROFILES.get(server);
        if (profiles == null) {
            profiles = new Profiles(MessageRoutes.of(server));
            PROFILES.put(server, profiles);
        }
        return profiles;
    }

    /** The preset head images: name the app sends back, and picture. */
    static final String[] HEAD_NAMES = {"head_01", "head_02", "head_03", "head_04", "head_05", "head_06"};

    private ProfileRoutes() {
    }

    static void register(BackendServer server) {
        AccountRoutes.Accounts accounts = AccountRoutes.of(server);
        Profiles profiles = of(server);
        // 10001 "段子手小明" and 10002 "开心果" are the accounts part's first users
        profiles.of("10001").signature = "每天一个段子，快乐一整天";
        profiles.of("10001").gender = "1";
        profiles.of("10001").allPraiseNum = 12600;
        profiles.of("10002").gender = "0";
        profiles.of("10002").follows.add("10001");

        server.route("/dy-user/api/user/v4/getUserInfo", request -> {
            AccountRoutes.User user = accounts.user(request.param("friendDyID"));
            if (user == null) {
                return BackendServer.fail("1", "用户不存在");
            }
            AccountRoutes.User me = accounts.signedIn(request);
            synchronized (profiles) {
                Profile profile = profiles.of(user.dyID);
                Map<String, Object> info = BackendServer.map(
                        "dyID", user.dyID,
                        "nickName", user.nickName,
                        "headPortraitUrl", user.headPortraitUrl,
                        "signature", profile.signature,
                        "gender", profile.gender,
                        "region", user.region,
                        "birthday", profile.birthday,
                        "profession", profile.profession,
                        "height", profile.height,
                        "weight", profile.weight,
                        "fansNum", profiles.fans(user.dyID).size(),
                        "followNum", profile.follows.size(),
                        "allPraiseNum", profile.allPraiseNum,
                        "followSts", me != null && profiles.follows(me.dyID, user.dyID) ? 1 : 0,
                        "clubTag", 0,
                        "powerUser", user.powerUser,
                        "headReview", false,
                        "nickNameReview", false,
                        "signatureReview", false);
                if (me != null && me.dyID.equals(user.dyID)) {
                    info.put("mobilePhone", user.mobilePhone);
                }
                List<Object> list = new ArrayList<>();
                list.add(info);
                return BackendServer.ok("userInfo", list);
            }
        });

        server.route("/dy-user/api/user/v4/setUserInfo", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            synchronized (profiles) {
                Profile profile = profiles.of(me.dyID);
                if (request.params.containsKey("nickName")) {
                    String nickName = request.param("nickName").trim();
                    String wrong = nickNameError(nickName);
                    if (wrong != null) {
                        return BackendServer.fail("1", wrong);
                    }
                    for (AccountRoutes.User other : accounts.users()) {
                        if (other != me && nickName.equals(other.nickName)) {
                            return BackendServer.fail("1", "该昵称已被使用");
                        }
                    }
                    me.nickName = nickName;
                }
                if (request.params.containsKey("signature")) {
                    String signature = request.param("signature");
                    if (signature.codePointCount(0, signature.length()) > SIGNATURE_MAX) {
                        return BackendServer.fail("1", "个性签名最多" + SIGNATURE_MAX + "字");
                    }
                    profile.signature = signature;
                }
                if (request.params.containsKey("sex")) {
                    String sex = request.param("sex");
                    // 0 女, 1 男, 2 保密
                    if (!sex.equals("0") && !sex.equals("1") && !sex.equals("2")) {
                        return BackendServer.fail("1", "性别不正确");
                    }
                    profile.gender = sex.equals("2") ? "" : sex;
                }
                if (request.params.containsKey("birthday")) {
                    String birthday = request.param("birthday");
                    if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
                        return BackendServer.fail("1", "生日格式不正确");
                    }
                    profile.birthday = birthday;
                }
                if (request.params.containsKey("region")) {
                    me.region = request.param("region");
                }
                if (request.params.containsKey("profession")) {
                    profile.profession = request.param("profession");
                }
                if (request.params.containsKey("height")) {
                    profile.height = request.param("height");
                }
                if (request.params.containsKey("weight")) {
                    profile.weight = request.param("weight");
                }
                if (request.params.containsKey("mediaID")) {
                    String mediaID = request.param("mediaID");
                    if (mediaID.isEmpty()) {
                        return BackendServer.fail("1", "头像上传失败");
                    }
                    me.headPortraitUrl = mediaID.startsWith("http") ? mediaID : server.url() + "/media/" + mediaID;
                }
                return BackendServer.ok();
            }
        });

        // follow, cancelFollow, getFansList and the blacklist are MessageRoutes' (same MessageRoutes.Social)
        server.route("/dy-user/api/user/v4/getFollowList", request -> followList(accounts, profiles, request));

        // 他人主页的段子: what the user published that others may see (passed review), newest first, a page (offset) at a time
        server.route("/dy-content/api/content/v4/user/other/pull", request -> {
            String target = request.param("targetDyID");
            if (accounts.user(target) == null) {
                return BackendServer.fail("1", "用户不存在");
            }
            AccountRoutes.User me = accounts.signedIn(request);
            FeedRoutes.Feed feed = FeedRoutes.of(server);
            List<Object> jokes = new ArrayList<>();
            List<FeedRoutes.Joke> feedJokes = feed.jokes();
            Collections.reverse(feedJokes);
            for (FeedRoutes.Joke joke : feedJokes) {
                if (target.equals(joke.publisherDyID) && joke.shown()) {
                    jokes.add(joke.toJson(me == null ? null : me.dyID, feed));
                }
            }
            return BackendServer.ok("value", BackendServer.map("count", jokes.size(),
                    "contents", page(jokes, request.intParam("offset", 0))));
        });

        // 我的收藏: the jokes I collected, newest first, a page (from 0) at a time
        server.route("/dy-content/api/content/v5/user/collection/pull", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            FeedRoutes.Feed feed = FeedRoutes.of(server);
            List<FeedRoutes.Joke> all = feed.jokes();
            Collections.reverse(all);
            List<Object> jokes = new ArrayList<>();
            for (FeedRoutes.Joke joke : all) {
                if (joke.collectors.contains(me.dyID) && !joke.deleted) {
                    jokes.add(joke.toJson(me.dyID, feed));
                }
            }
            return BackendServer.ok("value", BackendServer.map("contents", page(jokes, request.intParam("page", 0))));
        });

        // 我的插眼: the jokes I marked (newest mark first), a page (offset = page number from 0) at a time
        server.route("/dy-content/api/follow/v5/trends", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            FeedRoutes.Feed feed = FeedRoutes.of(server);
            List<Object> jokes = new ArrayList<>();
            for (String id : new ArrayList<>(profiles.of(me.dyID).marks)) {
                FeedRoutes.Joke joke = feed.joke(id);
                if (joke != null && !joke.deleted) {
                    jokes.add(joke.toJson(me.dyID, feed));
                }
            }
            return BackendServer.ok("value", BackendServer.map("contents", page(jokes, request.intParam("offset", 0))));
        });

        // 插眼 on a joke's page: whether I marked it and how many users have (DzFollowBean)
        server.route("/dy-content/api/follow/v4/mapping", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            String id = request.param("targets");
            if (FeedRoutes.of(server).joke(id) == null) {
                return BackendServer.fail("1", "内容不存在");
            }
            int count = 0;
            synchronized (profiles) {
                for (Profile profile : profiles.profiles.values()) {
                    count += profile.marks.contains(id) ? 1 : 0;
                }
                return BackendServer.ok("value", BackendServer.map("follow",
                        me != null && profiles.of(me.dyID).marks.contains(id), "count", count));
            }
        });
        server.route("/dy-content/api/follow/v4/apply", request -> mark(accounts, profiles, server, request, true));
        server.route("/dy-content/api/follow/v4/cancel", request -> mark(accounts, profiles, server, request, false));

        // 意见反馈
        server.route("/dy-content/api/content/v4/feedback", request -> {
            String content = request.param("content").trim();
            if (content.length() < FEEDBACK_MIN) {
                return BackendServer.fail("1", "请至少输入" + FEEDBACK_MIN + "个字");
            }
            AccountRoutes.User me = accounts.signedIn(request);
            profiles.feedback.add(BackendServer.map("dyID", me == null ? "" : me.dyID, "content", content,
                    "contact", request.param("contact").trim()));
            return BackendServer.ok();
        });

        // 关于我们: the company line under the version
        server.route("/dy-content/api/content/v4/getAboutInfo",
                request -> BackendServer.ok("value", "段友笑话 · 每天都有新段子"));

        // 消息接收设置: GET reads, POST stores; switches are 0 on, 1 off
        server.route("/dy-user/api/user/v4/message/setting", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            synchronized (profiles) {
                Profile profile = profiles.of(me.dyID);
                if ("POST".equals(request.method)) {
                    String start = request.param("startTime");
                    String end = request.param("endTime");
                    String[] switches = {request.param("commentSwitch"), request.param("followSwitch"),
                            request.param("contentSwitch")};
                    if (!isTime(start) || !isTime(end)) {
                        return BackendServer.fail("1", "时间格式不正确");
                    }
                    for (String s : switches) {
                        if (!s.equals("0") && !s.equals("1")) {
                            return BackendServer.fail("1", "参数错误");
                        }
                    }
                    profile.startTime = start;
                    profile.endTime = end;
                    profile.commentSwitch = Integer.parseInt(switches[0]);
                    profile.followSwitch = Integer.parseInt(switches[1]);
                    profile.contentSwitch = Integer.parseInt(switches[2]);
                    return BackendServer.ok();
                }
                return BackendServer.ok("value", BackendServer.map(
                        "dyId", me.dyID,
                        "startTime", profile.startTime,
                        "endTime", profile.endTime,
                        "offon", BackendServer.map("commentSwitch", profile.commentSwitch,
                                "followSwitch", profile.followSwitch, "contentSwitch", profile.contentSwitch)));
            }
        });

        // 预置头像列表, and picking one of them
        server.route("/dy-user/api/user/v5/head/info", request -> {
            if (accounts.signedIn(request) == null) {
                return AccountRoutes.notSignedIn();
            }
            List<Object> heads = new ArrayList<>();
            for (String name : HEAD_NAMES) {
                heads.add(BackendServer.map("headName", name, "headUrl", headUrl(server, name)));
            }
            return BackendServer.ok("value", heads);
        });

        server.route("/dy-user/api/user/v5/newModifyHeadPortrait", request -> {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            String name = request.param("headName");
            for (String head : HEAD_NAMES) {
                if (head.equals(name)) {
                    me.headPortraitUrl = headUrl(server, name);
                    return BackendServer.ok();
                }
            }
            return BackendServer.fail("1", "头像不存在");
        });
    }

    static String headUrl(BackendServer server, String name) {
        return server.url() + "/head/" + name + ".png";
    }

    /** Why the server refuses a nick name, or null: 1 to 12 characters of 汉字, letters, digits, - and _, or emoji. */
    static String nickNameError(String nickName) {
        if (nickName.isEmpty()) {
            return "昵称不能为空";
        }
        if (nickName.length() > NICK_NAME_MAX) {
            return "昵称最长" + NICK_NAME_MAX + "个字符";
        }
        for (int i = 0; i < nickName.length(); ) {
            int c = nickName.codePointAt(i);
            Character.UnicodeScript script = Character.UnicodeScript.of(c);
            boolean allowed = (c < 128 && (Character.isLetterOrDigit(c) || c == '-' || c == '_'))
                    || script == Character.UnicodeScript.HAN
                    || Character.getType(c) == Character.OTHER_SYMBOL || Character.isSupplementaryCodePoint(c);
            if (!allowed) {
                return "昵称只能包含汉字、字母、数字、-和_";
            }
            i += Character.charCount(c);
        }
        return null;
    }

    private static boolean isTime(String time) {
        return time.matches("([01]\\d|2[0-3]):[0-5]\\d");
    }

    /** 插眼 (on) or its cancel: the joke goes to the front of my marks, or leaves them. */
    private static Object mark(AccountRoutes.Accounts accounts, Profiles profiles, BackendServer server,
                               BackendServer.Request request, boolean on) {
        AccountRoutes.User me = accounts.signedIn(request);
        if (me == null) {
            return AccountRoutes.notSignedIn();
        }
        String id = request.param("contentId");
        FeedRoutes.Joke joke = FeedRoutes.of(server).joke(id);
        if (on && (joke == null || joke.deleted)) {
            return BackendServer.fail("1", "内容不存在");
        }
        synchronized (profiles) {
            List<String> marks = profiles.of(me.dyID).marks;
            if (on == marks.contains(id)) {
                return BackendServer.fail("1", on ? "已经插过眼了" : "还没有插眼");
            }
            if (on) {
                marks.add(0, id);
            } else {
                marks.remove(id);
            }
        }
        return BackendServer.ok();
    }

    /** One page (from 1) of whom dyID (or the signed-in user) follows, newest first; mutual "1" when they follow each other. */
    private static Object followList(AccountRoutes.Accounts accounts, Profiles profiles, BackendServer.Request request) {
        String owner = request.param("dyID");
        if (owner.isEmpty()) {
            AccountRoutes.User me = accounts.signedIn(request);
            if (me == null) {
                return AccountRoutes.notSignedIn();
            }
            owner = me.dyID;
        }
        if (accounts.user(owner) == null) {
            return BackendServer.fail("1", "用户不存在");
        }
        List<Object> fans = new ArrayList<>();
        synchronized (profiles) {
            List<String> ids = new ArrayList<>(profiles.of(owner).follows);
            for (String id : page(ids, request.intParam("page", 1) - 1)) {
                AccountRoutes.User user = accounts.user(id);
                boolean mutual = profiles.follows(owner, id) && profiles.follows(id, owner);
                fans.add(BackendServer.map("dyID", user.dyID, "nickName", user.nickName,
                        "headPortraitUrl", user.headPortraitUrl, "signature", profiles.of(id).signature,
                        "mutual", mutual ? "1" : "0"));
            }
        }
        return BackendServer.ok("fans", fans);
    }

    private static <T> List<T> page(List<T> ids, int page) {
        int from = Math.max(page, 0) * PAGE_SIZE;
        if (from >= ids.size()) {
            return Collections.emptyList();
        }
        return ids.subList(from, Math.min(ids.size(), from + PAGE_SIZE));
    }
}
