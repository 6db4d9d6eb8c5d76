/*
 * Small working replacement for the app's API server (ApiService.BASE_URL), for runs and tests.
 * JDK HttpServer + Gson; state in memory, seeded from one data file (system property "seed", else
 * stubs/server/seed.json). Every reply is the envelope {code, message, data} that
 * MyGsonResponseBodyConverter reads (200 ok, 401 token error, other codes an error with message),
 * computed from the request and the stored state. SMS codes are printed on the console and
 * readable through lastCode(phone).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers each HTTP request on a pool thread. exchange normalizes the path and either serves the
 * release download or merges the query and body fields into one form map. It then runs call under
 * the server's monitor and wraps the returned {message, data} pair, or a thrown Fail, into the
 * JSON envelope. Codes, users, tokens and counters are read and written only under that monitor:
 * call runs inside synchronized (this), and lastCode is synchronized. A client fetches a code with
 * login/get-code, signs in with login/sign and sends the returned token in a token header; every
 * other endpoint answers 401 without a known token.
 */
public final class ApiServer {
    /**
     * Shared by all threads; Gson instances are safe for concurrent use.
     */
    private static final Gson GSON = new Gson();
    /**
     * Any path containing this segment is routed to call, whatever precedes it; the rest names the
     * endpoint, e.g. "/x/wechat/api/banner" gives "banner".
     */
    private static final String API = "/wechat/api/";
    /**
     * Rows per page in page(): page 1 holds items 0 to 9, page 2 items 10 to 19.
     */
    private static final int PAGE_SIZE = 10;

    private final HttpServer http;
    /**
     * One thread per concurrent exchange, reused when idle; stop shuts it down.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject seed;
    /**
     * Keyed by the seed's id field, in seed order; the values are the parsed seed's own objects,
     * so enroll's enrollNum updates persist here.
     */
    private final Map<Integer, JsonObject> jobs = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> companies = new LinkedHashMap<>();
    /**
     * Served raw by exchange and advertised by replies as url() plus this path.
     */
    private final String downloadPath;
    private final int downloadSize;

    private final Map<String, String> codes = new HashMap<>();      // phone -> SMS code not yet used
    private final Map<String, String> lastCodes = new HashMap<>();  // phone -> last SMS code made
    /**
     * Tokens are never removed, so several tokens can map to one user.
     */
    private final Map<String, User> byToken = new HashMap<>();
    private final Map<String, User> byPhone = new HashMap<>();
    /**
     * Users get ids from 10001 upward; userInfo also hands the id out as the invite code.
     */
    private int nextUserId = 10001;
    /**
     * Shared by enrollments, collections and Alipay bindings, so none of their ids collide.
     */
    private int nextRecordId = 1;

    /** One app user; enrollments and collections are kept newest last. */
    private static final class User {
        int id;
        /**
         * teacherId "0" means no inviter is bound; index/bind refuses once it is anything else.
         */
        String phone, nickname, headimgurl = "", sex = "0", age = "", job = "", teacherId = "0";
        long createTime;
        Map<String, String> resume;                       // null until resume/set
        final List<Record> enrolls = new ArrayList<>();
        final List<Record> collects = new ArrayList<>();
        JsonObject alipay;                                // null until account/bind-alipay
    }

    /** An enrollment (status 1 enrolled, 2 admitted, 3 finished) or a collection. */
    private static final class Record {
        /**
         * Collections use status 0; time is in epoch seconds from now().
         */
        int id, jobId, status;
        long time;
    }

    /** A reply with a code other than 200. */
    private static final class Fail extends RuntimeException {
        /**
         * Goes into the envelope's code; only 404 also changes the HTTP status.
         */
        final int code;
        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private ApiServer(int port, JsonObject seed) throws IOException {
        this.seed = seed;
        // A later duplicate id replaces the earlier object but keeps the earlier position in
        // iteration order.
        for (JsonElement e : seed.getAsJsonArray("jobs")) jobs.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("categories")) categories.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("companies")) companies.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        JsonObject release = seed.getAsJsonObject("release");
        downloadPath = release.get("androidUrl").getAsString();
        downloadSize = release.get("size").getAsInt();
        // Backlog 0 lets the system choose; port 0 binds a free port, which port() then reports.
        http = HttpServer.create(new InetSocketAddress(port), 0);
        // One context for every path, so exchange itself routes downloads, API calls and 404s.
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
    }

    public static ApiServer start(int port) throws IOException {
        // Relative default, resolved against the working directory; a missing or non-object file
        // makes start throw before any port is bound.
        String file = System.getProperty("seed", "stubs/server/seed.json");
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        }
        ApiServer server = new ApiServer(port, seed);
        // Accepting starts only after the seed is fully loaded into the maps.
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://localhost:" + port();
    }

    public void stop() {
        // Delay 0 closes the listener without waiting for exchanges in progress; shutdownNow then
        // interrupts pool threads.
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code made for this phone (login/get-code or user/getBindPhoneCode), or null. */
    public synchronized String lastCode(String phone) {
        // Unlike codes, this entry survives checkCode, so a test can read a code after it was
        // used.
        return lastCodes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        // Default port 8080; a non-numeric argument throws NumberFormatException.
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server at " + server.url());
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        try {
            // Retrofit sends a path declared with a leading space as "/%20/wechat/...".
            String path = ex.getRequestURI().getPath().replace(" ", "").replaceAll("/+", "/");
            // The path has already lost spaces and repeated slashes, e.g. "/ /wechat/api/banner"
            // becomes "//wechat/api/banner", then "/wechat/api/banner". The download match comes
            // first and sends no envelope.
            if (path.equals(downloadPath)) {
                download(ex);
                return;
            }
            int at = path.indexOf(API);
            Map<String, Object> reply = new LinkedHashMap<>();
            int status = 200;
            // A path without the API segment gets a 404 envelope and HTTP 404.
            if (at < 0) {
                status = 404;
                reply.put("code", 404);
                reply.put("message", "接口不存在");
            } else {
                String api = path.substring(at + API.length());
                // Query fields go in first, then body fields, so a body field replaces a query
                // field of the same name.
                Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
                try (InputStream in = ex.getRequestBody()) {
                    form.putAll(parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
                }
                // HttpServer header names are case-insensitive; every value of the token header is
                // offered to call.
                List<String> tokens = ex.getRequestHeaders().get("token");
                try {
                    Object[] result;
                    // One monitor for all endpoints serializes every state change; reading the
                    // body and writing the reply stay outside it.
                    synchronized (this) {
                        result = call(api, form, tokens == null ? Collections.emptyList() : tokens);
                    }
                    reply.put("code", 200);
                    // result[1] may be null, e.g. account/get-alipay before any binding.
                    reply.put("message", result[0]);
                    reply.put("data", result[1]);
                } catch (Fail f) {
                    reply.put("code", f.code);
                    reply.put("message", f.getMessage());
                    // Any other Fail code still goes out as HTTP 200, so the client must read the
                    // envelope's code.
                    if (f.code == 404) status = 404;
                }
                // Logs method, endpoint, merged form and envelope code for every API call, failed
                // ones included.
                System.out.println(ex.getRequestMethod() + " " + API + api + " " + form + " -> " + reply.get("code"));
            }
            byte[] body = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            // Length is the byte count of the UTF-8 body, not the character count of the JSON
            // text.
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            // Reached for errors other than Fail, such as a seed field of the wrong type or a
            // malformed percent escape; the client then gets an empty 500.
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            // Runs on every path, including when an IOException propagates.
            ex.close();
        }
    }

    /** The release file: generated bytes of the seed's size. */
    private void download(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        // The length is fixed up front, so the loop must write exactly downloadSize bytes.
        ex.sendResponseHeaders(200, downloadSize);
        byte[] chunk = new byte[8192];
        try (OutputStream out = ex.getResponseBody()) {
            for (int sent = 0; sent < downloadSize; ) {
                int n = Math.min(chunk.length, downloadSize - sent);
                // Each byte depends only on its offset, so downloads of one size are identical;
                // e.g. offset 0 gives 7, offset 1 gives 38.
                for (int i = 0; i < n; i++) chunk[i] = (byte) ((sent + i) * 31 + 7);
                out.write(chunk, 0, n);
                sent += n;
            }
        }
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        // A null query and an empty body both give an empty map.
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            // Skips the empty pairs that "&&" or a trailing "&" produce.
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            // A pair without '=' such as "flag" maps to ""; a repeated name keeps its last value.
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            // URLDecoder also turns '+' into a space, as form encoding requires; a malformed '%'
            // escape throws and ends in a 500.
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    // ---- endpoints ----

    /** Returns {message, data}; throws Fail for any other code. */
    private Object[] call(String api, Map<String, String> f, List<String> tokens) {
        // The two sign-in endpoints run before the token check because the caller has no token
        // yet.
        switch (api) {
            case "login/get-code":
                sendCode(phone(f));
                return ok("验证码已发送", new JsonArray());
            case "login/sign":
                return ok("登录成功", login(f));
            default:
                break;
        }
        User u = null;
        // Tries header values in order and keeps the first trimmed value that maps to a user.
        for (String t : tokens) if (u == null) u = byToken.get(t.trim());
        if (u == null) throw new Fail(401, "登录已失效，请重新登录");
        switch (api) {
            case "user/getUserInfo":
                return ok("success", userInfo(u));
            case "user/save-user-info":
                return ok("保存成功", saveUserInfo(u, f));
            case "resume/config":
                // Deep copies throughout keep replies from aliasing the seed objects.
                return ok("success", seed.get("resumeConfig").deepCopy());
            case "resume/set":
                return ok("保存成功", setResume(u, f));
            case "resume/detail":
                return ok("success", resumeDetail(u));
            case "version/check":
                return version(f);
            case "banner":
                return ok("success", banners());
            case "position/today": {
                JsonArray out = new JsonArray();
                // Only open jobs flagged isToday, in seed order.
                for (JsonObject j : visibleJobs()) if (j.get("isToday").getAsInt() == 1) out.add(job(j, u));
                return ok("success", out);
            }
            case "category/rec": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : categories.values())
                    if (c.get("isRec").getAsInt() == 1 && c.get("status").getAsInt() == 1 && c.get("isDel").getAsInt() == 0) list.add(c);
                // Ascending by sort; List.sort is stable, so equal values keep seed order.
                list.sort((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
                JsonArray out = new JsonArray();
                for (JsonObject c : list) out.add(c.deepCopy());
                return ok("success", out);
            }
            case "position/get-job-by-category": {
                // cid 0, also the default when absent, lists every open job. Otherwise a job
                // matches when its category is cid or that category's pid is cid, so a parent
                // lists its children's jobs one level down.
                int cid = intField(f, "cid", 0);
                JsonArray out = new JsonArray();
                for (JsonObject j : visibleJobs()) {
                    JsonObject c = categories.get(j.get("categoryId").getAsInt());
                    if (cid == 0 || j.get("categoryId").getAsInt() == cid || (c != null && c.get("pid").getAsInt() == cid)) out.add(job(j, u));
                }
                return ok("success", out);
            }
            case "position/recommend": {
                // Without a type the default -1 matches only jobs listing -1 in recTypes.
                int type = intField(f, "type", -1);
                JsonArray out = new JsonArray();
                for (JsonObject j : visibleJobs())
                    for (JsonElement t : j.getAsJsonArray("recTypes")) if (t.getAsInt() == type) out.add(job(j, u));
                return ok("success", out);
            }
            case "city":
                return ok("success", cities());
            case "position/search-config": {
                JsonObject cfg = seed.getAsJsonObject("searchConfig");
                JsonObject out = new JsonObject();
                out.add("tag", cfg.get("tag").deepCopy());
                JsonArray rec = new JsonArray();
                // Keeps the configured order and skips ids that are unknown, deleted or closed.
                for (JsonElement id : cfg.getAsJsonArray("recJobIds")) {
                    JsonObject j = jobs.get(id.getAsInt());
                    if (j != null && visible(j)) rec.add(job(j, u));
                }
                out.add("recJobs", rec);
                return ok("success", out);
            }
            case "position/search":
                return ok("success", search(u, f));
            case "position/detail":
                return ok("success", detail(u, f));
            case "position/enroll":
                return enroll(u, f);
            case "job/collect":
                return collect(u, f);
            case "user/getCollectList":
                return ok("success", collectList(u, f));
            case "user/getJobList":
                return ok("success", jobList(u, f));
            case "user/getBindPhoneCode":
                // Uses the same codes map as login/get-code; bindPhone checks the code sent to the
                // new phone.
                sendCode(phone(f));
                return ok("验证码已发送", "验证码已发送");
            case "user/bindPhone":
                return ok("绑定成功", bindPhone(u, f));
            case "account/get-alipay":
                // null until bind-alipay has run.
                return ok("success", u.alipay == null ? null : u.alipay.deepCopy());
            case "account/bind-alipay":
                return ok("绑定成功", bindAlipay(u, f));
            case "index/bind": {
                // Stored as given; the first bind sets teacherId, and later binds fail while it
                // differs from "0".
                String npm = f.getOrDefault("npm", "").trim();
                if (npm.isEmpty()) throw new Fail(400, "邀请码不能为空");
                if (!"0".equals(u.teacherId)) throw new Fail(400, "已绑定邀请人");
                u.teacherId = npm;
                return ok("绑定成功", new JsonArray());
            }
            default:
                // Unknown endpoints answer 404 only for a signed-in caller; without a token, 401
                // comes first.
                throw new Fail(404, "接口不存在");
        }
    }

    private static Object[] ok(String message, Object data) {
        return new Object[]{message, data};
    }

    private static String phone(Map<String, String> f) {
        String phone = f.getOrDefault("phone", "").trim();
        // Exactly 11 digits starting with 1, after trimming; "13800000000" passes,
        // "+8613800000000" fails.
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
        return phone;
    }

    private static int intField(Map<String, String> f, String name, int missing) {
        String v = f.getOrDefault(name, "").trim();
        // A missing or blank field gives the caller's default; anything non-numeric is a 400
        // naming the field.
        if (v.isEmpty()) return missing;
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Fail(400, "参数错误：" + name);
        }
    }

    private static long now() {
        // Epoch seconds, the unit of every time this server stores or returns.
        return System.currentTimeMillis() / 1000;
    }

    private void sendCode(String phone) {
        // nextInt(3) is 0 to 2, so codes have 4 to 6 digits; leading zeros stay because the code
        // is a string.
        int digits = 4 + random.nextInt(3);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < digits; i++) code.append(random.nextInt(10));
        // A new code replaces any unused one for the phone, so only the latest works.
        codes.put(phone, code.toString());
        lastCodes.put(phone, code.toString());
        System.out.println("[SMS] code for " + phone + ": " + code);
    }

    private void checkCode(String phone, Map<String, String> f) {
        String code = f.getOrDefault("code", "").trim();
        // Fails on a missing code, then on no requested code, then on a mismatch; a wrong code
        // leaves the stored one usable for another try.
        if (code.isEmpty()) throw new Fail(400, "请输入验证码");
        String expected = codes.get(phone);
        if (expected == null) throw new Fail(400, "请先获取验证码");
        if (!expected.equals(code)) throw new Fail(400, "验证码错误");
        // Removed only after a match, so each code is accepted once.
        codes.remove(phone);
    }

    private JsonObject login(Map<String, String> f) {
        String phone = phone(f);
        checkCode(phone, f);
        User u = byPhone.get(phone);
        // The first sign-in for a phone creates the user; later ones reuse it.
        if (u == null) {
            u = new User();
            u.id = nextUserId++;
            u.phone = phone;
            // Suffix of the 11 digits from index 7, e.g. "13812345678" gives "5678".
            u.nickname = "用户" + phone.substring(7);
            u.createTime = now();
            byPhone.put(phone, u);
        }
        // A new token each login; earlier tokens of the user stay valid.
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, u);
        JsonObject user = new JsonObject();
        user.addProperty("id", String.valueOf(u.id));
        user.addProperty("nickname", u.nickname);
        user.addProperty("sex", u.sex);
        user.addProperty("phone", u.phone);
        user.addProperty("password", "");
        user.addProperty("headimgurl", u.headimgurl);
        user.addProperty("surplus_money", "0.00");
        user.addProperty("withdraw_money", "0.00");
        user.addProperty("openid", "");
        user.addProperty("unionid", "");
        user.addProperty("status", "1");
        // The current time; no login time is stored.
        user.addProperty("last_login_time", String.valueOf(now()));
        user.addProperty("create_time", String.valueOf(u.createTime));
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        // "1" once resume/set has stored a resume.
        out.addProperty("isResume", u.resume == null ? "0" : "1");
        out.add("user", user);
        return out;
    }

    private JsonObject userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(u.id));
        o.addProperty("phone", u.phone);
        o.addProperty("nickname", u.nickname);
        o.addProperty("headimgurl", u.headimgurl);
        o.addProperty("sex", u.sex);
        o.addProperty("age", u.age);
        o.addProperty("job", u.job);
        o.addProperty("inviteCode", String.valueOf(u.id));
        o.addProperty("download", url() + downloadPath);
        o.addProperty("teacherId", u.teacherId);
        o.addProperty("surplusMoney", "0.00");
        o.addProperty("totalMoney", "0.00");
        return o;
    }

    private JsonArray saveUserInfo(User u, Map<String, String> f) {
        String gender = f.getOrDefault("gender", "").trim();
        // Only "1" or "2" is accepted, and it is stored as sex.
        if (!gender.equals("1") && !gender.equals("2")) throw new Fail(400, "请选择性别");
        String age = f.getOrDefault("age", "").trim();
        if (age.isEmpty()) throw new Fail(400, "请选择年龄段");
        String job = f.getOrDefault("job", "").trim();
        if (job.isEmpty()) throw new Fail(400, "请选择职业");
        u.sex = gender;
        u.age = age;
        u.job = job;
        return new JsonArray();
    }

    // ---- resume ----

    private JsonArray options(String name) {
        // The seed's own array; callers only read it.
        return seed.getAsJsonObject("resumeConfig").getAsJsonArray(name);
    }

    private JsonArray categoryOptions() {
        JsonObject c = seed.getAsJsonObject("resumeConfig").getAsJsonObject("category");
        JsonArray all = new JsonArray();
        // Online options first, then offline, so position_ids codes can come from either group.
        all.addAll(c.getAsJsonArray("online"));
        all.addAll(c.getAsJsonArray("offline"));
        return all;
    }

    /** A code as sent; one that is not among the options (a label, "null") is stored empty. */
    private static String code(JsonArray opts, String v) {
        // Exact match against each option's value after trimming; with values "1" and "2", " 2 "
        // is stored as "2", and a label or "null" as "".
        v = v == null ? "" : v.trim();
        for (JsonElement e : opts)
            if (e.getAsJsonObject().get("value").getAsString().equals(v)) return v;
        return "";
    }

    /** The labels of the comma-joined codes, joined by ",". */
    private static String labels(JsonArray opts, String codes) {
        List<String> out = new ArrayList<>();
        // Each trimmed code is matched against every option, and unknown codes are dropped; null
        // gives "". With values 1, 2, 3 labelled A, B, C, codes "1, 3" give "A,C".
        if (codes != null)
            for (String c : codes.split(","))
                for (JsonElement e : opts)
                    if (e.getAsJsonObject().get("value").getAsString().equals(c.trim())) out.add(e.getAsJsonObject().get("label").getAsString());
        return String.join(",", out);
    }

    private JsonArray setResume(User u, Map<String, String> f) {
        String name = f.getOrDefault("name", "").trim();
        if (name.isEmpty()) throw new Fail(400, "请输入您的姓名");
        Map<String, String> r = new LinkedHashMap<>();
        // Stored trimmed, empty when absent; education is kept raw and only mapped to a label in
        // resumeDetail.
        for (String k : new String[]{"introduce", "birthday", "education", "education_experience", "school",
                "entrance_date", "introduction", "headimgurl"})
            r.put(k, f.getOrDefault(k, "").trim());
        r.put("name", name);
        r.put("sex", code(options("sexOptions"), f.get("sex")));
        r.put("identity_type", code(options("identityOptions"), f.get("identity_type")));
        r.put("wanted_status", code(options("jobStatusOptions"), f.get("wanted_status")));
        r.put("wanted_type", code(options("positionTypeOptions"), f.get("wanted_type")));
        // These may hold several comma-joined codes and are stored unchecked; resumeDetail drops
        // codes it cannot label.
        r.put("tag", f.getOrDefault("tag", "").trim());
        r.put("position_ids", f.getOrDefault("position_ids", "").trim());
        // Replaces the whole resume, so any field this request leaves out becomes empty.
        u.resume = r;
        return new JsonArray();
    }

    /** Labels where the form shows labels; empty strings while no resume is set. */
    private JsonObject resumeDetail(User u) {
        // An empty map makes every field "" while no resume exists, so the reply keeps its shape.
        Map<String, String> r = u.resume == null ? new HashMap<>() : u.resume;
        JsonObject o = new JsonObject();
        o.addProperty("name", r.getOrDefault("name", ""));
        o.addProperty("introduce", r.getOrDefault("introduce", ""));
        o.addProperty("school", r.getOrDefault("school", ""));
        o.addProperty("educationExperience", r.getOrDefault("education_experience", ""));
        o.addProperty("birthday", r.getOrDefault("birthday", ""));
        o.addProperty("entranceDate", r.getOrDefault("entrance_date", ""));
        o.addProperty("sex", labels(options("sexOptions"), r.get("sex")));
        o.addProperty("identityType", labels(options("identityOptions"), r.get("identity_type")));
        o.addProperty("wantedStatus", labels(options("jobStatusOptions"), r.get("wanted_status")));
        o.addProperty("wantedType", labels(options("positionTypeOptions"), r.get("wanted_type")));
        // Education labels come from the seed's top-level educationOptions, not from resumeConfig.
        o.addProperty("education", labels(seed.getAsJsonArray("educationOptions"), r.get("education")));
        o.addProperty("tag", labels(options("tagOptions"), r.get("tag")));
        o.addProperty("positionIds", labels(categoryOptions(), r.get("position_ids")));
        // The account's current phone, not a resume field.
        o.addProperty("phone", u.phone);
        return o;
    }

    // ---- release, banners, cities ----

    /** Compares dotted versions part by part: negative, 0 or positive. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0"; parts compare as numbers, so "1.10"
        // is newer than "1.9".
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseOr0(x[i]) : 0, q = i < y.length ? parseOr0(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int parseOr0(String s) {
        try {
            // Non-digits are stripped first, e.g. "3b" gives 3; a part with no digits leaves "",
            // which falls to 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object[] version(Map<String, String> f) {
        String version = f.getOrDefault("version", "").trim();
        if (version.isEmpty()) throw new Fail(400, "缺少版本号");
        JsonObject rel = seed.getAsJsonObject("release");
        JsonObject o = new JsonObject();
        // plat is echoed back, "android" when absent.
        o.addProperty("plat", f.getOrDefault("plat", "android"));
        o.addProperty("androidNumber", rel.get("androidNumber").getAsString());
        o.addProperty("androidUrl", url() + downloadPath);
        o.addProperty("remark", rel.get("remark").getAsString());
        o.addProperty("updateStatus", rel.get("updateStatus").getAsString());
        // The code and data are the same either way, and only the message differs; release "1.2.0"
        // against client "1.1.9" gives the new-version message.
        boolean newer = compareVersions(rel.get("androidNumber").getAsString(), version) > 0;
        return ok(newer ? "发现新版本" : "已是最新版本", o);
    }

    private JsonArray banners() {
        // Local time in a fixed-width pattern, assumed to match the seed's times, so string
        // comparison follows time order.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            // Active banners within their window, inclusive at both ends.
            if (b.get("status").getAsInt() == 1 && b.get("startTime").getAsString().compareTo(now) <= 0
                    && b.get("endTime").getAsString().compareTo(now) >= 0) list.add(b);
        }
        list.sort((a, b) -> a.get("sort").getAsInt() - b.get("sort").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonObject b : list) out.add(b.deepCopy());
        return out;
    }

    /** city: every city sorted by pinyin; recCity: the hot ones. */
    private JsonObject cities() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("cities")) list.add(e.getAsJsonObject());
        // Plain string order of the pinyin field.
        list.sort((a, b) -> a.get("pinyin").getAsString().compareTo(b.get("pinyin").getAsString()));
        JsonArray city = new JsonArray(), hot = new JsonArray();
        for (JsonObject c : list) {
            JsonObject o = new JsonObject();
            // Only these four fields reach the client.
            o.add("code", c.get("code"));
            o.add("name", c.get("name"));
            o.add("letter", c.get("letter"));
            o.add("pinyin", c.get("pinyin"));
            city.add(o);
            // A copy, so city and recCity never hold the same object.
            if (c.get("hot").getAsInt() == 1) hot.add(o.deepCopy());
        }
        JsonObject out = new JsonObject();
        out.add("city", city);
        out.add("recCity", hot);
        return out;
    }

    // ---- jobs ----

    private static boolean visible(JsonObject j) {
        // Both isDel and isClose must be 0.
        return j.get("isDel").getAsInt() == 0 && j.get("isClose").getAsInt() == 0;
    }

    private List<JsonObject> visibleJobs() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject j : jobs.values()) if (visible(j)) out.add(j);
        return out;
    }

    private JsonObject findJob(Map<String, String> f) {
        JsonObject j = jobs.get(intField(f, "id", -1));
        // Closed jobs still resolve, so detail shows them; enroll checks openness itself.
        if (j == null || j.get("isDel").getAsInt() != 0) throw new Fail(400, "职位不存在");
        return j;
    }

    private static Record find(List<Record> list, int jobId) {
        // The first record for the job, or null; enroll and collect keep at most one per job.
        for (Record r : list) if (r.jobId == jobId) return r;
        return null;
    }

    private static String mask(String s) {
        // Null or shorter than 3 gives "***". At 7 or more it keeps the first 3 and last 4, e.g.
        // "13812345678" gives "138****5678". From 3 to 6 it keeps the first character, e.g. "abcd"
        // gives "a**".
        if (s == null || s.length() < 3) return "***";
        if (s.length() >= 7) return s.substring(0, 3) + "****" + s.substring(s.length() - 4);
        return s.charAt(0) + "**";
    }

    /** A job with its category and company; tel and contact masked unless u is enrolled. */
    private JsonObject job(JsonObject j, User u) {
        // Works on a copy, so the seed keeps its recTypes and unmasked contact.
        JsonObject o = j.deepCopy();
        o.remove("recTypes");
        JsonObject c = categories.get(j.get("categoryId").getAsInt());
        JsonObject co = companies.get(j.get("companyId").getAsInt());
        if (c != null) o.add("category", c.deepCopy());
        if (co != null) o.add("company", co.deepCopy());
        // A user without an enrollment for this job sees tel and contact masked; a null user sees
        // them unmasked.
        if (u != null && find(u.enrolls, j.get("id").getAsInt()) == null) {
            o.addProperty("tel", mask(j.get("tel").getAsString()));
            o.addProperty("contact", mask(j.get("contact").getAsString()));
        }
        return o;
    }

    private static String settleLabel(int t) {
        switch (t) {
            case 1: return "日结";
            case 2: return "周结";
            case 3: return "月结";
            case 4: return "完工结";
            // Unknown settle types add nothing to the search text.
            default: return "";
        }
    }

    private JsonArray search(User u, Map<String, String> f) {
        // Both sides are lower-cased with the root locale, so matching ignores case whatever the
        // host locale.
        String kw = f.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
        if (kw.isEmpty()) throw new Fail(400, "请输入搜索内容");
        JsonArray out = new JsonArray();
        for (JsonObject j : visibleJobs()) {
            JsonObject c = categories.get(j.get("categoryId").getAsInt());
            JsonObject co = companies.get(j.get("companyId").getAsInt());
            // The parts are joined by spaces, so a keyword containing a space can span two of
            // them.
            String text = j.get("title").getAsString() + " " + j.get("content").getAsString() + " "
                    + j.get("address").getAsString() + " " + settleLabel(j.get("settleType").getAsInt()) + " "
                    + (c == null ? "" : c.get("title").getAsString()) + " " + (co == null ? "" : co.get("name").getAsString());
            if (text.toLowerCase(Locale.ROOT).contains(kw)) out.add(job(j, u));
        }
        return out;
    }

    private JsonObject detail(User u, Map<String, String> f) {
        JsonObject j = findJob(f);
        int id = j.get("id").getAsInt();
        JsonObject o = job(j, u);
        o.addProperty("isEnroll", find(u.enrolls, id) == null ? 0 : 1);
        o.addProperty("isCollect", find(u.collects, id) == null ? 0 : 1);
        // Up to four other open jobs, those of the same category first.
        List<JsonObject> rec = new ArrayList<>();
        // Jobs of the same category come first, then other open jobs, each group in seed order;
        // the identity check leaves out the job itself.
        for (JsonObject r : visibleJobs())
            if (r != j && r.get("categoryId").getAsInt() == j.get("categoryId").getAsInt()) rec.add(r);
        for (JsonObject r : visibleJobs()) if (r != j && !rec.contains(r)) rec.add(r);
        JsonArray recJob = new JsonArray();
        // At most four, fewer when few jobs are open.
        for (JsonObject r : rec.subList(0, Math.min(4, rec.size()))) recJob.add(job(r, u));
        o.add("recJob", recJob);
        return o;
    }

    private Record record(int jobId, int status) {
        Record r = new Record();
        // Ids come from the one counter shared by all record kinds.
        r.id = nextRecordId++;
        r.jobId = jobId;
        r.status = status;
        r.time = now();
        return r;
    }

    /** Enrolls u; the job is also collected (the detail screen shows it collected after enrolling). */
    private Object[] enroll(User u, Map<String, String> f) {
        JsonObject j = findJob(f);
        int id = j.get("id").getAsInt();
        // Fails if already enrolled, then if the job is closed, then if it is full, meaning
        // enrollNum has reached recruitNum.
        if (find(u.enrolls, id) != null) throw new Fail(400, "您已报名该职位");
        if (!visible(j)) throw new Fail(400, "该职位已停止招募");
        if (j.get("enrollNum").getAsInt() >= j.get("recruitNum").getAsInt()) throw new Fail(400, "报名人数已满");
        u.enrolls.add(record(id, 1));
        // Written to the seed object, so later job replies show the new count; no endpoint lowers
        // it.
        j.addProperty("enrollNum", j.get("enrollNum").getAsInt() + 1);
        // Adds a collection only when none exists, so enrolling never removes one as collect's
        // toggle would.
        if (find(u.collects, id) == null) u.collects.add(record(id, 0));
        JsonObject o = new JsonObject();
        o.addProperty("consultType", j.get("consultType").getAsString());
        o.addProperty("consultTxt", j.get("consultTxt").getAsString());
        o.addProperty("consultFormat", j.get("consultFormat").getAsString());
        return ok("报名成功", o);
    }

    private Object[] collect(User u, Map<String, String> f) {
        int id = findJob(f).get("id").getAsInt();
        Record r = find(u.collects, id);
        // Toggles: an existing collection is removed, otherwise one is added.
        if (r != null) {
            u.collects.remove(r);
            return ok("取消收藏", new JsonArray());
        }
        u.collects.add(record(id, 0));
        return ok("收藏成功", new JsonArray());
    }

    /** One page (newest first) as {nextPage, data}; nextPage is 0 on the last page. */
    private JsonObject page(List<JsonObject> items, Map<String, String> f) {
        // Pages start at 1; 0 or a negative number is treated as 1.
        int pageno = Math.max(1, intField(f, "pageno", 1));
        // Clamped so a page past the end is empty instead of throwing. With 25 items, page 2 gives
        // items 10 to 19 and nextPage 3; page 3 gives 20 to 24 and nextPage 0; page 5 is empty
        // with nextPage 0.
        int from = Math.min((pageno - 1) * PAGE_SIZE, items.size());
        int to = Math.min(from + PAGE_SIZE, items.size());
        JsonArray data = new JsonArray();
        for (JsonObject o : items.subList(from, to)) data.add(o);
        JsonObject out = new JsonObject();
        out.addProperty("nextPage", to < items.size() ? pageno + 1 : 0);
        out.add("data", data);
        return out;
    }

    private JsonObject collectList(User u, Map<String, String> f) {
        List<JsonObject> items = new ArrayList<>();
        // Walks backwards because collections are appended, so the newest comes first.
        for (int i = u.collects.size() - 1; i >= 0; i--) {
            items.add(record(u.collects.get(i), u));
        }
        return page(items, f);
    }

    /** A user's enrollment or collection: its id, the job, and who and when. */
    private JsonObject record(Record r, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", r.id);
        // Jobs this user enrolled in show unmasked contacts, because job() checks the user's
        // enrollments.
        o.add("job", job(jobs.get(r.jobId), u));
        o.addProperty("jobId", r.jobId);
        o.addProperty("userId", u.id);
        o.addProperty("createTime", r.time);
        return o;
    }

    /** type 0 all, 1..3 by status; date_type 0 all, 1 enrolled today. */
    private JsonObject jobList(User u, Map<String, String> f) {
        int type = intField(f, "type", 0);
        int dateType = intField(f, "date_type", 0);
        // The start of today in the server's zone, in epoch seconds like Record.time.
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        List<JsonObject> items = new ArrayList<>();
        for (int i = u.enrolls.size() - 1; i >= 0; i--) {
            Record r = u.enrolls.get(i);
            // type 1 to 3 keeps that status only; any other non-zero type matches nothing.
            if (type != 0 && r.status != type) continue;
            if (dateType == 1 && r.time < today) continue;
            JsonObject j = jobs.get(r.jobId);
            JsonObject o = record(r, u);
            // Copies these job fields to the top level as well as into the nested job object.
            for (String k : new String[]{"title", "price", "address", "content", "remark", "companyId", "priceType", "settleType"})
                o.add(k, j.get(k));
            // The enrollment's own status, not the job's.
            o.addProperty("status", r.status);
            JsonObject co = companies.get(j.get("companyId").getAsInt());
            if (co != null) o.add("company", co.deepCopy());
            items.add(o);
        }
        return page(items, f);
    }

    private JsonArray bindPhone(User u, Map<String, String> f) {
        String phone = phone(f);
        User other = byPhone.get(phone);
        // Checked before the code, so a refused phone keeps its code; rebinding the user's own
        // phone is allowed.
        if (other != null && other != u) throw new Fail(400, "该手机号已被其他账号绑定");
        checkCode(phone, f);
        // Moves the lookup entry, so a later sign-in with the old phone creates a new user.
        byPhone.remove(u.phone);
        u.phone = phone;
        byPhone.put(phone, u);
        return new JsonArray();
    }

    private String bindAlipay(User u, Map<String, String> f) {
        String alipay = f.getOrDefault("alipay", "").trim();
        String confirm = f.getOrDefault("alipay_confirm", "").trim();
        String name = f.getOrDefault("name", "").trim();
        if (alipay.isEmpty()) throw new Fail(400, "请输入支付宝账号");
        if (confirm.isEmpty()) throw new Fail(400, "请再输入一次支付宝账号");
        if (name.isEmpty()) throw new Fail(400, "请输入真实姓名");
        // The blank checks come first, so an empty field reports as missing rather than as a
        // mismatch.
        if (!alipay.equals(confirm)) throw new Fail(400, "两次输入的支付宝账号不一致");
        JsonObject a = new JsonObject();
        // A rebind keeps the first binding's id and replaces account, name and time.
        a.addProperty("id", u.alipay == null ? nextRecordId++ : u.alipay.get("id").getAsInt());
        a.addProperty("account", alipay);
        a.addProperty("userId", u.id);
        a.addProperty("realName", name);
        a.addProperty("createTime", now());
        u.alipay = a;
        // The data is this plain string rather than an object.
        return "绑定成功";
    }
}
