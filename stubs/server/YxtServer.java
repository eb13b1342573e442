// Stand-in for the yxt backend (YxtService and DataService on AccountManager.host), which can't be
// reached here: the yxt endpoints the jobs call, over HTTPS on a loopback port, with the state
// seeded from stubs/server/yxt-data.json and kept in memory while it runs.
package server;

import cn.briretix.yxt.AccountManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Every yxt endpoint answers {code, obj, msg, reqId}. Before its own work it checks, from the
 * data: a path listed in "oldInterfaces" answers 9 (old interface), a token that belongs to no
 * user answers 2 (token error), a user marked "forbidden" answers 7. The token is read from the
 * access-token header, else the token query parameter, else the body's "token".
 * Add an endpoint with one route(...) line in the constructor.
 */
public class YxtServer implements AutoCloseable {

    /** The seed data; the system property yxt.data may name another file. */
    public static final String DATA = "stubs/server/yxt-data.json";

    /** One endpoint's own work, for a request whose token belongs to user. */
    public interface Endpoint {
        Object answer(LoopbackServer.Request request, JsonObject user) throws Exception;
    }

    private static final Gson GSON = new Gson();

    private final JsonObject state;
    private final LoopbackServer server = new LoopbackServer(true);
    private int requestCount;

    /** Starts the server on the seed data and points AccountManager.host at it. */
    public static YxtServer start() throws IOException {
        String data = new String(Files.readAllBytes(Paths.get(System.getProperty("yxt.data", DATA))), StandardCharsets.UTF_8);
        YxtServer yxt = new YxtServer(JsonParser.parseString(data).getAsJsonObject());
        yxt.server.start();
        AccountManager.INSTANCE.setHost(yxt.server.host());
        return yxt;
    }

    private YxtServer(JsonObject state) {
        this.state = state;
        route("yxt/servlet/user/getUserInfo", this::getUserInfo);
        route("yxt/servlet/org/getOrgConfig", this::getOrgConfig);
        // yxt tutorial (Q&A): groups, question threads and their files
        route("gt/servlet/oldgroup/getMyGroups", this::getMyGroups);
        route("gt/servlet/group/groupInfo", this::groupInfo);
        route("gt/servlet/oldgroup/getgroupstudent", this::getGroupStudents);
        route("yxt/servlet/qa/getQAthreadForM", this::getQAthreads);
        route("yxt/servlet/qa/HideQAThread", this::hideQAThread);
        route("yxt/servlet/qa/getFileCommonByQA", this::getFileCommonByQA);
        route("yxt/servlet/file/nc/getLocationPathInfo", this::getLocationPathInfo);
        route("yxt/servlet/file/getlocationpath", this::getLocationPrePath);
    }

    /** The live state: "users", "orgConfigs", "oldInterfaces". */
    public JsonObject state() {
        return state;
    }

    @Override
    public void close() {
        server.close();
    }

    public void route(String path, Endpoint endpoint) {
        server.route(path, request -> {
            synchronized (this) {
                String reqId = "req-" + (++requestCount);
                if (contains(state.getAsJsonArray("oldInterfaces"), request.path)) {
                    return answer(9, null, "old interface", reqId);
                }
                JsonObject user = userByToken(token(request));
                if (user == null) {
                    return answer(2, null, "token error", reqId);
                }
                if (user.has("forbidden") && user.get("forbidden").getAsBoolean()) {
                    return answer(7, null, "request forbidden", reqId);
                }
                return answer(0, endpoint.answer(request, user), "ok", reqId);
            }
        });
    }

    /** The user as the app sees it; each login stamps lastLogin. */
    private Object getUserInfo(LoopbackServer.Request request, JsonObject user) {
        user.addProperty("lastLogin", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject shown = user.deepCopy();
        shown.remove("forbidden");
        return shown;
    }

    /** The config of the org asked for; none for an unknown org. */
    private Object getOrgConfig(LoopbackServer.Request request, JsonObject user) {
        JsonElement orgId = request.json().get("orgId");
        for (JsonElement config : state.getAsJsonArray("orgConfigs")) {
            if (config.getAsJsonObject().get("orgId").equals(orgId)) {
                return config;
            }
        }
        return null;
    }

    private JsonObject userByToken(String token) {
        for (JsonElement user : state.getAsJsonArray("users")) {
            JsonElement userToken = user.getAsJsonObject().get("access_token");
            if (token != null && userToken != null && token.equals(userToken.getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static String token(LoopbackServer.Request request) {
        String token = request.header("access-token");
        if (token == null) {
            token = request.query.get("token");
        }
        if (token == null) {
            JsonElement bodyToken = request.json().get("token");
            token = bodyToken == null || bodyToken.isJsonNull() ? null : bodyToken.getAsString();
        }
        return token;
    }

    private static boolean contains(JsonArray paths, String path) {
        for (JsonElement listed : paths) {
            String p = listed.getAsString();
            if (path.equals(p.startsWith("/") ? p : "/" + p)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject answer(int code, Object obj, String msg, String reqId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.add("obj", obj == null ? null : GSON.toJsonTree(obj));
        answer.addProperty("msg", msg);
        answer.addProperty("reqId", reqId);
        return answer;
    }

    // ---- yxt tutorial (Q&A): "groups" (with their students' ids), "qaThreads" ({thread, detail}), "locations"

    /** myId's groups, each with the questions myId asked in it, in all and today (the quotas' counts). */
    private Object getMyGroups(LoopbackServer.Request request, JsonObject user) {
        JsonElement myId = new JsonPrimitive(request.json().get("myId").getAsInt());
        JsonArray groups = new JsonArray();
        for (JsonElement group : state.getAsJsonArray("groups")) {
            if (group.getAsJsonObject().getAsJsonArray("students").contains(myId)) {
                int total = 0;
                int today = 0;
                for (JsonObject thread : threads()) {
                    if (thread.get("groupId").equals(group.getAsJsonObject().get("id")) && thread.get("studentId").equals(myId)) {
                        total++;
                        LocalDate asked = Instant.ofEpochMilli(thread.get("createTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
                        today += asked.equals(LocalDate.now()) ? 1 : 0;
                    }
                }
                JsonObject shown = shown(group);
                shown.addProperty("questionAskedTotal", total);
                shown.addProperty("questionAskedToday", today);
                groups.add(shown);
            }
        }
        return groups;
    }

    private Object groupInfo(LoopbackServer.Request request, JsonObject user) {
        JsonArray ids = request.json().getAsJsonArray("ids");
        JsonArray groups = new JsonArray();
        for (JsonElement group : state.getAsJsonArray("groups")) {
            if (ids.contains(group.getAsJsonObject().get("id"))) {
                groups.add(shown(group));
            }
        }
        return groups;
    }

    private Object getGroupStudents(LoopbackServer.Request request, JsonObject user) {
        JsonArray students = new JsonArray();
        for (JsonElement group : state.getAsJsonArray("groups")) {
            if (group.getAsJsonObject().get("id").equals(request.json().get("groupId"))) {
                for (JsonElement member : state.getAsJsonArray("users")) {
                    if (group.getAsJsonObject().getAsJsonArray("students").contains(member.getAsJsonObject().get("id"))) {
                        JsonObject student = new JsonObject();
                        student.add("id", member.getAsJsonObject().get("id"));
                        student.add("name", member.getAsJsonObject().get("name"));
                        student.add("loginname", member.getAsJsonObject().get("loginName"));
                        students.add(student);
                    }
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("students", students);
        return answer;
    }

    /** The user's threads, newest first: status -1 all, else those having one of its flags; name filters topics. */
    private Object getQAthreads(LoopbackServer.Request request, JsonObject user) {
        JsonObject body = request.json();
        int status = body.get("status").getAsInt();
        String name = body.has("name") ? body.get("name").getAsString() : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement qa : state.getAsJsonArray("qaThreads")) {
            JsonObject thread = qa.getAsJsonObject().getAsJsonObject("thread");
            if (isOwn(thread, user) && (status == -1 || (thread.get("status").getAsInt() & status) != 0)
                    && thread.get("topic").getAsString().contains(name)) {
                found.add(qa.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparingLong((JsonObject qa) -> -qa.getAsJsonObject("thread").get("createTime").getAsLong()));
        int start = Math.min(body.get("start").getAsInt(), found.size());
        return found.subList(start, Math.min(start + body.get("len").getAsInt(), found.size()));
    }

    /** Hides the thread on the user's side only: the student's or the teacher's list. */
    private Object hideQAThread(LoopbackServer.Request request, JsonObject user) {
        for (JsonObject thread : threads()) {
            if (thread.get("id").equals(request.json().get("qaId")) && isOwn(thread, user)) {
                thread.addProperty(thread.get("studentId").equals(user.get("id")) ? "stuDel" : "teaDel", 1);
            }
        }
        return null;
    }

    /** The files of the user's thread in that folder: the question, answers and follow-ups. */
    private Object getFileCommonByQA(LoopbackServer.Request request, JsonObject user) {
        for (JsonElement qa : state.getAsJsonArray("qaThreads")) {
            JsonObject thread = qa.getAsJsonObject().getAsJsonObject("thread");
            if (thread.get("dirid").equals(request.json().get("dirid")) && isOwn(thread, user)) {
                return qa.getAsJsonObject().get("detail");
            }
        }
        return new JsonArray();
    }

    private Object getLocationPathInfo(LoopbackServer.Request request, JsonObject user) {
        JsonArray found = new JsonArray();
        for (JsonElement location : state.getAsJsonArray("locations")) {
            if (request.json().getAsJsonArray("ids").contains(location.getAsJsonObject().get("id"))) {
                found.add(location);
            }
        }
        return found;
    }

    /** The location's URL prefix without the scheme, as "//bucket.region.domain/pre/". */
    private Object getLocationPrePath(LoopbackServer.Request request, JsonObject user) {
        JsonArray found = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("locations")) {
            JsonObject location = element.getAsJsonObject();
            if (location.get("id").getAsString().equals(request.query.get("lpId"))) {
                JsonObject prePath = new JsonObject();
                prePath.addProperty("prePath", "//" + location.get("bucket").getAsString() + "." + location.get("region").getAsString()
                        + "." + location.get("domain").getAsString() + "/" + location.get("pre").getAsString() + "/");
                found.add(prePath);
            }
        }
        return found;
    }

    private List<JsonObject> threads() {
        List<JsonObject> threads = new ArrayList<>();
        for (JsonElement qa : state.getAsJsonArray("qaThreads")) {
            threads.add(qa.getAsJsonObject().getAsJsonObject("thread"));
        }
        return threads;
    }

    /** A thread the user sees: the asking student's or the teacher's, till that side hid it. */
    private static boolean isOwn(JsonObject thread, JsonObject user) {
        return thread.get("studentId").equals(user.get("id")) && thread.get("stuDel").getAsInt() == 0
                || thread.get("teacherId").equals(user.get("id")) && thread.get("teaDel").getAsInt() == 0;
    }

    /** A group as the app sees it, without its students' ids. */
    private static JsonObject shown(JsonElement group) {
        JsonObject shown = group.getAsJsonObject().deepCopy();
        shown.remove("students");
        return shown;
    }
}
