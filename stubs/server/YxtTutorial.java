// Stand-in for the yxt backend's Q&A part (part of YxtServer): the groups a student asks in, with
// their quotas' counts, the question threads and their files, kept in the server's state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The state's "groups" are the teachers' groups with their students' ids; "qaThreads" the
 * questions, each {thread, detail}: the thread (its student, teacher, group, topic, status flags 1
 * replied, 2 not replied, and "stuDel"/"teaDel" for a side that hid it) and its files; the files
 * lie in one of the "locations".
 */
final class YxtTutorial {
    private final JsonObject state;

    YxtTutorial(YxtServer server) {
        state = server.state();
        server.route("gt/servlet/oldgroup/getMyGroups", this::getMyGroups);
        server.route("gt/servlet/group/groupInfo", this::groupInfo);
        server.route("gt/servlet/oldgroup/getgroupstudent", this::getGroupStudents);
        server.route("yxt/servlet/qa/getQAthreadForM", this::getQAthreads);
        server.route("yxt/servlet/qa/HideQAThread", this::hideQAThread);
        server.route("yxt/servlet/qa/getFileCommonByQA", this::getFileCommonByQA);
        server.route("yxt/servlet/file/getlocationpath", this::getLocationPrePath);
    }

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

    /** The location's URL prefix without the scheme, as "//bucket.region.domain/pre/". */
    private Object getLocationPrePath(LoopbackServer.Request request, JsonObject user) {
        JsonArray found = new JsonArray();
        for (JsonElement element : state.getAsJsonArray("locations")) {
            JsonObject location = element.getAsJsonObject();
            // the lpId comes in the query (PrePath) or in the body (the marking screen's voice notes)
            String lpId = request.query.containsKey("lpId") ? request.query.get("lpId") : request.json().get("lpId").getAsString();
            if (location.get("id").getAsString().equals(lpId)) {
                JsonObject prePath = new JsonObject();
                prePath.addProperty("prePath", "//" + location.get("bucket").getAsString() + "." + location.get("region").getAsString()
                        + "." + location.get("domain").getAsString() + "/" + location.get("pre").getAsString() + "/");
                prePath.addProperty("provider", "aliyun");
                prePath.addProperty("path", "/" + location.get("bucket").getAsString() + "/" + location.get("pre").getAsString());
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
