// Replacement for the xizhi backend's homework, analysis and feedback endpoints (part of the xizhi
// server replacement, a remote service): the user homeworks of xizhi-data.json with their answers
// kept in memory, judged against the questions' own right answers when they are submitted.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import server.LoopbackServer.Refused;
import server.LoopbackServer.Request;

/**
 * Serves every route through XizhiServer.register, each handler either answering XizhiServer.ok
 * with a JSON body or throwing Refused with a status and message. Per-user state lives in
 * userHomeworks and feedbacks. Homeworks, questions, analyses and courses are read from the seed
 * JSON on each request.
 */
public final class HomeworkServer {
    private final XizhiServer server;
    /**
     * The server's seed JSON; it has to be set before reset runs, since reset builds the user
     * homeworks from it.
     */
    private final JsonObject data;
    /** User homeworks by id: the seed's entries, their question histories filled in and kept up to date. */
    private final Map<String, JsonObject> userHomeworks = new ConcurrentHashMap<>();
    /** The feedback sent on questions, each with the user who sent it. */
    public final List<JsonObject> feedbacks = new CopyOnWriteArrayList<>();

    /** A user homework's state as the server keeps it (the seed's entry with its question histories). */
    public JsonObject userHomework(String id) {
        // Returns the stored object itself, so changes made by the handlers show up here and
        // changes made here reach the handlers.
        return userHomeworks.get(id);
    }

    HomeworkServer(XizhiServer server) {
        this.server = server;
        this.data = server.data;
        reset();
        server.register("GET", "/homework/user_homeworks/", false, this::list);
        // a homework's info/, answer_card/ and result/; start/ and submit/
        server.register("GET", "/homework/user_homeworks/*", false, this::userHomework);
        // Any POST whose fourth path part is not start, such as submit/, saves the answers and
        // hands the sheet in.
        server.register("POST", "/homework/user_homeworks/*", false, r -> "start".equals(segment(r, 3)) ? start(r) : save(r, true));
        // a homework's answers (<homework>/answer/); a question (<homework>/<history>/) or its analysis (<history>/analysis/)
        server.register("POST", "/homework/question/*", false, r -> save(r, false));
        // For analysis/ the history id is the third path part, while question(r) reads it from the
        // fourth.
        server.register("GET", "/homework/question/*", false, r -> "analysis".equals(segment(r, 3))
                ? XizhiServer.ok(analysis(r, history(r, segment(r, 2)))) : question(r));
        server.register("GET", "/error-question/questions/*", false, this::errorQuestion);
        server.register("GET", "/course/note/", false, r -> XizhiServer.ok(data.get("error_tags")));
        server.register("POST", "/course/note/", false, this::note);
        // An unknown method or topic id gives a null body, because JsonObject.get returns null for
        // a missing key.
        server.register("POST", "/course/method/", false, r -> XizhiServer.ok(data.getAsJsonObject("methods").get(r.form().get("method_id"))));
        server.register("POST", "/course/topic/", false, r -> XizhiServer.ok(data.getAsJsonObject("topics").get(r.form().get("topic_id"))));
        server.register("GET", "/util/question/feedback/", false, r -> XizhiServer.ok(data.get("feedback_tags")));
        server.register("POST", "/util/question/feedback/", false, this::feedback);
    }

    /** Back to the seed: the user homeworks as xizhi-data.json gives them, no notes, no feedback. */
    public void reset() {
        // Rebuilds from data, so calling it again drops every answer, start and finish time, note
        // and feedback.
        userHomeworks.clear();
        feedbacks.clear();
        for (JsonElement element : data.getAsJsonArray("user_homeworks")) {
            // Deep copy, so the histories and statuses set later never touch the seed and a later
            // reset starts from it again.
            JsonObject userHomework = element.getAsJsonObject().deepCopy();
            JsonArray histories = new JsonArray();
            JsonArray questions = homework(userHomework).getAsJsonArray("questions");
            JsonArray answers = userHomework.has("answers") ? userHomework.getAsJsonArray("answers") : new JsonArray();
            for (int i = 0; i < questions.size(); i++) {
                JsonObject history = new JsonObject();
                // A history id is the user homework id, a dash and the question index; user
                // homework 7, question 2 gives 7-2.
                history.addProperty("question_history_id", userHomework.get("id").getAsString() + "-" + i);
                history.addProperty("question", questions.get(i).getAsJsonObject().get("id").getAsString());
                history.addProperty("index", i);
                // Seed answers are matched to questions by position; answers beyond the question
                // count are ignored.
                history.add("answer", i < answers.size() ? answers.get(i) : new JsonArray());
                history.add("user_subject_answer_images", new JsonArray());
                // A seeded answered question counts as 60 seconds spent, an unanswered one as 0.
                history.addProperty("do_question_duration", i < answers.size() ? 60 : 0);
                history.addProperty("do_not_submit", false);
                // Needs each question id to exist in data's questions, because judge looks the
                // question up to mark it.
                judge(history);
                histories.add(history);
            }
            userHomework.add("histories", histories);
            userHomework.add("notes", new JsonObject());
            userHomeworks.put(userHomework.get("id").getAsString(), userHomework);
        }
    }

    private static long now() {
        // Seconds since the epoch, the unit of deadline, start_time and finish_time.
        return System.currentTimeMillis() / 1000;
    }

    private static String segment(Request request, int index) {
        // The path starts with a slash, so split puts an empty string first; for
        // /homework/user_homeworks/7/start/, index 2 gives 7 and index 3 gives start.
        return request.path.split("/")[index + 1];
    }


    private JsonObject homework(JsonObject userHomework) {
        // Linear search by string id. A user homework that names no known homework throws
        // IllegalStateException, both during reset and on any later request.
        for (JsonElement homework : data.getAsJsonArray("homeworks")) {
            if (homework.getAsJsonObject().get("id").getAsString().equals(userHomework.get("homework").getAsString())) {
                return homework.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no homework " + userHomework.get("homework"));
    }

    /** A question of the data file by its id, or null. */
    JsonObject question(String id) {
        // Linear scan comparing ids as strings.
        for (JsonElement question : data.getAsJsonArray("questions")) {
            if (question.getAsJsonObject().get("id").getAsString().equals(id)) {
                return question.getAsJsonObject();
            }
        }
        return null;
    }

    /** The signed-in user's homework named by the path segment; anyone else's is not found. */
    private JsonObject own(Request request, int index) throws Refused {
        JsonObject userHomework = userHomeworks.get(segment(request, index));
        // An unknown id and another user's homework give the same 404.
        if (userHomework == null || !userHomework.get("user_id").getAsString().equals(server.user(request).get("user_id").getAsString())) {
            throw new Refused(404, "作业不存在");
        }
        return userHomework;
    }

    /** A question history of the user's, by its id (the user homework's id and the question's index). */
    private JsonObject history(Request request, String historyId) throws Refused {
        JsonObject history = history(server.user(request), historyId);
        if (history == null) {
            throw new Refused(404, "题目不存在");
        }
        return history;
    }

    private JsonObject history(JsonObject user, String historyId) {
        // Splits on the last dash, so a user homework id that contains dashes still resolves; an
        // id with no dash gives null.
        int dash = historyId.lastIndexOf('-');
        JsonObject userHomework = dash < 0 ? null : userHomeworks.get(historyId.substring(0, dash));
        if (userHomework == null || !userHomework.get("user_id").equals(user.get("user_id"))) {
            return null;
        }
        JsonArray histories = userHomework.getAsJsonArray("histories");
        // A non-numeric suffix makes parseInt throw, and an index at or beyond the history count
        // gives null.
        int index = Integer.parseInt(historyId.substring(dash + 1));
        return index < histories.size() ? histories.get(index).getAsJsonObject() : null;
    }

    /** A homework answer as the question courses teach it: the question, the answer and its per-part result; null if not the user's. */
    public JsonObject questionHistory(JsonObject user, String historyId) {
        // Shares history's ownership check, so another user's id gives null here too. The question
        // is passed as its id, not as the question object.
        JsonObject history = history(user, historyId);
        if (history == null) {
            return null;
        }
        JsonObject taught = new JsonObject();
        taught.add("question", history.get("question"));
        taught.add("answer", history.get("answer"));
        taught.add("result", history.get("question_result"));
        return taught;
    }

    /** A homework that is neither handed in nor expired gets expired once its deadline passes, if it is handed in by force. */
    private int status(JsonObject userHomework) {
        JsonObject homework = homework(userHomework);
        // Status 0 is not started, 1 started, 2 handed in and 3 expired. Reading the status is
        // what expires a homework: deadline 1000, now 1001, force_submit true and status 1 give 3.
        // Without force_submit the status stays 1 after the deadline.
        if (userHomework.get("status").getAsInt() < 2 && homework.get("force_submit").getAsBoolean()
                && now() > homework.get("deadline").getAsLong()) {
            userHomework.addProperty("status", 3);
        }
        return userHomework.get("status").getAsInt();
    }

    /** An exam's seconds left since the user started it; other homework's until the deadline. */
    private long remaining(JsonObject userHomework) {
        JsonObject homework = homework(userHomework);
        // Example: duration 1800, started at 1000, now 1500 gives 1300. An exam not yet started
        // has no start_time, so started is now and the full duration remains.
        if (homework.get("type").getAsInt() == 1) {
            long started = userHomework.has("start_time") ? userHomework.get("start_time").getAsLong() : now();
            return Math.max(0, homework.get("duration").getAsLong() - (now() - started));
        }
        return Math.max(0, homework.get("deadline").getAsLong() - now());
    }

    /** What a part of a question's answer must be, in the form the question widget gives it. */
    private static List<String> rightAnswers(JsonObject question) {
        List<String> right = new ArrayList<>();
        // Question types 0 and 3 compare right_answers, 4 sorted_answers, 1 blank_answers and all
        // others subject_answers. For a single right answer only the first entry counts; a
        // multiple choice is joined, so right_answers [A, C] must arrive as A,C.
        switch (question.get("question_type").getAsInt()) {
            case 0:
                right.add(question.getAsJsonArray("right_answers").get(0).getAsString());
                break;
            case 3:
                right.add(join(question.getAsJsonArray("right_answers")));
                break;
            case 4:
                right.add(join(question.getAsJsonArray("sorted_answers")));
                break;
            default:
                for (JsonElement part : question.getAsJsonArray(question.get("question_type").getAsInt() == 1 ? "blank_answers" : "subject_answers")) {
                    JsonObject blank = part.getAsJsonObject();
                    // Within blanks or subject parts, answer_type 0 takes the choice, 3 joins the
                    // choices, and every other type accepts only the first listed blank answer.
                    switch (blank.get("answer_type").getAsInt()) {
                        case 0:
                            right.add(blank.get("choice_answer").getAsString());
                            break;
                        case 3:
                            right.add(join(blank.getAsJsonArray("multi_choice_answer")));
                            break;
                        default:
                            right.add(blank.getAsJsonArray("blank_answers").get(0).getAsJsonObject().get("answer").getAsString());
                    }
                }
        }
        return right;
    }

    private static String join(JsonArray values) {
        StringBuilder joined = new StringBuilder();
        // Keeps order and adds no spaces: [B, A] gives B,A and an empty array gives an empty
        // string.
        values.forEach(value -> joined.append(joined.length() > 0 ? "," : "").append(value.getAsString()));
        return joined.toString();
    }

    /** One mark a part of the answer: 1 right, 0 wrong. */
    static JsonArray mark(JsonObject question, JsonArray answer) {
        // The mark count follows the right parts, not the answer: right [3, 5] against answer [3]
        // gives [1, 0], and answer parts beyond the right ones are ignored. Comparison is exact
        // string equality.
        List<String> right = rightAnswers(question);
        JsonArray parts = new JsonArray();
        for (int i = 0; i < right.size(); i++) {
            parts.add(i < answer.size() && right.get(i).equals(answer.get(i).getAsString()) ? 1 : 0);
        }
        return parts;
    }

    /** Sets the history's per-part results and its result: 1 right, 0 wrong, 2 not answered. */
    private void judge(JsonObject history) {
        JsonArray answer = history.getAsJsonArray("answer");
        // The question must exist in data's questions.
        JsonArray parts = mark(question(history.get("question").getAsString()), answer);
        history.add("question_result", parts);
        // An empty answer gives 2 even though every part is marked 0. A question with no right
        // parts and a non-empty answer gives an empty mark list and therefore 1.
        history.addProperty("result", answer.size() == 0 ? 2 : parts.contains(new JsonPrimitive(0)) ? 0 : 1);
    }

    private JsonObject historyData(JsonObject history) {
        // Works on a copy so the stored history keeps its question and per-part results.
        JsonObject copy = history.deepCopy();
        copy.remove("question");
        copy.remove("question_result");
        return copy;
    }

    private Object list(Request request) {
        // type 1 lists the unfinished homework, type 2 the finished (handed in or expired)
        boolean finished = "2".equals(request.query.get("type"));
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
        int size = data.get("homework_page_size").getAsInt();
        List<JsonObject> rows = new ArrayList<>();
        // Walks the seed array rather than the map, so rows keep the order of xizhi-data.json;
        // status() here may expire homework while listing.
        for (JsonElement element : data.getAsJsonArray("user_homeworks")) {
            JsonObject userHomework = userHomeworks.get(element.getAsJsonObject().get("id").getAsString());
            if (userHomework.get("user_id").getAsString().equals(server.user(request).get("user_id").getAsString())
                    && (status(userHomework) >= 2) == finished) {
                rows.add(info(userHomework));
            }
        }
        JsonObject result = new JsonObject();
        JsonArray pageRows = new JsonArray();
        // Pages are 1-based. With size 10 and 23 rows, page 3 gives rows 20 to 22, page_num is (23
        // + 9) / 10 = 3, and any later page is empty.
        rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size)).forEach(pageRows::add);
        result.add("user_homework_list", pageRows);
        result.addProperty("page_num", (rows.size() + size - 1) / size);
        return XizhiServer.ok(result);
    }

    /** The user homework as the screens read it (UserHomeworkData). */
    private JsonObject info(JsonObject userHomework) {
        JsonObject homework = homework(userHomework);
        // The status is taken first, so the expiry check has run before any field is filled in.
        int status = status(userHomework);
        JsonObject info = new JsonObject();
        info.add("id", userHomework.get("id"));
        JsonObject assigned = new JsonObject();
        for (String field : new String[] {"name", "start_time", "deadline", "force_submit"}) {
            assigned.add(field, homework.get(field));
        }
        info.add("homework", assigned);
        info.add("type", homework.get("type"));
        info.addProperty("status", status);
        info.add("squad_name", homework.get("squad_name"));
        info.add("duration", homework.get("duration"));
        info.addProperty("remaining_time", remaining(userHomework));
        info.addProperty("start_time", userHomework.has("start_time") ? userHomework.get("start_time").getAsLong() : 0);
        long finishTime = userHomework.has("finish_time") ? userHomework.get("finish_time").getAsLong() : 0;
        info.addProperty("finish_time", finishTime);
        // Seconds past the deadline, at the finish time or at now if not finished, with 0 while
        // before it; deadline 1000 and finish 1200 give 200.
        info.addProperty("overtime", Math.max(0, (finishTime > 0 ? finishTime : now()) - homework.get("deadline").getAsLong()));
        info.addProperty("do_homework_duration", userHomework.has("do_homework_duration") ? userHomework.get("do_homework_duration").getAsInt() : 0);
        info.addProperty("server_time_now", now());
        // The homework's owner must be in server.users with a permission object.
        info.add("question_course_enable", server.users.get(userHomework.get("user_id").getAsString()).getAsJsonObject("permission").get("homework_course"));
        JsonObject score = new JsonObject();
        // Holds the fixed label only for expired homework (status 3); every other status leaves
        // the name empty.
        score.addProperty("name", status == 3 ? "已过期" : "");
        info.add("score", score);
        JsonArray histories = new JsonArray();
        int done = 0;
        int answered = 0;
        int correct = 0;
        float totalScore = 0;
        float homeworkTotalScore = 0;
        // One row per question_type, holding its question count and its points, so types must lie
        // in 0 to 4.
        float[][] kinds = new float[5][2];
        for (JsonElement element : userHomework.getAsJsonArray("histories")) {
            JsonObject history = element.getAsJsonObject();
            histories.add(historyData(history));
            // answered counts every non-empty answer, while done leaves out those flagged
            // do_not_submit.
            answered += history.getAsJsonArray("answer").size() > 0 ? 1 : 0;
            done += history.getAsJsonArray("answer").size() > 0 && !history.get("do_not_submit").getAsBoolean() ? 1 : 0;
            correct += history.get("result").getAsInt() == 1 ? 1 : 0;
            JsonObject entry = homework.getAsJsonArray("questions").get(history.get("index").getAsInt()).getAsJsonObject();
            // A question entry without score is worth 0 points, both in the homework total and in
            // the scored total.
            float points = entry.has("score") ? entry.get("score").getAsFloat() : 0;
            homeworkTotalScore += points;
            totalScore += history.get("result").getAsInt() == 1 ? points : 0;
            int kind = question(history.get("question").getAsString()).get("question_type").getAsInt();
            kinds[kind][0]++;
            kinds[kind][1] += points;
        }
        info.add("question_history_list", histories);
        // the practice resumes at the last question handed in (its analysis), or at the first
        JsonObject index = new JsonObject();
        // For example, done 3 points at index 2, and done 0 points at index 0.
        index.addProperty("index", Math.max(0, done - 1));
        index.addProperty("done", done);
        info.add("index", index);
        info.addProperty("finished_question_num", answered);
        info.addProperty("correct_num", correct);
        info.addProperty("total_score", totalScore);
        info.addProperty("homework_total_score", homeworkTotalScore);
        JsonArray scoreList = new JsonArray();
        for (float[] kind : kinds) {
            JsonObject detail = new JsonObject();
            detail.addProperty("count", (int) kind[0]);
            detail.addProperty("total_score", kind[1]);
            scoreList.add(detail);
        }
        info.add("homework_score_list", scoreList);
        return info;
    }

    private Object start(Request request) throws Refused {
        JsonObject userHomework = own(request, 2);
        // Only a not-started homework moves to 1, so a repeated start keeps the first start_time.
        // Finished or expired homework is left as it is and still answers ok.
        if (status(userHomework) == 0) {
            userHomework.addProperty("status", 1);
            userHomework.addProperty("start_time", now());
        }
        return XizhiServer.ok(null);
    }

    private Object userHomework(Request request) throws Refused {
        JsonObject userHomework = own(request, 2);
        // The fourth path part picks the view.
        switch (segment(request, 3)) {
            case "info":
                return XizhiServer.ok(info(userHomework));
            case "answer_card":
                return answerCard(userHomework);
            case "result":
                return XizhiServer.ok(result(userHomework));
            default:
                throw new Refused(404, "no endpoint " + request.path);
        }
    }

    private Object answerCard(JsonObject userHomework) {
        JsonArray card = new JsonArray();
        // One entry per history in question order, carrying only its id and answer.
        for (JsonElement history : userHomework.getAsJsonArray("histories")) {
            JsonObject entry = new JsonObject();
            entry.add("question_history_id", history.getAsJsonObject().get("question_history_id"));
            entry.add("answer", history.getAsJsonObject().get("answer"));
            card.add(entry);
        }
        JsonObject result = new JsonObject();
        result.add("answer_card", card);
        return XizhiServer.ok(result);
    }

    /** Keeps the answers sent (and the time spent); handing the sheet in finishes the homework and answers its result. */
    private Object save(Request request, boolean submit) throws Refused {
        JsonObject userHomework = own(request, 2);
        // Checked before any answer is applied, and the check itself may expire the homework.
        if (status(userHomework) >= 2) {
            throw new Refused(403, "作业已结束");
        }
        JsonObject body = request.json();
        // Answers are applied one by one, so an unknown or foreign history id throws 404 after the
        // earlier ones in the list were already stored and judged.
        for (JsonElement element : body.getAsJsonArray("question")) {
            JsonObject sent = element.getAsJsonObject();
            JsonObject history = history(request, sent.get("question_history_id").getAsString());
            // A missing answer becomes empty, which judge marks as not answered (2).
            history.add("answer", sent.has("answer") ? sent.get("answer") : new JsonArray());
            history.add("user_subject_answer_images", sent.has("user_subject_answer_images") && !sent.get("user_subject_answer_images").isJsonNull()
                    ? sent.get("user_subject_answer_images") : new JsonArray());
            history.add("do_question_duration", sent.get("do_question_duration"));
            history.addProperty("do_not_submit", sent.has("do_not_submit") && sent.get("do_not_submit").getAsBoolean());
            judge(history);
        }
        // Each save replaces the total time instead of adding to it.
        userHomework.add("do_homework_duration", body.get("do_homework_duration"));
        // Saving a not-started homework also starts it, with start_time set to now.
        if (status(userHomework) == 0) {
            userHomework.addProperty("status", 1);
            userHomework.addProperty("start_time", now());
        }
        if (!submit) {
            return XizhiServer.ok(null);
        }
        // The result is built after status 2 and finish_time are set, so overtime and scores
        // reflect this submission.
        userHomework.addProperty("status", 2);
        userHomework.addProperty("finish_time", now());
        return XizhiServer.ok(result(userHomework));
    }

    /** A handed-in homework's result (AnswerSheetData), with its homework course when some answer was wrong. */
    private JsonObject result(JsonObject userHomework) {
        JsonObject info = info(userHomework);
        JsonObject result = new JsonObject();
        for (String field : new String[] {"id", "correct_num", "question_history_list", "homework_total_score", "total_score", "type", "overtime", "do_homework_duration"}) {
            result.add(field, info.get(field));
        }
        // the homework's course while an answer is wrong: the user's course (XizhiCourses) as it stands
        JsonObject homework = homework(userHomework);
        // Unanswered questions count as wrong, because only result 1 adds to correct_num.
        boolean wrong = info.get("correct_num").getAsInt() < info.getAsJsonArray("question_history_list").size();
        JsonObject userCourse = null;
        // Scans all of the user's courses and keeps the last one whose id equals the homework's
        // course, but only while something is wrong.
        for (JsonElement element : server.courses.courses(server.users.get(userHomework.get("user_id").getAsString()))) {
            if (wrong && homework.has("course") && element.getAsJsonObject().get("id").equals(homework.get("course"))) {
                userCourse = element.getAsJsonObject();
            }
        }
        // With no wrong answer or no matching course the status is 3, which picks the course
        // summary text of button_text.
        int courseStatus = userCourse == null ? 3 : userCourse.get("status").getAsInt();
        JsonObject course = new JsonObject();
        course.addProperty("status", courseStatus);
        course.add("homework_course_id", homework.get("course"));
        if (userCourse != null) {
            // where the course goes on: its first module not finished, else the last
            for (JsonElement module : userCourse.getAsJsonArray("modules")) {
                course.add("current_activity", module.getAsJsonObject().get("current_activity"));
                if (module.getAsJsonObject().get("status").getAsInt() < 2) {
                    break;
                }
            }
        }
        result.add("homework_course", course);
        // Course status 0 selects the generate text, 1 the continue text, and everything else the
        // summary text.
        result.addProperty("button_text", courseStatus == 0 ? "生成作业课程" : courseStatus == 1 ? "继续作业课程" : "查看课程总结");
        return result;
    }

    private Object question(Request request) throws Refused {
        // The history id is the fourth path part and must be the user's; the reply carries the
        // full question object.
        JsonObject history = history(request, segment(request, 3));
        JsonObject result = new JsonObject();
        result.add("question_history_id", history.get("question_history_id"));
        result.add("question", question(history.get("question").getAsString()));
        result.add("answer", history.get("answer"));
        result.add("user_subject_answer_images", history.get("user_subject_answer_images"));
        return XizhiServer.ok(result);
    }

    /** A question's analysis for the user: the answer and its results, and the steps with the user's notes. */
    private JsonObject analysis(Request request, JsonObject history) throws Refused {
        String questionId = history.get("question").getAsString();
        // data's analyses needs an entry for the question, since its fields are read without a
        // check.
        JsonObject about = data.getAsJsonObject("analyses").getAsJsonObject(questionId);
        // Drops the trailing dash and digits to recover the user homework, so 7-2 gives 7.
        JsonObject userHomework = userHomeworks.get(history.get("question_history_id").getAsString().replaceFirst("-\\d+$", ""));
        JsonObject notes = userHomework.getAsJsonObject("notes");
        JsonObject analysis = new JsonObject();
        analysis.add("question", question(questionId));
        analysis.add("answer", history.get("answer"));
        analysis.add("user_subject_answer_images", history.get("user_subject_answer_images"));
        analysis.add("question_result", history.get("question_result"));
        analysis.add("question_history_id", history.get("question_history_id"));
        JsonObject pattern = new JsonObject();
        pattern.add("name", about.get("pattern"));
        analysis.add("pattern", pattern);
        JsonArray steps = new JsonArray();
        for (JsonElement element : about.getAsJsonArray("analysis")) {
            JsonObject step = element.getAsJsonObject().deepCopy();
            // Notes are keyed by history and step, for example 7-2/s1. The step is deep-copied so
            // adding the note leaves the seed analysis unchanged.
            String noteKey = history.get("question_history_id").getAsString() + "/" + step.get("id").getAsString();
            JsonObject note = notes.has(noteKey) ? notes.getAsJsonObject(noteKey)
                    : JsonParser.parseString("{\"tags\":[],\"text\":\"\"}").getAsJsonObject();
            step.addProperty("with_note", notes.has(noteKey));
            step.add("note", note);
            steps.add(step);
        }
        analysis.add("analysis", steps);
        analysis.add("corpus", data.get("corpus"));
        analysis.add("recommend", about.get("recommend"));
        analysis.add("teachable", about.get("teachable"));
        // Taken from the requesting user's permissions rather than the homework owner's.
        analysis.add("question_course_enable", server.user(request).getAsJsonObject("permission").get("homework_course"));
        return analysis;
    }

    /** A wrong question's analysis by its question id: the user's latest answer to it. */
    private Object errorQuestion(Request request) throws Refused {
        String questionId = segment(request, 2);
        JsonObject latest = null;
        // Only wrong answers (result 0) count, not unanswered ones. With several matches the one
        // kept is the last in ConcurrentHashMap iteration order, which does not follow time or
        // seed order.
        for (JsonObject userHomework : userHomeworks.values()) {
            if (userHomework.get("user_id").getAsString().equals(server.user(request).get("user_id").getAsString())) {
                for (JsonElement history : userHomework.getAsJsonArray("histories")) {
                    if (history.getAsJsonObject().get("question").getAsString().equals(questionId)
                            && history.getAsJsonObject().get("result").getAsInt() == 0) {
                        latest = history.getAsJsonObject();
                    }
                }
            }
        }
        if (latest == null) {
            throw new Refused(404, "错题不存在");
        }
        return XizhiServer.ok(analysis(request, latest));
    }

    /** The user's error note on a step: the tags and the reason, replacing the step's earlier note. */
    private Object note(Request request) throws Refused {
        JsonObject note = request.json();
        // The history lookup confirms that the user owns the history; the body must carry both its
        // history id and a step id.
        JsonObject history = history(request, note.get("question_history_id").getAsString());
        JsonObject userHomework = userHomeworks.get(history.get("question_history_id").getAsString().replaceFirst("-\\d+$", ""));
        // The whole body is stored under that key, so a second note on the same step replaces the
        // first.
        userHomework.getAsJsonObject("notes").add(history.get("question_history_id").getAsString() + "/" + note.get("id").getAsString(), note);
        return XizhiServer.ok(null);
    }

    /** Feedback on a question, kept with who sent it. */
    private Object feedback(Request request) throws Refused {
        JsonObject feedback = request.json();
        if (!feedback.has("question_id") || question(feedback.get("question_id").getAsString()) == null) {
            throw new Refused(404, "题目不存在");
        }
        // Sets user_id from the session and overwrites any user_id in the body; entries stay in
        // memory until reset.
        feedback.add("user_id", server.user(request).get("user_id"));
        feedbacks.add(feedback);
        return XizhiServer.ok(null);
    }
}
