// Replacement for the xizhi backend (a remote service) and its Qiniu upload host: plain HTTP on a
// loopback port, state in memory, seeded from stubs/server/xizhi-data.json. The examples and
// tests start it and give its base URL to XizhiMathSdk.init (and qiniu.up.host to the Qiniu
// stand-in). Answers are {code, msg, data}: code 200 is success, 4000 a membership that has expired
// (only on the endpoints whose callers in the app look for it: MEMBERS_ONLY).
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import server.LoopbackServer.Handler;
import server.LoopbackServer.Refused;
import server.LoopbackServer.Request;

public class XizhiServer {

    private static XizhiServer sInstance;
    /** The requests that answer 4000 to a user whose membership has ended: the permission check (the VIP dialog),
     *  a homework's result, a question and its analysis, a wrong question's analysis, methods, topics, error notes
     *  and feedback. Everything else serves such a user as any other. */
    private static final Pattern MEMBERS_ONLY = Pattern.compile("GET /user/permission/|GET /homework/user_homeworks/[^/]+/result/"
            + "|GET /homework/question/[^/]+/[^/]+/|GET /error-question/questions/.*|POST /course/(method|topic)/"
            + "|(GET|POST) /(course/note|util/question/feedback)/");

    private final LoopbackServer http = new LoopbackServer(false);
    private final Map<String, Handler> endpoints = new ConcurrentHashMap<>();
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
        http.route("*", this::dispatch).start();
        register("POST", "/auth/provider/", true, this::channelLogin);
        register("POST", "/auth/logout/", false, this::logout);
        register("GET", "/user/permission/", false, r -> ok(user(r).get("permission")));
        register("GET", "/util/qiniu/upload/useranswers", false, r -> ok(uploadToken("useranswers/")));
        register("GET", "/user/mugshot/", false, r -> ok(uploadToken("mugshot/")));
        register("GET", "/util/feedback/upload/", false, r -> ok(uploadToken("feedback/")));
        register("POST", "/", true, this::upload);
        courses = new XizhiCourses(this);
        homework = new HomeworkServer(this);
    }

    public String baseUrl() {
        return http.baseUrl();
    }

    /** Adds an endpoint; a closed one needs "Authorization: Token <session>" (of a current member if MEMBERS_ONLY). */
    public void register(String method, String path, boolean isOpen, Handler endpoint) {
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
        sessions.remove(token(request));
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
        Map<String, byte[]> parts = new HashMap<>();
        request.parts().forEach(part -> parts.put(part.name, part.value));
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

    /** Uploaded files at /files/<key>; else the endpoint of the method and path, behind the session check unless open. */
    private Object dispatch(Request request) throws Exception {
        if (request.path.startsWith("/files/") && files.containsKey(request.path.substring(7))) {
            return files.get(request.path.substring(7));
        }
        String name = request.method + " " + request.path;
        Handler endpoint = endpoints.get(name);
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
        if (!open.get(name)) {
            JsonObject user = user(request);
            if (user == null) {
                throw new Refused(401, "登录已失效");
            }
            // 0: never a member (no permissions); a past date: the membership has expired
            long expire = user.get("member_expire").getAsLong();
            if (expire > 0 && expire * 1000 < System.currentTimeMillis() && MEMBERS_ONLY.matcher(request.method + " " + request.path).matches()) {
                return answer(4000, "会员失效", null);
            }
        }
        return endpoint.handle(request);
    }

    /** The signed-in user of the request's session, or null. */
    public JsonObject user(Request request) {
        String userId = sessions.get(token(request));
        return userId == null ? null : users.get(userId);
    }

    /** The session of "Authorization: Token <session>", or "". */
    private static String token(Request request) {
        String authorization = request.header("Authorization");
        return authorization != null && authorization.startsWith("Token ") ? authorization.substring(6) : "";
    }
}
