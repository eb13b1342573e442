/*
 * Drives the course screens end to end against the local XizhiServer: each test signs in a fresh
 * copy of a seeded user, opens screens as the SDK entry points or the screens' own buttons do, and
 * checks both the text shown and the course state the server records. Robolectric does not run
 * started screens, so started() reads the next recorded Intent and builds the activity from it,
 * while walk() moves a new course along through CourseManager.nextActivity and hands back the last
 * Intent. Taps go through click(), which finds visible text in the view tree and climbs to the
 * nearest clickable ancestor, and every wait on server answers loops the main looper through
 * XizhiTestHost.await.
 */
package com.lantara.xizhi_course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lantara.xizhi_common.XizhiTestHost;
import com.lantara.xizhi_common.views.ImagePreviewDialog;
import com.lantara.xizhi_common.views.XizhiVipDialog;
import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean;
import com.lantara.xizhi_course.bean.submitanswer.CourseQuestionTeachFourEntity;
import com.lantara.xizhi_course.business.CourseManager;
import com.lantara.xizhi_course.business.coursegoal.CourseGoalsActivity;
import com.lantara.xizhi_course.business.coursemap.MapActivity;
import com.lantara.xizhi_course.business.courselist.CourseListActivity;
import com.lantara.xizhi_course.business.courselist.CourseListFragment;
import com.lantara.xizhi_course.business.coursesummarises.CourseSummarisesActivity;
import com.lantara.xizhi_course.business.doproblems.DoQuestionActivity;
import com.lantara.xizhi_course.business.questionanalysis.QuestionAnalysisActivity;
import com.lantara.xizhi_course.business.questionteach.QuestionTeachActivity;
import com.lantara.xizhi_course.business.questionteach.QuestionTeachFragment;
import com.lantara.xizhi_course.business.questionteach.view.PatternView;
import com.lantara.xizhi_course.common.views.ZWritingBoardView;
import com.lantara.xizhi_course.router.CourseEntranceAnimationActivity;
import com.lantara.xizhi_ui_lib.recyclerview.refresh.XizhiRefreshRecyclerView;
import com.lorvora.xizhi_media.VideoPlayerActivity;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.XizhiServer;

/** The course screens as XizhiMathSdk opens them, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
    /**
     * Static so it keeps counting across the separate instances JUnit makes per test, giving each
     * copied user a distinct id such as s1001-1, then s1001-2.
     */
    private static int users;
    /**
     * New for each test, from setUp; its users and courses maps are read and changed directly by
     * the tests.
     */
    private XizhiServer server;
    /**
     * Set by signIn; serverCourse looks courses up under this id, so signIn must run before
     * serverCourse.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        // Starts a server and initializes the common module for every test, so no test sees
        // another's course state.
        server = XizhiTestHost.init();
    }

    /** Signs in a new user copied from a seeded one, so that each test has its own courses. */
    private void signIn(String seed) throws Exception {
        // deepCopy keeps changes to the new user's record out of the seeded one, which other tests
        // copy again.
        JsonObject copy = server.users.get(seed).deepCopy();
        // Pre-increment: the first copy made in a run gets the suffix 1, e.g. s1001-1.
        user = seed + "-" + (++users);
        copy.addProperty("user_id", user);
        // The copy is registered before login, so the server knows the user when the channel login
        // request arrives.
        server.users.put(user, copy);
        XizhiTestHost.login(user);
    }

    private JsonObject serverCourse(String id) {
        // Reads the server's own record of the user's courses, so assertions see state the app
        // changed through its requests.
        for (JsonElement course : server.courses.courses(server.users.get(user))) {
            if (course.getAsJsonObject().get("id").getAsString().equals(id)) {
                return course.getAsJsonObject();
            }
        }
        // Fails with the id when the user has no course of that id.
        throw new AssertionError(id);
    }

    /** The next screen started (by the app or by a screen). */
    private static Intent nextStarted() throws InterruptedException {
        // One-element array so the polling lambda can store the Intent it found.
        Intent[] intent = new Intent[1];
        // Polls, idling the looper, until an activity start is recorded; each call takes one
        // recorded Intent off the queue, so starts are consumed in the order they happened.
        XizhiTestHost.await(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return intent[0];
    }

    /** The screen of the type started last, built from the Intent it was started with. */
    private static <T extends Activity> T started(Class<T> type) throws InterruptedException {
        Intent intent = nextStarted();
        // Intents for other screens are taken and dropped until one for the wanted type comes; if
        // none comes, nextStarted fails after its five-second wait.
        while (!intent.getComponent().getClassName().equals(type.getName())) {
            intent = nextStarted();
        }
        // Building from the Intent gives the screen the extras the starting code put in it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Depth-first walk that collects visible TextViews; children of a hidden group are still
     * visited, but each fails isShown because isShown checks every ancestor.
     */
    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView && view.isShown()) {
            found.add((TextView) view);
        }
        // The instanceof check in the condition ends the loop at once for a leaf view.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The shown text view that reads text (a button, a row), waiting for it. */
    private static TextView text(View root, String text) throws InterruptedException {
        TextView[] found = new TextView[1];
        XizhiTestHost.await(() -> {
            for (TextView view : texts(root, new ArrayList<>())) {
                // The last match in tree order wins when several shown views carry the same text.
                found[0] = text.equals(view.getText().toString()) ? view : found[0];
            }
            // Returning false makes await idle the looper and search again, so text that arrives
            // with a server answer is still found.
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the text, as a finger does: the view under it that takes clicks gets the tap. */
    private static void click(Activity activity, String text) throws InterruptedException {
        View view = text(activity.getWindow().getDecorView(), text);
        // Climbs the parents until one has a click listener, so text inside a clickable row or
        // button taps that container as a finger would.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static RecyclerView list(FragmentActivity activity, int page) {
        // The list screen holds a pager fragment whose child fragments are the pages; the tests
        // use page 0 for unfinished and page 1 for finished courses.
        Fragment pager = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_course_list);
        CourseListFragment fragment = (CourseListFragment) pager.getChildFragmentManager().getFragments().get(page);
        // The RecyclerView sits inside the UI library's refresh list, hence the id from that
        // library's R.
        return fragment.requireView().findViewById(com.lantara.xizhi_ui_lib.R.id.refresh_recycler_view_rv);
    }

    /** The popup shown last: its view, for taps. */
    private static View popup() {
        // Robolectric records the last popup window shown in the application.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails at once if that popup was already dismissed, instead of tapping a closed window.
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** A tap after the 800 ms within which the screens take a second tap for a double tap. */
    private static void tap(View view) throws InterruptedException {
        // 850 ms is more than the 800 ms window, so an earlier tap cannot pair with this one into
        // a double tap.
        Thread.sleep(850);
        view.performClick();
    }

    /** Creates the seeded course hc1 and goes through the activities the buttons lead to, as the
     * screens' buttons do; returns the Intent of the screen opened last. */
    private Intent walk(int... buttons) throws Exception {
        // Creates and starts hc1 for the signed-in user; the first Intent recorded afterwards is
        // the screen the course opens at.
        CourseManager.INSTANCE.createCourseAndStart("hc1", "homework_analysis", "normal", 0, false);
        Intent last = nextStarted();
        for (int button : buttons) {
            boolean[] done = new boolean[1];
            // Each button code asks CourseManager for the next activity, and the Intent is read
            // only after that request completes; for example walk(34, 35) makes two requests and
            // returns the Intent started by the second.
            CourseManager.INSTANCE.nextActivity(false, null, button).subscribe(new BaseObserver<Object>() {
                @Override
                public void onNext(Object result) {
                    done[0] = true;
                }

                @Override
                protected void onError(ErrorData errorData) {
                    // A failed step fails the test with the server's message, rather than timing
                    // out in the wait below.
                    throw new AssertionError(errorData.getMsg());
                }
            });
            // Waits for onNext so the next Intent read belongs to this step's request.
            XizhiTestHost.await(() -> done[0]);
            last = nextStarted();
        }
        return last;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks that the walk ended at the screen the test expects before building it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the seeded course hc1 as its row in the list does, animation and all, up to its goals. */
    private CourseGoalsActivity startCourse() throws Exception {
        // Starting through ActivityUtils only records the Intent; started() then builds the list
        // screen from it.
        ActivityUtils.startActivity(CourseListActivity.class);
        CourseListActivity list = started(CourseListActivity.class);
        // Taps the start button of the course row, which leads to the entrance animation screen.
        click(list, "开始上课");
        CourseEntranceAnimationActivity entrance = started(CourseEntranceAnimationActivity.class);
        // Three seconds of looper time let the entrance animation run out; the screen must then be
        // finishing and have started the goals.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(entrance.isFinishing());
        return started(CourseGoalsActivity.class);
    }

    @Test
    public void courseListShowsTheUnfinishedAndTheFinishedCourses() throws Exception {
        signIn("s1001");
        // as XizhiMathSdkImpl.launchCourseListPage does
        ActivityUtils.startActivity(CourseListActivity.class);
        CourseListActivity activity = started(CourseListActivity.class);
        // Page 0 holds the unfinished courses, with the course, its patterns and a start button.
        View unfinished = list(activity, 0);
        text(unfinished, "全等三角形的判定");
        text(unfinished, "SAS 判定全等");
        text(unfinished, "ASA 判定全等");
        text(unfinished, "开始上课");
        // Page 1 holds the finished courses, each with a review button.
        View finished = list(activity, 1);
        text(finished, "等腰三角形的性质");
        text(finished, "去复习");
    }

    @Test
    public void theListLoadsMoreCoursesAPageAtATime() throws Exception {
        signIn("s1001");
        // Adds ten copies of hc1, with ids hc1-0 to hc1-9, to the user's course list on the
        // server.
        for (int i = 0; i < 10; i++) {
            JsonObject course = serverCourse("hc1").deepCopy();
            course.addProperty("id", "hc1-" + i);
            server.courses.courses(server.users.get(user)).add(course);
        }
        ActivityUtils.startActivity(CourseListActivity.class);
        RecyclerView unfinished = list(started(CourseListActivity.class), 0);
        // ten courses and the footer
        XizhiTestHost.await(() -> unfinished.getAdapter().getItemCount() == 11);
        // Climbs from the RecyclerView to the refresh list that owns it, since loadMore lives
        // there.
        View refresh = unfinished;
        while (!(refresh instanceof XizhiRefreshRecyclerView)) {
            refresh = (View) refresh.getParent();
        }
        ((XizhiRefreshRecyclerView) refresh).loadMore();
        // Twelve items after loadMore means the second page added exactly one more course before
        // the footer.
        XizhiTestHost.await(() -> unfinished.getAdapter().getItemCount() == 12);
    }

    @Test
    public void startingACourseCreatesItAndOpensItsGoalsAfterTheEntrance() throws Exception {
        signIn("s1001");
        CourseGoalsActivity goals = startCourse();
        // Read from the server's record, not the screen, so this proves the create request reached
        // the server.
        assertEquals(1, serverCourse("hc1").get("status").getAsInt());
        text(goals.getWindow().getDecorView(), "SAS 判定全等");
        text(goals.getWindow().getDecorView(), "ASA 判定全等");
    }

    @Test
    public void withoutTheCoursePermissionTheVipDialogShows() throws Exception {
        // s1002 is the seed the test name describes as lacking the course permission.
        signIn("s1002");
        ActivityUtils.startActivity(CourseListActivity.class);
        click(started(CourseListActivity.class), "开始上课");
        // The VIP dialog shows instead of a started screen; the status still 0 below shows no
        // course was created.
        XizhiTestHost.await(() -> ShadowDialog.getLatestDialog() instanceof XizhiVipDialog);
        assertEquals(0, serverCourse("hc1").get("status").getAsInt());
    }

    @Test
    public void anEndedMembershipListsTheCoursesAndThePermissionCheckShowsTheVipDialog() throws Exception {
        signIn("s1003");
        ActivityUtils.startActivity(CourseListActivity.class);
        click(started(CourseListActivity.class), "开始上课");
        // Here only the dialog is checked; the click shows the courses were listed for the ended
        // membership.
        XizhiTestHost.await(() -> ShadowDialog.getLatestDialog() instanceof XizhiVipDialog);
    }

    @Test
    public void aFinishedCourseIsRecoveredAtItsSummary() throws Exception {
        signIn("s1001");
        // Recovers hc2 instead of creating it; the entrance Intent carries, in its bundle extra,
        // the activity name the course resumes at.
        CourseManager.INSTANCE.createOrRecoverCourseThenLaunch("hc2", 2, "homework_analysis", "normal", true);
        Intent entrance = nextStarted();
        assertEquals("course_summary", entrance.getBundleExtra("bundle").getString("activity"));
    }

    @Test
    public void anActivityNameTheAppDoesNotKnowOnlyToasts() {
        // The unknown name is shown only as a toast, read back through Robolectric's latest toast.
        CourseManager.INSTANCE.launchActivity("course_quiz");
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("No activity found for: course_quiz", message.getText().toString());
    }

    @Test
    public void theGoalsOpenTheChosenPatternsMapWhichStartsItsAnalysis() throws Exception {
        signIn("s1001");
        // The goals screen lists one entry per pattern; tapping the second opens that pattern's
        // map.
        click(startCourse(), "学习题型2");
        MapActivity map = started(MapActivity.class);
        text(map.getWindow().getDecorView(), "ASA 判定全等");
        // The map opens with its first stage selected.
        assertTrue(text(map.getWindow().getDecorView(), "1.题型分析").isSelected());
        // Index 1 in modules is the second pattern, the one chosen; its server record must read
        // status 1 after the map opens.
        assertEquals(1, serverCourse("hc1").getAsJsonArray("modules").get(1).getAsJsonObject().get("status").getAsInt());
        click(map, "开始学习");
        started(QuestionAnalysisActivity.class);
    }

    @Test
    public void theAnalysisStepsThroughTheFeaturesThenTheNextSceneThenTheTeaching() throws Exception {
        signIn("s1001");
        // walk(34, 35) moves the new course through two button steps to land on the analysis
        // screen.
        QuestionAnalysisActivity analysis = open(QuestionAnalysisActivity.class, walk(34, 35));
        RecyclerView rows = analysis.findViewById(R.id.rv_topic_analysis);
        // The analysis starts with three rows before any tap.
        XizhiTestHost.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        // one step a tap: the rows and the teacher's lines, the question's parts highlighted
        while (!"看求解条件".contentEquals(((TextView) analysis.findViewById(R.id.cview_next)).getText())) {
            analysis.findViewById(R.id.cview_next).performClick();
        }
        CharSequence question = ((TextView) analysis.findViewById(R.id.course_toolbar_tv_question)).getText();
        // After the steps up to this label, two parts of the question text carry a background
        // highlight.
        assertEquals(2, ((Spanned) question).getSpans(0, question.length(), BackgroundColorSpan.class).length);
        // type 19: the next scene of the analysis, with the feature to solve
        analysis.findViewById(R.id.cview_next).performClick();
        // The next scene adds a fourth row to the same list.
        XizhiTestHost.await(() -> rows.getAdapter().getItemCount() == 4);
        while (!"看错题讲解".contentEquals(((TextView) analysis.findViewById(R.id.cview_next)).getText())) {
            analysis.findViewById(R.id.cview_next).performClick();
        }
        // The last tap of the analysis leads on to the teaching screen.
        analysis.findViewById(R.id.cview_next).performClick();
        started(QuestionTeachActivity.class);
    }

    @Test
    public void theTeachingAsksMarksAndKeepsItsQuestionThenShowsTheThought() throws Exception {
        signIn("s1001");
        // One step further than the analysis: button 36 leads into the teaching.
        QuestionTeachActivity teach = open(QuestionTeachActivity.class, walk(34, 35, 36));
        View screen = teach.getWindow().getDecorView();
        text(screen, "∠BAC 是哪两条边的夹角？");
        click(teach, "提示");
        text(screen, "夹角的两条边都从顶点 A 出发");
        click(teach, "AB 与 AC");
        click(teach, "提交");
        text(screen, "对，就是这样。");
        // The parent of the step's text holds the tv_q icon that reopens the step's question; it
        // must be visible once the question was answered.
        View asked = ((View) text(screen, "找出相等的两边所夹的角：∠BAC=∠DAC").getParent()).findViewById(R.id.tv_q);
        assertTrue(asked.isShown());
        click(teach, "继续");
        text(screen, "1.找出两组对应相等的边");
        // the step's question again, as it was answered
        tap(asked);
        // The answered question opens in a view on the same screen, not as a new activity.
        XizhiTestHost.await(() -> teach.findViewById(R.id.questionAnswerView).isShown());
        text(teach.findViewById(R.id.questionAnswerView), "∠BAC 是哪两条边的夹角？");
        // From the thought, the example button leads to the question screen.
        click(teach, "去做例题");
        started(DoQuestionActivity.class);
    }

    @Test
    public void aKnowledgePointShowsItsExplanationVideoAndPictures() throws Exception {
        signIn("s1001");
        Intent intent = walk(34, 35, 36);
        // the step's question answered already: the teaching opens at the thought
        boolean[] answered = new boolean[1];
        // Requests teach step 1 and then step 4 with an answer, chained with flatMap so the answer
        // is sent only after step 1 completes.
        CourseManager.INSTANCE.teach(1, null).flatMap(first -> CourseManager.INSTANCE.teach(4,
                new CourseQuestionTeachFourEntity(0, "s2", new ArrayList<>(List.of("0")), "answer"))).subscribe(result -> answered[0] = true);
        XizhiTestHost.await(() -> answered[0]);
        // Opened only after the answer was stored, so the teaching starts at the thought.
        QuestionTeachActivity teach = open(QuestionTeachActivity.class, intent);
        teach.findViewById(R.id.course_toolbar_iv_expand_question).performClick(); // before the question has come
        // The knowledge-point entry must show even though the question was not yet loaded when
        // expanded.
        text(teach.getWindow().getDecorView(), "知识点");
        // the view made anew, as on return from the back stack, and the scene loaded again
        QuestionTeachFragment fragment = (QuestionTeachFragment) teach.getSupportFragmentManager().findFragmentById(android.R.id.content);
        teach.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        teach.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // Reloads the scene with null after the view was rebuilt.
        fragment.updateHashAndLoadData(null);
        RecyclerView steps = fragment.requireView().findViewById(R.id.rv_analysis);
        // Waits for the rebuilt view's steps to get an adapter before tapping on it.
        XizhiTestHost.await(() -> steps.getAdapter() != null);
        click(teach, "知识点");
        click(teach, "边角边（SAS） ▸");
        text(teach.getWindow().getDecorView(), "两边和它们的夹角分别相等的两个三角形全等。");
        click(teach, "▶ 视频讲解 1");
        // The player's Intent data is the video address the server gives for the knowledge point.
        assertEquals("https://video.example/sas.mp4", started(VideoPlayerActivity.class).getIntent().getData().toString());
        RecyclerView pictures = teach.findViewById(R.id.knowledgePointView).findViewById(R.id.knowledge_point_images);
        // Tapping the first picture opens the image preview dialog.
        pictures.getChildAt(0).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
    }

    @Test
    public void thePatternPanelsParallelThoughtsLeaveTheKnowledgePointsHeaderAlone() {
        // Built on a plain activity with no server data: only the view's own handling of what it
        // is given is checked.
        PatternView pattern = new PatternView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        pattern.setPatternTopicData(List.of(new CQTTopicBean()));
        // An empty list of parallel thoughts must leave the knowledge points header visible.
        pattern.setPatternParallelThoughtData(new ArrayList<>());
        assertEquals(View.VISIBLE, pattern.findViewById(R.id.tv_pattern_knowledge_points).getVisibility());
    }

    @Test
    public void aQuestionIsAnsweredAndMarkedThenTheCourseGoesOn() throws Exception {
        signIn("s1001");
        // Button 45 after the teaching leads to the example question.
        DoQuestionActivity example = open(DoQuestionActivity.class, walk(34, 35, 36, 45));
        text(example.getWindow().getDecorView(), "先看一道例题。");
        click(example, "做练习");
        // The exercise opens as a new question screen.
        DoQuestionActivity exercise = started(DoQuestionActivity.class);
        click(exercise, "BC=EF");
        click(exercise, "提交");
        text(exercise.getWindow().getDecorView(), "答对了！");
        click(exercise, "下一步");
        started(CourseSummarisesActivity.class);
    }

    @Test
    public void aBlankIsFilledOnTheMathKeyboard() throws Exception {
        signIn("s1001");
        // This walk starts with button 32 rather than 34, then reaches the exercise as the others
        // do.
        DoQuestionActivity exercise = open(DoQuestionActivity.class, walk(32, 35, 36, 45, 36));
        text(exercise.getWindow().getDecorView(), "自己来做一做。");
        // a tap on the blank of the stem
        TextView stem = exercise.findViewById(com.lantara.xizhi_common.R.id.xizhi_common_stem_view_title);
        Spanned text = (Spanned) stem.getText();
        // Runs the first clickable span of the stem directly, as a tap on the blank would; the
        // keyboard then appears as a fragment tagged KB.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(stem);
        XizhiTestHost.await(() -> exercise.getSupportFragmentManager().findFragmentByTag("KB") != null);
        View keyboard = exercise.getSupportFragmentManager().findFragmentByTag("KB").requireView();
        ((EditText) ((ViewGroup) keyboard).getChildAt(0)).setText("∠B=∠E");
        ((ViewGroup) keyboard).getChildAt(1).performClick();
        click(exercise, "提交");
        text(exercise.getWindow().getDecorView(), "答对了！");
    }

    @Test
    public void givingUpAQuestionSubmitsNoAnswerAndMarksItWrong() throws Exception {
        signIn("s1001");
        DoQuestionActivity exercise = open(DoQuestionActivity.class, walk(34, 35, 36, 45, 36));
        // Giving up submits no answer; the screen must then show the wrong-answer message.
        click(exercise, "放弃");
        text(exercise.getWindow().getDecorView(), "这题没做对，看看正确答案。");
    }

    @Test
    public void aQuestionThatCannotBeHadOffersARetry() throws Exception {
        signIn("s1001");
        // Built with no Intent before the course reached any question, so the screen can only show
        // its no-data layout, waited for below.
        DoQuestionActivity screen = Robolectric.buildActivity(DoQuestionActivity.class).setup().get();
        XizhiTestHost.await(() -> screen.findViewById(R.id.no_data_layout).isShown());
        // Moves the course to a question; the Intent from walk is not used, because the retry
        // reloads inside the same screen.
        walk(34, 35, 36, 45, 36);
        tap(screen.findViewById(R.id.refresh_retry));
        text(screen.getWindow().getDecorView(), "自己来做一做。");
    }

    @Test
    public void theSummaryShowsTheModuleAndLeadsToTheNextPattern() throws Exception {
        signIn("s1001");
        // Button 46 after the exercise leads to the summary.
        CourseSummarisesActivity summary = open(CourseSummarisesActivity.class, walk(34, 35, 36, 45, 36, 46));
        View screen = summary.getWindow().getDecorView();
        text(screen, "SAS 判定全等");
        text(screen, "边角边（SAS）");
        text(screen, "错题");
        text(screen, "例题");
        // The first module's server record must read status 2 once its summary is reached.
        assertEquals(2, serverCourse("hc1").getAsJsonArray("modules").get(0).getAsJsonObject().get("status").getAsInt());
        click(summary, "学习下一个题型");
        started(CourseGoalsActivity.class);
    }

    @Test
    public void theToolbarTimesDraftsAndGivesUp() throws Exception {
        signIn("s1001");
        // The controller is kept so the test can pause and resume the screen.
        ActivityController<DoQuestionActivity> controller = Robolectric.buildActivity(DoQuestionActivity.class, walk(34, 35, 36, 45, 36)).setup();
        DoQuestionActivity exercise = controller.get();
        TextView timer = exercise.findViewById(R.id.tv_timer);
        text(exercise.getWindow().getDecorView(), "练习");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String counted = timer.getText().toString();
        // The pattern accepts 00:01 to 00:03, leaving room for when the count started within those
        // three seconds.
        assertTrue(counted.matches("00:0[1-3]"));
        // the timer stands while the screen is paused
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // While paused, the text must not change over three more seconds.
        assertEquals(counted, timer.getText().toString());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // String comparison works on the zero-padded mm:ss form, e.g. 00:05 sorts after 00:03.
        assertTrue(timer.getText().toString().compareTo(counted) > 0);
        // The draft button opens a popup holding the writing board.
        click(exercise, "草稿");
        ZWritingBoardView board = popup().findViewById(R.id.z_wring_board_view_writing_board);
        // A down, move and up sequence draws one stroke, after which undo must be possible.
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 50, 50, 0));
        board.dispatchTouchEvent(MotionEvent.obtain(0, 2, MotionEvent.ACTION_UP, 50, 50, 0));
        assertTrue(board.isCanUndo());
        tap(popup().findViewById(R.id.ib_img_undo));
        // After one undo the stroke can be redone and nothing is left to undo.
        assertTrue(board.isCanRedo() && !board.isCanUndo());
        tap(popup().findViewById(R.id.iv_img_close));
        click(exercise, "设置");
        // The settings popup's give-up entry opens a second popup asking for confirmation.
        popup().findViewById(R.id.tv_give_up_course).performClick();
        tap(popup().findViewById(R.id.compress_view_give_up_sure));
        XizhiTestHost.await(exercise::isFinishing);
        // After the confirmed give-up the screen finishes and the server records status 3 for the
        // course.
        assertEquals(3, serverCourse("hc1").get("status").getAsInt());
    }

    @Test
    public void backAsksAndPausingLeavesTheCourseToGoOnWith() throws Exception {
        signIn("s1001");
        // walk() with no buttons returns the course's opening screen, the goals.
        CourseGoalsActivity goals = open(CourseGoalsActivity.class, walk());
        goals.onBackPressed();
        // Cancel in the prompt that back shows still finishes the screen, while the server keeps
        // the course at status 1, so it can be gone on with.
        tap(popup().findViewById(R.id.compress_view_give_up_cancel));
        assertTrue(goals.isFinishing());
        assertEquals(1, serverCourse("hc1").get("status").getAsInt());
    }

    @Test
    public void aQuestionCourseByQuestionIdIsAnsweredThenTaught() throws Exception {
        signIn("s1001");
        // as XizhiMathSdkImpl.launchQuestionCoursePage does
        CourseManager.INSTANCE.launchQuestionCoursePageByQuestionId("q102");
        DoQuestionActivity question = started(DoQuestionActivity.class);
        // SSS is a wrong answer here, so the wrong-answer message must follow the submit.
        click(question, "SSS");
        click(question, "提交");
        text(question.getWindow().getDecorView(), "这题没做对，看看正确答案。");
        // From the marked question the explanation button leads to the teaching screen.
        click(question, "看讲解");
        QuestionTeachActivity teach = started(QuestionTeachActivity.class);
        text(teach.getWindow().getDecorView(), "∠BAC 是哪两条边的夹角？");
    }

    @Test
    public void aQuestionCourseByQuestionHistoryShowsTheHomeworkAnswer() throws Exception {
        signIn("s1001");
        // as the homework analysis does
        CourseManager.INSTANCE.launchQuestionCoursePageByQuestionHistoryId("qh-homework-1");
        DoQuestionActivity question = started(DoQuestionActivity.class);
        text(question.getWindow().getDecorView(), "这是你之前的作答。");
        // CourseManager keeps the history id it was opened with.
        assertEquals("qh-homework-1", CourseManager.INSTANCE.getMSingleQuestionTeachQuestionHistoryId());
        click(question, "看讲解");
        started(QuestionTeachActivity.class);
    }
}
