// The course part of the xizhi backend replacement (a remote service): each user's homework courses,
// copied from the "courses" of xizhi-data.json, creating or recovering one, and the running course's
// teaching: the parts each activity shows, the answers marked against the questions, the Q&A answers
// kept for their history, the activity a button leads to, giving up; and the single-question
// courses by question id or by homework question history. State lives in memory, per user.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import server.LoopbackServer.Refused;
import server.LoopbackServer.Request;

import static server.XizhiServer.answer;
import static server.XizhiServer.ok;

public class XizhiCourses {
    private static final String[] STAGES = {"analysis", "error", "example", "exercise", "summary"};
    private static final String[] STAGE_NAMES = {"题型分析", "错题讲解", "例题", "练习", "课堂总结"};
    private static final int PAGE_SIZE = 10;

    /** A user's running course: a homework course (one module at a time) or a single question. */
    static class Run {
        String type;
        JsonObject course;
        JsonObject module;
        String activity;
        String stage;
        JsonObject question;
        JsonArray answer;
        JsonArray result;
        String historyId;
        JsonArray histories = new JsonArray();
    }

    private final XizhiServer server;
    private final Map<String, JsonArray> coursesByUser = new ConcurrentHashMap<>();
    private final Map<String, Run> runs = new ConcurrentHashMap<>();
    /** Q&A answers by "question history id/node id". */
    public final Map<String, JsonObject> qaRecords = new ConcurrentHashMap<>();
    private int historyCount;

    XizhiCourses(XizhiServer server) {
        this.server = server;
        for (String kind : new String[]{"homework_course", "question_course"}) {
            boolean homework = kind.equals("homework_course");
            server.register("POST", "/" + kind + (homework ? "/question/teach/" : "/teach/"), false, this::teach);
            server.register("POST", "/" + kind + (homework ? "/teach/activity/" : "/activity/"), false, this::nextActivity);
            server.register("POST", "/" + kind + "/suspend/", false, this::suspend);
        }
        server.register("GET", "/homework_course/courses/", false, this::list);
        server.register("POST", "/homework_course/create/without-abandon/", false, this::create);
        server.register("POST", "/homework_course/recover/", false, this::recover);
        server.register("GET", "/homework_course/question_histories/*", false, this::qaHistory);
        server.register("POST", "/question_course/question/create/", false, this::createQuestionCourse);
        server.register("POST", "/question_course/create/", false, this::createHistoryCourse);
    }

    /** The user's courses, copied from the seed on first use; each module starts at the goals page. */
    public JsonArray courses(JsonObject user) {
        return coursesByUser.computeIfAbsent(user.get("user_id").getAsString(), id -> {
            JsonArray courses = server.data.getAsJsonArray("courses").deepCopy();
            for (JsonElement course : courses) {
                for (JsonElement module : course.getAsJsonObject().getAsJsonArray("modules")) {
                    JsonObject m = module.getAsJsonObject();
                    boolean finished = course.getAsJsonObject().get("status").getAsInt() == 2;
                    m.addProperty("status", finished ? 2 : 0);
                    m.addProperty("current_stage", finished ? "summary" : "analysis");
                    m.addProperty("current_activity", finished ? "course_summary" : "homework_analysis");
                }
            }
            return courses;
        });
    }

    private JsonObject course(Request request, String id) throws Refused {
        for (JsonElement course : courses(server.user(request))) {
            if (course.getAsJsonObject().get("id").getAsString().equals(id)) {
                return course.getAsJsonObject();
            }
        }
        throw new Refused(404, "课程不存在");
    }

    /** type 1: not started or going on; type 2: finished or given up; page from 1. */
    private Object list(Request request) {
        boolean finished = "2".equals(request.query.get("type"));
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
        List<JsonObject> matching = new ArrayList<>();
        for (JsonElement element : courses(server.user(request))) {
            JsonObject course = element.getAsJsonObject();
            if ((course.get("status").getAsInt() >= 2) == finished) {
                matching.add(course);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            JsonObject course = matching.get(i);
            JsonObject item = new JsonObject();
            item.add("id", course.get("id"));
            item.add("name", course.get("name"));
            item.add("status", course.get("status"));
            item.addProperty("finish_time", course.has("finish_time") ? course.get("finish_time").getAsInt() : 0);
            JsonArray modules = new JsonArray();
            for (JsonElement element : course.getAsJsonArray("modules")) {
                JsonObject module = element.getAsJsonObject();
                JsonObject m = new JsonObject();
                m.add("all_stages", strings(STAGES));
                for (String key : new String[]{"current_activity", "current_stage", "status", "score"}) {
                    m.add(key, module.get(key));
                }
                m.add("question_pattern", module.get("pattern"));
                modules.add(m);
            }
            item.add("homework_course_modules", modules);
            list.add(item);
        }
        Map<String, Object> pageData = new HashMap<>();
        pageData.put("homework_course_list", list);
        pageData.put("page", page);
        pageData.put("page_num", Math.max(1, (matching.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        pageData.put("page_size", PAGE_SIZE);
        return ok(pageData);
    }

    /** Starts a course not started yet, at its goals page. */
    private Object create(Request request) throws Refused {
        JsonObject course = course(request, request.form().get("recommend_course_id"));
        if (course.get("status").getAsInt() != 0) {
            return answer(400, "课程已开始", null);
        }
        course.addProperty("status", 1);
        start(request, course, "homework_analysis");
        return ok(new JsonObject());
    }

    /** Goes on with a course where its module stands; a finished course opens its summary. */
    private Object recover(Request request) throws Refused {
        JsonObject course = course(request, request.form().get("homework_course_id"));
        Run run = start(request, course, "homework_analysis");
        // the module the list shows as current: the first not finished, else the last
        for (JsonElement module : course.getAsJsonArray("modules")) {
            run.module = module.getAsJsonObject();
            if (run.module.get("status").getAsInt() < 2) {
                break;
            }
        }
        run.activity = run.module.get("current_activity").getAsString();
        run.stage = run.module.get("current_stage").getAsString();
        return ok(null);
    }

    private Run start(Request request, JsonObject course, String activity) {
        Run run = new Run();
        run.type = "normal";
        run.course = course;
        run.module = course.getAsJsonArray("modules").get(0).getAsJsonObject();
        run.activity = activity;
        run.stage = "analysis";
        runs.put(server.user(request).get("user_id").getAsString(), run);
        return run;
    }

    private Object createQuestionCourse(Request request) throws Refused {
        startQuestion(request, question(request.form().get("question_id")), null, null);
        return ok(new JsonObject());
    }

    /** A question of a homework, taught with the answer given there. */
    private Object createHistoryCourse(Request request) throws Refused {
        String id = request.form().get("question_history_id");
        // one of the data file's answers, or an answer of one of the user's homework
        JsonObject history = server.homework.questionHistory(server.user(request), id);
        for (JsonElement element : server.data.getAsJsonArray("question_histories")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                history = element.getAsJsonObject();
            }
        }
        if (history == null) {
            throw new Refused(404, "作答记录不存在");
        }
        Run run = startQuestion(request, question(history.get("question").getAsString()), history.getAsJsonArray("answer"), history.getAsJsonArray("result"));
        run.historyId = id;
        return ok(null);
    }

    private Run startQuestion(Request request, JsonObject question, JsonArray answer, JsonArray result) {
        Run run = new Run();
        run.type = "question";
        run.question = question;
        run.answer = answer;
        run.result = result;
        run.activity = "course_error_show_answer";
        run.stage = "error";
        // the teaching of the question's pattern: the module it is a question of
        for (JsonElement course : server.data.getAsJsonArray("courses")) {
            for (JsonElement module : course.getAsJsonObject().getAsJsonArray("modules")) {
                for (String key : new String[]{"error_question", "example_question", "exercise_question"}) {
                    if (run.module == null && module.getAsJsonObject().get(key).getAsString().equals(question.get("id").getAsString())) {
                        run.module = module.getAsJsonObject();
                    }
                }
            }
        }
        runs.put(server.user(request).get("user_id").getAsString(), run);
        return run;
    }

    private JsonObject question(String id) throws Refused {
        JsonObject question = server.homework.question(id);
        if (question == null) {
            throw new Refused(404, "题目不存在");
        }
        return question;
    }

    private Run run(Request request) throws Refused {
        Run run = runs.get(server.user(request).get("user_id").getAsString());
        if (run == null || !request.path.startsWith("/" + (run.type.equals("question") ? "question_course" : "homework_course"))) {
            throw new Refused(400, "没有进行中的课程");
        }
        return run;
    }

    /** The parts of the current activity: type 1 the next scene, 0 an answer to mark, 4 a Q&A. */
    private Object teach(Request request) throws Refused {
        Run run = run(request);
        JsonObject body = request.json();
        int type = body.get("type").getAsInt();
        String action = body.has("current_action") && !body.get("current_action").isJsonNull() ? body.get("current_action").getAsString() : "";
        JsonObject requestData = body.has("data") && body.get("data").isJsonObject() ? body.getAsJsonObject("data") : new JsonObject();
        JsonObject data = new JsonObject();
        List<String> ui = new ArrayList<>();
        data.add("utils", utils(run));
        JsonObject module = run.module;
        switch (run.activity) {
            case "homework_analysis": {
                JsonArray goals = new JsonArray();
                JsonArray buttons = new JsonArray();
                JsonArray modules = run.course.getAsJsonArray("modules");
                for (int i = 0; i < modules.size(); i++) {
                    JsonObject m = modules.get(i).getAsJsonObject();
                    JsonObject goal = new JsonObject();
                    goal.add("status", m.get("status"));
                    goal.add("name", m.getAsJsonObject("pattern").get("name"));
                    goal.addProperty("course_content", "错题 1 道 · 例题 1 道 · 练习 1 道");
                    goal.addProperty("module_content_header", "题型" + (i + 1));
                    goals.add(goal);
                    if (m.get("status").getAsInt() != 2) {
                        buttons.add(button(i == 0 ? 34 : 32, 18, 1, "学习题型" + (i + 1)));
                    }
                }
                buttons.add(button(33, 18, 2, "再考虑考虑"));
                data.add("course_modules", goals);
                data.add("corpus", corpus("这节课有 " + modules.size() + " 个题型要学，先选一个开始吧。"));
                data.add("buttons", buttons);
                ui = list("course_modules", "corpus", "buttons");
                break;
            }
            case "course_map": {
                JsonObject map = new JsonObject();
                map.add("stages", strings(STAGE_NAMES));
                map.addProperty("current_stage", STAGE_NAMES[stageIndex(run.stage)]);
                data.add("course_map", map);
                data.add("corpus", corpus("我们按这条路线来学「" + patternName(run) + "」。"));
                data.add("buttons", buttons(button(35, 18, 1, "开始学习")));
                ui = list("utils", "course_map", "corpus", "buttons");
                break;
            }
            case "question_analysis_feature": {
                // first the known features, then (type 19, the next scene) all of them
                boolean known = !action.equals("feature_known");
                JsonObject question = question(module.get("error_question").getAsString());
                String stem = question.getAsJsonObject("stem").get("text").getAsString();
                JsonArray features = new JsonArray();
                List<String> lines = new ArrayList<>();
                lines.add("先看题目里有哪些条件。");
                for (JsonElement element : module.getAsJsonArray("features")) {
                    JsonObject feature = element.getAsJsonObject();
                    if (known && feature.get("type").getAsInt() != 0) {
                        continue;
                    }
                    JsonObject f = new JsonObject();
                    f.add("type", feature.get("type"));
                    f.add("text", feature.get("text"));
                    JsonArray highlights = new JsonArray();
                    int at = stem.indexOf(feature.get("highlight").getAsString());
                    if (at >= 0) {
                        JsonObject highlight = new JsonObject();
                        highlight.add("type", feature.get("type"));
                        highlight.add("range", ints(at, at + feature.get("highlight").getAsString().length()));
                        highlights.add(highlight);
                    }
                    f.add("highlights", highlights);
                    features.add(f);
                    lines.add((feature.get("type").getAsInt() == 0 ? "已知：" : "求解：") + feature.get("text").getAsString());
                }
                data.add("question", question);
                data.add("analysis_feature", features);
                data.add("corpus", corpus(lines.toArray(new String[0])));
                data.add("buttons", buttons(known ? button(51, 19, 1, "看求解条件") : button(36, 18, 1, "看错题讲解")));
                ui = list("utils", "question", "analysis_feature", "corpus", "buttons");
                action = known ? "feature_known" : "feature";
                break;
            }
            case "question_teach":
                if (run.historyId == null) {
                    run.historyId = "qh-" + (++historyCount);
                }
                ui = teachQuestion(run, type, action, requestData, data);
                action = data.remove("action").getAsString();
                break;
            case "do_question":
            case "course_error_show_answer": {
                boolean example = run.stage.equals("example");
                JsonObject question = run.question != null ? run.question
                        : question(module.get(example ? "example_question" : "exercise_question").getAsString());
                if (type == 0) {
                    JsonArray given = requestData.has("answer") ? requestData.getAsJsonArray("answer") : new JsonArray();
                    JsonArray result = HomeworkServer.mark(question, given);
                    boolean right = !result.contains(new com.google.gson.JsonPrimitive(0));
                    run.answer = given;
                    run.result = result;
                    history(run, "1", right ? 1 : 0, 0.7);
                    data.add("answer", given);
                    data.add("user_subject_answer_images", requestData.has("user_subject_answer_images") ? requestData.get("user_subject_answer_images") : new JsonArray());
                    data.add("result", result);
                    data.add("corpus", corpus(right ? "答对了！" : "这题没做对，看看正确答案。"));
                    data.add("buttons", buttons(run.type.equals("question") ? button(47, 18, 1, "看讲解") : button(46, 18, 1, "下一步")));
                    ui = list("result", "corpus", "buttons");
                } else {
                    data.add("question", question);
                    JsonElement next;
                    if (example) {
                        next = buttons(button(36, 18, 1, "做练习"));
                    } else if (run.answer != null) {
                        data.add("answer", run.answer);
                        data.add("user_subject_answer_images", new JsonArray());
                        data.add("result", run.result);
                        next = buttons(button(47, 18, 1, "看讲解"));
                    } else {
                        next = buttons(button(37, 18, 1, "提交"), button(38, 18, 2, "放弃"));
                    }
                    data.add("corpus", corpus(example ? "先看一道例题。" : run.answer != null ? "这是你之前的作答。" : "自己来做一做。"));
                    data.add("buttons", next);
                    ui = list("utils", "question", "corpus", "buttons");
                }
                break;
            }
            case "course_summary":
                summary(run, data);
                ui = list("utils", "summary_pattern", "summary_topic", "summary_question_histories", "corpus", "buttons");
                break;
            default:
                return answer(400, "未知的课堂活动", null);
        }
        JsonObject wrapper = new JsonObject();
        wrapper.add("data", data);
        wrapper.add("UI_actions", strings(ui.toArray(new String[0])));
        wrapper.addProperty("current_activity", run.activity);
        wrapper.addProperty("action", action);
        wrapper.addProperty("hash", UUID.randomUUID().toString());
        wrapper.addProperty("current_stage", run.stage);
        wrapper.addProperty("current_question_history_id", run.historyId);
        return ok(wrapper);
    }

    /** Question teaching: the steps up to the Q&A, the Q&A marked (or its hint), then the thought. */
    private List<String> teachQuestion(Run run, int type, String action, JsonObject requestData, JsonObject data) throws Refused {
        JsonObject module = run.module;
        JsonObject qa = module.getAsJsonObject("qa");
        JsonArray steps = module.getAsJsonArray("steps");
        if (type == 4) {
            String state = requestData.has("state") ? requestData.get("state").getAsString() : "answer";
            data.addProperty("action", "qa");
            if (state.equals("hint")) {
                JsonObject hint = new JsonObject();
                hint.add("question_hint", qa.get("hint"));
                data.add("QA_hint", hint);
                return list("QA_hint");
            }
            JsonArray answers = requestData.has("answers") ? requestData.getAsJsonArray("answers") : new JsonArray();
            boolean right = answers.size() > 0 && answers.get(0).getAsString().equals(qa.get("right_answer").getAsString());
            JsonObject response = new JsonObject();
            response.add("results", ints(right ? 1 : 0));
            JsonObject record = new JsonObject();
            record.addProperty("result", right);
            record.add("results", ints(right ? 1 : 0));
            record.add("answers", answers);
            record.add("qa", qaBean(qa));
            record.addProperty("qa_type", 0);
            qaRecords.put(run.historyId + "/" + qa.get("id").getAsString(), record);
            data.add("QA_response", response);
            data.add("corpus", corpus(right ? "对，就是这样。" : "再想想：" + qa.get("hint").getAsString()));
            data.add("buttons", buttons(button(40, 19, 1, "继续")));
            data.addProperty("action", "qa_done");
            return list("QA_response", "corpus", "buttons");
        }
        JsonObject question = run.question != null ? run.question : question(module.get("error_question").getAsString());
        data.add("question", question);
        JsonObject name = new JsonObject();
        name.add("name", module.getAsJsonObject("pattern").get("name"));
        data.add("pattern_name", name);
        JsonArray analysis = new JsonArray();
        boolean thought = action.equals("qa_done") || action.equals("thought");
        for (JsonElement element : steps) {
            JsonObject step = new JsonObject();
            step.add("id", element.getAsJsonObject().get("id"));
            step.addProperty("type", 0);
            step.addProperty("level", 1);
            step.add("text", element.getAsJsonObject().get("text"));
            step.add("simple_description", element.getAsJsonObject().get("text"));
            analysis.add(step);
            if (!thought && element.getAsJsonObject().get("id").equals(qa.get("id"))) {
                break;
            }
        }
        data.add("analysis_simple_steps", analysis);
        if (!thought) {
            JsonObject features = new JsonObject();
            JsonArray featureList = new JsonArray();
            for (JsonElement feature : module.getAsJsonArray("features")) {
                JsonObject f = new JsonObject();
                f.add("type", feature.getAsJsonObject().get("type"));
                f.add("text", feature.getAsJsonObject().get("text"));
                featureList.add(f);
            }
            features.add("features", featureList);
            data.add("pattern_feature", features);
            data.add("QA", qaBean(qa));
            data.add("corpus", corpus("我们一步一步来看这道题。", qa.get("question").getAsString()));
            data.add("buttons", buttons(button(39, 20, 1, "提交"), button(41, 20, 2, "提示")));
            data.addProperty("action", "qa");
            return list("utils", "question", "analysis_simple_steps", "pattern_name", "pattern_feature", "corpus", "QA", "buttons");
        }
        JsonArray thoughts = new JsonArray();
        JsonArray moduleThoughts = module.getAsJsonArray("thoughts");
        for (int i = 0; i < moduleThoughts.size(); i++) {
            JsonObject t = new JsonObject();
            t.add("description", moduleThoughts.get(i));
            t.add("node_id", steps.get(Math.min(i, steps.size() - 1)).getAsJsonObject().get("id"));
            thoughts.add(t);
        }
        JsonObject thoughtData = new JsonObject();
        thoughtData.add("thoughts", thoughts);
        data.add("pattern_thought", thoughtData);
        JsonObject topics = new JsonObject();
        topics.add("topic_list", module.getAsJsonArray("topics"));
        data.add("topic_list", topics);
        data.add("corpus", corpus("这道题的思路就是这样，记住这个题型。"));
        data.add("buttons", buttons(run.type.equals("question") ? button(50, 23, 1, "完成") : button(45, 18, 1, "去做例题")));
        data.addProperty("action", "thought");
        return list("utils", "question", "analysis_simple_steps", "pattern_name", "pattern_thought", "topic_list", "corpus", "buttons");
    }

    /** The module ends at its summary; the course ends with its last module. */
    private void summary(Run run, JsonObject data) {
        JsonObject module = run.module;
        int right = 0;
        for (JsonElement history : run.histories) {
            right += history.getAsJsonObject().get("result").getAsInt();
        }
        if (run.course.get("status").getAsInt() != 2) {
            module.addProperty("status", 2);
            JsonObject score = new JsonObject();
            String tag = right >= run.histories.size() ? "S" : right > 0 ? "A" : "B";
            score.addProperty("id", "SAB".indexOf(tag) + 1);
            score.addProperty("tag", tag);
            score.addProperty("url", "");
            module.add("score", score);
            boolean all = true;
            for (JsonElement m : run.course.getAsJsonArray("modules")) {
                all &= m.getAsJsonObject().get("status").getAsInt() == 2;
            }
            if (all) {
                run.course.addProperty("status", 2);
                run.course.addProperty("finish_time", System.currentTimeMillis() / 1000);
            }
        }
        JsonObject pattern = new JsonObject();
        pattern.add("pattern", module.get("pattern"));
        data.add("summary_pattern", pattern);
        JsonObject topic = new JsonObject();
        JsonArray topics = module.getAsJsonArray("topics");
        if (topics.size() > 0) {
            topic.add("topic", topics.get(0));
        }
        data.add("summary_topic", topic);
        JsonObject histories = new JsonObject();
        histories.add("homework_course_history_id", run.course.get("id"));
        histories.add("question_histories", run.histories);
        data.add("summary_question_histories", histories);
        data.add("corpus", corpus("这个题型学完了，做对了 " + right + " 道题。"));
        boolean finished = run.course.get("status").getAsInt() == 2;
        data.add("buttons", buttons(finished ? button(49, 23, 1, "完成") : button(48, 18, 1, "学习下一个题型")));
    }

    /** The activity the button of the current activity leads to. */
    private Object nextActivity(Request request) throws Refused {
        Run run = run(request);
        int button = request.json().get("button_id").getAsInt();
        String next = null;
        String stage = run.stage;
        switch (run.activity + " " + button) {
            case "homework_analysis 34":
            case "homework_analysis 33":
            case "homework_analysis 32":
                JsonArray modules = run.course.getAsJsonArray("modules");
                run.module = modules.get(button == 32 ? Math.min(1, modules.size() - 1) : 0).getAsJsonObject();
                run.module.addProperty("status", 1);
                run.histories = new JsonArray();
                next = "course_map";
                stage = "analysis";
                break;
            case "course_map 35":
                next = "question_analysis_feature";
                break;
            case "question_analysis_feature 36":
            case "course_error_show_answer 47":
                next = "question_teach";
                stage = "error";
                history(run, "错", 0, 0.5);
                break;
            case "question_teach 45":
                next = "do_question";
                stage = "example";
                break;
            case "do_question 36":
                next = "do_question";
                stage = "exercise";
                history(run, "例", 1, 0.3);
                break;
            case "do_question 46":
                next = "course_summary";
                stage = "summary";
                break;
            case "course_summary 48":
                next = "homework_analysis";
                stage = "analysis";
                break;
            default:
                return answer(400, "这里没有这个按钮", null);
        }
        run.activity = next;
        run.stage = stage;
        if (run.course != null) {
            run.module.addProperty("current_activity", next);
            run.module.addProperty("current_stage", stage);
        }
        Map<String, Object> activity = new HashMap<>();
        activity.put("id", run.historyId);
        activity.put("hash", UUID.randomUUID().toString());
        activity.put("next_activity", next);
        return ok(activity);
    }

    /** end_status 1: the course is given up. */
    private Object suspend(Request request) throws Refused {
        Run run = run(request);
        if ("1".equals(request.form().get("end_status")) && run.course != null) {
            run.course.addProperty("status", 3);
        }
        runs.remove(server.user(request).get("user_id").getAsString());
        return ok(null);
    }

    /** path: /homework_course/question_histories/{question history}/QA/{node}/ */
    private Object qaHistory(Request request) {
        String[] parts = request.path.split("/");
        JsonObject record = parts.length >= 6 ? qaRecords.get(parts[3] + "/" + parts[5]) : null;
        return record == null ? answer(404, "没有这次问答", null) : ok(record);
    }

    private void history(Run run, String tag, int result, double difficulty) {
        JsonObject history = new JsonObject();
        history.addProperty("difficulty", difficulty);
        history.addProperty("label", tag.equals("例") ? "例题" : tag.equals("错") ? "错题" : "练习" + tag);
        history.addProperty("tag", tag);
        history.addProperty("result", result);
        run.histories.add(history);
    }

    private static JsonObject qaBean(JsonObject qa) {
        JsonObject bean = new JsonObject();
        bean.add("id", qa.get("id"));
        bean.add("question", qa.get("question"));
        JsonArray options = new JsonArray();
        for (JsonElement option : qa.getAsJsonArray("options")) {
            JsonObject o = new JsonObject();
            o.add("text", option);
            options.add(o);
        }
        bean.add("options", options);
        bean.addProperty("answer_type", 0);
        bean.add("right_answer", qa.get("right_answer"));
        return bean;
    }

    private JsonObject utils(Run run) {
        JsonObject utils = new JsonObject();
        utils.addProperty("stage_name", STAGE_NAMES[stageIndex(run.stage)]);
        utils.add("tool_box", strings("1", "2", "3", "4"));
        utils.addProperty("status", 0);
        return utils;
    }

    private static int stageIndex(String stage) {
        for (int i = 0; i < STAGES.length; i++) {
            if (STAGES[i].equals(stage)) {
                return i;
            }
        }
        return 0;
    }

    private static String patternName(Run run) {
        return run.module.getAsJsonObject("pattern").get("name").getAsString();
    }

    private static JsonArray corpus(String... lines) {
        JsonArray corpus = new JsonArray();
        for (String line : lines) {
            JsonObject item = new JsonObject();
            item.addProperty("subtitle", line);
            item.addProperty("voice", line);
            corpus.add(item);
        }
        return corpus;
    }

    private static JsonObject button(int id, int type, int style, String text) {
        JsonObject button = new JsonObject();
        button.addProperty("id", id);
        button.addProperty("type", type);
        button.addProperty("style", style);
        button.addProperty("text", text);
        return button;
    }

    private static JsonArray buttons(JsonObject... buttons) {
        JsonArray array = new JsonArray();
        for (JsonObject button : buttons) {
            array.add(button);
        }
        return array;
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    private static JsonArray ints(int... values) {
        JsonArray array = new JsonArray();
        for (int value : values) {
            array.add(value);
        }
        return array;
    }

    private static List<String> list(String... names) {
        return new ArrayList<>(java.util.Arrays.asList(names));
    }

}
