package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the app's backend: the server behind com.to.base.network2.ApiClient (every action
 * it posts), com.galnonix.TaApiClient (getAdSource, doToAdsEvent) and the WeChat OAuth GETs
 * (sns/oauth2/access_token, sns/userinfo) as a sign-in stand-in, and the files the feed items of
 * nodes_config point at (GET download/<name>.apk, a small generated zip), and the network speed
 * test's file (GET speedtest.bin). Plain JDK HTTP on loopback.
 *
 * Protocol, as the client speaks it: POST {api, caller, requestId, time, traceId, sign, param};
 * sign = MD5 of the sorted "key=value" pairs of the header fields and params joined by '&' plus
 * "&key=" and the secret (com.to.base.network2.PopupConfig.sign). Answer {status, msg, data}: 200
 * with data encrypted as com.to.base.network2.EncryptHelper.decrypt reads it, else an error code.
 *
 * State is kept in memory: users (by appUserId) with their trace id, coins, red packets, check-ins,
 * withdraw orders, lottery chances and progress; feedback and reported events. Configs come from
 * backend-data.json next to this file. Start by hand: {@code main [port] [data file]}.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 17380;
    public static final String DEFAULT_DATA = "stubs/backend/backend-data.json";
    /** Size of the speed test file (4 MB): a download long enough to time. */
    static final int SPEED_TEST_BYTES = 4 << 20;
    /** Key names the two clients decrypt with (ApiClient2 and TaApiClient). */
    static final String[] APP_KEYS = {"AES_RESP_KEY", "AES_RESP_IV"};
    static final String[] AD_KEYS = {"YOUR_RESPONSE_KEY", "YOUR_RESPONSE_IV"};

    /** Error codes the client handles. */
    public static final int OK = 200, BAD_SIGN = 100003, NO_ACTION = 100004, NO_USER = 100005,
            DONE_TODAY = 100016, NO_RECORDS = 100015, NOT_ENOUGH = 100017, NO_CHANCE = 100018, GONE = 100100;

    private final HttpServer http;
    private final String secret;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final Random random = new Random();
    private final Map<String, Handler> handlers = new HashMap<>();

    // state
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, User> byTrace = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    public final List<Map<String, Object>> events = new ArrayList<>();
    final Map<String, String[]> wxTokens = new HashMap<>();
    final List<String> prizeMessages = new ArrayList<>();
    private long nextUserId = 100001, nextOrderId = 1;

    public interface Handler {
        Object handle(Req r) throws ApiError;
    }

    public static final class ApiError extends Exception {
        final int status;

        ApiError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static final class User {
        String appId = "", appUserId, sysUserId, traceId, channel, wxOpenId = "", wxUnionId = "", wxNick = "", wxHead = "";
        String createdDate, updatedDate, phone = "", cpAppUserId = "";
        long userId, created;
        int gold, commonGold, activeValue, redPacketSeq, status;
        double redPacket, cost;
        boolean newRedPacket = true;
        /** Days of the coin check-in (type 1) and of the card sign-in (type 2). */
        final Set<String> checkIns = new HashSet<>(), cardCheckIns = new HashSet<>(), loginDays = new HashSet<>(), activeDays = new HashSet<>();
        final Map<String, String> configs = new HashMap<>();
        final Map<String, Double> nums = new HashMap<>();
        final Map<String, Integer> applied = new HashMap<>();
        // lottery, per day
        String drawDay = "";
        int draws, addedChances;
        double progress;
        final Set<Integer> lotteryCheckIns = new HashSet<>();
        String lotteryCheckInDay = "";
    }

    static final class Order {
        String orderId, configId, sysUserId, appId, gold, income, failErrorMsg = "";
        long applyTime;
        int type;
    }

    /** One request: the envelope, its params and the user it names. */
    public final class Req {
        public final String api;
        public final JsonObject header, param;
        /** This server as the client reached it ("http://host:port/"), for urls in answers. */
        public final String base;

        Req(String api, JsonObject header, JsonObject param, String base) {
            this.api = api;
            this.header = header;
            this.param = param;
            this.base = base;
        }

        public String str(String k) {
            JsonElement e = param.get(k);
            return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public double num(String k) {
            try {
                return Double.parseDouble(str(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public User user() throws ApiError {
            User u = users.get(str("appUserId"));
            if (u == null) {
                u = byTrace.get(header.has("traceId") ? header.get("traceId").getAsString() : "");
            }
            if (u == null) {
                throw new ApiError(NO_USER, "user not found");
            }
            return u;
        }
    }

    public BackendServer(int port, String secret, String dataFile) throws IOException {
        this.secret = secret == null ? "" : secret;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement m : data.getAsJsonObject("lottery").getAsJsonArray("messages")) {
            prizeMessages.add(m.getAsString());
        }
        registerHandlers();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port, "", DEFAULT_DATA);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        BackendServer s = new BackendServer(port, "", args.length > 1 ? args[1] : DEFAULT_DATA);
        System.out.println("backend stand-in on http://127.0.0.1:" + s.port() + "/");
    }

    // ------------------------------------------------------------------ protocol

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if ("GET".equals(ex.getRequestMethod()) && path.startsWith("download/")) {
                out = apk(path.substring("download/".length()));
                type = "application/vnd.android.package-archive";
            } else if ("GET".equals(ex.getRequestMethod()) && path.equals("speedtest.bin")) {
                out = new byte[SPEED_TEST_BYTES];
                type = "application/octet-stream";
            } else if ("GET".equals(ex.getRequestMethod())) {
                out = wechat(path, query(ex.getRequestURI())).getBytes(StandardCharsets.UTF_8);
            } else {
                out = post(path, new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8),
                        "http://" + ex.getRequestHeaders().getFirst("Host") + "/").getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            out = e.toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, out.length);
            ex.getResponseBody().write(out);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Checks the envelope and the signature, runs the action and wraps its answer. */
    String post(String path, String body, String base) throws Exception {
        JsonObject root = JsonParser.parseString(body).getAsJsonObject();
        JsonObject param = root.has("param") ? root.getAsJsonObject("param") : new JsonObject();
        String api = root.has("api") ? root.get("api").getAsString() : path;
        Map<String, Object> signed = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getKey().equals("sign") && !e.getKey().equals("param")) {
                signed.put(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, JsonElement> e : param.entrySet()) {
            signed.put(e.getKey(), e.getValue());
        }
        String[] keys = api.equals("getAdSource") || api.equals("doToAdsEvent") ? AD_KEYS : APP_KEYS;
        Map<String, Object> answer = new LinkedHashMap<>();
        String sign = root.has("sign") ? root.get("sign").getAsString() : "";
        Handler h = handlers.get(api);
        try {
            if (!root.has("requestId") || !root.has("time") || !sign.equals(sign(signed, secret))) {
                throw new ApiError(BAD_SIGN, "sign error");
            }
            if (h == null || !path.endsWith(api)) {
                throw new ApiError(NO_ACTION, "no such action: " + api);
            }
            Object result;
            synchronized (this) {
                result = h.handle(new Req(api, root, param, base));
            }
            answer.put("status", OK);
            answer.put("msg", "success");
            answer.put("data", encrypt(result instanceof String ? (String) result : gson.toJson(result),
                    keys[0], keys[1]));
        } catch (ApiError e) {
            answer.put("status", e.status);
            answer.put("msg", e.getMessage());
            answer.put("data", "");
        }
        return gson.toJson(answer);
    }

    /** Sorted key=value pairs of the scalar values, "&key=" + secret, MD5 in lower-case hex. */
    public static String sign(Map<String, Object> map, String secret) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : new TreeMap<>(map).entrySet()) {
            JsonElement v = (JsonElement) e.getValue();
            if (v != null && v.isJsonPrimitive()) {
                sb.append(e.getKey()).append('=').append(v.getAsString()).append('&');
            }
        }
        sb.append("key=").append(secret == null ? "" : secret);
        return hex(MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** AES/CBC/PKCS5Padding; key and IV are the MD5 digests of the given strings; Base64. */
    public static String encrypt(String plain, String keyName, String ivName) throws Exception {
        return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, keyName, ivName)
                .doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String data, String keyName, String ivName) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, keyName, ivName).doFinal(Base64.getDecoder().decode(data)),
                StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String keyName, String ivName) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(md5.digest(keyName.getBytes(StandardCharsets.UTF_8)), "AES"),
                new IvParameterSpec(md5.digest(ivName.getBytes(StandardCharsets.UTF_8))));
        return c;
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static Map<String, String> query(URI uri) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String kv : uri.getRawQuery().split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) {
                    q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    /** A small zip named as asked, standing in for a recommended app's package. */
    private static byte[] apk(String name) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bos)) {
            zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            zip.write(("Manifest-Version: 1.0\nName: " + name + "\n").getBytes(StandardCharsets.UTF_8));
        }
        return bos.toByteArray();
    }

    /** WeChat OAuth stand-in: a code gets a token, a token and openid get the user. */
    private synchronized String wechat(String path, Map<String, String> q) {
        Map<String, Object> r = new LinkedHashMap<>();
        if (path.endsWith("sns/oauth2/access_token") && !q.getOrDefault("code", "").isEmpty()) {
            String code = q.get("code");
            String openId = "o" + Integer.toHexString(code.hashCode() & 0x7fffffff);
            String token = UUID.randomUUID().toString().replace("-", "");
            wxTokens.put(token, new String[]{openId, code});
            r.put("access_token", token);
            r.put("expires_in", 7200);
            r.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            r.put("openid", openId);
            r.put("scope", "snsapi_userinfo");
            r.put("unionid", "u" + openId.substring(1));
        } else if (path.endsWith("sns/userinfo") && wxTokens.containsKey(q.getOrDefault("access_token", ""))
                && wxTokens.get(q.get("access_token"))[0].equals(q.get("openid"))) {
            String openId = q.get("openid");
            r.put("openid", openId);
            r.put("nickname", "user_" + openId.substring(1, Math.min(7, openId.length())));
            r.put("sex", 0);
            r.put("province", "");
            r.put("city", "");
            r.put("country", "CN");
            r.put("headimgurl", "");
            r.put("privilege", new ArrayList<>());
            r.put("unionid", "u" + openId.substring(1));
        } else {
            r.put("errcode", 40029);
            r.put("errmsg", "invalid code");
        }
        return gson.toJson(r);
    }

    // ------------------------------------------------------------------ helpers

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private JsonObject cfg(String name) {
        return data.getAsJsonObject(name);
    }

    private void on(String api, Handler h) {
        handlers.put(api, h);
    }

    private Object record(String kind, Req r) {
        Map<String, Object> e = obj("kind", kind, "time", System.currentTimeMillis());
        for (Map.Entry<String, JsonElement> p : r.param.entrySet()) {
            e.put(p.getKey(), p.getValue().isJsonPrimitive() ? p.getValue().getAsString() : p.getValue().toString());
        }
        events.add(e);
        return obj("count", events.size());
    }

    /** Consecutive check-in days ending today (or yesterday when today is not checked yet). */
    static int continuous(Set<String> checkIns) {
        long day = 24L * 3600 * 1000, t = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        if (!checkIns.contains(f.format(new Date(t)))) {
            t -= day;
        }
        int n = 0;
        while (checkIns.contains(f.format(new Date(t - n * day)))) {
            n++;
        }
        return n;
    }

    Map<String, Object> redPacketInfo(User u, double current) {
        return obj("appId", u.appId, "appUserId", u.appUserId, "sysUserId", u.sysUserId,
                "leftRedpacket", money(u.redPacket), "leftGold", String.valueOf(u.gold),
                "isNewUserRedPacket", u.newRedPacket ? 0 : 1, "currentRedpacket", money(current),
                "continuousChekcinDays", continuous(u.checkIns), "isTodayChekcin", u.checkIns.contains(today()) ? 1 : 0,
                "isNewUserWithdraw", u.applied.isEmpty() ? 1 : 0, "totalCheckinDays", u.checkIns.size(),
                "currentRedPacketSeq", u.redPacketSeq, "leftCost", u.cost,
                "newLeftRedpacket", money(u.redPacket), "newSumRedpacket", money(u.redPacket + u.cost),
                "totalLoginDays", u.loginDays.size());
    }

    Map<String, Object> userInfo(User u) {
        return obj("appId", u.appId, "appUserId", u.appUserId, "sysUserId", u.sysUserId,
                "wechatHeadImgurl", u.wxHead, "wechatNickname", u.wxNick, "wechatOpenId", u.wxOpenId,
                "wechatUnionId", u.wxUnionId, "createdDate", u.createdDate, "updatedDate", u.updatedDate,
                "payUserRedpacketInfoBo", gson.toJson(redPacketInfo(u, 0)));
    }

    List<JsonObject> withdrawTiers(User u, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("withdrawConfigs")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            if (m.get("typeValue").getAsInt() != type) {
                continue;
            }
            int used = u.applied.getOrDefault(m.get("id").getAsString(), 0);
            int limit = m.remove("limit").getAsInt();
            m.addProperty("applyCount", used);
            m.addProperty("leftCount", Math.max(0, limit - used));
            m.addProperty("userApplyCount", used);
            m.addProperty("userApplyRestCount", Math.max(0, limit - used));
            m.addProperty("isNewUser", u.applied.isEmpty() ? 1 : 0);
            // As WithdrawRecordFragment reads it: 0 open (no badge), 2 paid, else in review.
            Order last = null;
            for (Order o : orders.values()) {
                last = o.sysUserId.equals(u.sysUserId) && o.configId.equals(m.get("id").getAsString()) ? o : last;
            }
            m.addProperty("orderStatus", used < limit || last == null ? 0 : (int) order(last).get("orderStatus") == 2 ? 2 : 1);
            list.add(m);
        }
        return list;
    }

    /** The tier the id names, refused once the user has used up its limit. */
    JsonObject openTier(User u, String id) throws ApiError {
        JsonObject t = tier(id);
        if (u.applied.getOrDefault(id, 0) >= t.get("limit").getAsInt()) {
            throw new ApiError(GONE, "该档位提现次数已用完");
        }
        return t;
    }

    JsonObject tier(String id) throws ApiError {
        for (JsonElement e : data.getAsJsonArray("withdrawConfigs")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(NO_ACTION, "no such withdraw config: " + id);
    }

    /** An order's status follows the time since it was applied: 0 applied, 1 paying, 2 paid. */
    Map<String, Object> order(Order o) {
        long paySeconds = data.get("payoutSeconds").getAsLong();
        long age = System.currentTimeMillis() - o.applyTime;
        int status = age >= paySeconds * 1000 ? 2 : age >= paySeconds * 500 ? 1 : 0;
        String[] names = {"审核中", "打款中", "已到账"};
        return obj("appId", o.appId, "applyTime", o.applyTime, "createdDate", o.applyTime,
                "failErrorMsg", o.failErrorMsg, "finishedTime", status == 2 ? o.applyTime + paySeconds * 1000 : 0,
                "gold", o.gold, "income", o.income, "orderId", o.orderId, "orderStatus", status,
                "orderStatusName", names[status], "sysUserId", o.sysUserId);
    }

    Order newOrder(User u, String configId, String appId, String gold, String income, int type) {
        Order o = new Order();
        o.configId = configId;
        o.orderId = "WD" + System.currentTimeMillis() + (nextOrderId++);
        o.sysUserId = u.sysUserId;
        o.appId = appId;
        o.gold = gold;
        o.income = income;
        o.type = type;
        o.applyTime = System.currentTimeMillis();
        orders.put(o.orderId, o);
        return o;
    }

    /** Draw chances of today: the daily limit plus the chances added by ads. */
    Map<String, Object> chances(User u) {
        if (!today().equals(u.drawDay)) {
            u.drawDay = today();
            u.draws = 0;
            u.addedChances = 0;
        }
        // As LotteryActivity reads it: draws left now, the day's limit of chances added by a
        // video, and how many of those are left.
        int adds = cfg("lottery").getAsJsonObject("config").get("addCountLimit").getAsInt();
        int left = cfg("lottery").get("dailyDraws").getAsInt() + u.addedChances - u.draws;
        return obj("curTotalCount", Math.max(0, left), "limitCount", adds, "restLimitCount", Math.max(0, adds - u.addedChances));
    }

    JsonObject prize(int id) throws ApiError {
        for (JsonElement e : cfg("lottery").getAsJsonArray("prizes")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(NO_ACTION, "no such prize: " + id);
    }

    /** A prize adds its value to the progress when it is a fragment (targetType 1), to the coins when coins (2). */
    void win(User u, JsonObject p) {
        if (p.get("type").getAsInt() != 2 && p.get("targetType").getAsInt() == 1) {
            u.progress += p.get("value").getAsDouble();
        }
        if (p.get("type").getAsInt() != 2 && p.get("targetType").getAsInt() == 2) {
            u.gold += p.get("value").getAsInt();
        }
        if (p.get("type").getAsInt() != 2) {
            prizeMessages.add(0, "用户" + u.sysUserId + "抽中了" + p.get("name").getAsString());
        }
    }

    User awardGold(Req r) throws ApiError {
        User u = r.user();
        u.gold += (int) r.num("awardValue");
        return u;
    }

    // ------------------------------------------------------------------ the actions

    private void registerHandlers() {
        // user and session
        on("doCommonUserInfo", r -> {
            String id = r.str("appUserId");
            User u = users.get(id);
            if (u == null) {
                u = new User();
                u.appUserId = id;
                u.userId = nextUserId++;
                u.sysUserId = String.valueOf(u.userId);
                u.created = System.currentTimeMillis();
                u.createdDate = now();
                users.put(id, u);
            }
            byTrace.remove(u.traceId);
            u.traceId = UUID.randomUUID().toString().replace("-", "");
            byTrace.put(u.traceId, u);
            u.appId = r.str("appId");
            u.channel = r.str("channel");
            u.updatedDate = now();
            u.loginDays.add(today());
            return obj("traceId", u.traceId, "isMatched", false, "channel", u.channel, "adPlatform", "",
                    "adChannel", "", "unionSite", "", "userId", u.userId, "isBindingUser", u.wxOpenId.isEmpty() ? 0 : 1,
                    "userStatus", u.status);
        });
        on("doCommonLoginHis", r -> record("loginHistory", r));
        on("getInitInfo", r -> {
            User u = users.get(r.str("appUserId"));
            return u == null ? obj("isNewUser", 1, "userOnlineTime", 0)
                    : obj("isNewUser", u.createdDate.startsWith(today()) ? 1 : 0,
                    "userOnlineTime", System.currentTimeMillis() - u.created);
        });
        on("getServerTime", r -> obj("serverTime", System.currentTimeMillis() / 1000));
        on("getUserRiskStatus", r -> obj("userStatus", r.user().status));
        on("checkUserRiskStatus", r -> obj("userStatus", r.user().status));
        on("getSysUserInfo", r -> userInfo(r.user()));
        on("getUserRedPacketInfo", r -> redPacketInfo(r.user(), 0));
        on("doBindingUser", r -> {
            User u = r.user();
            for (User other : new ArrayList<>(users.values())) {
                if (other != u && !other.wxUnionId.isEmpty() && other.wxUnionId.equals(r.str("wechatUnionId"))) {
                    // The WeChat account is another user's: this guest's coins are merged into it,
                    // and this device goes on as that user.
                    other.gold += (int) r.num("originGoldValue");
                    users.put(u.appUserId, other);
                    byTrace.put(u.traceId, other);
                    u = other;
                    break;
                }
            }
            u.wxOpenId = r.str("wechatOpenId");
            u.wxUnionId = r.str("wechatUnionId");
            u.wxNick = r.str("wechatNickname");
            u.wxHead = r.str("wechatHeadImgurl");
            u.updatedDate = now();
            return userInfo(u);
        });
        on("doDelBindUser", r -> {
            User u = r.user();
            u.wxOpenId = u.wxUnionId = u.wxNick = u.wxHead = "";
            return userInfo(u);
        });
        on("doUpdateCheckIn", r -> {
            User u = r.user();
            u.checkIns.remove(today());
            return redPacketInfo(u, 0);
        });
        on("doUserAccountInfoBind", r -> {
            User u = r.user();
            u.cpAppUserId = r.str("cpAppUserId");
            u.phone = r.str("phoneNum");
            return obj("cpAppUserId", u.cpAppUserId, "phoneNum", u.phone);
        });

        // app and client config
        on("getPayAppConfigInfo", r -> {
            JsonObject c = cfg("appConfig").deepCopy();
            c.addProperty("appId", r.str("appId"));
            return c;
        });
        on("getAgreementConfig", r -> cfg("agreement"));
        on("getJsonParam", r -> cfg("jsonParam").has(r.str("appId")) ? cfg("jsonParam").get(r.str("appId")) : obj());
        on("getPayPlanScene", r -> cfg("payPlanScene"));
        on("getExternalAdConfig", r -> cfg("externalAdConfig"));
        on("getPayOldClientConfig", r -> obj("isMatched", false, "channel", r.str("channel"), "adPlatform", "",
                "adChannel", "", "unionSite", "", "config", gson.toJson(clientConfig(r))));
        on("getExitAdConfig", r -> cfg("exitAdConfig"));
        on("checkAdAbnormalUser", r -> cfg("abnormalRules"));
        on("getAdsRedpacketConfig", r -> {
            JsonObject c = cfg("redPacketConfig").deepCopy();
            c.addProperty("currentRedPacketSeq", r.user().redPacketSeq);
            return c;
        });
        on("getCpaConfig", r -> obj("cpa", r.num("amount") >= cfg("cpa").get("fromAmount").getAsDouble() ? "1" : "0"));
        on("getAdSource", r -> cfg("adSources"));

        // events
        on("callbackEvent", r -> record("callbackEvent", r));
        on("doDotAction", r -> record("dot", r));
        on("reportAdvertiserInfo", r -> record("advertiser", r));
        on("doToAdsEvent", r -> record("adEvents", r));

        // coins
        on("doGoldAward", r -> redPacketInfo(awardGold(r), 0));
        on("v2/doGoldAward", r -> redPacketInfo(awardGold(r), 0));
        on("doGoldConsume", r -> {
            User u = r.user();
            int v = (int) r.num("awardValue");
            if (v > u.gold) {
                throw new ApiError(NOT_ENOUGH, "金币不足");
            }
            u.gold -= v;
            return redPacketInfo(u, 0);
        });
        on("getCommonUserGold", r -> obj("gold", r.user().commonGold));
        on("clearCommonUserGoldCoin", r -> {
            r.user().commonGold = 0;
            return obj("gold", 0);
        });
        on("handleCommonUserGold", r -> {
            User u = r.user();
            u.commonGold += payload(r).get("gold").getAsInt();
            return obj("gold", u.commonGold);
        });
        on("getCommonUserConfig", r -> obj("configType", r.str("configType"),
                "config", r.user().configs.getOrDefault(r.str("configType"), "")));
        on("setCommonUserConfig", r -> {
            JsonObject p = payload(r);
            r.user().configs.put(p.get("configType").getAsString(), p.get("config").getAsString());
            return obj("configType", p.get("configType").getAsString(), "config", p.get("config").getAsString());
        });
        on("getCommonUserNum", r -> obj("numType", r.str("numType"),
                "num", r.user().nums.getOrDefault(r.str("numType"), 0d)));
        on("handleCommonUserNum", r -> {
            JsonObject p = payload(r);
            String type = p.get("numType").getAsString();
            double n = r.user().nums.getOrDefault(type, 0d) + p.get("num").getAsDouble();
            r.user().nums.put(type, n);
            return obj("numType", type, "num", n);
        });
        on("getUserActiveValue", r -> active(r.user()));
        on("reportUserActiveValue", r -> {
            User u = r.user();
            u.activeValue += (int) r.num("value");
            u.activeDays.add(today());
            return active(u);
        });

        // check-in
        on("doCheckIn", r -> {
            User u = r.user();
            if (!((int) r.num("typeValue") == 2 ? u.cardCheckIns : u.checkIns).add(today())) {
                throw new ApiError(DONE_TODAY, "今日已签到");
            }
            if ((int) r.num("typeValue") == 2) {
                // the sign-in card (SignInCardFragment): the day's income goes to the card balance
                u.cost += r.num("awardValue");
            } else {
                u.gold += (int) r.num("awardValue");
            }
            return redPacketInfo(u, 0);
        });
        on("getListPayCostConfig", r -> {
            User u = r.user();
            int days = continuous(u.cardCheckIns);
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("costConfigs")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                int day = m.get("dayNum").getAsInt();
                // as SignInCardFragment reads it: 1 = can still be signed, 0 = signed
                m.addProperty("status", day <= days ? 0 : 1);
                m.addProperty("statusName", day <= days ? "已签到" : "未签到");
                list.add(m);
            }
            return list;
        });

        // red packets
        on("doRedPacketAward", r -> {
            User u = r.user();
            double v = r.num("awardValue") > 0 ? r.num("awardValue")
                    : cfg("redPacketConfig").get("defaultAward").getAsDouble();
            u.redPacket += v;
            u.redPacketSeq++;
            u.newRedPacket = false;
            return redPacketInfo(u, v);
        });
        on("doRedPacketAwardByThere", r -> {
            User u = r.user();
            double v = cfg("redPacketConfig").get("defaultAward").getAsDouble();
            u.redPacket += v;
            u.redPacketSeq++;
            return redPacketInfo(u, v);
        });
        on("doCostAward", r -> {
            User u = r.user();
            double v = cfg("redPacketConfig").get("cardAward").getAsDouble();
            u.cost += v;
            u.redPacketSeq++;
            return redPacketInfo(u, v);
        });

        // withdraw
        on("getRedPacketConfigList", r -> withdrawTiers(r.user(), (int) r.num("typeValue")));
        on("getWithdrawConfigList", r -> withdrawTiers(r.user(), (int) r.num("typeValue")));
        on("listPayWithdrawConfigList", r -> withdrawTiers(r.user(), (int) r.num("typeValue")));
        on("getWithdrawWidgetsConfig", r -> {
            User u = r.user();
            // the next tier the user's coins have not reached yet (or the last one)
            JsonObject next = null;
            for (JsonObject t : withdrawTiers(u, (int) r.num("typeValue"))) {
                next = t;
                if (t.get("gold").getAsInt() > u.gold) {
                    break;
                }
            }
            int count = 0;
            for (Order o : orders.values()) {
                count += o.sysUserId.equals(u.sysUserId) ? 1 : 0;
            }
            return obj("totalWithdrawCount", count, "withdrawConfigBo", next == null ? "" : gson.toJson(next),
                    "redpacketInfoBo", gson.toJson(obj("leftGold", String.valueOf(u.gold))));
        });
        on("doWithdrawApply", r -> {
            User u = r.user();
            JsonObject t = openTier(u, r.str("id"));
            int gold = t.get("gold").getAsInt();
            if (u.gold < gold) {
                throw new ApiError(NOT_ENOUGH, "金币不足");
            }
            u.gold -= gold;
            u.applied.merge(r.str("id"), 1, Integer::sum);
            Order o = newOrder(u, r.str("id"), r.str("appId"), String.valueOf(gold), t.get("income").getAsString(), 1);
            Map<String, Object> m = order(o);
            m.put("isPoll", 1);
            m.put("pollNum", 10);
            return m;
        });
        on("doWithdrawApplyByThere", r -> {
            User u = r.user();
            double income = openTier(u, r.str("id")).get("income").getAsDouble();
            // 5 names the phone-card balance (the card tiers' type); the others, as
            // RedPacketWithdrawDialog's 3, the red packets.
            boolean card = (int) r.num("withdrawType") == 5;
            if (income > (card ? u.cost : u.redPacket) + 1e-9) {
                throw new ApiError(NOT_ENOUGH, "余额不足");
            }
            if (card) {
                u.cost -= income;
            } else {
                u.redPacket -= income;
            }
            u.applied.merge(r.str("id"), 1, Integer::sum);
            return order(newOrder(u, r.str("id"), r.str("appId"), "0", money(income), (int) r.num("withdrawType")));
        });
        on("getWithdrawList", r -> {
            User u = r.user();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.sysUserId.equals(u.sysUserId)) {
                    mine.add(0, order(o));
                }
            }
            int size = data.get("pageSize").getAsInt(), page = Math.max(1, (int) r.num("current"));
            if (mine.size() <= (page - 1) * size) {
                throw new ApiError(NO_RECORDS, "暂无记录");
            }
            return mine.subList((page - 1) * size, Math.min(mine.size(), page * size));
        });
        on("getPayWithdrawDetails", r -> {
            Order o = orders.get(r.str("orderId"));
            if (o == null) {
                throw new ApiError(NO_RECORDS, "订单不存在");
            }
            return order(o);
        });

        // feedback and uploads
        on("doFeedbackInfo", r -> {
            Map<String, Object> f = obj("id", feedback.size() + 1, "sysUserId", r.str("sysUserId"),
                    "feedBackType", r.str("feedBackType"), "phoneMsg", r.str("phoneMsg"),
                    "questionStr", r.str("questionStr"), "imgUrl", r.str("imgUrl"), "time", now());
            feedback.add(f);
            return obj("id", f.get("id"));
        });
        on("getCosSign", r -> {
            long t = System.currentTimeMillis() / 1000;
            return obj("cosSignBo", obj("tmpSecretId", "tmp" + UUID.randomUUID().toString().replace("-", ""),
                            "tmpSecretKey", UUID.randomUUID().toString().replace("-", ""),
                            "sessionToken", UUID.randomUUID().toString()),
                    "requestId", r.header.get("requestId").getAsString(),
                    "expiration", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                            .format(new Date((t + 1800) * 1000)),
                    "startTime", t, "expiredTime", t + 1800);
        });

        // lottery
        on("draw/getConfig", r -> cfg("lottery").get("config"));
        on("draw/getPrizeConfig", r -> cfg("lottery").get("prizes"));
        on("draw/getPrizeMsgList", r -> prizeMessages.subList(0, Math.min(20, prizeMessages.size())));
        on("draw/getChangeCount", r -> chances(r.user()));
        on("draw/addChange", r -> {
            User u = r.user();
            chances(u);
            if (u.addedChances >= cfg("lottery").getAsJsonObject("config").get("addCountLimit").getAsInt()) {
                throw new ApiError(NO_CHANCE, "今日加次已达上限");
            }
            u.addedChances++;
            return chances(u);
        });
        on("draw/doDraw", r -> {
            User u = r.user();
            if ((int) chances(u).get("curTotalCount") <= 0) {
                throw new ApiError(NO_CHANCE, "今日抽奖次数已用完");
            }
            u.draws++;
            int total = 0;
            for (JsonElement e : cfg("lottery").getAsJsonArray("prizes")) {
                total += e.getAsJsonObject().get("weight").getAsInt();
            }
            int pick = random.nextInt(total);
            for (JsonElement e : cfg("lottery").getAsJsonArray("prizes")) {
                pick -= e.getAsJsonObject().get("weight").getAsInt();
                if (pick < 0) {
                    win(u, e.getAsJsonObject());
                    return obj("prizeConfigId", e.getAsJsonObject().get("id").getAsInt());
                }
            }
            throw new ApiError(NO_ACTION, "no prizes");
        });
        on("draw/getCheckInConfig", r -> {
            User u = r.user();
            List<Map<String, Object>> days = new ArrayList<>();
            for (JsonElement e : cfg("lottery").getAsJsonArray("checkIn")) {
                JsonObject d = e.getAsJsonObject();
                days.add(obj("activityId", (int) r.num("activityId"), "day", d.get("day").getAsInt(),
                        "id", d.get("id").getAsInt(), "isChecked", u.lotteryCheckIns.contains(d.get("id").getAsInt()),
                        "name", d.get("name").getAsString(), "prizeConfigId", d.get("prizeConfigId").getAsInt(),
                        "drawPrizeConfig", prize(d.get("prizeConfigId").getAsInt())));
            }
            return obj("toadyIsCheckIn", today().equals(u.lotteryCheckInDay), "checkInConfigList", days);
        });
        on("draw/doCheckIn", r -> {
            User u = r.user();
            if (today().equals(u.lotteryCheckInDay)) {
                throw new ApiError(DONE_TODAY, "今日已签到");
            }
            for (JsonElement e : cfg("lottery").getAsJsonArray("checkIn")) {
                JsonObject d = e.getAsJsonObject();
                if (d.get("id").getAsInt() == (int) r.num("checkInId") && u.lotteryCheckIns.add(d.get("id").getAsInt())) {
                    u.lotteryCheckInDay = today();
                    win(u, prize(d.get("prizeConfigId").getAsInt()));
                    return obj("prizeConfigId", d.get("prizeConfigId").getAsInt());
                }
            }
            throw new ApiError(DONE_TODAY, "该天已签到");
        });
        on("draw/getProgress", r -> obj("curProgressValue", r.user().progress,
                "targetProgressValue", cfg("lottery").getAsJsonObject("config").get("finishValue").getAsDouble()));
    }

    /** clientConfig with nodes_config as FeedsConfigParser reads it, each feed item's url on this server. */
    private JsonObject clientConfig(Req r) {
        JsonObject c = cfg("clientConfig").deepCopy(), nodes = cfg("nodesConfig").deepCopy();
        for (JsonElement e : nodes.getAsJsonArray("nodes")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("url", r.base + "download/" + n.remove("file").getAsString());
        }
        c.addProperty("nodes_config", gson.toJson(nodes));
        return c;
    }

    /** The encryptStr the client sends for the common-user actions (EncryptHelper.encryptPayload, keys ""). */
    private JsonObject payload(Req r) throws ApiError {
        try {
            JsonObject p = JsonParser.parseString(decrypt(r.str("encryptStr"), "", "")).getAsJsonObject();
            if (!p.get("appUserId").getAsString().equals(r.str("appUserId"))) {
                throw new ApiError(BAD_SIGN, "payload user mismatch");
            }
            return p;
        } catch (ApiError e) {
            throw e;
        } catch (Exception e) {
            throw new ApiError(BAD_SIGN, "bad encryptStr");
        }
    }

    private Map<String, Object> active(User u) {
        return obj("activeDayCount", u.activeDays.size(), "appId", u.appId, "appUserId", u.appUserId, "id", u.userId,
                "lastActiveDate", today(), "lastUpdateDate", now(), "planId", "", "sysUserId", u.sysUserId,
                "value", u.activeValue);
    }
}
