// Stand-in for the yxt backend's live-class part (part of YxtServer): timetables, class info and
// members, the meeting query that enters a class, recordings of past classes, favourites,
// evaluations and file locations, read from and kept in the server's state.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The state's "liveClasses" give each class's members by role ("speakers", "listeners",
 * "assistants": user ids) and its time as "startInMinutes" from the server's start and "minutes";
 * a class ends in a recording of "records" ("liveclass" names the class, "attended" the users who
 * entered it, createTime is the class's end), seen by the users of the record's org. "favorites"
 * and "evaluations" hold each user's favourites and evaluations of recordings; "locations" the
 * storage places of the recordings' files.
 */
final class YxtLiveClasses {
    /** getEvaluate: the user is in the class but did not enter it / is not in the class. */
    private static final int NOT_ENTER_CLASS = 5001;
    private static final int NOT_IN_CLASS = 5003;
    private static final String[] ROLES = {"speakers", "listeners", "assistants"};

    private final JsonObject state;
    private int favoriteCount;

    YxtLiveClasses(YxtServer server) {
        state = server.state();
        long now = System.currentTimeMillis();
        for (JsonObject liveClass : list("liveClasses")) {
            long begin = now + liveClass.get("startInMinutes").getAsLong() * 60_000;
            liveClass.addProperty("beginTime", begin);
            liveClass.addProperty("endTime", begin + liveClass.get("minutes").getAsLong() * 60_000);
        }
        for (JsonObject record : list("records")) {
            record.addProperty("createTime", liveClass(record.get("liveclass").getAsInt()).get("endTime").getAsLong());
        }
        server.route("gt/servlet/timeTable/getTimeTable", (request, user) -> {
            JsonObject req = request.json();
            long from = req.get("startTime").getAsLong();
            List<JsonObject> classes = classesOf(user, c -> c.get("endTime").getAsLong() > from);
            return timeTable(classes, req.get("pageStart").getAsInt(), req.get("pageSize").getAsInt(), user);
        });
        server.route("gt/servlet/timeTable/getClassScheduleCard", (request, user) -> {
            JsonObject req = request.json();
            long from = req.get("startTime").getAsLong();
            long to = req.get("endTime").getAsLong();
            List<JsonObject> classes = classesOf(user, c -> c.get("beginTime").getAsLong() >= from && c.get("beginTime").getAsLong() <= to);
            return timeTable(classes, 0, Integer.MAX_VALUE, user);
        });
        server.route("gt/servlet/liveClass/liveInfo", (request, user) -> {
            JsonArray infos = new JsonArray();
            for (JsonElement id : request.json().getAsJsonArray("ids")) {
                JsonObject liveClass = liveClass(id.getAsInt());
                if (liveClass != null) {
                    JsonObject info = new JsonObject();
                    info.add("id", liveClass.get("id"));
                    info.add("topic", liveClass.get("topic"));
                    info.add("teacher", liveClass.get("teacher"));
                    info.add("startTime", liveClass.get("beginTime"));
                    info.add("endTime", liveClass.get("endTime"));
                    info.add("mediaType", liveClass.get("mediaType"));
                    infos.add(info);
                }
            }
            return infos;
        });
        server.route("gt/servlet/liveClass/getUsers", (request, user) -> {
            JsonObject liveClass = memberClass(request.json().get("liveClassId").getAsInt(), user);
            JsonObject users = new JsonObject();
            for (String role : ROLES) {
                JsonArray entries = new JsonArray();
                for (JsonElement id : liveClass.getAsJsonArray(role)) {
                    entries.add(userById(id.getAsInt()).get("userType").getAsInt() + "_" + id.getAsInt());
                }
                users.add(role.substring(0, role.length() - 1), entries);
            }
            return users;
        });
        server.route("yxt/servlet/user/getMeetingQuery", (request, user) -> {
            JsonObject liveClass = memberClass(request.json().get("id").getAsInt(), user);
            String role = roleIn(liveClass, user);
            JsonObject query = new JsonObject();
            query.addProperty("query", "meetingId=" + liveClass.get("id").getAsInt()
                    + "&userType=" + role.substring(0, role.length() - 1)
                    + "&loginName=" + user.get("loginName").getAsString()
                    + "&mediaType=" + ((liveClass.get("mediaType").getAsInt() & 2) != 0 ? "video" : "audio")
                    + "&onlineMode=6"
                    + "&beginTime=" + liveClass.get("beginTime").getAsLong() / 1000
                    + "&endTime=" + liveClass.get("endTime").getAsLong() / 1000);
            return query;
        });
        server.route("yxt/servlet/user/nc/getTeacherInfo", (request, user) -> ncUsers(request.json(), false));
        server.route("yxt/servlet/user/nc/getStudentInfo", (request, user) -> ncUsers(request.json(), true));
        server.route("yxt/servlet/record/getRecord", (request, user) -> {
            JsonObject req = request.json();
            long from = req.get("dateFrom").getAsLong();
            long to = req.get("dateTo").getAsLong();
            List<JsonObject> records = new ArrayList<>();
            for (JsonObject record : list("records")) {
                long created = record.get("createTime").getAsLong();
                if (record.get("orgId").equals(user.get("org_id")) && created >= from && created <= to) {
                    JsonObject shown = record.deepCopy();
                    shown.remove("attended");
                    records.add(shown);
                }
            }
            records.sort(Comparator.comparingLong((JsonObject r) -> r.get("createTime").getAsLong()).reversed());
            JsonObject page = new JsonObject();
            page.addProperty("total", records.size());
            page.add("rs", page(records, req.get("pageStart").getAsInt(), req.get("pageSize").getAsInt()));
            return page;
        });
        server.route("yxt/servlet/fav/filesFav", (request, user) -> {
            JsonArray fileIds = request.json().getAsJsonArray("fileIds");
            JsonArray favorites = new JsonArray();
            for (JsonObject favorite : list("favorites")) {
                if (favorite.get("userId").equals(user.get("id")) && fileIds.contains(favorite.get("fileId"))) {
                    favorites.add(shownFavorite(favorite));
                }
            }
            return favorites;
        });
        server.route("yxt/servlet/fav/saveInfo", (request, user) -> {
            JsonObject favorite = new JsonObject();
            favorite.addProperty("_id", "fav-" + (++favoriteCount));
            favorite.add("fileId", request.json().get("fileId"));
            favorite.add("meetingId", request.json().get("meetingId"));
            favorite.add("userId", user.get("id"));
            state.getAsJsonArray("favorites").add(favorite);
            return shownFavorite(favorite);
        });
        // The app names the favourite by the file it keeps.
        server.route("yxt/servlet/fav/remove", (request, user) -> {
            JsonElement fileId = request.json().get("favId");
            state.getAsJsonArray("favorites").asList().removeIf(favorite ->
                    favorite.getAsJsonObject().get("userId").equals(user.get("id")) && favorite.getAsJsonObject().get("fileId").equals(fileId));
            return null;
        });
        server.route("yxt/servlet/evaluate/getList", (request, user) -> {
            JsonObject req = request.json();
            JsonObject liveClass = liveClass(req.get("liveClassId").getAsInt());
            if (liveClass == null || roleIn(liveClass, user) == null) {
                throw new YxtServer.Refusal(NOT_IN_CLASS, "not in the class");
            }
            JsonObject record = null;
            for (JsonObject r : list("records")) {
                if (r.get("_id").equals(req.get("id"))) {
                    record = r;
                }
            }
            if (record == null || !record.getAsJsonArray("attended").contains(user.get("id"))) {
                throw new YxtServer.Refusal(NOT_ENTER_CLASS, "did not enter the class");
            }
            JsonArray rs = new JsonArray();
            for (JsonObject evaluation : list("evaluations")) {
                if (evaluation.get("record").equals(req.get("id")) && evaluation.get("userId").equals(user.get("id"))) {
                    JsonObject shown = evaluation.deepCopy();
                    shown.remove("record");
                    shown.remove("userId");
                    rs.add(shown);
                }
            }
            JsonObject evaluate = new JsonObject();
            evaluate.addProperty("roleType", 1);
            evaluate.add("rs", rs);
            return evaluate;
        });
        server.route("yxt/servlet/file/nc/getLocationPathInfo", (request, user) -> {
            JsonArray ids = request.json().getAsJsonArray("ids");
            JsonArray locations = new JsonArray();
            for (JsonObject location : list("locations")) {
                if (ids.contains(location.get("id"))) {
                    locations.add(location);
                }
            }
            return locations;
        });
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> objects = new ArrayList<>();
        for (JsonElement element : state.getAsJsonArray(key)) {
            objects.add(element.getAsJsonObject());
        }
        return objects;
    }

    private JsonObject liveClass(int id) {
        for (JsonObject liveClass : list("liveClasses")) {
            if (liveClass.get("id").getAsInt() == id) {
                return liveClass;
            }
        }
        return null;
    }

    private JsonObject userById(int id) {
        for (JsonObject user : list("users")) {
            if (user.get("id").getAsInt() == id) {
                return user;
            }
        }
        return null;
    }

    /** "speakers", "listeners" or "assistants"; null when the user is not in the class. */
    private static String roleIn(JsonObject liveClass, JsonObject user) {
        for (String role : ROLES) {
            if (liveClass.getAsJsonArray(role).contains(user.get("id"))) {
                return role;
            }
        }
        return null;
    }

    private JsonObject memberClass(int id, JsonObject user) throws YxtServer.Refusal {
        JsonObject liveClass = liveClass(id);
        if (liveClass == null || roleIn(liveClass, user) == null) {
            throw new YxtServer.Refusal(NOT_IN_CLASS, "not in the class");
        }
        return liveClass;
    }

    /** The user's classes that pass the filter, earliest first. */
    private List<JsonObject> classesOf(JsonObject user, java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject liveClass : list("liveClasses")) {
            if (roleIn(liveClass, user) != null && filter.test(liveClass)) {
                classes.add(liveClass);
            }
        }
        classes.sort(Comparator.comparingLong(c -> c.get("beginTime").getAsLong()));
        return classes;
    }

    private static JsonObject timeTable(List<JsonObject> classes, int pageStart, int pageSize, JsonObject user) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonObject liveClass : classes) {
            JsonObject entry = new JsonObject();
            entry.add("taskId", liveClass.get("id"));
            entry.add("topic", liveClass.get("topic"));
            entry.add("beginTime", liveClass.get("beginTime"));
            entry.add("endTime", liveClass.get("endTime"));
            entry.addProperty("taskType", 1);
            entry.addProperty("taskGen", 1);
            entry.addProperty("userId", user.get("id").getAsString());
            entry.addProperty("userType", user.get("userType").getAsString());
            entries.add(entry);
        }
        JsonObject table = new JsonObject();
        table.addProperty("total", classes.size());
        table.add("list", page(entries, pageStart, pageSize));
        return table;
    }

    private static JsonArray page(List<JsonObject> all, int pageStart, int pageSize) {
        JsonArray page = new JsonArray();
        long first = (long) pageStart * pageSize;
        for (long i = first; i < all.size() && i < first + pageSize; i++) {
            page.add(all.get((int) i));
        }
        return page;
    }

    /** The asked users that are students (or, for teachers, that are not). */
    private JsonArray ncUsers(JsonObject req, boolean students) {
        JsonArray users = new JsonArray();
        for (JsonElement id : req.getAsJsonArray("userId")) {
            JsonObject user = userById(id.getAsInt());
            if (user != null && (user.get("userType").getAsInt() == 1) == students) {
                JsonObject nc = new JsonObject();
                nc.add("id", user.get("id"));
                nc.add("name", user.get("name"));
                nc.add("loginName", user.get("loginName"));
                nc.add("avatarUrl", user.get("avatarUrl"));
                users.add(nc);
            }
        }
        return users;
    }

    private static JsonObject shownFavorite(JsonObject favorite) {
        JsonObject shown = new JsonObject();
        shown.add("_id", favorite.get("_id"));
        shown.add("fileId", favorite.get("fileId"));
        return shown;
    }
}
