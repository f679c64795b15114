/* Part of the stand-in backend (see BackendServer): clubs (社群), their members, join requests and messages. */
package backend;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ClubRoutes {

    /** Members, join requests and messages per page; jokes per pull of a club's content. */
    public static final int PAGE_SIZE = 10;
    public static final int CONTENT_PAGE_SIZE = 5;

    /** A request to join a club: status 0 waiting, 1 allowed, 2 refused. */
    public static final class Application {
        public final String id;
        public final String clubId;
        public final String dyId;
        public final long time;
        public int status;
        /** True once the president has been shown it in the request list. */
        public boolean read;

        Application(String id, String clubId, String dyId, long time) {
            this.id = id;
            this.clubId = clubId;
            this.dyId = dyId;
            this.time = time;
        }
    }

    /** A message left on a club's page. */
    public static final class Message {
        public final String dyId;
        public final String text;

        Message(String dyId, String text) {
            this.dyId = dyId;
            this.text = text;
        }
    }

    /** A club as the backend keeps it; the president is always its first member and its only admin. */
    public static final class Club {
        public final String id;
        public final String name;
        public final String presidentId;
        public String introduction = "";
        public String icon = "";
        public String topImg = "";
        public int level = 1;
        public final List<String> members = new ArrayList<>();
        public final List<Application> applications = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        /** Newest first. */
        public final List<FeedRoutes.Joke> jokes = new ArrayList<>();
        /** Sub-clubs shown on the club page: title, introduction, mediaUrl. */
        public final List<Map<String, Object>> subClubs = new ArrayList<>();

        Club(String id, String name, String presidentId) {
            this.id = id;
            this.name = name;
            this.presidentId = presidentId;
            members.add(presidentId);
        }
    }

    /** Everything the clubs part of one backend keeps. */
    public static final class Clubs {
        private final List<Club> clubs = new ArrayList<>();
        /** Names of the people the feed seeds, who have no account. */
        private final Map<String, String> names = new LinkedHashMap<>();
        private AccountRoutes.Accounts accounts = new AccountRoutes.Accounts();
        private ProfileRoutes.Profiles profiles = new ProfileRoutes.Profiles();
        private String host = "";
        private int nextClub = 1;
        private int nextApplication = 1;
        private int nextJoke = 90001;
        private long clock = System.currentTimeMillis() - 3600_000L;

        /** A new club led by this user (who must lead or belong to no other club). */
        public synchronized Club create(String presidentId, String name) {
            if (clubOf(presidentId) != null) {
                throw new IllegalStateException(presidentId + " is in a club already");
            }
            Club club = new Club(String.valueOf(nextClub++), name, presidentId);
            club.introduction = "欢迎来到" + name + "\\n一起分享快乐";
            club.icon = host + "/club/icon/" + club.id + ".png";
            club.topImg = host + "/club/top/" + club.id + ".png";
            clubs.add(club);
            return club;
        }

        public synchronized Club club(String id) {
            for (Club club : clubs) {
                if (club.id.equals(id)) {
                    return club;
                }
            }
            return null;
        }

        public synchronized List<Club> clubs() {
            return new ArrayList<>(clubs);
        }

        /** The club this user leads or belongs to, or null. */
        public synchronized Club clubOf(String dyId) {
            for (Club club : clubs) {
                if (club.members.contains(dyId)) {
                    return club;
                }
            }
            return null;
        }

        /** This user's waiting request, or null. */
        public synchronized Application waiting(String dyId) {
            for (Club club : clubs) {
                for (Application application : club.applications) {
                    if (application.status == 0 && application.dyId.equals(dyId)) {
                        return application;
                    }
                }
            }
            return null;
        }

        /** A user asks to join a club: refused (null) while the user is in a club or waits for one. */
        public synchronized Application apply(Club club, String dyId) {
            if (clubOf(dyId) != null || waiting(dyId) != null) {
                return null;
            }
            clock += 1000;
            Application application = new Application(String.valueOf(nextApplication++), club.id, dyId, clock);
            club.applications.add(application);
            return application;
        }

        /** Adds a user to a club straight away (for data a test starts with). */
        public synchronized void addMember(Club club, String dyId) {
            if (clubOf(dyId) != null) {
                throw new IllegalStateException(dyId + " is in a club already");
            }
            club.members.add(dyId);
        }

        /** Adds a text joke published in the club now by this user. */
        public synchronized FeedRoutes.Joke addJoke(Club club, String dyId, String text) {
            clock += 1000;
            FeedRoutes.Joke joke = new FeedRoutes.Joke(String.valueOf(nextJoke++), dyId, nickName(dyId), "2", text, clock);
            club.jokes.add(0, joke);
            return joke;
        }

        public synchronized void addMessage(Club club, String dyId, String text) {
            club.messages.add(new Message(dyId, text));
        }

        synchronized String nickName(String dyId) {
            AccountRoutes.User user = accounts.user(dyId);
            if (user != null) {
                return user.nickName;
            }
            return names.containsKey(dyId) ? names.get(dyId) : "段友" + dyId;
        }

        synchronized String headUrl(String dyId) {
            AccountRoutes.User user = accounts.user(dyId);
            return user == null ? "" : user.headPortraitUrl;
        }

        /** 0 nobody follows, 1 viewer follows them, 2 they follow the viewer, 3 both. */
        int followStatus(String viewer, String dyId) {
            if (viewer == null) {
                return 0;
            }
            boolean mine = profiles.follows(viewer, dyId);
            boolean theirs = profiles.follows(dyId, viewer);
            return mine && theirs ? 3 : mine ? 1 : theirs ? 2 : 0;
        }
    }

    private static final Map<BackendServer, Clubs> CLUBS = new WeakHashMap<>();

    /** The clubs kept by this backend. */
    public static synchronized Clubs of(BackendServer server) {
        Clubs clubs = CLUBS.get(server);
        if (clubs == null) {
            clubs = new Clubs();
            CLUBS.put(server, clubs);
        }
        return clubs;
    }

    private ClubRoutes() {
    }

    static void register(BackendServer server) {
        Clubs clubs = of(server);
        clubs.accounts = AccountRoutes.of(server);
        clubs.profiles = ProfileRoutes.of(server);
        clubs.host = server.url();
        seed(clubs, server);
        AccountRoutes.Accounts accounts = clubs.accounts;
        FeedRoutes.Feed feed = FeedRoutes.of(server);

        // 社群列表: every club, with the viewer's own club and join state
        server.route("/dy-user/api/club/v1/list/info", request -> {
            String viewer = viewer(accounts, request);
            synchronized (clubs) {
                List<Object> list = new ArrayList<>();
                for (Club club : clubs.clubs) {
                    list.add(BackendServer.map("clubId", club.id, "clubName", club.name, "clubIcon", club.icon,
                            "joinNum", club.members.size(), "level", club.level, "presidentId", club.presidentId,
                            "status", 1, "topIndx", 0));
                }
                Map<String, Object> value = joinState(clubs, viewer);
                value.put("clubInfoVOS", list);
                return BackendServer.ok("value", value);
            }
        });

        // 俱乐部详情
        server.route("/dy-user/api/club/v1/detail/info", request -> {
            String viewer = viewer(accounts, request);
            if (viewer == null) {
                return AccountRoutes.notSignedIn();
            }
            return withClub(clubs, request, club -> {
                Map<String, Object> value = joinState(clubs, viewer);
                value.put("joinClubId", value.remove("clubId"));
                value.put("admin", club.presidentId.equals(viewer));
                value.put("clubId", club.id);
                value.put("presidentId", club.presidentId);
                value.put("headUrl", clubs.headUrl(club.presidentId));
                value.put("title", club.name);
                value.put("introduction", club.introduction);
                value.put("topImg", club.topImg);
                value.put("mediaUrl", club.subClubs.isEmpty() ? "" : club.subClubs.get(0).get("mediaUrl"));
                value.put("joinNum", club.members.size());
                value.put("clubSubVOS", club.subClubs);
                return BackendServer.ok("value", value);
            });
        });

        // 俱乐部的段子: newest first, from the one after the offset id ("0": from the start)
        server.route("/dy-content/api/content/v1/club/pull", request -> {
            String viewer = viewer(accounts, request);
            return withClub(clubs, request, club -> {
                int from = 0;
                String offset = request.param("offset");
                if (!offset.isEmpty() && !"0".equals(offset)) {
                    from = club.jokes.size();
                    for (int i = 0; i < club.jokes.size(); i++) {
                        if (club.jokes.get(i).id.equals(offset)) {
                            from = i + 1;
                        }
                    }
                }
                List<Object> list = new ArrayList<>();
                for (FeedRoutes.Joke joke : club.jokes.subList(from, Math.min(club.jokes.size(), from + CONTENT_PAGE_SIZE))) {
                    list.add(joke.toJson(viewer, feed));
                }
                return BackendServer.ok("value", list);
            });
        });

        // 留言列表, oldest first, with the total
        server.route("/dy-user/api/club/v1/leave/message", request -> {
            return withClub(clubs, request, club -> {
                List<Object> list = new ArrayList<>();
                for (Message message : page(club.messages, request.intParam("page", 1))) {
                    list.add(BackendServer.map("dyId", message.dyId, "nickName", clubs.nickName(message.dyId),
                            "headUrl", clubs.headUrl(message.dyId), "message", message.text));
                }
                return BackendServer.ok("value", BackendServer.map("count", club.messages.size(), "leaveMassageVOS", list));
            });
        });

        // 留言
        server.route("/dy-user/api/club/v1/send/leave/message", request -> {
            String viewer = viewer(accounts, request);
            if (viewer == null) {
                return AccountRoutes.notSignedIn();
            }
            String text = request.param("message").trim();
            if (text.isEmpty()) {
                return BackendServer.fail("1", "请输入您的留言哦.");
            }
            return withClub(clubs, request, club -> {
                clubs.addMessage(club, viewer, text);
                return BackendServer.ok();
            });
        });

        // 申请加入: one club per user, and one waiting request at a time
        server.route("/dy-user/api/club/v1/join/club", request -> {
            String viewer = viewer(accounts, request);
            if (viewer == null) {
                return AccountRoutes.notSignedIn();
            }
            return withClub(clubs, request, club -> {
                if (club.members.contains(viewer)) {
                    return BackendServer.fail("1", "您已经是该俱乐部成员了");
                }
                if (clubs.apply(club, viewer) == null) {
                    return BackendServer.fail("1", "您已申请了其他的俱乐部哦。");
                }
                return BackendServer.ok();
            });
        });

        // 未读的加入申请 (of the club the viewer leads)
        server.route("/dy-user/api/club/v1/unread/join/userCount", request -> {
            String viewer = viewer(accounts, request);
            synchronized (clubs) {
                Club club = viewer == null ? null : clubs.clubOf(viewer);
                int count = 0;
                if (club != null && club.presidentId.equals(viewer)) {
                    for (Application application : club.applications) {
                        if (application.status == 0 && !application.read) {
                            count++;
                        }
                    }
                }
                return BackendServer.ok("value", BackendServer.map("count", count,
                        "clubId", club != null && count > 0 ? club.id : ""));
            }
        });

        // 申请列表 (president only), newest first; what is shown is read
        server.route("/dy-user/api/club/v1/join/audit/list", request -> {
            String viewer = viewer(accounts, request);
            if (viewer == null) {
                return AccountRoutes.notSignedIn();
            }
            return withClub(clubs, request, club -> {
                if (!club.presidentId.equals(viewer)) {
                    return BackendServer.fail("1", "只有会长才能查看申请");
                }
                List<Application> newest = new ArrayList<>(club.applications);
                java.util.Collections.reverse(newest);
                List<Object> list = new ArrayList<>();
                for (Application application : page(newest, request.intParam("page", 1))) {
                    application.read = true;
                    list.add(BackendServer.map("id", application.id, "dyId", application.dyId,
                            "nickName", clubs.nickName(application.dyId), "headUrl", clubs.headUrl(application.dyId),
                            "signature", clubs.profiles.of(application.dyId).signature,
                            "joinDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(application.time)),
                            "status", application.status));
                }
                return BackendServer.ok("value", list);
            });
        });

        // 处理申请: result 1 allows (the applicant becomes a member), 2 refuses
        server.route("/dy-user/api/club/v1/do/allow", request -> {
            String viewer = viewer(accounts, request);
            if (viewer == null) {
                return AccountRoutes.notSignedIn();
            }
            return withClub(clubs, request, club -> {
                if (!club.presidentId.equals(viewer)) {
                    return BackendServer.fail("1", "只有会长才能处理申请");
                }
                Application application = null;
                for (Application a : club.applications) {
                    if (a.id.equals(request.param("id")) && a.dyId.equals(request.param("applicantId"))) {
                        application = a;
                    }
                }
                int result = request.intParam("result", 0);
                if (application == null || application.status != 0 || (result != 1 && result != 2)) {
                    return BackendServer.fail("1", "该申请已处理");
                }
                application.status = result;
                if (result == 1) {
                    club.members.add(application.dyId);
                }
                return BackendServer.ok();
            });
        });

        // 成员列表: the president first, then in order of joining
        server.route("/dy-user/api/club/v1/club/user/list", request -> {
            String viewer = viewer(accounts, request);
            return withClub(clubs, request, club -> {
                List<Object> list = new ArrayList<>();
                for (String dyId : page(club.members, request.intParam("page", 1))) {
                    ProfileRoutes.Profile profile = clubs.profiles.of(dyId);
                    list.add(BackendServer.map("dyId", dyId, "nickName", clubs.nickName(dyId),
                            "headUrl", clubs.headUrl(dyId), "admin", club.presidentId.equals(dyId),
                            "gender", profile.gender, "signature", profile.signature,
                            "followStatus", String.valueOf(clubs.followStatus(viewer, dyId)),
                            "topOrnamentUrl", "", "bottomOrnamentUrl", ""));
                }
                return BackendServer.ok("value", list);
            });
        });

        // 移除成员 (president only; the president stays)
        server.route("/dy-user/api/club/v1/club/kick/out/user", request -> {
            String viewer = viewer(accounts, request);
            if (viewer == null) {
                return AccountRoutes.notSignedIn();
            }
            return withClub(clubs, request, club -> {
                String out = request.param("outDyId");
                if (!club.presidentId.equals(viewer)) {
                    return BackendServer.fail("1", "只有会长才能移除成员");
                }
                if (club.presidentId.equals(out)) {
                    return BackendServer.fail("1", "会长移除不了哦.");
                }
                if (!club.members.remove(out)) {
                    return BackendServer.fail("1", "该用户不是俱乐部成员");
                }
                return BackendServer.ok();
            });
        });
    }

    /** Answers for the request's club (clubId) under the clubs' lock; a club that isn't there is refused. */
    private static Object withClub(Clubs clubs, BackendServer.Request request, java.util.function.Function<Club, Object> answer) {
        synchronized (clubs) {
            Club club = clubs.club(request.param("clubId"));
            return club == null ? BackendServer.fail("1", "俱乐部不存在") : answer.apply(club);
        }
    }

    /** The viewer's club and state: clubId ("" for none) and joinStatus 0 none, 1 waiting, 2 member. */
    private static Map<String, Object> joinState(Clubs clubs, String viewer) {
        Club club = viewer == null ? null : clubs.clubOf(viewer);
        Application waiting = viewer == null || club != null ? null : clubs.waiting(viewer);
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("clubId", club != null ? club.id : waiting != null ? waiting.clubId : "");
        map.put("joinStatus", club != null ? 2 : waiting != null ? 1 : 0);
        return map;
    }

    /** Page n (from 1) of a list. */
    private static <T> List<T> page(List<T> all, int page) {
        int from = (Math.max(page, 1) - 1) * PAGE_SIZE;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static String viewer(AccountRoutes.Accounts accounts, BackendServer.Request request) {
        AccountRoutes.User user = accounts.signedIn(request);
        return user == null ? null : user.dyID;
    }

    /** The clubs the backend starts with, led by the two seeded accounts and one of the feed's authors. */
    private static void seed(Clubs clubs, BackendServer server) {
        clubs.names.put("20001", "笑口常开");
        clubs.names.put("20002", "图图");
        clubs.names.put("20003", "段子王");

        Club first = clubs.create("10001", "段子手俱乐部");
        clubs.addMember(first, "20001");
        clubs.addMember(first, "20002");
        String[] lines = {
                "俱乐部第一条：今天你笑了吗？",
                "会长说：不会讲段子的段友不是好段友。",
                "我讲了个冷笑话，空调都关了。",
                "周末聚会的地点定了：各自家里的床上。",
                "段友守则第一条：先笑为敬。",
                "入会福利：每天一个新段子，管饱。",
                "本周主题：上班路上的奇遇。"};
        for (int i = 0; i < lines.length; i++) {
            clubs.addJoke(first, first.members.get(i % first.members.size()), lines[i]);
        }
        clubs.addMessage(first, "10002", "会长好，我来报到了！");
        clubs.addMessage(first, "20001", "今天的段子太好笑了");

        Club second = clubs.create("10002", "开心果乐园");
        clubs.addJoke(second, "10002", "开心果的日常：吃了睡，睡了吃。");
        clubs.addMessage(second, "20003", "求入会！");

        Club third = clubs.create("20003", "冷笑话研究所");
        third.level = 2;
        clubs.addJoke(third, "20003", "为什么企鹅只有肚子是白的？因为手短洗不到背。");
    }
}
