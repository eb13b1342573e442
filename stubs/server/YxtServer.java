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

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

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

    /** Thrown by an endpoint that refuses the request: answered with its code and no obj. */
    public static class Refusal extends Exception {
        public final int code;

        public Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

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
        // the live-class screens' endpoints
        new YxtLiveClasses(this);
        // the tutorial (Q&A) screens' endpoints
        new YxtTutorial(this);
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
                try {
                    return answer(0, endpoint.answer(request, user), "ok", reqId);
                } catch (Refusal refusal) {
                    return answer(refusal.code, null, refusal.getMessage(), reqId);
                }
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
}
