// Replacement for the xizhi backend (a remote service) and its Qiniu upload host: plain HTTP on a
// loopback port, state in memory, seeded from stubs/server/xizhi-data.json. The examples and
// tests start it and give its base URL to XizhiMathSdk.init (and qiniu.up.host to the Qiniu
// stand-in). Answers are {code, msg, data}: code 200 is success, 4000 a membership that has expired.
package server;

import com.google.gson.Gson;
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
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class XizhiServer {

    /** What an endpoint gets: the parsed request, and the signed-in user when it needs one. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final byte[] body;
        public final String contentType;
        public JsonObject user;
        public String token;

        Request(String method, String path, Map<String, String> query, byte[] body, String contentType) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.contentType = contentType;
        }

        public JsonObject json() {
            return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** An endpoint: returns the whole answer, or throws Refused for an HTTP error. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    public static class Refused extends Exception {
        final int status;

        public Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private static XizhiServer sInstance;

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Boolean> open = new ConcurrentHashMap<>();
    /** Seeded state: channels, and users by user_id. */
    public final JsonObject data;
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** Session token to user_id. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Upload token to the key prefix it allows, and the uploaded files by key. */
    private final Map<String, String> uploadTokens = new ConcurrentHashMap<>();
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The homework and question courses. */
    public final XizhiCourses courses;
    /** The homework, analysis and feedback endpoints with their state. */
    public final HomeworkServer homework;

    /** The one server of this JVM, started on first use. */
    public static synchronized XizhiServer start() throws IOException {
        if (sInstance == null) {
            sInstance = new XizhiServer(Paths.get("stubs", "server", "xizhi-data.json").toString());
        }
        return sInstance;
    }

    private XizhiServer(String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonArray("users").forEach(u -> users.put(u.getAsJsonObject().get("user_id").getAsString(), u.getAsJsonObject()));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        register("POST", "/auth/provider/", true, this::channelLogin);
        register("POST", "/auth/logout/", false, this::logout);
        register("GET", "/user/permission/", false, r -> ok(r.user.get("permission")));
        register("GET", "/util/qiniu/upload/useranswers", false, r -> ok(uploadToken("useranswers/")));
        register("GET", "/user/mugshot/", false, r -> ok(uploadToken("mugshot/")));
        register("GET", "/util/feedback/upload/", false, r -> ok(uploadToken("feedback/")));
        register("POST", "/", true, this::upload);
        courses = new XizhiCourses(this);
        homework = new HomeworkServer(this);
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    /** Adds an endpoint; a closed one needs "Authorization: Token <session>" of a current member. */
    public void register(String method, String path, boolean isOpen, Endpoint endpoint) {
        endpoints.put(method + " " + path, endpoint);
        open.put(method + " " + path, isOpen);
    }

    public static Map<String, Object> ok(Object data) {
        return answer(200, "ok", data);
    }

    public static Map<String, Object> answer(int code, String msg, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }

    private Object channelLogin(Request request) throws Refused {
        JsonObject body = request.json();
        String channel = body.has("channel") && !body.get("channel").isJsonNull() ? body.get("channel").getAsString() : "";
        String userId = body.has("user_id") && !body.get("user_id").isJsonNull() ? body.get("user_id").getAsString() : "";
        boolean known = false;
        for (com.google.gson.JsonElement c : data.getAsJsonArray("channels")) {
            known |= c.getAsString().equals(channel);
        }
        if (!known || userId.isEmpty()) {
            throw new Refused(403, "渠道或用户无效");
        }
        JsonObject user = users.computeIfAbsent(userId, id -> {
            // a new user of a known channel: registered without membership
            JsonObject created = JsonParser.parseString("{\"member_expire\":0,\"permission\":{\"homework_course\":false,"
                    + "\"error_questions\":false,\"learning_growth\":false}}").getAsJsonObject();
            created.addProperty("user_id", id);
            created.addProperty("channel", channel);
            created.addProperty("username", id);
            return created;
        });
        if (!user.get("channel").getAsString().equals(channel)) {
            throw new Refused(403, "渠道或用户无效");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        Map<String, Object> session = new LinkedHashMap<>();
        session.put("token", token);
        session.put("user", user);
        return ok(session);
    }

    private Object logout(Request request) {
        sessions.remove(request.token);
        return ok(null);
    }

    private Map<String, String> uploadToken(String prefix) {
        String token = UUID.randomUUID().toString().replace("-", "");
        uploadTokens.put(token, prefix);
        Map<String, String> result = new HashMap<>();
        result.put("token", token);
        result.put("key", prefix);
        return result;
    }

    /** Qiniu's form upload: fields token, key and file; answers the file's url. */
    private Object upload(Request request) throws Refused {
        Map<String, byte[]> parts = multipart(request);
        String prefix = parts.containsKey("token") ? uploadTokens.remove(new String(parts.get("token"), StandardCharsets.UTF_8)) : null;
        if (prefix == null || !parts.containsKey("file") || !parts.containsKey("key")) {
            throw new Refused(401, "invalid upload token");
        }
        String key = prefix + new String(parts.get("key"), StandardCharsets.UTF_8);
        files.put(key, parts.get("file"));
        Map<String, String> result = new HashMap<>();
        result.put("key", key);
        result.put("url", baseUrl() + "files/" + key);
        return result;
    }

    private static Map<String, byte[]> multipart(Request request) {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = "--" + request.contentType.substring(request.contentType.indexOf("boundary=") + 9);
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameStart = part.indexOf("name=\"");
            if (headerEnd < 0 || nameStart < 0 || nameStart > headerEnd) {
                continue;
            }
            String name = part.substring(nameStart + 6, part.indexOf('"', nameStart + 6));
            String value = part.substring(headerEnd + 4, part.length() - 2);
            parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String contentType = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                out = files.get(path.substring(7));
                contentType = "application/octet-stream";
            } else {
                out = gson.toJson(dispatch(exchange, path)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refused refused) {
            status = refused.status;
            out = gson.toJson(answer(refused.status, refused.getMessage(), null)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = gson.toJson(answer(500, String.valueOf(e), null)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private Object dispatch(HttpExchange exchange, String path) throws Exception {
        String name = exchange.getRequestMethod() + " " + path;
        Endpoint endpoint = endpoints.get(name);
        for (String key : endpoints.keySet()) {
            // a path registered with a trailing * takes every path it begins (path parameters)
            if (endpoint == null && key.endsWith("*") && name.startsWith(key.substring(0, key.length() - 1))) {
                endpoint = endpoints.get(key);
                name = key;
            }
        }
        if (endpoint == null) {
            throw new Refused(404, "no endpoint " + name);
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        Request request = new Request(exchange.getRequestMethod(), path, query, readAll(exchange.getRequestBody()),
                exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!open.get(name)) {
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            request.token = authorization != null && authorization.startsWith("Token ") ? authorization.substring(6) : "";
            String userId = sessions.get(request.token);
            if (userId == null) {
                throw new Refused(401, "登录已失效");
            }
            request.user = users.get(userId);
            // 0: never a member (no permissions); a past date: the membership has expired
            long expire = request.user.get("member_expire").getAsLong();
            if (expire > 0 && expire * 1000 < System.currentTimeMillis()) {
                return answer(4000, "会员失效", null);
            }
        }
        return endpoint.handle(request);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
