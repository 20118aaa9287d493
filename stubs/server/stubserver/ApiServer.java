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
 * from the query string, an application/x-www-form-urlencoded body or an application/json object
 * body (multipart bodies are ignored for now). Every request carries the headers
 * "x-zg-platform: capp" and "x-zg-system: zinvert"; authenticated requests carry
 * "Authorization: Bearer <access_token>".
 *
 * Endpoints are registered in {@link #registerRoutes()}: one line per method + path.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiServer {

    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    /** Handles one request; returns the envelope's data (may be null) or throws {@link ApiError}. */
    @FunctionalInterface
    public interface Handler {
        JsonElement handle(Req req) throws Exception;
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

    private record Token(String userId, long expiresAt) {}

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final JsonObject state;                     // the seed, mutated in memory
    private final long tokenSeconds;
    private final Map<String, Route> routes = new LinkedHashMap<>();         // "METHOD path" -> route
    private final Map<String, Token> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>(); // refresh -> userId

    private ApiServer(String seedPath) throws IOException {
        String json = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        state = new JsonParser().parse(json).getAsJsonObject();
        tokenSeconds = state.has("tokenSeconds") ? state.get("tokenSeconds").getAsLong() : 7200;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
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

    // ------------------------------------------------------------------ routes

    private void route(String method, String path, boolean auth, Handler h) {
        routes.put(method + " " + path, new Route(auth, h));
    }

    private void registerRoutes() {
        route("POST", "auth/v1/uaa/loginByPassword", false, this::login);
        route("POST", "auth/v1/uaa/refreshToken", false, this::refresh);
        route("GET", "auth/v1/users/self/info", true, r -> publicUser(user(r.userId)));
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
            if (ex.getRequestHeaders().getFirst("x-zg-platform") == null) {
                throw new ApiError(400, 400, "缺少平台头");
            }
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Route route = routes.get(ex.getRequestMethod().toUpperCase() + " " + path);
            if (route == null) throw new ApiError(404, 404, "接口不存在: " + path);
            Req req = new Req(ex, params(ex, body));
            JsonElement data;
            synchronized (this) {           // handlers see and change the state one at a time
                if (route.auth()) {
                    req.userId = authenticate(req.header("Authorization"));
                    if (req.userId == null || user(req.userId) == null) throw new ApiError(401, 401, "token无效");
                }
                data = route.handler().handle(req);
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

    static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    /**
     * Merges the query string and the body parameters (form-urlencoded, or the fields of a JSON
     * object body) into one map, URL-decoded as UTF-8. Body values win over query values.
     * Multipart bodies are ignored for now.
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
        }
        return p;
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
