/*
 * ApiServer: a stand-in of the app's API server, used by the tests and by the start command.
 * It listens on 127.0.0.1 only (a free port), loads its state from a seed JSON file
 * (stubs/server/seed.json by default) and keeps all changes in memory (never written back).
 *
 * Reply envelope, used by EVERY endpoint (including errors):
 *
 *     {"code": 200, "msg": "ok", "data": <any JSON or null>}
 *
 *   code 200      = success, data holds the result.
 *   any other code = failure, msg holds a human-readable message (e.g. "账号或密码错误").
 *   - Business failures answer HTTP 200 with code != 200 (e.g. 400, 403).
 *   - Missing, unknown or expired access token: HTTP 401, code 401, msg "token无效".
 *   - Missing "x-zg-platform" header:             HTTP 400, code 400, msg "缺少平台头".
 *   - Unknown path (or method):                   HTTP 404, code 404.
 *
 * Requests: paths relative to the root (e.g. POST /auth/v1/uaa/loginByPassword); parameters come
 * from the query string, an application/x-www-form-urlencoded body, an application/json object
 * body or the text parts of a multipart/form-data body, whose file parts are in {@link Req#files}
 * ({@link #storeFile} keeps one and gives its URL, served to a plain GET files/<name>, headers or not). Every request
 * carries the headers "x-zg-platform: capp" and "x-zg-system: zinvert"; authenticated requests
 * carry "Authorization: Bearer <access_token>".
 *
 * Endpoints are registered in {@link #registerRoutes()}: one line per method + path, or one line per
 * area ({@link Routes}) whose endpoints live in a file of their own. A path segment "{name}" matches
 * any segment and hands it on as the parameter "name".
 *
 * Seed: stubs/server/seed.json, then every stubs/server/seed-*.json beside it in name order; a row of
 * such a file whose "id" (or "workId") is already in the table adds its fields to that row, any other
 * row is appended, and any other top-level value replaces the earlier one.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public final class ApiServer {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** Handles one request; returns the envelope's data (may be null) or throws {@link ApiError}. */
    @FunctionalInterface
    public interface Handler {
        JsonElement handle(Req req) throws Exception;
    }

    /** The endpoints of one area, registered through {@link #route}. */
    public interface Routes {
        void register(ApiServer server);
    }

    /** A failure answer: HTTP status, envelope code and message. */
    public static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int http;
        final int code;

        public ApiError(int http, int code, String msg) {
            super(msg);
            this.http = http;
            this.code = code;
        }

        /** Business failure: HTTP 200 with the given envelope code. */
        public static ApiError biz(int code, String msg) {
            return new ApiError(200, code, msg);
        }
    }

    /** One incoming request: merged params, headers, and the caller's user id (null if no token needed). */
    public static final class Req {
        public final HttpExchange exchange;
        public final Map<String, String> params;
        public final List<Upload> files = new ArrayList<>();
        public String userId;

        Req(HttpExchange exchange, Map<String, String> params) {
            this.exchange = exchange;
            this.params = params;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private record Route(boolean auth, Handler handler) {}

    /** A file part of a multipart body: its part name, file name and bytes. */
    public record Upload(String name, String fileName, byte[] data) {}

    private record Token(String userId, long expiresAt) {}

    private record SmsCode(String phone, String code) {}

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonObject state;                     // the seed, mutated in memory
    private final long tokenSeconds;
    private final Map<String, Route> routes = new LinkedHashMap<>();         // "METHOD path" -> route
    private final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>(); // refresh -> userId
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> pictureCodes = new ConcurrentHashMap<>();  // key -> 4 digits
    private final Map<String, SmsCode> smsCodes = new ConcurrentHashMap<>();     // key -> phone + 6 digits
    private volatile String lastPictureCode;
    private final Map<String, String> lastSms = new ConcurrentHashMap<>();       // phone -> last SMS code sent
    private final Map<String, byte[]> storedFiles = new ConcurrentHashMap<>();   // name -> bytes
    private final Map<String, Handler> nextAnswers = new ConcurrentHashMap<>();  // "METHOD path" -> its next answer only

    private ApiServer(String seedPath) throws IOException {
        state = readJson(Paths.get(seedPath));
        Path dir = Paths.get(seedPath).toAbsolutePath().getParent();
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : (Iterable<Path>) files.filter(f -> f.getFileName().toString().matches("seed-.*\\.json")).sorted()::iterator) {
                overlay(readJson(f));
            }
        }
        tokenSeconds = state.has("tokenSeconds") ? state.get("tokenSeconds").getAsLong() : 7200;
        // Requests are taken on threads of their own, so a burst of them is not refused while one
        // is answered.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 200);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::dispatch);
        registerRoutes();
    }

    public static ApiServer start(String seedPath) throws IOException {
        ApiServer s = new ApiServer(seedPath);
        s.http.start();
        return s;
    }

    public static ApiServer start() throws IOException {
        return start(DEFAULT_SEED);
    }

    private static JsonObject readJson(Path file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private void overlay(JsonObject extra) {
        for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
            JsonElement old = state.get(e.getKey());
            if (old == null || !old.isJsonArray() || !e.getValue().isJsonArray()) {
                state.add(e.getKey(), e.getValue());
                continue;
            }
            for (JsonElement row : e.getValue().getAsJsonArray()) {
                JsonObject same = row.isJsonObject() ? sameRow(old.getAsJsonArray(), row.getAsJsonObject()) : null;
                if (same == null) {
                    old.getAsJsonArray().add(row);
                } else {
                    row.getAsJsonObject().entrySet().forEach(f -> same.add(f.getKey(), f.getValue()));
                }
            }
        }
    }

    private static JsonObject sameRow(JsonArray rows, JsonObject row) {
        String key = row.has("id") ? "id" : row.has("workId") ? "workId" : null;
        if (key == null) return null;
        for (JsonElement e : rows) {
            if (e.isJsonObject() && str(row, key).equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The whole state, as loaded from the seeds and changed since. */
    public JsonObject state() {
        return state;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Every issued access token becomes invalid; refresh tokens keep working. */
    public void expireTokens() {
        accessTokens.clear();
    }

    /** Every access and refresh token becomes invalid. */
    public void revokeAll() {
        accessTokens.clear();
        refreshTokens.clear();
    }

    /** The digits of the picture code drawn last, or null. */
    public String lastPictureCode() {
        return lastPictureCode;
    }

    /** The last SMS code "sent" to phone, or null. */
    public String lastSmsCode(String phone) {
        return phone == null ? null : lastSms.get(phone);
    }

    /** Changes versionCode and versionName of the seed's "latestVersion" (created if absent). */
    public synchronized void setLatestVersion(int versionCode, String versionName) {
        if (!state.has("latestVersion")) state.add("latestVersion", new JsonObject());
        JsonObject v = state.getAsJsonObject("latestVersion");
        v.addProperty("versionCode", versionCode);
        v.addProperty("versionName", versionName);
    }

    /** Keeps an uploaded file under a new name; returns the URL that serves it. */
    public String storeFile(String fileName, byte[] data) {
        String name = UUID.randomUUID() + fileName.replaceAll("^.*?(\\.[A-Za-z0-9]+)?$", "$1");
        storedFiles.put(name, data);
        return baseUrl() + "files/" + name;
    }

    // ------------------------------------------------------------------ routes

    public void route(String method, String path, boolean auth, Handler h) {
        routes.put(method + " " + path, new Route(auth, h));
    }

    /** The next request of method + path (as sent) is answered by h instead of its route, e.g. a failure or a null list. */
    public void answerNext(String method, String path, Handler h) {
        nextAnswers.put(method + " " + path, h);
    }

    private void registerRoutes() {
        route("POST", "auth/v1/uaa/loginByPassword", false, this::login);
        route("POST", "auth/v1/uaa/refreshToken", false, this::refresh);
        route("GET", "auth/v1/users/self/info", true, r -> publicUser(user(r.userId)));
        route("GET", "auth/v1/uaa/getValidBase64Code", false, this::newPictureCode);
        route("POST", "auth/v1/uaa/sendSms", false, this::sendSms);
        route("POST", "auth/v1/users/self/updatePhone", true, this::updatePhone);
        route("POST", "auth/v1/uaa/updatePwdBySmsCode", false, this::updatePwdBySmsCode);
        route("GET", "msg/v1/self/msgs", true, this::messages);
        route("GET", "device/v1/version/getLatestVersion", false, r -> state.get("latestVersion"));
        route("GET", "device/v1/value-addeds", true, r -> table("valueAddeds"));
        new DeviceRoutes().register(this);
        new CompanyRoutes().register(this);
        new FaultRoutes().register(this);
        new WorkbenchRoutes().register(this);
        new HomeRoutes().register(this);
        new OrderRoutes().register(this);
        new MineRoutes().register(this);
    }

    private JsonElement login(Req r) {
        String username = r.param("username");
        String password = r.param("password");
        if (username.isEmpty() || password.isEmpty()) throw ApiError.biz(400, "账号或密码不能为空");
        JsonObject u = findBy("users", "account", username);
        if (u == null || !password.equals(str(u, "password"))) throw ApiError.biz(400, "账号或密码错误");
        if (u.has("enabled") && !u.get("enabled").getAsBoolean()) throw ApiError.biz(403, "账号已停用");
        return issueTokens(str(u, "id"));
    }

    private JsonElement refresh(Req r) {
        String userId = refreshTokens.remove(r.param("refresh_token"));
        if (userId == null) throw new ApiError(401, 401, "refresh_token无效");
        return issueTokens(userId);
    }

    /** Seven-segment digits: bit 0..6 = segment a (top), b, c, d (bottom), e, f, g (middle). */
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
    private static final int[][] SEGMENTS = {   // x, y, w, h of a..g in a 14 x 28 cell
        {0, 0, 14, 3}, {11, 0, 3, 14}, {11, 14, 3, 14}, {0, 25, 14, 3}, {0, 14, 3, 14}, {0, 0, 3, 14}, {0, 12, 14, 3}};

    /** A 4-digit picture code drawn without fonts into a 100 x 40 PNG, Base64 without line breaks. */
    private JsonElement newPictureCode(Req r) throws IOException {
        String code = digits(4);
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xF4F4F4));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < code.length(); i++) {
            int x = 10 + i * 22 + random.nextInt(4), y = 4 + random.nextInt(6), bits = DIGITS[code.charAt(i) - '0'];
            g.setColor(new Color(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            for (int s = 0; s < 7; s++) {
                if ((bits >> s & 1) != 0) g.fillRect(x + SEGMENTS[s][0], y + SEGMENTS[s][1], SEGMENTS[s][2], SEGMENTS[s][3]);
            }
        }
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(0x1000000)));
            g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        String key = UUID.randomUUID().toString();
        pictureCodes.put(key, code);
        lastPictureCode = code;
        JsonObject d = new JsonObject();
        d.addProperty("validateCodeKey", key);
        d.addProperty("base64", Base64.getEncoder().encodeToString(png.toByteArray()));
        return d;
    }

    /** Checks phone and picture code (used up by the check), then "sends" a 6-digit SMS code. */
    private JsonElement sendSms(Req r) {
        String phone = r.param("phone");
        if (!phone.matches("1\\d{10}")) throw ApiError.biz(400, "手机号格式不正确");
        String pic = pictureCodes.remove(r.param("validateKey"));
        if (pic == null || !pic.equalsIgnoreCase(r.param("validateCode"))) throw ApiError.biz(400, "图片验证码错误");
        String key = UUID.randomUUID().toString();
        String code = digits(6);
        smsCodes.put(key, new SmsCode(phone, code));
        lastSms.put(phone, code);
        JsonObject d = new JsonObject();
        d.addProperty("validateKey", key);
        return d;
    }

    /** Throws unless key holds code for phone; the caller removes the key once the change is done. */
    private void checkSms(String phone, String key, String code) {
        SmsCode s = smsCodes.get(key);
        if (s == null || !s.phone().equals(phone) || !s.code().equals(code)) throw ApiError.biz(400, "短信验证码错误");
    }

    private JsonElement updatePhone(Req r) {
        String phone = r.param("newPhone");
        String key = r.param("newPhoneValidateKey");
        String old = str(user(r.userId), "phone");
        if (!old.isEmpty()) {   // changing a bound phone needs the code sent to it
            if (!old.equals(r.param("oldPhone"))) throw ApiError.biz(400, "原手机号不正确");
            checkSms(old, r.param("oldPhoneValidateKey"), r.param("oldPhoneSmsCode"));
        }
        checkSms(phone, key, r.param("newPhoneSmsCode"));
        for (JsonElement e : table("users")) {
            JsonObject u = e.getAsJsonObject();
            if (phone.equals(str(u, "phone")) && !r.userId.equals(str(u, "id"))) throw ApiError.biz(400, "该手机号已被绑定");
        }
        smsCodes.remove(key);
        smsCodes.remove(r.param("oldPhoneValidateKey"));
        user(r.userId).addProperty("phone", phone);
        return new JsonPrimitive(true);
    }

    private JsonElement updatePwdBySmsCode(Req r) {
        String phone = r.param("phone");
        String key = r.param("validateKey");
        String password = r.param("password");
        checkSms(phone, key, r.param("smsCode"));
        int len = password.codePointCount(0, password.length());
        if (len < 6 || len > 20) throw ApiError.biz(400, "密码长度为6-20位");
        JsonObject u = findBy("users", "phone", phone);
        if (u == null) throw ApiError.biz(400, "该手机号未注册");
        smsCodes.remove(key);
        u.addProperty("password", password);
        revokeUser(str(u, "id"));
        return new JsonPrimitive(true);
    }

    /** Every token of the user becomes invalid. */
    public void revokeUser(String id) {
        accessTokens.values().removeIf(t -> t.userId().equals(id));
        refreshTokens.values().removeIf(id::equals);
    }

    /** The caller's messages, newest first, one page: {pageNo, pageSize, totalCount, data}. */
    private JsonElement messages(Req r) {
        int pageNo = Math.max(1, r.intParam("pageNo", 1));
        int pageSize = r.intParam("pageSize", 10);
        if (pageSize < 1) pageSize = 10;
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : table("messages")) {
            if (r.userId.equals(str(e.getAsJsonObject(), "userId"))) mine.add(e.getAsJsonObject());
        }
        mine.sort(Comparator.comparingLong((JsonObject m) -> m.get("time").getAsLong()).reversed());
        JsonArray items = new JsonArray();
        int from = (int) Math.min(mine.size(), (pageNo - 1L) * pageSize), to = (int) Math.min(mine.size(), (long) pageNo * pageSize);
        for (int i = from; i < to; i++) {
            JsonObject m = mine.get(i), c = new JsonObject();
            for (String f : new String[] {"id", "title", "content", "type", "time"}) c.add(f, m.get(f));
            items.add(c);
        }
        JsonObject d = new JsonObject();
        d.addProperty("pageNo", pageNo);
        d.addProperty("pageSize", pageSize);
        d.addProperty("totalCount", mine.size());
        d.add("data", items);
        return d;
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder(n);
        for (int i = 0; i < n; i++) b.append((char) ('0' + random.nextInt(10)));
        return b.toString();
    }

    // ------------------------------------------------------------------ state helpers

    /** A top-level array of the state, e.g. "devices"; empty if absent. */
    public JsonArray table(String name) {
        JsonElement e = state.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** First object of table whose field equals value (compared as strings), or null. */
    public JsonObject findBy(String table, String field, String value) {
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, field))) return o;
        }
        return null;
    }

    /** One page of rows as the app's paged beans read it: {pageNo, totalCount, data}; pages count from 1. */
    public static JsonObject page(JsonArray rows, int pageNo, int pageSize) {
        JsonArray data = new JsonArray();
        int from = Math.max(pageNo - 1, 0) * Math.max(pageSize, 1);
        for (int i = from; i < rows.size() && i < from + Math.max(pageSize, 1); i++) data.add(rows.get(i));
        JsonObject p = new JsonObject();
        p.addProperty("pageNo", pageNo);
        p.addProperty("totalCount", rows.size());
        p.add("data", data);
        return p;
    }

    public JsonObject user(String id) {
        return findBy("users", "id", id);
    }

    /** A copy of the user without server-only fields (password, enabled). */
    static JsonObject publicUser(JsonObject u) {
        JsonObject c = u.deepCopy();
        c.remove("password");
        c.remove("enabled");
        return c;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private JsonObject issueTokens(String userId) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new Token(userId, System.currentTimeMillis() + tokenSeconds * 1000));
        refreshTokens.put(refresh, userId);
        JsonObject d = new JsonObject();
        d.addProperty("access_token", access);
        d.addProperty("token_type", "Bearer");
        d.addProperty("refresh_token", refresh);
        d.addProperty("expires_in", tokenSeconds);
        return d;
    }

    /** The user id of a valid "Authorization: Bearer <token>" header, or null. */
    private String authenticate(String header) {
        if (header == null) return null;
        String[] parts = header.trim().split("\\s+", 2);
        if (parts.length != 2 || !parts[0].equalsIgnoreCase("Bearer")) return null;
        Token t = accessTokens.get(parts[1]);
        if (t == null) return null;
        if (t.expiresAt() < System.currentTimeMillis()) {
            accessTokens.remove(parts[1]);
            return null;
        }
        return t.userId();
    }

    // ------------------------------------------------------------------ HTTP plumbing

    private void dispatch(HttpExchange ex) throws IOException {
        int status = 200;
        JsonObject env;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            byte[] file = path.startsWith("files/") ? storedFiles.get(path.substring(6)) : null;
            if (file != null) {             // a plain GET, as an image loader sends it
                ex.sendResponseHeaders(200, file.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(file);
                }
                return;
            }
            if (ex.getRequestHeaders().getFirst("x-zg-platform") == null) {
                throw new ApiError(400, 400, "缺少平台头");
            }
            Map<String, String> vars = new LinkedHashMap<>();
            Route route = findRoute(ex.getRequestMethod().toUpperCase(), path, vars);
            if (route == null) throw new ApiError(404, 404, "接口不存在: " + path);
            Req req = new Req(ex, params(ex, body));
            req.params.putAll(vars);
            req.files.addAll(uploads(ex, body, null));
            JsonElement data;
            synchronized (this) {           // handlers see and change the state one at a time
                if (route.auth()) {
                    req.userId = authenticate(req.header("Authorization"));
                    if (req.userId == null || user(req.userId) == null) throw new ApiError(401, 401, "token无效");
                }
                Handler next = nextAnswers.remove(ex.getRequestMethod().toUpperCase() + " " + path);
                data = (next != null ? next : route.handler()).handle(req);
            }
            env = envelope(200, "ok", data);
        } catch (ApiError e) {
            status = e.http;
            env = envelope(e.code, e.getMessage(), null);
        } catch (Exception e) {
            status = 500;
            env = envelope(500, "服务器内部错误: " + e, null);
        }
        byte[] out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The route of method + path: an exact one, else one whose "{name}" segments take the path's. */
    private Route findRoute(String method, String path, Map<String, String> vars) {
        Route exact = routes.get(method + " " + path);
        if (exact != null) return exact;
        String[] got = path.split("/");
        for (Map.Entry<String, Route> r : routes.entrySet()) {
            String[] want = r.getKey().split(" ", 2);
            String[] parts = want[1].split("/");
            if (!want[0].equals(method) || parts.length != got.length || !want[1].contains("{")) continue;
            Map<String, String> found = new LinkedHashMap<>();
            boolean ok = true;
            for (int i = 0; i < parts.length && ok; i++) {
                if (parts[i].startsWith("{") && parts[i].endsWith("}")) {
                    found.put(parts[i].substring(1, parts[i].length() - 1), URLDecoder.decode(got[i], StandardCharsets.UTF_8));
                } else {
                    ok = parts[i].equals(got[i]);
                }
            }
            if (ok) {
                vars.putAll(found);
                return r.getValue();
            }
        }
        return null;
    }

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    /**
     * Merges the query string and the body parameters (form-urlencoded, or the fields of a JSON
     * object body, or the text parts of a multipart body) into one map, URL-decoded as UTF-8.
     * Body values win over query values.
     */
    public static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text, p);
        } else if (type.startsWith("application/json") && !text.isBlank()) {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonObject()) {
                for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                    JsonElement v = f.getValue();
                    p.put(f.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        } else if (type.startsWith("multipart/form-data")) {
            uploads(ex, body, p);
        }
        return p;
    }

    /** The file parts of a multipart/form-data body; its text parts go into text when given. */
    static List<Upload> uploads(HttpExchange ex, byte[] body, Map<String, String> text) {
        List<Upload> files = new ArrayList<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0 || !type.toLowerCase().startsWith("multipart/form-data")) return files;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split("[;\\s]")[0];
        String raw = new String(body, StandardCharsets.ISO_8859_1);   // one char per byte
        for (String part : raw.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                files.add(new Upload(name.group(1), file.group(1), data));
            } else if (text != null) {
                text.put(name.group(1), new String(data, StandardCharsets.UTF_8));
            }
        }
        return files;
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
