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

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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

    /** An endpoint's answer whose members stand beside code and msg (no obj), as some endpoints answer. */
    public static class TopLevel {
        final JsonObject members;

        public TopLevel(JsonObject members) {
            this.members = members;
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
        // the web screens (H5 pages, player, recorder): video upload to Aliyun VOD, the pages'
        // homework and punch-clock submissions (their requireUrl), recorded questions (into the
        // tutorial's qaThreads) and upimes, and the files the pages download
        route("yxt/servlet/ali/videoKey", this::videoKey);
        route("yxt/servlet/bigDir/saveAliVideo", this::saveAliVideo);
        route("yxt/servlet/zuoye/submit", this::submission);
        route("yxt/servlet/daka/submit", this::submission);
        route("yxt/servlet/uploadqa", this::uploadQA);
        route("yxt/servlet/daka/upime", this::upime);
        route("yxt/servlet/bigDir/uploadZuoyeUpime", this::upime);
        server.route("files", request -> Optional.ofNullable(files.get(request.query.get("key"))).orElseThrow(() -> new LoopbackServer.Refused(404, "no such file")));
        for (Map.Entry<String, JsonElement> file : web().getAsJsonObject("files").entrySet()) {
            files.put(file.getKey(), file.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        // the homework marking screen, its annotation tags and the collection picker
        new YxtMarking(this);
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

    // --- the web screens ---

    /** What the pages and the stand-in uploads store, by key; served at files?key=. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private int webIds;

    /** "web": files (seeded, key to text), videos, submissions, upimes. */
    public JsonObject web() {
        return state.getAsJsonObject("web");
    }

    public String fileUrl(String key) {
        return server.baseUrl() + "files?key=" + key;
    }

    /** An Aliyun VOD upload: the storage address and auth for one video, which may go up once. */
    private Object videoKey(LoopbackServer.Request request, JsonObject user) {
        String videoId = "video-" + (++webIds);
        String fileName = "sv/" + videoId + "/" + request.json().get("fileName").getAsString();
        String securityToken = UUID.randomUUID().toString();
        JsonObject video = new JsonObject();
        video.addProperty("VideoId", videoId);
        video.addProperty("userId", user.get("id").getAsInt());
        video.addProperty("title", request.json().get("title").getAsString());
        video.addProperty("key", fileName);
        web().getAsJsonArray("videos").add(video);
        server.route("vod/outin/" + fileName, put -> {
            synchronized (this) {
                if (!put.method.equals("PUT") || !securityToken.equals(put.header("x-oss-security-token"))) {
                    throw new SecurityException("refused upload of " + fileName);
                }
                files.put(fileName, put.bytes);
                video.addProperty("size", put.bytes.length);
                return "{}";
            }
        });
        JsonObject address = new JsonObject();
        address.addProperty("Endpoint", server.baseUrl() + "vod");
        address.addProperty("Bucket", "outin");
        address.addProperty("FileName", fileName);
        JsonObject auth = new JsonObject();
        auth.addProperty("AccessKeyId", "STS." + videoId);
        auth.addProperty("SecurityToken", securityToken);
        auth.addProperty("Expiration", "3600");
        JsonObject obj = new JsonObject();
        obj.addProperty("UploadAddress", base64(address));
        obj.addProperty("UploadAuth", base64(auth));
        obj.addProperty("VideoId", videoId);
        return obj;
    }

    /** Saves an uploaded video of the user's as one of their files. */
    private Object saveAliVideo(LoopbackServer.Request request, JsonObject user) throws Refusal {
        String videoId = request.json().get("location").getAsString();
        for (JsonElement element : web().getAsJsonArray("videos")) {
            JsonObject video = element.getAsJsonObject();
            if (video.get("VideoId").getAsString().equals(videoId) && video.has("size")
                    && video.get("userId").equals(user.get("id"))) {
                video.add("name", request.json().get("name"));
                video.add("type", request.json().get("type"));
                video.addProperty("url", fileUrl(video.get("key").getAsString()));
                video.add("_id", video.get("VideoId"));
                video.add("location", video.get("url"));
                return video;
            }
        }
        throw new Refusal(1, "no uploaded video " + videoId);
    }

    /** A page's submission (homework zip or punch clock): its fields and the files it carried. */
    private Object submission(LoopbackServer.Request request, JsonObject user) throws IOException {
        JsonObject stored = store(request, user, "submission");
        web().getAsJsonArray("submissions").add(stored);
        return stored;
    }

    /**
     * A recorded question, as a new thread of the tutorial's "qaThreads" (not replied yet), or a
     * reply (qaId) added to its thread's files, which a teacher's reply marks replied.
     */
    private Object uploadQA(LoopbackServer.Request request, JsonObject user) throws IOException, Refusal {
        JsonObject stored = store(request, user, "qa");
        JsonObject fields = stored.getAsJsonObject("fields");
        JsonObject zip = stored.getAsJsonObject("files").getAsJsonObject("zip");
        long now = System.currentTimeMillis();
        JsonObject file = new JsonObject();
        file.add("_id", stored.get("id"));
        file.add("userId", user.get("id"));
        file.add("userType", user.get("userType"));
        file.addProperty("duration", fields.has("duration") ? fields.get("duration").getAsString() : "0");
        file.add("location", zip.get("url"));
        file.add("size", zip.get("size"));
        file.add("files", zip.get("entries"));
        file.add("refFiles", fields.get("refFiles"));
        file.add("qaType", fields.get("qaType"));
        if (stored.getAsJsonObject("files").has("file")) {
            file.add("cover", stored.getAsJsonObject("files").getAsJsonObject("file").get("url"));
        }
        file.addProperty("createTime", now);
        file.addProperty("updateTime", now);
        JsonArray threads = state.getAsJsonArray("qaThreads");
        int qaId = fields.has("qaId") ? Integer.parseInt(fields.get("qaId").getAsString()) : 0;
        for (JsonElement qa : threads) {
            JsonObject thread = qa.getAsJsonObject().getAsJsonObject("thread");
            if (qaId != 0 && thread.get("id").getAsInt() == qaId) {
                qa.getAsJsonObject().getAsJsonArray("detail").add(file);
                if (user.get("userType").getAsInt() == 0) {
                    thread.addProperty("status", 1);
                }
                thread.addProperty("updateTime", now);
                return qa;
            }
        }
        if (qaId != 0) {
            throw new Refusal(1, "no question " + qaId);
        }
        int id = 0;
        for (JsonElement qa : threads) {
            id = Math.max(id, qa.getAsJsonObject().getAsJsonObject("thread").get("id").getAsInt());
        }
        JsonObject thread = new JsonObject();
        thread.addProperty("id", id + 1);
        thread.add("studentId", user.get("id"));
        thread.addProperty("teacherId", Integer.parseInt(fields.get("teacherId").getAsString()));
        thread.addProperty("groupId", Integer.parseInt(fields.get("groupId").getAsString()));
        thread.add("topic", fields.get("topic"));
        thread.addProperty("dirid", "d" + (id + 1));
        thread.addProperty("status", 2);
        thread.addProperty("stuDel", 0);
        thread.addProperty("teaDel", 0);
        thread.add("sname", user.get("name"));
        thread.add("tname", fields.get("teacherName"));
        thread.addProperty("createTime", now);
        thread.addProperty("updateTime", now);
        JsonObject qa = new JsonObject();
        qa.add("thread", thread);
        JsonArray detail = new JsonArray();
        detail.add(file);
        qa.add("detail", detail);
        threads.add(qa);
        return qa;
    }

    /** A recorded upime (punch clock or homework), as one of the user's files. */
    private Object upime(LoopbackServer.Request request, JsonObject user) throws IOException {
        JsonObject stored = store(request, user, "upime");
        JsonObject file = new JsonObject();
        file.add("_id", stored.get("id"));
        file.add("userId", user.get("id"));
        file.addProperty("type", 3);
        file.addProperty("createTime", System.currentTimeMillis());
        JsonObject fields = stored.getAsJsonObject("fields");
        file.addProperty("duration", fields.has("duration") ? fields.get("duration").getAsInt() : 0);
        JsonObject zip = stored.getAsJsonObject("files").getAsJsonObject("zip");
        file.add("location", zip.get("url"));
        file.add("size", zip.get("size"));
        file.add("files", zip.get("entries"));
        if (stored.getAsJsonObject("files").has("file")) {
            file.add("cover", stored.getAsJsonObject("files").getAsJsonObject("file").get("url"));
        }
        file.add("path", stored.get("path"));
        web().getAsJsonArray("upimes").add(file);
        return file;
    }

    /** A multipart request's fields, and its files kept under kind/id/ (zips with their entries). */
    JsonObject store(LoopbackServer.Request request, JsonObject user, String kind) throws IOException {
        JsonObject stored = new JsonObject();
        String id = kind + "-" + (++webIds);
        stored.addProperty("id", id);
        stored.add("userId", user.get("id"));
        stored.addProperty("path", request.path);
        JsonObject fields = new JsonObject();
        JsonObject files = new JsonObject();
        for (LoopbackServer.Part part : request.parts()) {
            if (part.filename == null) {
                fields.addProperty(part.name, new String(part.value, StandardCharsets.UTF_8));
                continue;
            }
            String key = id + "/" + part.name + "/" + part.filename;
            this.files.put(key, part.value);
            JsonObject file = new JsonObject();
            file.addProperty("name", part.filename);
            file.addProperty("size", part.value.length);
            file.addProperty("url", fileUrl(key));
            if (part.name.equals("zip")) {
                JsonArray entries = new JsonArray();
                try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(part.value))) {
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        entries.add(entry.getName());
                    }
                }
                file.add("entries", entries);
            }
            files.add(files.has(part.name) ? part.name + "-" + files.size() : part.name, file);
        }
        stored.add("fields", fields);
        stored.add("files", files);
        return stored;
    }

    private static String base64(JsonObject json) {
        return Base64.getEncoder().encodeToString(json.toString().getBytes(StandardCharsets.UTF_8));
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
        if (obj instanceof TopLevel) {
            for (Map.Entry<String, JsonElement> member : ((TopLevel) obj).members.entrySet()) {
                answer.add(member.getKey(), member.getValue());
            }
            obj = null;
        }
        answer.add("obj", obj == null ? null : GSON.toJsonTree(obj));
        answer.addProperty("msg", msg);
        answer.addProperty("reqId", reqId);
        return answer;
    }
}
