// Stand-in for the yxt backend's homework-marking part (part of YxtServer): the teachers'
// annotation tags and marking defaults, homework details, the marked homework's upload, the AI
// recognition of a page, answer feedback, file status, the collection's folders and textbooks,
// quoting a file into a question, and the storage keys of voice notes, kept in the server's state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The state's "marking" holds: "tags" (teacherId "" for everyone's, else the teacher's own),
 * "settings" (teachers' score and revise defaults), "zuoyes" (handed-in homework: its teacher,
 * "marked" once marked, dingzhengTime once corrected, and its page "files" with the question
 * "regions" the recognizer finds on each), "files" (collection entries: "parent" a folder id,
 * "owner" a user id; videos carry their review "status"), "xfileGroups" (the org's textbooks,
 * their "files"), and what the calls store: "markings", "feedbacks", "quotes".
 */
final class YxtMarking {
    /** The homework is marked already / a re-mark of homework not marked yet. */
    private static final int MARKED = 2207;
    private static final int NOT_MARKED = 2205;
    /** A tag the teacher has already, or one that isn't the teacher's. */
    private static final int TAG_REFUSED = 1;

    private final JsonObject state;
    private final JsonObject marking;
    private int ids;

    YxtMarking(YxtServer server) {
        state = server.state();
        marking = state.getAsJsonObject("marking");
        server.route("yxt/servlet/zuoye/getAnnotationTag", (request, user) -> tagsOf(user));
        server.route("yxt/servlet/zuoye/addAnnotationTag", (request, user) -> {
            String text = request.json().get("tag").getAsString();
            for (JsonElement tag : tagsOf(user)) {
                if (tag.getAsJsonObject().get("tag").getAsString().equalsIgnoreCase(text)) {
                    throw new YxtServer.Refusal(TAG_REFUSED, "tag exists");
                }
            }
            JsonObject tag = new JsonObject();
            tag.addProperty("id", "tag-" + (++ids));
            tag.addProperty("tag", text);
            tag.addProperty("teacherId", user.get("id").getAsString());
            marking.getAsJsonArray("tags").add(tag);
            return tag;
        });
        server.route("yxt/servlet/zuoye/delAnnotationTag", (request, user) -> {
            JsonObject tag = find("tags", "id", request.json().get("id"));
            if (tag == null || !tag.get("teacherId").getAsString().equals(user.get("id").getAsString())) {
                throw new YxtServer.Refusal(TAG_REFUSED, "not the teacher's tag");
            }
            marking.getAsJsonArray("tags").remove(tag);
            return tag;
        });
        server.route("yxt/servlet/zuoye/getSettings", (request, user) -> settingsOf(user));
        server.route("yxt/servlet/zuoye/setSettings", (request, user) -> {
            JsonObject settings = settingsOf(user);
            settings.add("score", request.json().get("score"));
            settings.add("revise", request.json().get("revise"));
            return settings;
        });
        server.route("yxt/servlet/zuoye/zuoyesDetail", (request, user) -> {
            JsonObject zuoye = zuoyeOf(user, request.json().get("zuoyesId"));
            JsonObject detail = new JsonObject();
            detail.add("zuoyes", zuoye);
            detail.add("files", zuoye == null ? new JsonArray() : zuoye.get("files"));
            return new YxtServer.TopLevel(detail);
        });
        server.route("yxt/servlet/zuoye/pigai", (request, user) -> mark(server, request, user, false));
        server.route("yxt/servlet/zuoye/zaipigai", (request, user) -> mark(server, request, user, true));
        server.route("zyj/zy/pigai", (request, user) -> mark(server, request, user, false));
        server.route("yxt/servlet/aiTools/questionRecognition", (request, user) -> {
            JsonObject recognition = new JsonObject();
            JsonObject page = page(request.json().get("imgPath").getAsString());
            recognition.addProperty("errorCode", page == null ? 1 : 0);
            if (page != null) {
                JsonObject result = new JsonObject();
                result.add("regions", page.get("regions"));
                recognition.addProperty("result", result.toString());
            }
            return recognition;
        });
        server.route("yxt/servlet/zuoye/feedback", (request, user) -> store("feedbacks", request.json(), user));
        server.route("yxt/servlet/file/getfileinfo", (request, user) -> {
            JsonObject file = find("files", "_id", request.json().get("fileId"));
            if (file == null) {
                throw new YxtServer.Refusal(TAG_REFUSED, "no such file");
            }
            return file;
        });
        server.route("yxt/servlet/refQaf", (request, user) -> {
            if (find("files", "_id", request.json().get("fileId")) == null) {
                throw new YxtServer.Refusal(TAG_REFUSED, "no such file");
            }
            return store("quotes", request.json(), user);
        });
        server.route("yxt/servlet/bigDir/getContent", (request, user) -> {
            JsonArray content = new JsonArray();
            for (JsonObject file : list("files")) {
                if (file.get("parent").equals(request.json().get("id")) && file.get("owner").equals(user.get("id"))) {
                    content.add(file);
                }
            }
            return content;
        });
        server.route("briretix/servlet/json/xfilegroup/getTeacherGroupXFiles", (request, user) -> {
            JsonArray groups = new JsonArray();
            for (JsonObject group : list("xfileGroups")) {
                if (group.get("orgId").equals(user.get("org_id"))) {
                    JsonObject shown = group.deepCopy();
                    shown.addProperty("taskNum", group.getAsJsonArray("files").size());
                    shown.remove("files");
                    groups.add(shown);
                }
            }
            JsonObject obj = new JsonObject();
            obj.add("list", groups);
            return obj;
        });
        server.route("briretix/servlet/json/xfilegroup/getXFileGroupInfo", (request, user) -> {
            JsonObject group = find("xfileGroups", "myid", request.json().get("fileGroupId"));
            if (group == null || !group.get("orgId").equals(user.get("org_id"))) {
                throw new YxtServer.Refusal(TAG_REFUSED, "no such textbook");
            }
            JsonObject obj = new JsonObject();
            obj.add("fileList", group.get("files"));
            return obj;
        });
        server.route("yxt/servlet/stsInfo", (request, user) -> {
            JsonObject sts = location(request.json().get("id")).deepCopy();
            sts.addProperty("id", "STS." + UUID.randomUUID());
            sts.addProperty("secret", UUID.randomUUID().toString());
            sts.addProperty("token", UUID.randomUUID().toString());
            sts.addProperty("expire", 3600);
            sts.addProperty("provider", "aliyun");
            return sts;
        });
    }

    /** Everyone's tags and the teacher's own. */
    private JsonArray tagsOf(JsonObject user) {
        JsonArray tags = new JsonArray();
        for (JsonObject tag : list("tags")) {
            String owner = tag.get("teacherId").getAsString();
            if (owner.isEmpty() || owner.equals(user.get("id").getAsString())) {
                tags.add(tag);
            }
        }
        return tags;
    }

    private JsonObject settingsOf(JsonObject user) {
        JsonObject settings = find("settings", "teacherId", user.get("id"));
        if (settings == null) {
            settings = new JsonObject();
            settings.add("teacherId", user.get("id"));
            settings.addProperty("score", false);
            settings.addProperty("revise", false);
            marking.getAsJsonArray("settings").add(settings);
        }
        return settings;
    }

    /** A homework handed in to this teacher. */
    private JsonObject zuoyeOf(JsonObject user, JsonElement id) {
        JsonObject zuoye = find("zuoyes", "_id", id);
        return zuoye != null && zuoye.get("teacherId").equals(user.get("id")) ? zuoye : null;
    }

    /** A marked homework's zip and fields; the homework is marked from then on. */
    private Object mark(YxtServer server, LoopbackServer.Request request, JsonObject user, boolean again)
            throws IOException, YxtServer.Refusal {
        JsonObject stored = server.store(request, user, "marking");
        JsonObject fields = stored.getAsJsonObject("fields");
        JsonObject zuoye = zuoyeOf(user, fields.get("zuoyesId"));
        if (zuoye == null) {
            throw new YxtServer.Refusal(NOT_MARKED, "not the teacher's homework");
        }
        boolean marked = zuoye.has("marked") && zuoye.get("marked").getAsBoolean();
        if (marked != again) {
            throw new YxtServer.Refusal(again ? NOT_MARKED : MARKED, again ? "not marked yet" : "marked already");
        }
        zuoye.addProperty("marked", true);
        marking.getAsJsonArray("markings").add(stored);
        return stored;
    }

    /** A homework's page found by its storage path. */
    private JsonObject page(String ossPath) {
        for (JsonObject zuoye : list("zuoyes")) {
            for (JsonElement file : zuoye.getAsJsonArray("files")) {
                if (file.getAsJsonObject().get("location").getAsString().equals(ossPath)) {
                    return file.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject location(JsonElement id) throws YxtServer.Refusal {
        for (JsonElement location : state.getAsJsonArray("locations")) {
            if (location.getAsJsonObject().get("id").equals(id)) {
                return location.getAsJsonObject();
            }
        }
        throw new YxtServer.Refusal(TAG_REFUSED, "no such location");
    }

    private JsonObject store(String key, JsonObject request, JsonObject user) {
        JsonObject stored = request.deepCopy();
        stored.remove("token");
        stored.add("userId", user.get("id"));
        marking.getAsJsonArray(key).add(stored);
        return stored;
    }

    private JsonObject find(String key, String field, JsonElement value) {
        for (JsonObject item : list(key)) {
            if (item.get(field).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : marking.getAsJsonArray(key)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }
}
