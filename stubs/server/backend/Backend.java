// Stand-in for the app's vendor HTTP API, which cannot be had: a small server on 127.0.0.1 (a free
// port) with in-memory state seeded from seed.json and the seed-*.json files beside it. Every reply
// is the envelope that model/response/ResponseApiModel reads: {"code": 1 ok | 0 error | -1 warning,
// "message", "data"}.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Backend {
    public interface Route {
        JsonObject handle(Request request);
    }

    public class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The user whose token came with the request, or null. */
        public JsonObject user() {
            String uid = tokens.get(param("token"));
            return uid == null ? null : findUser("uid", uid);
        }
    }

    /** The state: the seed's sections, changed by the calls. */
    public final JsonObject db;
    /** Every request received, as "path?name=value&..." in arrival order. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    final Map<String, Route> routes = new HashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final HttpServer server;

    Backend() throws IOException {
        db = JsonParser.parseReader(new InputStreamReader(Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);

        on("main/app/get_config", r -> "1".equals(r.param("app")) ? ok(db.get("config")) : error("参数错误"));
        on("slider/list", r -> ok(db.get("sliders")));
        on("slider/start", r -> ok(db.get("start_sliders")));
        on("user/auth/third", this::thirdAuth);
        AccountRoutes.install(this);
        on("user/info", r -> r.user() == null ? expired() : ok(r.user()));
        on("user/auth/refresh", r -> {
            JsonObject user = r.user();
            if (user == null) {
                return expired();
            }
            tokens.remove(r.param("token"));
            return ok(newAuth(user));
        });
        ContentRoutes.install(this);
        CloudRoutes.install(this);
        MoneyRoutes.install(this);
        ResourceRoutes.install(this);
        pictures(db);
    }

    /** The element with each picture it names by a relative path pointed at its placeholder. */
    JsonElement pictures(JsonElement e) {
        if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                e.getAsJsonArray().set(i, pictures(e.getAsJsonArray().get(i)));
            }
        } else if (e.isJsonObject()) {
            e.getAsJsonObject().entrySet().forEach(field -> field.setValue(pictures(field.getValue())));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String path = e.getAsString().replaceFirst("^/", "");
            return placeholder(path) == null ? e : new com.google.gson.JsonPrimitive(url() + path);
        }
        return e;
    }

    /** The placeholder file in images/ of a picture's path, or null. */
    static java.net.URL placeholder(String path) {
        return path.matches(".+\\.(png|jpg)") ? Backend.class.getResource("images/" + path) : null;
    }

    public static Backend start() throws IOException {
        Backend backend = new Backend();
        backend.server.start();
        return backend;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void on(String path, Route route) {
        routes.put(path, route);
    }

    public static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", data == null ? new com.google.gson.JsonPrimitive("") : data);
        return reply;
    }

    public static JsonObject ok(JsonElement data) {
        return reply(1, "ok", data);
    }

    public static JsonObject error(String message) {
        return reply(0, message, null);
    }

    public static JsonObject expired() {
        return reply(-1, "登录已过期，请重新登录", null);
    }

    public JsonObject findUser(String key, String value) {
        for (JsonElement user : db.getAsJsonArray("users")) {
            JsonElement field = user.getAsJsonObject().get(key);
            if (field != null && field.getAsString().equals(value)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new token for the user, valid for two hours. */
    public JsonObject newAuth(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.get("uid").getAsString());
        JsonObject auth = new JsonObject();
        auth.addProperty("user_id", user.get("uid").getAsString());
        auth.addProperty("access_token", token);
        auth.addProperty("expires", System.currentTimeMillis() / 1000);
        auth.addProperty("expires_in", 7200);
        return auth;
    }

    /** Signs in by a third-party identity; the first sign-in of an identity creates its user. */
    JsonObject thirdAuth(Request r) {
        String unionid = r.param("unionid");
        if (unionid == null || unionid.isEmpty() || r.param("third_party") == null) {
            return error("授权信息不完整");
        }
        JsonObject user = findUser("unionid", unionid);
        if (user == null) {
            JsonArray users = db.getAsJsonArray("users");
            user = new JsonObject();
            user.addProperty("uid", String.valueOf(1001 + users.size()));
            user.addProperty("unionid", unionid);
            user.addProperty("third_party", r.param("third_party"));
            user.addProperty("user_nickname", r.params.getOrDefault("nickname", ""));
            user.addProperty("avatar", r.params.getOrDefault("avatar", ""));
            user.addProperty("channel", r.param("channel"));
            user.addProperty("install_time", r.param("install_time"));
            user.addProperty("agent", false);
            user.addProperty("vip", false);
            user.addProperty("nvip", false);
            user.addProperty("vip_time", 0);
            user.addProperty("vip_datetime", "");
            user.addProperty("user_email", "");
            user.addProperty("sex", 0);
            user.addProperty("mobile", "");
            user.addProperty("score", 0);
            user.addProperty("coin", 0);
            users.add(user);
        }
        JsonObject result = new JsonObject();
        result.add("userinfo", user);
        result.add("authinfo", newAuth(user));
        return ok(result);
    }

    static Map<String, String> parse(String text, Map<String, String> into) {
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return into;
    }

    void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery(), new LinkedHashMap<>());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        parse(body, params);
        StringBuilder log = new StringBuilder(path);
        params.forEach((k, v) -> log.append(log.indexOf("?") < 0 ? '?' : '&').append(k).append('=').append(v));
        requests.add(log.toString());

        byte[] out;
        int status = 200;
        synchronized (this) {
            Route route = routes.get(path);
            if (route == null) {
                java.net.URL picture = placeholder(path);
                status = picture == null ? 404 : 200;
                out = new byte[0];
                if (picture != null) {
                    try (java.io.InputStream in = picture.openStream()) {
                        out = in.readAllBytes();
                    }
                }
            } else {
                out = new Gson().toJson(route.handle(new Request(path, params))).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }
}
