/* Part of the stand-in backend (see BackendServer): sign-in tasks, points, invitations, teenager mode, real name, recharge records. */
package backend;

import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.WeakHashMap;

public final class TaskRoutes {

    /** The daily sign-in task. */
    public static final String SIGN_TASK = "1";
    /** Points for day 1..7 of a run of daily sign-ins; day 8 starts the week again. */
    static final int[] SIGN_POINTS = {10, 10, 20, 20, 30, 30, 50};
    static final int PAGE_SIZE = 10;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A prize points can be exchanged for. */
    public static final class Prize {
        public final String id;
        public final String name;
        public final int cost;
        public int stock;

        Prize(String id, String name, int cost, int stock) {
            this.id = id;
            this.name = name;
            this.cost = cost;
            this.stock = stock;
        }
    }

    /** One line of the points record (type "1" earned, "2" spent, value negative) or one exchange. */
    public static final class Record {
        public final String type;
        public final int value;
        public final String remark;
        public final String addDate;
        public String prizeName;
        public String exchangeCode;
        /** Exchanges: 0 under review, 1 done. */
        public int status;

        Record(String type, int value, String remark) {
            this.type = type;
            this.value = value;
            this.remark = remark;
            this.addDate = LocalDateTime.now().format(TIME);
        }

        Map<String, Object> toMap() {
            return BackendServer.map("type", type, "value", value, "remark", remark, "addDate", addDate,
                    "prizeName", prizeName, "prizeUrl", "", "exchangeCode", exchangeCode, "status", status);
        }
    }

    /** A user's points, sign-in days and records, newest record first. */
    public static final class Wallet {
        public int points;
        public final TreeSet<LocalDate> signDays = new TreeSet<>();
        public final List<Record> details = new ArrayList<>();
        public final List<Record> exchanges = new ArrayList<>();
    }

    /** A real-name verification request; status "1" under review. */
    public static final class Certification {
        public String realName;
        public String email;
        public String aipayUser;
        public String nationalIdentifiers;
        public String foreIdCardImgUrl;
        public String backIdCardImgUrl;
        public String status = "1";
    }

    /** One recharge paid in the past. Nothing here adds one: the payment stand-in never pays. */
    public static final class Recharge {
        public final String payType;
        public final String payDate;
        public final double payAmount;

        public Recharge(String payType, String payDate, double payAmount) {
            this.payType = payType;
            this.payDate = payDate;
            this.payAmount = payAmount;
        }
    }

    /** Everything this part of one backend keeps. */
    public static final class Tasks {
        private final Map<String, Wallet> wallets = new LinkedHashMap<>();
        private final Map<String, Prize> prizes = new LinkedHashMap<>();
        private final Map<String, Certification> certifications = new LinkedHashMap<>();
        private final Map<String, List<Recharge>> recharges = new LinkedHashMap<>();
        /** Rank last answered per "activeType/dyID", to tell whether a user went up or down. */
        private final Map<String, Integer> lastRanks = new LinkedHashMap<>();
        private final Random random = new Random();

        public synchronized Wallet wallet(String dyID) {
            return wallets.computeIfAbsent(dyID, id -> new Wallet());
        }

        /** Adds earned points with a line in the record. */
        public synchronized void earn(String dyID, int points, String remark) {
            Wallet wallet = wallet(dyID);
            wallet.points += points;
            wallet.details.add(0, new Record("1", points, remark));
        }

        public synchronized Prize prize(String id) {
            return prizes.get(id);
        }

        public synchronized Certification certification(String dyID) {
            return certifications.get(dyID);
        }

        public synchronized List<Recharge> recharges(String dyID) {
            return recharges.computeIfAbsent(dyID, id -> new ArrayList<>());
        }

        /** Days in a row signed in up to today (or up to yesterday when not yet signed today). */
        synchronized int run(Wallet wallet, LocalDate today) {
            LocalDate day = wallet.signDays.contains(today) ? today : today.minusDays(1);
            int run = 0;
            while (wallet.signDays.contains(day)) {
                run++;
                day = day.minusDays(1);
            }
            return run;
        }

        synchronized String newCode() {
            String code;
            boolean used;
            do {
                code = Long.toString(100000000L + random.nextInt(900000000), 36).toUpperCase();
                used = false;
                for (Wallet wallet : wallets.values()) {
                    for (Record r : wallet.exchanges) {
                        used |= code.equals(r.exchangeCode);
                    }
                }
            } while (used);
            return code;
        }
    }

    private static final Map<BackendServer, Tasks> TASKS = new WeakHashMap<>();

    public static synchronized Tasks of(BackendServer server) {
        return TASKS.computeIfAbsent(server, s -> new Tasks());
    }

    private TaskRoutes() {
    }

    static void register(BackendServer server) {
        Tasks tasks = of(server);
        AccountRoutes.Accounts accounts = AccountRoutes.of(server);
        for (Prize prize : new Prize[]{new Prize("1", "段友徽章", 10, 100), new Prize("2", "段友抱枕", 300, 20),
                new Prize("3", "段友定制T恤", 500, 0)}) {
            tasks.prizes.put(prize.id, prize);
        }

        // 签到任务: 本周期第几天 (days, 0..7), 今天是否已签 (status), 七天各得的积分
        server.route("/dy-user/api/task/v1/list/info", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return AccountRoutes.notSignedIn();
            }
            synchronized (tasks) {
                Wallet wallet = tasks.wallet(user.dyID);
                LocalDate today = LocalDate.now();
                boolean signed = wallet.signDays.contains(today);
                int run = tasks.run(wallet, today);
                int days = signed ? (run - 1) % 7 + 1 : run % 7;
                List<String> integralList = new ArrayList<>();
                for (int points : SIGN_POINTS) {
                    integralList.add(String.valueOf(points));
                }
                List<Object> taskList = new ArrayList<>();
                taskList.add(BackendServer.map("taskId", SIGN_TASK, "taskName", "每日签到", "status", signed ? 1 : 0));
                return BackendServer.ok("value", BackendServer.map(
                        "userSignVO", BackendServer.map("days", days, "status", signed ? 1 : 0, "taskId", SIGN_TASK,
                                "integralList", integralList),
                        "integralVO", BackendServer.map("integral", wallet.points),
                        "userTaskInfoVOS", taskList));
            }
        });

        // 签到: 一天一次, 连续第 n 天得 SIGN_POINTS[(n-1) % 7]
        server.route("/dy-user/api/task/v1/do/task", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return AccountRoutes.notSignedIn();
            }
            if (!SIGN_TASK.equals(request.param("taskId"))) {
                return BackendServer.fail("1", "任务不存在");
            }
            synchronized (tasks) {
                Wallet wallet = tasks.wallet(user.dyID);
                LocalDate today = LocalDate.now();
                if (wallet.signDays.contains(today)) {
                    return BackendServer.fail("1", "您今天已经签到了哦");
                }
                wallet.signDays.add(today);
                int points = SIGN_POINTS[(tasks.run(wallet, today) - 1) % 7];
                tasks.earn(user.dyID, points, "每日签到");
                return BackendServer.ok("value", BackendServer.map("addVaule", points, "status", 0,
                        "message", "签到成功，积分+" + points));
            }
        });

        // 我的任务 (TaskWebActivity; cp-token in the query): points, tasks and prizes with the duanyou:// links the
        // app's page client handles; the app's appCallBack / appCallBackRefresh load it again
        server.route("/dist/sign/task/sign_task.html", request -> {
            AccountRoutes.User user = accounts.byToken(request.param("cp-token"));
            if (user == null) {
                return AdRoutes.page("我的任务", "<p>请先登录</p>");
            }
            synchronized (tasks) {
                Wallet wallet = tasks.wallet(user.dyID);
                StringBuilder body = new StringBuilder("<p>我的积分：" + wallet.points
                        + " <a href=\"duanyou://Taskdetailed\">积分明细</a></p><p>每日签到：");
                body.append(wallet.signDays.contains(LocalDate.now()) ? "已签到"
                        : "<a href=\"duanyou://signtask?taskId=" + SIGN_TASK + "\">去签到</a>").append("</p>");
                for (Prize prize : tasks.prizes.values()) {
                    body.append("<p>").append(prize.name).append("：").append(prize.cost).append("积分，剩")
                            .append(prize.stock).append("件 <a href=\"duanyou://exchange?prizeId=").append(prize.id)
                            .append("&amp;prizeName=").append(URLEncoder.encode(prize.name, "UTF-8"))
                            .append("\">兑换</a></p>");
                }
                body.append("<script>function appCallBack(status, count) { location.reload(); }")
                        .append(" function appCallBackRefresh() { location.reload(); }</script>");
                return AdRoutes.page("我的任务", body.toString());
            }
        });
        // the rules pictures of the invitation and rank screens
        server.pictures("/rules/");

        // 积分明细 (type 1) / 兑换记录 (type 2), 每页 10 条, 新的在前
        server.route("/dy-user/api/task/v1/integral/detail/list", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return AccountRoutes.notSignedIn();
            }
            synchronized (tasks) {
                Wallet wallet = tasks.wallet(user.dyID);
                List<Record> all = "2".equals(request.param("type")) ? wallet.exchanges : wallet.details;
                int page = Math.max(1, request.intParam("page", 1));
                List<Object> list = new ArrayList<>();
                for (int i = (page - 1) * PAGE_SIZE; i < all.size() && list.size() < PAGE_SIZE; i++) {
                    list.add(all.get(i).toMap());
                }
                return BackendServer.ok("value", BackendServer.map("detailVOs", list));
            }
        });

        // 积分兑换奖品: 扣积分和库存, 记一条兑换记录 (审核中) 和兑换码
        server.route("/dy-user/api/task/v1/exchange/prize", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return AccountRoutes.notSignedIn();
            }
            synchronized (tasks) {
                Prize prize = tasks.prizes.get(request.param("prizeId"));
                if (prize == null) {
                    return BackendServer.fail("1", "奖品不存在");
                }
                if (prize.stock <= 0) {
                    return BackendServer.fail("1", "奖品已兑完");
                }
                Wallet wallet = tasks.wallet(user.dyID);
                if (wallet.points < prize.cost) {
                    return BackendServer.fail("1", "积分不足");
                }
                wallet.points -= prize.cost;
                prize.stock--;
                wallet.details.add(0, new Record("2", -prize.cost, "兑换" + prize.name));
                Record exchange = new Record("2", -prize.cost, "兑换" + prize.name);
                exchange.prizeName = prize.name;
                exchange.exchangeCode = tasks.newCode();
                wallet.exchanges.add(0, exchange);
                return BackendServer.ok("value", BackendServer.map("customValue", prize.cost,
                        "exchangeCode", exchange.exchangeCode, "exchangeCount", prize.stock,
                        "prizeName", prize.name, "status", exchange.status));
            }
        });

        // 排行榜: activeType 1 书信榜 (本月签到天数), 2 邀请榜 (邀请人数); 本月为活动期
        server.route("/dy-user/api/user/v4/active/rank/list", request -> {
            AccountRoutes.User owner = accounts.signedIn(request);
            if (owner == null) {
                return AccountRoutes.notSignedIn();
            }
            String type = request.param("activeType");
            if (!"1".equals(type) && !"2".equals(type)) {
                return BackendServer.fail("1", "活动不存在");
            }
            LocalDate start = LocalDate.now().withDayOfMonth(1);
            LocalDate end = start.plusMonths(1);
            List<AccountRoutes.User> users = accounts.users();
            Map<String, Integer> values = new LinkedHashMap<>();
            synchronized (tasks) {
                for (AccountRoutes.User user : users) {
                    int value = 0;
                    if ("1".equals(type)) {
                        for (LocalDate day : tasks.wallet(user.dyID).signDays) {
                            value += !day.isBefore(start) && day.isBefore(end) ? 1 : 0;
                        }
                    } else {
                        for (AccountRoutes.User other : users) {
                            value += user.dyID.equals(other.invitedBy) ? 1 : 0;
                        }
                    }
                    values.put(user.dyID, value);
                }
                List<AccountRoutes.User> ranked = new ArrayList<>();
                for (AccountRoutes.User user : users) {
                    if (values.get(user.dyID) > 0) {
                        ranked.add(user);
                    }
                }
                ranked.sort(Comparator.comparing((AccountRoutes.User u) -> -values.get(u.dyID))
                        .thenComparing(u -> Integer.parseInt(u.dyID)));
                List<Object> list = new ArrayList<>();
                Map<String, Object> ownerRank = BackendServer.map("dyID", owner.dyID, "headUrl", owner.headPortraitUrl,
                        "nickName", owner.nickName, "rankNum", "", "rankStatus", "2", "rankValue", "0");
                for (int i = 0; i < ranked.size(); i++) {
                    AccountRoutes.User user = ranked.get(i);
                    Integer last = tasks.lastRanks.put(type + "/" + user.dyID, i + 1);
                    String status = last == null || last == i + 1 ? "2" : last > i + 1 ? "1" : "3";
                    Map<String, Object> entry = BackendServer.map("dyID", user.dyID, "headUrl", user.headPortraitUrl,
                            "nickName", user.nickName, "rankNum", String.valueOf(i + 1), "rankStatus", status,
                            "rankValue", String.valueOf(values.get(user.dyID)));
                    if (i < 50) {
                        list.add(entry);
                    }
                    if (user == owner) {
                        // a copy: fastjson would write the same map the second time as a "$ref"
                        ownerRank = new LinkedHashMap<>(entry);
                    }
                }
                return BackendServer.ok("value", BackendServer.map("startDate", start.atStartOfDay().format(TIME),
                        "endDate", end.atStartOfDay().minusSeconds(1).format(TIME),
                        "ownerRank", ownerRank, "activeRankList", list));
            }
        });

        // 实名认证 (直播服务, 回答 errCode/errMsg): 字段核对, 两张身份证照片的地址, 审核中不能重复提交
        server.route("/dy-live/v1/certificationAnchor", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return live("6", "请先登录");
            }
            String email = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
            if (!request.param("email").matches(email)) {
                return live("1", "邮箱格式不正确");
            }
            if (!request.param("aipayUser").matches("^1[3-9]\\d{9}$") && !request.param("aipayUser").matches(email)) {
                return live("1", "支付宝账号格式不正确");
            }
            if (!request.param("realName").matches("^[\\u4e00-\\u9fa5]+(·[\\u4e00-\\u9fa5]+)*$")) {
                return live("1", "姓名不正确");
            }
            if (!request.param("nationalIdentifiers").matches("(^\\d{15}$)|(^\\d{17}[\\dXx]$)")) {
                return live("1", "身份证号不正确");
            }
            if (request.param("foreIdCardImgUrl").isEmpty() || request.param("backIdCardImgUrl").isEmpty()) {
                return live("1", "请上传身份证照片");
            }
            synchronized (tasks) {
                if (tasks.certifications.containsKey(user.dyID)) {
                    return live("1", "认证审核中，请勿重复提交");
                }
                Certification c = new Certification();
                c.realName = request.param("realName");
                c.email = request.param("email");
                c.aipayUser = request.param("aipayUser");
                c.nationalIdentifiers = request.param("nationalIdentifiers");
                c.foreIdCardImgUrl = request.param("foreIdCardImgUrl");
                c.backIdCardImgUrl = request.param("backIdCardImgUrl");
                tasks.certifications.put(user.dyID, c);
                return live("0", "提交成功");
            }
        });

        // 充值明细 (直播服务): 本人已支付的充值, 新的在前
        server.route("/dy-live/v1/wallet/recharge-detailed", request -> {
            AccountRoutes.User user = accounts.signedIn(request);
            if (user == null) {
                return live("6", "请先登录");
            }
            int page = Math.max(1, request.intParam("page", 1));
            int size = Math.max(1, request.intParam("pageSize", 20));
            synchronized (tasks) {
                List<Recharge> all = tasks.recharges(user.dyID);
                List<Object> list = new ArrayList<>();
                for (int i = (page - 1) * size; i < all.size() && list.size() < size; i++) {
                    Recharge r = all.get(all.size() - 1 - i);
                    list.add(BackendServer.map("payType", r.payType, "payDate", r.payDate, "payAmount", r.payAmount));
                }
                Map<String, Object> answer = live("0", "成功");
                answer.put("data", list);
                return answer;
            }
        });
    }

    /** The live service's envelope. */
    static Map<String, Object> live(String errCode, String errMsg) {
        return BackendServer.map("errCode", errCode, "errMsg", errMsg);
    }
}
