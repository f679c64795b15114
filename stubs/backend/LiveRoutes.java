/* Part of the stand-in backend (see BackendServer): live rooms (the dy-live service and the push url service). */
package backend;

import com.alibaba.fastjson.JSON;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Rooms (anchor, chat group, stream), who is in each room, the gift catalogue, every user's diamonds (a new
 * user starts with {@link #START_DIAMONDS}; recharge never pays here, so gifts and fans clubs only spend),
 * what each user gave in each room, the anchors' fans clubs, income and withdrawals. Answers carry the live
 * service's envelope: errCode "0" success, "8" not enough diamonds, "6" not signed in, "1" any other refusal.
 */
public final class LiveRoutes {

    public static final int PAGE_SIZE = 10;
    public static final int START_DIAMONDS = 100;
    /** What joining a fans club costs (originalPrice is shown struck through). */
    public static final int FANS_PRICE = 6;
    public static final int FANS_ORIGINAL_PRICE = 10;
    /** Share of an anchor's income paid out; one diamond is worth ¥0.1. */
    public static final double RATIO = 0.5;
    /** A gift of this price or more is a big one: it plays its animation in the room and is reported there. */
    static final int BIG_GIFT_PRICE = 50;
    /** This backend's own RTC application: its id and the key that signs its tokens. */
    static final String RTC_APP_ID = "rtc-local";
    private static final String RTC_APP_KEY = "rtc-local-key";

    public static final class Room {
        public final String liveId;
        public final String anchorId;
        public final String groupChatId;
        public String nickName;
        public String anchorHeadImg = "";
        public String title;
        public String coverUrl = "";
        public String playStreamUrl;
        public int watchTotalNum;
        /** Users in the room now, in the order they came. */
        public final Set<String> users = new LinkedHashSet<>();
        /** Diamonds each user gave in this room. */
        public final Map<String, Integer> given = new LinkedHashMap<>();
        public final Set<String> admins = new LinkedHashSet<>();

        Room(String liveId, String anchorId, String nickName, String title) {
            this.liveId = liveId;
            this.anchorId = anchorId;
            this.groupChatId = "@TGS#live" + liveId;
            this.nickName = nickName;
            this.title = title;
            this.playStreamUrl = "rtmp://127.0.0.1/live/" + anchorId;
        }
    }

    public static final class Gift {
        public final String giftId;
        public final String giftName;
        public final int giftPrice;

        Gift(String giftId, String giftName, int giftPrice) {
            this.giftId = giftId;
            this.giftName = giftName;
            this.giftPrice = giftPrice;
        }

        /** The gift's picture (".png") or animation (".svga"). */
        String file(String suffix) {
            return "http://127.0.0.1/gift/" + giftId + suffix;
        }
    }

    public static final class Withdrawal {
        public int status;
        public String paymentDate;
        public double cashWithdrawalAmount;
    }

    /** Everything this part of one backend keeps. */
    public static final class Live {
        /** Rooms on air, newest first. */
        private final List<Room> rooms = new ArrayList<>();
        private final Map<String, Gift> gifts = new LinkedHashMap<>();
        private final Map<String, Integer> diamonds = new LinkedHashMap<>();
        /** Diamonds and gifts each user has given in all. */
        private final Map<String, int[]> spent = new LinkedHashMap<>();
        /** Diamonds each anchor received, and on which day ("yyyy-MM-dd" to diamonds). */
        private final Map<String, Map<String, Integer>> income = new LinkedHashMap<>();
        private final Map<String, List<Withdrawal>> withdrawals = new LinkedHashMap<>();
        /** anchorId to (member to intimacy). */
        private final Map<String, Map<String, Integer>> fans = new LinkedHashMap<>();
        private int nextLiveId = 1;

        public synchronized List<Room> rooms() {
            return new ArrayList<>(rooms);
        }

        public synchronized Room room(String liveId) {
            for (Room room : rooms) {
                if (room.liveId.equals(liveId)) {
                    return room;
                }
            }
            return null;
        }

        public synchronized Room roomOf(String anchorId) {
            for (Room room : rooms) {
                if (room.anchorId.equals(anchorId)) {
                    return room;
                }
            }
            return null;
        }

        /** Puts a room on air (or answers the one the anchor has). */
        public synchronized Room open(String anchorId, String nickName, String title) {
            Room room = roomOf(anchorId);
            if (room == null) {
                room = new Room(String.valueOf(nextLiveId++), anchorId, nickName, title);
                rooms.add(0, room);
            }
            return room;
        }

        public synchronized int diamonds(String userId) {
            Integer n = diamonds.get(userId);
            return n == null ? START_DIAMONDS : n;
        }

        public synchronized void setDiamonds(String userId, int n) {
            diamonds.put(userId, n);
        }

        public synchronized boolean isFan(String anchorId, String userId) {
            return fans(anchorId).containsKey(userId);
        }

        public synchronized int received(String anchorId) {
            int total = 0;
            for (int n : income(anchorId).values()) {
                total += n;
            }
            return total;
        }

        public synchronized List<Withdrawal> withdrawals(String anchorId) {
            return withdrawals.computeIfAbsent(anchorId, id -> new ArrayList<>());
        }

        /** Cash the anchor may still take out: his share of all he received, less what he asked for. */
        public synchronized double cash(String anchorId) {
            double cash = received(anchorId) * 0.1 * RATIO;
            for (Withdrawal w : withdrawals(anchorId)) {
                cash -= w.cashWithdrawalAmount;
            }
            return Math.round(cash * 100) / 100.0;
        }

        synchronized Map<String, Integer> fans(String anchorId) {
            return fans.computeIfAbsent(anchorId, id -> new LinkedHashMap<>());
        }

        synchronized Map<String, Integer> income(String anchorId) {
            return income.computeIfAbsent(anchorId, id -> new LinkedHashMap<>());
        }

        synchronized int[] spent(String userId) {
            return spent.computeIfAbsent(userId, id -> new int[2]);
        }

        /** A user gives count of a gift in a room at the catalogue price: errCode "0", "8" (not enough diamonds) or "1". */
        public synchronized String gift(String userId, String liveId, String giftId, int count) {
            Room room = room(liveId);
            Gift gift = gifts.get(giftId);
            if (room == null || gift == null || count < 1) {
                return "1";
            }
            int cost = gift.giftPrice * count;
            if (!spend(userId, cost)) {
                return "8";
            }
            room.given.put(userId, given(room, userId) + cost);
            spent(userId)[0] += cost;
            spent(userId)[1] += count;
            income(room.anchorId).merge(today(), cost, Integer::sum);
            fans(room.anchorId).computeIfPresent(userId, (id, v) -> v + cost);
            return "0";
        }

        /** Takes the diamonds when the user has them. */
        synchronized boolean spend(String userId, int n) {
            if (n < 0 || diamonds(userId) < n) {
                return false;
            }
            diamonds.put(userId, diamonds(userId) - n);
            return true;
        }
    }

    private static final Map<BackendServer, Live> LIVE = new WeakHashMap<>();

    public static synchronized Live of(BackendServer server) {
        return LIVE.computeIfAbsent(server, s -> new Live());
    }

    private LiveRoutes() {
    }

    static void register(BackendServer server) {
        Live live = of(server);
        AccountRoutes.Accounts accounts = AccountRoutes.of(server);
        TaskRoutes.Tasks tasks = TaskRoutes.of(server);
        String[] names = {"小鹿", "阿甘", "糖糖", "大飞", "米粒", "老王", "七七", "阿杰", "豆豆", "安然", "可乐", "小北",
                "晴天", "木木"};
        for (int i = 0; i < names.length; i++) {
            Room room = live.open(String.valueOf(20001 + i), names[i], names[i] + "的直播间");
            room.watchTotalNum = (i + 1) * 1234;
            room.anchorHeadImg = "http://127.0.0.1/head/" + room.anchorId + ".png";
            room.coverUrl = "http://127.0.0.1/cover/" + room.anchorId + ".png";
        }
        String[][] catalogue = {{"1", "棒棒糖", "1"}, {"2", "玫瑰", "2"}, {"3", "啤酒", "5"}, {"4", "爱心", "10"},
                {"5", "蛋糕", "20"}, {"6", "皇冠", "50"}, {"7", "跑车", "100"}, {"8", "游艇", "300"}, {"9", "火箭", "500"}};
        for (String[] g : catalogue) {
            live.gifts.put(g[0], new Gift(g[0], g[1], Integer.parseInt(g[2])));
        }

        // 在线直播列表: /onlineLiveList/{page}/{userId}, 每页 PAGE_SIZE 个, 新开播的在前
        server.route("/dy-live/v1/onlineLiveList/", request -> {
            String[] parts = request.path.split("/");
            int page = 1;
            try {
                page = Math.max(1, Integer.parseInt(parts[parts.length - 2]));
            } catch (RuntimeException e) {
                return live("1", "参数错误");
            }
            List<Object> list = new ArrayList<>();
            List<Room> rooms = live.rooms();
            for (int i = (page - 1) * PAGE_SIZE; i < rooms.size() && list.size() < PAGE_SIZE; i++) {
                Room r = rooms.get(i);
                list.add(BackendServer.map("liveId", r.liveId, "anchorId", r.anchorId, "groupChatId", r.groupChatId,
                        "nickName", r.nickName, "anchorHeadImg", r.anchorHeadImg, "title", r.title, "coverUrl", r.coverUrl,
                        "watchTotalNum", r.watchTotalNum, "playStreamUrl", r.playStreamUrl));
            }
            return data(list);
        });

        // 进行中的 PK: 两个直播间互相记着对方(pkWith), 各自的开始时刻和开始时房间里已收的礼物钻石(pkStart);
        // PK 分数是此后各房间收到的礼物钻石。pkOf 给出房间的 PK 对手(对方已下播的 PK 算结束), 不在 PK 中为 null
        Map<String, String> pkWith = new LinkedHashMap<>();
        Map<String, long[]> pkStart = new LinkedHashMap<>();
        java.util.function.Function<Room, Room> pkOf = r -> live.room(pkWith.get(r.liveId));

        // 进入直播间: 记下观众, 回答状态("0" 单播, "1" PK 中)与播放地址; 新来的观众在房间里有一行进房消息,
        // 粉丝团成员另有一条带等级的飘屏

        server.route("/dy-live/v1/getLiveDetailInfoResp", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return live("6", "请先登录");
            }
            Room room = live.room(request.param("liveId"));
            if (room == null) {
                return live("1", "直播已结束");
            }
            synchronized (live) {
                if (room.users.add(user.dyID)) {
                    room.watchTotalNum++;
                    notice(room, "type", "4", "giftSmallurl", "1", "id", user.dyID, "giftBigurl", user.nickName,
                            "gifttype", admin(room, user.dyID));
                    Integer intimacy = live.fans(room.anchorId).get(user.dyID);
                    if (intimacy != null) {
                        notice(room, "type", "12", "giftBigurl", user.nickName, "fansGroupLevel", level(intimacy),
                                "fansGroupName", levelName(level(intimacy)));
                    }
                }
                // 在 PK 中("1")时主播的流就是 PK 画面
                Room pk = pkOf.apply(room);
                return data(BackendServer.map("liveStatus", pk == null ? "0" : "1", "admin", room.admins.contains(user.dyID),
                        "currentPlayStreamUrl", room.playStreamUrl, "pkPlayStreamUrl", pk == null ? "" : room.playStreamUrl,
                        "fansGroupTotal", live.fans(room.anchorId).size()));
            }
        });

        server.route("/dy-live/v1/quitLiveRoom", request -> {
            Room room = live.room(request.param("liveId"));
            AccountRoutes.User user = accounts.signedIn(request);
            if (room != null && user != null) {
                synchronized (live) {
                    room.users.remove(user.dyID);
                }
            }
            return live("0", "成功");
        });

        // 本场贡献榜: 在房间里的人, 送得多的在前
        server.route("/dy-live/v1/onlineUserList", request -> {
            Room room = live.room(request.param("liveId"));
            if (room == null) {
                return live("1", "直播已结束");
            }
            String me = request.param("userId");
            synchronized (live) {
                List<String> ids = new ArrayList<>(room.users);
                ids.sort((a, b) -> given(room, b) - given(room, a));
                List<Object> users = new ArrayList<>();
                int total = 0;
                for (String id : ids) {
                    AccountRoutes.User u = accounts.user(id);
                    users.add(BackendServer.map("userId", id, "nickName", u == null ? id : u.nickName,
                            "headImgeUrl", u == null ? "" : u.headPortraitUrl, "consumeMasonryNum", given(room, id)));
                }
                for (int n : room.given.values()) {
                    total += n;
                }
                int rank = ids.indexOf(me) + 1;
                int need = rank <= 1 ? 0 : given(room, ids.get(rank - 2)) - given(room, me) + 1;
                return data(BackendServer.map("totalConsumeMasonryNum", total, "userRanking", rank,
                        "myMasonryNum", given(room, me), "needMasonryNum", need, "userList", users));
            }
        });

        server.route("/dy-live/v1/giftInfoList", request -> {
            List<Object> list = new ArrayList<>();
            for (Gift g : live.gifts.values()) {
                list.add(BackendServer.map("giftId", g.giftId, "giftName", g.giftName,
                        "giftIconUrl", g.file(".png"), "giftPrice", g.giftPrice));
            }
            return data(list);
        });

        server.route("/dy-live/v1/wallet/balance", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return live("6", "请先登录");
            }
            return data(BackendServer.map("surplusDiamond", live.diamonds(user.dyID)));
        });

        // 打赏: 按礼物目录的价格扣钻石, 记在房间、送礼人和主播名下; 粉丝团成员加亲密度。房间里有一行送礼消息,
        // 大礼物(BIG_GIFT_PRICE 起)另播动画并有播报条
        server.route("/dy-live/v1/sendGift", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null || !user.dyID.equals(request.param("userId"))) {
                return live("6", "请先登录");
            }
            Room room = live.room(request.param("liveId"));
            if (room == null || !room.anchorId.equals(request.param("anchorId"))) {
                return live("1", "参数错误");
            }
            int count = request.intParam("giftCount", 0);
            String errCode = live.gift(user.dyID, room.liveId, request.param("giftId"), count);
            if ("0".equals(errCode)) {
                Gift gift = live.gifts.get(request.param("giftId"));
                boolean big = gift.giftPrice >= BIG_GIFT_PRICE;
                notice(room, "type", "1", "id", user.nickName + "=!=+" + user.dyID + "=!=+" + admin(room, user.dyID),
                        "giftSmallurl", gift.file(".png"), "giftCount", String.valueOf(count),
                        "gifttype", big ? "1" : "2", "giftBigurl", big ? gift.file(".svga") : "");
                if (big) {
                    notice(room, "type", "13", "sendUserName", user.nickName, "anchorName", room.nickName,
                            "giftName", gift.giftName);
                }
            }
            return live(errCode, "0".equals(errCode) ? "成功" : "8".equals(errCode) ? "余额不足" : "参数错误");
        });

        server.route("/dy-live/v1/fansClubBaseinfo", request -> {
            String anchorId = request.param("anchorUserId");
            String userId = request.param("userId");
            synchronized (live) {
                Map<String, Integer> members = live.fans(anchorId);
                Integer intimacy = members.get(userId);
                int value = intimacy == null ? 0 : intimacy;
                List<String> ids = new ArrayList<>(members.keySet());
                ids.sort((a, b) -> members.get(b) - members.get(a));
                List<Object> top = new ArrayList<>();
                for (String id : ids.subList(0, Math.min(3, ids.size()))) {
                    AccountRoutes.User u = accounts.user(id);
                    top.add(BackendServer.map("userId", id, "headIconUrl", u == null ? "" : u.headPortraitUrl));
                }
                return data(BackendServer.map("isFans", intimacy != null, "fansGroupTotal", members.size(),
                        "discountPrice", FANS_PRICE, "originalPrice", FANS_ORIGINAL_PRICE,
                        "currentLevel", level(value), "currentLevelName", levelName(level(value)),
                        "nextLevelIntimacyValue", nextLevel(value), "currentIntimacyValue", (double) value,
                        "topThreeUser", top));
            }
        });

        // 加入粉丝团: 价格以服务器为准, 已是成员不再收钱
        server.route("/dy-live/v1/joinfansClub", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null || !user.dyID.equals(request.param("userId"))) {
                return live("6", "请先登录");
            }
            String anchorId = request.param("anchorId");
            if (anchorId.isEmpty() || anchorId.equals(user.dyID)) {
                return live("1", "不能加入自己的粉丝团");
            }
            synchronized (live) {
                if (live.isFan(anchorId, user.dyID)) {
                    return live("1", "已经是粉丝团成员了");
                }
                if (!live.spend(user.dyID, FANS_PRICE)) {
                    return live("8", "余额不足");
                }
                live.fans(anchorId).put(user.dyID, 0);
                live.income(anchorId).merge(today(), FANS_PRICE, Integer::sum);
            }
            return live("0", "成功");
        });

        // 直播间里在线的粉丝团成员
        server.route("/dy-live/v1/fansClubOnlileUserinfo", request -> {
            String anchorId = request.param("anchorId");
            synchronized (live) {
                Map<String, Integer> members = live.fans(anchorId);
                Room room = live.roomOf(anchorId);
                List<Object> online = new ArrayList<>();
                for (Map.Entry<String, Integer> e : members.entrySet()) {
                    if (room != null && room.users.contains(e.getKey())) {
                        AccountRoutes.User u = accounts.user(e.getKey());
                        online.add(BackendServer.map("userId", e.getKey(), "nickName", u == null ? e.getKey() : u.nickName,
                                "headImgeUrl", u == null ? "" : u.headPortraitUrl, "currentIntimacyValue", (double) e.getValue(),
                                "currentLevel", level(e.getValue()), "levelName", levelName(level(e.getValue()))));
                    }
                }
                return data(BackendServer.map("fansGroupTotal", members.size(), "fansGroupOnlineTotal", online.size(),
                        "onlineFansClub", online));
            }
        });

        // 用户资料卡: 资料与送出的钻石、礼物数, 在该主播粉丝团里的等级
        server.route("/dy-live/v1/getUserInfo", request -> {
            AccountRoutes.User u = accounts.user(request.param("userId"));
            if (u == null) {
                return live("1", "用户不存在");
            }
            synchronized (live) {
                Integer intimacy = live.fans(request.param("anchorId")).get(u.dyID);
                return data(BackendServer.map("userId", u.dyID, "nickName", u.nickName, "headIconUrl", u.headPortraitUrl,
                        "consumptionDiamond", live.spent(u.dyID)[0], "consumptionGiftTotal", live.spent(u.dyID)[1],
                        "fansGroupLevel", intimacy == null ? 0 : level(intimacy),
                        "fansGroupName", intimacy == null ? "" : levelName(level(intimacy))));
            }
        });

        // 禁言、设管理员: 只有主播和房管能做; 房间里有一行 "xx 被禁言" / "xx 成为了管理员"
        server.route("/dy-live/v1/forbid_send_msg", request -> manage(live, accounts, request, true));
        server.route("/dy-live/v1/modify_group_member_info", request -> manage(live, accounts, request, false));

        // 主播认证状态: 认证申请(实名认证页, TaskRoutes)的状态, "0" 通过, "1" 审核中, "2" 失败
        server.route("/dy-live/v1/anchorInfo", request -> {
            TaskRoutes.Certification c = tasks.certification(request.param("userId"));
            if (c == null) {
                return data(BackendServer.map("certificationStatus", ""), "1", "未认证");
            }
            return data(BackendServer.map("certificationStatus", c.status));
        });

        // 推流地址 (推流服务, JSON {"streamName": 用户id}): 只给认证通过的主播, 同时开出他的直播间
        server.route("/v1/pushUrl", request -> {
            String anchorId = request.param("streamName");
            TaskRoutes.Certification c = tasks.certification(anchorId);
            AccountRoutes.User u = accounts.user(anchorId);
            if (u == null || c == null || !"0".equals(c.status)) {
                return live("1", "请先认证主播");
            }
            Room room = live.open(anchorId, u.nickName, u.nickName + "的直播间");
            room.anchorHeadImg = u.headPortraitUrl;
            return data(BackendServer.map("streamUrl", "rtmp://127.0.0.1/live/" + anchorId));
        });

        // 推流页开播: 回答主播已开出的直播间 (连麦要用它的 liveId、群和粉丝团人数)
        server.route("/dy-live/v1/startLive", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return live("6", "请先登录");
            }
            synchronized (live) {
                Room room = live.roomOf(user.dyID);
                if (room == null) {
                    return live("1", "请先获取推流地址");
                }
                return data(BackendServer.map("liveId", room.liveId, "groupChatId", room.groupChatId,
                        "fansGroupNum", live.fans(user.dyID).size() + "人"));
            }
        });

        server.route("/dy-live/v1/closeLive", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return live("6", "请先登录");
            }
            synchronized (live) {
                live.rooms.remove(live.roomOf(user.dyID));
            }
            return live("0", "成功");
        });

        // 主播收益与提现明细
        server.route("/dy-live/v1/anchor/cash/withdrawal/detail", request -> {
            String anchorId = request.param("anchorId");
            synchronized (live) {
                String today = today();
                int day = 0;
                int month = 0;
                for (Map.Entry<String, Integer> e : live.income(anchorId).entrySet()) {
                    day += e.getKey().equals(today) ? e.getValue() : 0;
                    month += e.getKey().startsWith(today.substring(0, 7)) ? e.getValue() : 0;
                }
                double his = 0;
                List<Object> list = new ArrayList<>();
                for (Withdrawal w : live.withdrawals(anchorId)) {
                    his += w.cashWithdrawalAmount;
                    list.add(0, BackendServer.map("status", w.status, "paymentDate", w.paymentDate,
                            "cashWithdrawalAmount", w.cashWithdrawalAmount));
                }
                return data(BackendServer.map("totalDiamond", live.received(anchorId), "incomeDiamondCurrentDay", day,
                        "incomeDiamondCurrentMonth", month, "cashWithdrawalRatio", RATIO,
                        "cashWithdrawalTotalAmount", live.cash(anchorId), "hisCashWithdrawalTotalAmount", his,
                        "hisCashWithdrawalDetails", list));
            }
        });

        // 提现申请: 不超过可提现余额, 记为审核中
        server.route("/dy-live/v1/anchor/cash/withdrawal", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null || !user.dyID.equals(request.param("anchorId"))) {
                return live("6", "请先登录");
            }
            double amount;
            try {
                amount = Double.parseDouble(request.param("paymentAmount"));
            } catch (NumberFormatException e) {
                return live("1", "金额不正确");
            }
            synchronized (live) {
                if (amount <= 0 || amount > live.cash(user.dyID)) {
                    return live("1", "可提现余额不足");
                }
                Withdrawal w = new Withdrawal();
                w.cashWithdrawalAmount = amount;
                w.paymentDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                live.withdrawals(user.dyID).add(w);
            }
            return live("0", "成功");
        });

        // PK and video call
        java.util.function.ToLongFunction<Room> givenIn = r -> r.given.values().stream().mapToLong(Integer::longValue).sum();

        // 主播发起 PK: 好友 PK(anchorStartPk)对选中的主播, 随机 PK(getRandomPk)对任一在播且不在 PK 中的主播;
        // 双方都在播且都不在 PK 中(对方已下播的 PK 算结束), 两个房间立刻连上 (对方的应答不在这里模拟),
        // 两个房间的观众转到 PK 画面
        for (String path : new String[]{"/dy-live/v1/anchorStartPk", "/dy-live/v1/getRandomPk"}) {
            boolean random = path.endsWith("getRandomPk");
            server.route(path, request -> {
                AccountRoutes.User user = accounts.signedIn(request);
                if (user == null || !user.dyID.equals(request.param("currentAnchorId"))) {
                    return live("6", "请先登录");
                }
                synchronized (live) {
                    Room mine = live.roomOf(user.dyID);
                    Room other;
                    if (random) {
                        List<Room> free = new ArrayList<>();
                        for (Room r : live.rooms()) {
                            if (r != mine && pkOf.apply(r) == null) {
                                free.add(r);
                            }
                        }
                        other = free.isEmpty() ? null : free.get(new java.util.Random().nextInt(free.size()));
                    } else {
                        other = live.roomOf(request.param("pkAnchorId"));
                    }
                    if (mine == null || other == null || mine == other) {
                        return live("1", "对方不在直播");
                    }
                    if (pkOf.apply(mine) != null || pkOf.apply(other) != null) {
                        return live("1", "对方正在PK中");
                    }
                    long now = System.currentTimeMillis();
                    for (Room r : new Room[]{mine, other}) {
                        pkWith.put(r.liveId, (r == mine ? other : mine).liveId);
                        pkStart.put(r.liveId, new long[]{now, givenIn.applyAsLong(r)});
                        notice(r, "type", "6");
                    }
                    // 双方主播连麦的频道
                    return data(BackendServer.map("pkAnchorId", other.anchorId, "channel", "pk" + mine.liveId));
                }
            });
        }

        // PK 信息: 本方(anchorId 的房间)与对方 PK 以来收到的钻石, 已进行的秒数, 对方主播与播放地址
        server.route("/dy-live/v1/getPkInfo", request -> {
            synchronized (live) {
                Room mine = live.roomOf(request.param("anchorId"));
                Room other = mine == null ? null : pkOf.apply(mine);
                if (other == null) {
                    return live("1", "没有进行中的PK");
                }
                AccountRoutes.User u = accounts.user(other.anchorId);
                long[] start = pkStart.get(mine.liveId);
                return data(BackendServer.map("pkInfo", BackendServer.map(
                        "currentAnchorNum", givenIn.applyAsLong(mine) - start[1],
                        "pkAnchornum", givenIn.applyAsLong(other) - pkStart.get(other.liveId)[1],
                        "time", (System.currentTimeMillis() - start[0]) / 1000,
                        "pkAnchorPlayStreamUrl", other.playStreamUrl,
                        "pkAnchorInfo", BackendServer.map("userId", other.anchorId, "nickName", other.nickName,
                                "headIconUrl", u == null ? other.anchorHeadImg : u.headPortraitUrl))));
            }
        });

        // 好友 PK 的对手: 主播关注的、正在直播且不在 PK 中的主播
        server.route("/dy-live/v1/getFriendPk", request -> {
            String me = request.param("userId");
            ProfileRoutes.Profiles profiles = ProfileRoutes.of(server);
            List<Object> friends = new ArrayList<>();
            synchronized (live) {
                for (Room r : live.rooms()) {
                    if (!r.anchorId.equals(me) && profiles.follows(me, r.anchorId) && pkOf.apply(r) == null) {
                        friends.add(BackendServer.map("userId", r.anchorId, "nickName", r.nickName,
                                "headIconUrl", r.anchorHeadImg, "liveId", r.liveId));
                    }
                }
            }
            return data(BackendServer.map("anchorIdList", friends));
        });

        // 连麦服务的入会凭证 (RTC 服务的替身): token 为 appid、appKey、频道、用户、nonce、过期时刻的 SHA-256
        server.route("/dy-live/v1/rtc/login", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            String channel = request.param("channel");
            if (user == null || !user.dyID.equals(request.param("userId"))) {
                return live("6", "请先登录");
            }
            if (channel == null || channel.isEmpty()) {
                return live("1", "参数错误");
            }
            String nonce = "AK-" + java.util.UUID.randomUUID();
            long timestamp = System.currentTimeMillis() / 1000 + 48 * 3600;
            StringBuilder token = new StringBuilder();
            try {
                for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest((RTC_APP_ID + RTC_APP_KEY
                        + channel + user.dyID + nonce + timestamp).getBytes(java.nio.charset.StandardCharsets.UTF_8))) {
                    token.append(String.format("%02x", b));
                }
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            return data(BackendServer.map("appid", RTC_APP_ID, "userid", user.dyID, "nonce", nonce,
                    "timestamp", timestamp, "token", token.toString(), "gslb", new String[]{server.url() + "/"}));
        });

        // 主播结束 PK: 两个房间都回到单播 (观众转回各自主播的播放地址), 回答本方新的推流地址
        server.route("/dy-live/v1/anchorEndPk", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null || !user.dyID.equals(request.param("currentAnchorId"))) {
                return live("6", "请先登录");
            }
            synchronized (live) {
                Room mine = live.roomOf(user.dyID);
                String other = mine == null ? null : pkWith.remove(mine.liveId);
                if (other == null) {
                    return live("1", "没有进行中的PK");
                }
                pkWith.remove(other);
                pkStart.remove(other);
                pkStart.remove(mine.liveId);
                for (Room r : new Room[]{mine, live.room(other)}) {
                    if (r != null) {
                        notice(r, "type", "7", "giftSmallurl", r.playStreamUrl);
                    }
                }
            }
            return data(BackendServer.map("newPushUrl", "rtmp://127.0.0.1/live/" + user.dyID));
        });
    }

    private static Object manage(Live live, AccountRoutes.Accounts accounts, BackendServer.Request request, boolean mute) {
        AccountRoutes.User operator = accounts.signedIn(request);
        Room room = live.room(request.param("liveId"));
        if (operator == null || room == null) {
            return live("1", "参数错误");
        }
        synchronized (live) {
            if (!operator.dyID.equals(room.anchorId) && !room.admins.contains(operator.dyID)) {
                return live("1", "没有权限");
            }
            String id = request.param("userId");
            if (mute) {
                TIMGroupManager.getInstance().forbidSendMsg(room.groupChatId, id);
            } else {
                room.admins.add(id);
            }
            AccountRoutes.User u = accounts.user(id);
            notice(room, "type", "4", "giftSmallurl", mute ? "2" : "3", "id", id, "giftBigurl", u == null ? id : u.nickName,
                    "gifttype", admin(room, id));
        }
        return live("0", "成功");
    }

    /** A notice into the room's group through the IM service's server API: JSON text with the "type" the rooms' handlers read. */
    private static void notice(Room room, Object... fields) {
        TIMManager.getInstance().sendGroupMsg(room.groupChatId, JSON.toJSONString(BackendServer.map(fields)));
    }

    /** The rooms' admin mark: "1" for the room's admins, else "0". */
    private static String admin(Room room, String userId) {
        return room.admins.contains(userId) ? "1" : "0";
    }

    private static int given(Room room, String userId) {
        Integer n = room.given.get(userId);
        return n == null ? 0 : n;
    }

    /** Fans club level: 1 from joining, one more per 100 intimacy. */
    static int level(int intimacy) {
        return 1 + intimacy / 100;
    }

    static int nextLevel(int intimacy) {
        return (intimacy / 100 + 1) * 100;
    }

    static String levelName(int level) {
        return level < 3 ? "铁粉" : level < 6 ? "钻粉" : "挚爱";
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The live service's envelope. */
    static Map<String, Object> live(String errCode, String errMsg) {
        return BackendServer.map("errCode", errCode, "errMsg", errMsg);
    }

    static Map<String, Object> data(Object data) {
        return data(data, "0", "成功");
    }

    static Map<String, Object> data(Object data, String errCode, String errMsg) {
        Map<String, Object> map = live(errCode, errMsg);
        map.put("data", data);
        return map;
    }
}
