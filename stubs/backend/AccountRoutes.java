/* Part of the stand-in backend (see BackendServer): accounts: log in, register, codes, binding. */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.WeakHashMap;

public final class AccountRoutes {

    /** A user account as the backend keeps it. */
    public static final class User {
        public final String dyID;
        public String mobilePhone = "";
        /** md5 of the password, as the app sends it; "" when none was set. */
        public String password = "";
        public String nickName;
        public String headPortraitUrl = "";
        public String backgroundWall = "";
        public String region = "";
        public String token = "";
        /** A moderator: may delete others' posts (the app offers 删除 only to such a user). */
        public boolean powerUser;
        public String inviteCode;
        /** dyID of the user whose invite code this user entered, or null. */
        public String invitedBy;
        /** loginType ("1" QQ, "2" WeChat) to thirdPartyID. */
        public final Map<String, String> third = new LinkedHashMap<>();
        public final Map<String, String> thirdNickName = new LinkedHashMap<>();
        /** True until the first login has answered (the app reads "register" false as a new user: invite code step). */
        boolean fresh = true;

        User(String dyID) {
            this.dyID = dyID;
        }
    }

    /** Everything the accounts part of one backend keeps: users, codes and tokens. */
    public static final class Accounts {
        private final Map<String, User> users = new LinkedHashMap<>();
        /** Last code sent to each phone number, per code type: "phone/type" to code. */
        private final Map<String, String> codes = new LinkedHashMap<>();
        private final Random random = new Random();
        private int nextId = 10001;
        /** The backend's address: new accounts' default head image is served there. */
        String base = "";

        /** Creates an existing (not new) user with this phone and (plain) password; the backend stores the md5 the app would send. */
        public synchronized User create(String phone, String password, String nickName) {
            User user = newUser();
            user.fresh = false;
            user.mobilePhone = phone;
            user.password = password == null ? "" : md5(password);
            if (nickName != null) {
                user.nickName = nickName;
            }
            return user;
        }

        /** A phone number no user has yet. */
        public synchronized String freePhone() {
            String phone;
            do {
                phone = "139" + String.format("%08d", random.nextInt(100000000));
            } while (byPhone(phone) != null);
            return phone;
        }

        public synchronized User user(String dyID) {
            return users.get(dyID);
        }

        public synchronized User byPhone(String phone) {
            if (phone == null || phone.isEmpty()) {
                return null;
            }
            for (User user : users.values()) {
                if (phone.equals(user.mobilePhone)) {
                    return user;
                }
            }
            return null;
        }

        public synchronized User byToken(String token) {
            if (token == null || token.isEmpty()) {
                return null;
            }
            for (User user : users.values()) {
                if (token.equals(user.token)) {
                    return user;
                }
            }
            return null;
        }

        /** The user a request comes from (its CP-TOKEN header), or null when it carries no valid token. */
        public User signedIn(BackendServer.Request request) {
            return byToken(request.header("CP-TOKEN"));
        }

        /** The last verification code sent to this phone (any type), or null. */
        public synchronized String code(String phone) {
            String last = null;
            for (Map.Entry<String, String> e : codes.entrySet()) {
                if (e.getKey().startsWith(phone + "/")) {
                    last = e.getValue();
                }
            }
            return last;
        }

        public synchronized List<User> users() {
            return new ArrayList<>(users.values());
        }

        synchronized User newUser() {
            User user = new User(String.valueOf(nextId++));
            user.nickName = "段友" + user.dyID;
            user.headPortraitUrl = base + "/head/default.png";
            user.inviteCode = Integer.toString(Integer.parseInt(user.dyID) * 7 + 100000, 36).toUpperCase();
            users.put(user.dyID, user);
            return user;
        }

        synchronized String issueCode(String phone, String type) {
            String code = String.format("%06d", random.nextInt(1000000));
            codes.remove(phone + "/" + type);
            codes.put(phone + "/" + type, code);
            return code;
        }

        /** True when the code is the one last sent to this phone for this type; a used code is gone. */
        synchronized boolean useCode(String phone, String type, String code) {
            String key = phone + "/" + type;
            if (code == null || code.isEmpty() || !code.equals(codes.get(key))) {
                return false;
            }
            codes.remove(key);
            return true;
        }

        synchronized User byThird(String loginType, String thirdPartyID) {
            for (User user : users.values()) {
                if (thirdPartyID.equals(user.third.get(loginType))) {
                    return user;
                }
            }
            return null;
        }

        synchronized Map<String, Object> login(User user) {
            user.token = UUID.randomUUID().toString().replace("-", "");
            Map<String, Object> answer = BackendServer.ok();
            answer.put("dyID", user.dyID);
            answer.put("token", user.token);
            answer.put("nickName", user.nickName);
            answer.put("region", user.region);
            answer.put("powerUser", user.powerUser);
            answer.put("audiUser", false);
            answer.put("register", !user.fresh);
            answer.put("mobilePhone", user.mobilePhone);
            answer.put("headPortraitUrl", user.headPortraitUrl);
            answer.put("backgroundWall", user.backgroundWall);
            answer.put("thirdPartyID", user.third.isEmpty() ? "" : user.third.values().iterator().next());
            user.fresh = false;
            return answer;
        }
    }

    private static final Map<BackendServer, Accounts> ACCOUNTS = new WeakHashMap<>();

    /** While set, a rebind's number check is answered only once it is counted down: an answer that comes late. */
    public static volatile java.util.concurrent.CountDownLatch phoneInfoHeld;

    /** The accounts kept by this backend. */
    public static synchronized Accounts of(BackendServer server) {
        Accounts accounts = ACCOUNTS.get(server);
        if (accounts == null) {
            accounts = new Accounts();
            accounts.base = server.url();
            ACCOUNTS.put(server, accounts);
        }
        return accounts;
    }

    /** Answer for a request that needs a signed-in user and has none: the app logs in again or asks to. */
    public static Map<String, Object> notSignedIn() {
        return BackendServer.fail("6", "登录已过期，请重新登录");
    }

    private AccountRoutes() {
    }

    static void register(BackendServer server) {
        Accounts accounts = of(server);
        accounts.create("13800000001", "123456", "段子手小明");
        accounts.create("13800000002", "123456", "开心果");
        accounts.create("13800000003", "123456", "段友管理员").powerUser = true;
        server.pictures("/head/");
        // the agreements the home screen's first-start dialog, the real-name form and account management open
        for (String path : new String[]{"/Agreement/UserAgreement.html", "/dist/agreement/user_agreement.html"}) {
            server.route(path, request -> AdRoutes.page("用户协议", "<p>使用段友即表示你同意遵守社区规范，不发布违法、侵权或骚扰他人的内容。</p>"));
        }
        server.route("/Agreement/PrivacyPolicy.html", request -> AdRoutes.page("隐私政策",
                "<p>段友只为提供服务收集你的手机号、设备标识和你发布的内容，不会出售给他人。</p>"));
        server.route("/agreement/cancellation.html", request -> AdRoutes.page("账号注销",
                "<p>注销后，账号的资料、段子和积分将无法找回。</p>"));

        // 验证码: codeType 0 注册, 1 忘记/修改密码, 2 第三方账号绑定手机 (number must be free), 3 绑定/换绑手机
        server.route("/dy-user/api/user/v5/getVerificationCode", request -> {
            String phone = request.param("mobilePhone");
            String type = request.param("codeType");
            if (!isPhone(phone)) {
                return BackendServer.fail("1", "请输入正确的手机号");
            }
            User owner = accounts.byPhone(phone);
            if ("0".equals(type) && owner != null) {
                return BackendServer.fail("1", "该手机号已注册");
            }
            if ("1".equals(type) && owner == null) {
                return BackendServer.fail("1", "该手机号未注册");
            }
            if ("2".equals(type) && owner != null) {
                return BackendServer.fail("7", "该手机号已被其他账号绑定");
            }
            accounts.issueCode(phone, type);
            return BackendServer.ok();
        });

        server.route("/dy-user/api/user/v4/checkUser", request -> {
            String phone = request.param("mobilePhone");
            if (!isPhone(phone)) {
                return BackendServer.fail("1", "请输入正确的手机号");
            }
            return BackendServer.ok("isUsed", accounts.byPhone(phone) != null);
        });

        server.route("/dy-user/api/user/v5/register", request -> {
            String phone = request.param("mobilePhone");
            if (!isPhone(phone)) {
                return BackendServer.fail("1", "请输入正确的手机号");
            }
            synchronized (accounts) {
                if (accounts.byPhone(phone) != null) {
                    return BackendServer.fail("1", "该手机号已注册");
                }
                if (request.param("password").isEmpty()) {
                    return BackendServer.fail("1", "请设置密码");
                }
                if (!accounts.useCode(phone, "0", request.param("code"))) {
                    return BackendServer.fail("1", "验证码错误");
                }
                User user = accounts.newUser();
                user.mobilePhone = phone;
                user.password = request.param("password");
                return BackendServer.ok("dyID", user.dyID);
            }
        });

        server.route("/dy-user/api/user/v4/login", request -> {
            String loginType = request.param("loginType");
            if (!loginType.isEmpty()) {
                // 第三方登录: the account bound to this third-party id, or a new one
                String thirdId = request.param("thirdPartyID");
                if (thirdId.isEmpty()) {
                    return BackendServer.fail("1", "授权失败");
                }
                synchronized (accounts) {
                    User user = accounts.byThird(loginType, thirdId);
                    if (user == null) {
                        user = accounts.newUser();
                        user.third.put(loginType, thirdId);
                        user.thirdNickName.put(loginType, request.param("nickName"));
                        if (!request.param("nickName").isEmpty()) {
                            user.nickName = request.param("nickName");
                        }
                        user.headPortraitUrl = request.param("thirdHeadUrl");
                    }
                    return accounts.login(user);
                }
            }
            User user = accounts.byPhone(request.param("mobilePhone"));
            if (user == null) {
                return BackendServer.fail("1", "该手机号未注册");
            }
            if (user.password.isEmpty() || !user.password.equals(request.param("password"))) {
                return BackendServer.fail("1", "密码错误");
            }
            return accounts.login(user);
        });

        server.route("/dy-user/api/user/v5/setPassword", request -> {
            String phone = request.param("mobilePhone");
            synchronized (accounts) {
                User user = accounts.byPhone(phone);
                if (user == null) {
                    return BackendServer.fail("1", "该手机号未注册");
                }
                if (request.param("newPassword").isEmpty()) {
                    return BackendServer.fail("1", "请设置密码");
                }
                if (!accounts.useCode(phone, "1", request.param("code"))) {
                    return BackendServer.fail("1", "验证码错误");
                }
                user.password = request.param("newPassword");
                user.token = "";
                return BackendServer.ok();
            }
        });

        // 功能开关: nameCode 1 = 邀请码 (status 1 on)
        server.route("/dy-content/api/content/v4/loadAllFunctions", request -> {
            List<Object> list = new ArrayList<>();
            list.add(BackendServer.map("nameCode", 1, "status", 1, "inviterUrl", server.url() + "/invite"));
            return BackendServer.ok("value", list);
        });

        server.route("/dy-user/api/user/v4/invite/bind", request -> {
            synchronized (accounts) {
                User user = accounts.signedIn(request);
                if (user == null) {
                    return notSignedIn();
                }
                if (user.invitedBy != null) {
                    return BackendServer.fail("1", "你已经填写过邀请码了");
                }
                String code = request.param("inviteCode").trim();
                User inviter = null;
                for (User other : accounts.users()) {
                    if (other.inviteCode.equalsIgnoreCase(code)) {
                        inviter = other;
                    }
                }
                if (inviter == null) {
                    return BackendServer.fail("1", "邀请码不存在");
                }
                if (inviter == user) {
                    return BackendServer.fail("1", "不能填写自己的邀请码");
                }
                user.invitedBy = inviter.dyID;
                return BackendServer.ok();
            }
        });

        server.route("/dy-user/api/user/v4/inviterCode", request -> {
            User user = accounts.signedIn(request);
            if (user == null) {
                return notSignedIn();
            }
            int amount = 0;
            for (User other : accounts.users()) {
                if (user.dyID.equals(other.invitedBy)) {
                    amount++;
                }
            }
            return BackendServer.ok("value", BackendServer.map("amount", amount, "dyId", user.dyID,
                    "headUrl", user.headPortraitUrl, "inviterCode", user.inviteCode,
                    "inviterUrl", server.url() + "/invite?code=" + user.inviteCode, "nickName", user.nickName));
        });

        // 账号管理: 已绑定的手机和第三方账号
        server.route("/dy-user/api/user/v5/third/get", request -> {
            User user = accounts.signedIn(request);
            return user == null ? notSignedIn() : BackendServer.ok("value", boundAccounts(user));
        });

        // 第三方账号是否已被别的账号绑定
        server.route("/dy-user/api/user/v4/third/info", request -> {
            User user = accounts.signedIn(request);
            if (user == null) {
                return notSignedIn();
            }
            String thirdId = request.param("thirdPartyId");
            if (thirdId.isEmpty()) {
                return BackendServer.fail("1", "授权失败");
            }
            User other = accounts.byThird(request.param("type"), thirdId);
            return BackendServer.ok("value", other == null || other == user ? null : holder(other));
        });

        // 绑定 (或从别的账号换绑到当前账号) 第三方账号
        server.route("/dy-user/api/user/v4/third/rebind", request -> {
            synchronized (accounts) {
                User user = accounts.signedIn(request);
                if (user == null) {
                    return notSignedIn();
                }
                String type = request.param("type");
                String thirdId = request.param("thirdPartyId");
                if (thirdId.isEmpty() || !("1".equals(type) || "2".equals(type))) {
                    return BackendServer.fail("1", "绑定失败");
                }
                User other = accounts.byThird(type, thirdId);
                if (other != null) {
                    other.third.remove(type);
                    other.thirdNickName.remove(type);
                }
                user.third.put(type, thirdId);
                user.thirdNickName.put(type, request.param("thirdName"));
                return BackendServer.ok();
            }
        });

        // 第三方账号登录后绑定手机号 (codeType 2)
        server.route("/dy-user/api/user/v5/bind", request -> {
            synchronized (accounts) {
                User user = accounts.signedIn(request);
                if (user == null) {
                    return notSignedIn();
                }
                String phone = request.param("mobilePhone");
                if (accounts.byPhone(phone) != null) {
                    return BackendServer.fail("7", "该手机号已被其他账号绑定");
                }
                if (!accounts.useCode(phone, "2", request.param("code"))) {
                    return BackendServer.fail("1", "验证码错误");
                }
                user.mobilePhone = phone;
                return BackendServer.ok();
            }
        });

        // 换绑手机第一步: 核对短信验证码 (codeType 3), 答复绑定用的凭证和已占用该号码的账号
        server.route("/dy-user/api/user/v4/mobile/info", request -> {
            java.util.concurrent.CountDownLatch held = phoneInfoHeld;
            if (held != null) {
                held.await(20, java.util.concurrent.TimeUnit.SECONDS);
            }
            synchronized (accounts) {
                User user = accounts.signedIn(request);
                if (user == null) {
                    return notSignedIn();
                }
                String phone = request.param("mobilePhone");
                if (phone.equals(user.mobilePhone)) {
                    return BackendServer.fail("1", "该手机号已绑定当前账号");
                }
                if (!accounts.useCode(phone, "3", request.param("code"))) {
                    return BackendServer.fail("1", "验证码错误");
                }
                User other = accounts.byPhone(phone);
                String ticket = accounts.issueCode(phone, "rebind");
                return BackendServer.ok("value", BackendServer.map("code", ticket,
                        "userActionVO", other == null ? null : holder(other)));
            }
        });

        // 换绑手机第二步: 凭证来自上一步; 号码从原账号移到当前账号
        server.route("/dy-user/api/user/v4/mobile/rebind", request -> {
            synchronized (accounts) {
                User user = accounts.signedIn(request);
                if (user == null) {
                    return notSignedIn();
                }
                String phone = request.param("mobilePhone");
                if (!accounts.useCode(phone, "rebind", request.param("code"))) {
                    return BackendServer.fail("1", "验证码已失效，请重新获取");
                }
                User other = accounts.byPhone(phone);
                if (other != null) {
                    other.mobilePhone = "";
                }
                user.mobilePhone = phone;
                return BackendServer.ok();
            }
        });
    }


    /** The signed-in user's bound accounts, in AccountInfoResponse.AccountInfo's shape (type -1 phone, 1 QQ, 2 WeChat). */
    static List<Map<String, Object>> boundAccounts(User user) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (!user.mobilePhone.isEmpty()) {
            list.add(BackendServer.map("dyId", user.dyID, "headUrl", user.headPortraitUrl, "thirdId", user.mobilePhone,
                    "thirdName", "", "hasPassword", !user.password.isEmpty(), "type", -1));
        }
        for (Map.Entry<String, String> e : user.third.entrySet()) {
            list.add(BackendServer.map("dyId", user.dyID, "headUrl", user.headPortraitUrl, "thirdId", e.getValue(),
                    "thirdName", user.thirdNickName.get(e.getKey()), "hasPassword", !user.password.isEmpty(),
                    "type", Integer.parseInt(e.getKey())));
        }
        return list;
    }

    /** Another account that holds a phone or third-party id, in BindUserInfo's shape. */
    static Map<String, Object> holder(User user) {
        return BackendServer.map("dyId", user.dyID, "nickName", user.nickName,
                "followNum", 0, "fanNum", 0, "publishNum", 0, "collectNum", 0);
    }

    static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    static String md5(String text) {
        try {
            byte[] bytes = java.security.MessageDigest.getInstance("MD5")
                    .digest(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
