/*
 * Exercises, under Robolectric, the screens reached after a homework is handed in: the result
 * screen with its counts and course entry, the question analysis with its steps, popups, videos
 * and image preview, and the feedback and mark-error screens that post to the server. Setup and
 * teardown go through a HomeworkTest instance, and its static helpers (open, row, started, tap,
 * toast) do the opening and lookups, so screens opened here are closed by the same teardown. Each
 * test logs in as a student whose server data for ids such as uh-106 or uh-301 decides what the
 * screens show. The test then checks both the views and the records the server keeps.
 */
package com.lantara.xizhi_homework;

import static com.lantara.xizhi_homework.HomeworkTest.open;
import static com.lantara.xizhi_homework.HomeworkTest.row;
import static com.lantara.xizhi_homework.HomeworkTest.started;
import static com.lantara.xizhi_homework.HomeworkTest.tap;
import static com.lantara.xizhi_homework.HomeworkTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lantara.xizhi_common.XizhiTestHost;
import com.lantara.xizhi_common.bean.wrongquestion.XiZhiAnalysisBean;
import com.lantara.xizhi_common.views.ImagePreviewDialog;
import com.lantara.xizhi_common.views.XizhiVipDialog;
import com.lantara.xizhi_course.business.CourseManager;
import com.lantara.xizhi_course.business.doproblems.DoQuestionActivity;
import com.lantara.xizhi_course.router.CourseEntranceAnimationActivity;
import com.lantara.xizhi_homework.business.analysis.AnalysisActivity;
import com.lantara.xizhi_homework.business.answerresult.topicanswerresult.AnswerSheetResultTopicActivity;
import com.lantara.xizhi_homework.business.feedback.FeedbackActivity;
import com.lantara.xizhi_homework.business.markerror.MarkErrorActivity;
import com.lantara.xizhi_homework.xizhiview.XiZhiHWTitleContentButtonsPopupWindow;
import com.lorvora.xizhi_media.VideoPlayerActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.XizhiServer;

/** A handed-in homework's result, its analysis, feedback and error notes, as the list and the screens open them. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkResultTest {
    /**
     * Only setUp and tearDown of this instance are called. The host is initialised, homework data
     * reset and opened screens closed exactly as for HomeworkTest.
     */
    private final HomeworkTest screens = new HomeworkTest();
    private XizhiServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before the server handle is taken, so host initialisation, the homework reset and
        // the module init are in place first.
        screens.setUp();
        // Kept only to read what the server recorded: courses, feedbacks, notes and user homework
        // fields.
        server = XizhiServer.start();
    }

    @After
    public void tearDown() throws InterruptedException {
        // Lets pending main-looper work run for half a second, then destroys every screen opened
        // through open. This includes screens opened here, since the controller list is static in
        // HomeworkTest.
        screens.tearDown();
    }

    /** The result screen as a finished row of the list opens it. */
    private static AnswerSheetResultTopicActivity result(String userHomeworkId) throws Exception {
        // Builds by hand the three extras a finished list row passes. HomeworkTest checks that row
        // 0 of the finished page starts this screen with HOMEWORK_ID uh-106. open then sets the
        // activity up and registers it for closing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerSheetResultTopicActivity.class)
                .putExtra("HOMEWORK_ID", userHomeworkId).putExtra("HOMEWORK_NAME", "有理数 复习作业").putExtra("FROM_ACTIVITY", "HomeworkListActivity");
        return open(intent);
    }

    /**
     * Throws ClassCastException if the id is not a TextView, and NullPointerException if the view
     * is absent.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resultShowsTheCountsAndOpensTheAnalysisOfAllOrTheWrongQuestions() throws Exception {
        XizhiTestHost.login("s1001");
        AnswerSheetResultTopicActivity result = result("uh-106");
        RecyclerView grid = result.findViewById(R.id.rv_answer_results);
        // The grid gets its adapter only after the server's answer arrives, so the counts are read
        // after that.
        XizhiTestHost.await(() -> grid.getAdapter() != null);
        assertEquals("3", text(result, R.id.tv_right_num));
        assertEquals("1", text(result, R.id.tv_wrong_num));
        // The number and its percent unit sit in two views, so their concatenation is compared.
        assertEquals("75%", text(result, R.id.tv_accuracy) + text(result, R.id.tv_unit));
        assertEquals("15分0秒", text(result, R.id.tv_time_right));
        assertEquals(4, grid.getAdapter().getItemCount());
        result.findViewById(R.id.tv_wrong_analysis).performClick();
        // The wrong-only analysis carries just the wrong question: id uh-106-1 with result 0,
        // index 1 of the full list.
        XiZhiAnalysisBean wrong = started().getParcelableExtra(AnalysisActivity.ANALYSIS_BEAN);
        assertArrayEquals(new String[] {"uh-106-1"}, wrong.questionHistoryIds);
        assertArrayEquals(new int[] {0}, wrong.answerResult);
        // row lays the grid out first so that child 2 exists. Tapping it passes the full result
        // list {1, 0, 1, 1} with curIndex 2, the tapped cell.
        row(grid, 2).findViewById(R.id.cv_answer_sheet).performClick();
        XiZhiAnalysisBean one = started().getParcelableExtra(AnalysisActivity.ANALYSIS_BEAN);
        assertEquals(2, one.curIndex);
        assertArrayEquals(new int[] {1, 0, 1, 1}, one.answerResult);
    }

    /** The next screen started, once it is. */
    private static Intent next() throws InterruptedException {
        // started alone returns null when the start has not happened yet. Screens started only
        // after a server answer need this wait on peekNextStartedActivity first.
        XizhiTestHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started();
    }

    @Test
    public void theResultsHomeworkCourseIsCreatedOrItsSummaryOpened() throws Exception {
        // s1004 owns uh-401, without a course yet, and uh-402, whose course exists. The bottom
        // label and the screen the report entry starts differ between them.
        XizhiTestHost.login("s1004");
        AnswerSheetResultTopicActivity result = result("uh-401");
        XizhiTestHost.await(() -> "生成作业课程".equals(text(result, R.id.tv_bottom_result)));
        // tap waits out the 800 ms double-click guard before clicking.
        tap(result.findViewById(R.id.ll_homework_report));
        // created, then the course opens through its entrance at the homework analysis
        Intent entrance = next();
        assertEquals(CourseEntranceAnimationActivity.class.getName(), entrance.getComponent().getClassName());
        assertEquals("homework_analysis", entrance.getBundleExtra("bundle").getString("activity"));
        // The result screen finishes itself once the course screen is started.
        assertTrue(result.isFinishing());
        // The server's first course for s1004 now has status 1.
        assertEquals(1, server.courses.courses(server.users.get("s1004")).get(0).getAsJsonObject().get("status").getAsInt());

        AnswerSheetResultTopicActivity finished = result("uh-402");
        XizhiTestHost.await(() -> "查看课程总结".equals(text(finished, R.id.tv_bottom_result)));
        tap(finished.findViewById(R.id.ll_homework_report));
        // With the course already made, the same entrance is started with course_summary as the
        // target.
        assertEquals("course_summary", next().getBundleExtra("bundle").getString("activity"));
    }

    /** The analysis as the result grid opens it: the first question of uh-106. */
    private static AnalysisActivity analysis(String userHomeworkId) throws Exception {
        // Mirrors what the result grid passes. The ids follow "<userHomeworkId>-<index>", the form
        // seen in the wrong-only analysis (uh-106-1), and the results {1, 0, 1, 1} match uh-106's
        // grid.
        XiZhiAnalysisBean bean = new XiZhiAnalysisBean();
        bean.homeworkName = "有理数 复习作业";
        bean.homeworkId = userHomeworkId;
        bean.totalNum = 4;
        bean.questionHistoryIds = new String[] {userHomeworkId + "-0", userHomeworkId + "-1", userHomeworkId + "-2", userHomeworkId + "-3"};
        bean.answerResult = new int[] {1, 0, 1, 1};
        return open(new Intent(RuntimeEnvironment.getApplication(), AnalysisActivity.class).putExtra(AnalysisActivity.ANALYSIS_BEAN, bean));
    }

    private static RecyclerView steps(AnalysisActivity analysis) throws InterruptedException {
        RecyclerView steps = analysis.findViewById(R.id.rv_analysis);
        // The question shown first has three step rows. Waiting for that count, not just for an
        // adapter, keeps later row lookups from landing on a half-filled list.
        XizhiTestHost.await(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 3);
        return steps;
    }

    @Test
    public void analysisShowsThePatternAndStepsWithTheirMethodTopicVideosAndImages() throws Exception {
        XizhiTestHost.login("s1001");
        AnalysisActivity analysis = analysis("uh-106");
        RecyclerView steps = steps(analysis);
        assertEquals("题目解析", text(analysis, R.id.tv_title));
        assertEquals("解一元一次方程", text(analysis, R.id.rtv_question_pattern));
        // a recommended course: the tutor asks to listen, the analysis waits for "只看解析"
        assertEquals("这道题有讲解，来听听吧", text(analysis, R.id.tv_xiaoxi_subtitle));
        // The analysis part stays hidden until the only-analysis button is pressed.
        assertEquals(View.GONE, analysis.findViewById(R.id.analysis_part).getVisibility());
        analysis.findViewById(R.id.btn_only_show_analysis).performClick();
        assertEquals(View.VISIBLE, analysis.findViewById(R.id.analysis_part).getVisibility());
        // Step row 1 has no note yet, so it offers the mark-error label. After a note is saved,
        // the later test shows the edit label.
        assertEquals("标错因", ((TextView) row(steps, 1).findViewById(R.id.tv_mark_error)).getText().toString());

        // The method entry of step 0 opens a popup listing its videos.
        tap(row(steps, 0).findViewById(R.id.interception_ll_method));
        XizhiTestHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof XiZhiHWTitleContentButtonsPopupWindow);
        RecyclerView videos = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_buttons);
        assertEquals("移项法讲解", ((TextView) row(videos, 0).findViewById(R.id.tv_btn_name)).getText().toString());
        row(videos, 0).performClick();
        Intent video = started();
        assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        // The player gets the video's path from the server data as the intent's data URI.
        assertEquals("videos/m-equation.mp4", video.getData().toString());

        tap(row(steps, 1).findViewById(R.id.interception_ll_topic));
        // The topic popup is told apart from the method popup by its content view, which differs
        // from the video list's root. Step 1's topic lists two buttons.
        XizhiTestHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() != videos.getRootView()
                && ((RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_buttons)).getAdapter().getItemCount() == 2);

        analysis.findViewById(R.id.dfbtn_show_step_imgs).performClick();
        // The step images open in an ImagePreviewDialog, starting with the description of the
        // first image.
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview instanceof ImagePreviewDialog);
        assertEquals("移项", ((TextView) preview.findViewById(R.id.image_description)).getText().toString());
    }

    @Test
    public void aTeachableQuestionIsTaughtFromItsAnalysis() throws Exception {
        XizhiTestHost.login("s1001");
        // A one-question analysis of uh-109, whose answer was wrong (result 0). This question can
        // be taught.
        XiZhiAnalysisBean bean = new XiZhiAnalysisBean();
        bean.homeworkName = "全等三角形 课后作业";
        bean.totalNum = 1;
        bean.questionHistoryIds = new String[] {"uh-109-0"};
        bean.answerResult = new int[] {0};
        AnalysisActivity analysis = open(new Intent(RuntimeEnvironment.getApplication(), AnalysisActivity.class).putExtra(AnalysisActivity.ANALYSIS_BEAN, bean));
        XizhiTestHost.await(() -> ((RecyclerView) analysis.findViewById(R.id.rv_analysis)).getAdapter() != null);
        analysis.findViewById(R.id.btn_to_teach).performClick();
        // the question course of this answer: the wrong answer shown first
        assertEquals(DoQuestionActivity.class.getName(), next().getComponent().getClassName());
        // The course module records which question history the single-question lesson is for.
        assertEquals("uh-109-0", CourseManager.INSTANCE.getMSingleQuestionTeachQuestionHistoryId());
    }

    @Test
    public void feedbackSendsTheChosenTagsAndText() throws Exception {
        XizhiTestHost.login("s1001");
        AnalysisActivity analysis = analysis("uh-106");
        steps(analysis);
        analysis.findViewById(R.id.tv_feed_back).performClick();
        // The feedback screen is opened from the intent the analysis started, so it gets the same
        // extras.
        FeedbackActivity feedback = open(started());
        TagFlowLayout tags = feedback.findViewById(R.id.tfl_feedback_tags);
        // Three tags come from the server; clicking child 1 selects the tag whose id is f-answer.
        XizhiTestHost.await(() -> tags.getChildCount() == 3);
        tags.getChildAt(1).performClick();
        ((EditText) feedback.findViewById(R.id.et_custom_feedback)).setText("答案应为 2");
        feedback.findViewById(R.id.btn_submit_feed_back).performClick();
        XizhiTestHost.await(feedback::isFinishing);
        // The first feedback recorded carries the question id, only the chosen tag and the typed
        // text.
        JsonObject sent = server.homework.feedbacks.get(0);
        assertEquals("q-single", sent.get("question_id").getAsString());
        assertEquals("f-answer", sent.getAsJsonArray("tags").get(0).getAsString());
        assertEquals("答案应为 2", sent.get("text").getAsString());
    }

    @Test
    public void markErrorKeepsTheStepsNoteWhichTheAnalysisThenShows() throws Exception {
        XizhiTestHost.login("s1001");
        AnalysisActivity analysis = analysis("uh-106");
        // Step row 1 is step q-single-step1 of uh-106-0, the question the analysis shows first.
        row(steps(analysis), 1).findViewById(R.id.ll_mark_error).performClick();
        MarkErrorActivity markError = open(started());
        TagFlowLayout tags = markError.findViewById(R.id.tfl_error_tags);
        XizhiTestHost.await(() -> tags.getChildCount() == 3);
        View submit = markError.findViewById(R.id.btn_submit_error_reason);
        // Submit stays unclickable until at least one tag is chosen.
        assertFalse(submit.isClickable());
        tags.getChildAt(0).performClick();
        assertTrue(submit.isClickable());
        ((EditText) markError.findViewById(R.id.et_custom_error_reason)).setText("移项忘了变号");
        submit.performClick();
        XizhiTestHost.await(markError::isFinishing);
        // The server keys each note by "<questionHistoryId>/<stepId>", here
        // "uh-106-0/q-single-step1", under the user homework's notes.
        JsonObject note = server.homework.userHomework("uh-106").getAsJsonObject("notes").getAsJsonObject("uh-106-0/q-single-step1");
        assertEquals("e-calc", note.getAsJsonArray("tags").get(0).getAsString());
        assertEquals("移项忘了变号", note.get("text").getAsString());
        // a step with a note offers to edit it
        RecyclerView steps = steps(analysis("uh-106"));
        XizhiTestHost.await(() -> "编辑".contentEquals(((TextView) row(steps, 1).findViewById(R.id.tv_mark_error)).getText()));
    }

    @Test
    public void withoutTheHomeworkCourseTheCourseEntriesShowTheVipDialog() throws Exception {
        // s1002 lacks the homework course for uh-201. Both the report entry on the result and the
        // teach button on the analysis stop at the VIP dialog.
        XizhiTestHost.login("s1002");
        AnswerSheetResultTopicActivity result = result("uh-201");
        XizhiTestHost.await(() -> result.findViewById(R.id.ll_homework_report).getVisibility() == View.VISIBLE);
        tap(result.findViewById(R.id.ll_homework_report));
        XizhiTestHost.await(() -> ShadowDialog.getLatestDialog() instanceof XizhiVipDialog);
        // No course is created: uh-201 never gains a course_status.
        assertFalse(server.homework.userHomework("uh-201").has("course_status"));
        AnalysisActivity analysis = analysis("uh-201");
        steps(analysis);
        analysis.findViewById(R.id.btn_to_teach).performClick();
        // Counts over every dialog shown in the test, so two means each entry showed its own VIP
        // dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(dialog -> dialog instanceof XizhiVipDialog).count());
    }

    /** Waits for a toast after the first count toasts. */
    private static String nextToast(int count) throws InterruptedException {
        // shownToastCount only grows within a test. Passing the count taken before an action waits
        // for a toast that action caused, not one left from earlier.
        XizhiTestHost.await(() -> ShadowToast.shownToastCount() > count);
        return toast();
    }

    @Test
    public void offlineTheMarkErrorScreenTakesDownItsLoading() throws Exception {
        XizhiTestHost.login("s1001");
        // With no active network the screen cannot load its tags, and its loading dialog must not
        // stay up.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(new Intent(RuntimeEnvironment.getApplication(), MarkErrorActivity.class)
                .putExtra("QUESTION_HISTORY_ID", "uh-106-0").putExtra("STEP_ID", "q-single-step1"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anExpiredMembershipOpensTheHomeworkButGetsNoQuestionResultAnalysisTagsOrNotes() throws Exception {
        // s1003's membership has expired. Each screen opens, shows the expired toast and fills
        // nothing from the server.
        XizhiTestHost.login("s1003");
        // opened by id, as XizhiMathSdk.launchHomeworkPage does: the homework's pages show, its question does not
        ViewPager pages = open(HomeworkTest.launch("uh-301")).findViewById(R.id.viewpager);
        assertEquals("会员过期", nextToast(0));
        // The homework's pager still has its four pages.
        assertEquals(4, pages.getAdapter().getCount());
        int shown = ShadowToast.shownToastCount();
        result("uh-301");
        assertEquals("会员过期", nextToast(shown));
        shown = ShadowToast.shownToastCount();
        FeedbackActivity feedback = open(new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("QUESTION_ID", "q-single"));
        assertEquals("会员过期", nextToast(shown));
        // The tag layouts stay empty on both the feedback and the mark-error screens.
        assertEquals(0, ((TagFlowLayout) feedback.findViewById(R.id.tfl_feedback_tags)).getChildCount());
        shown = ShadowToast.shownToastCount();
        MarkErrorActivity markError = open(new Intent(RuntimeEnvironment.getApplication(), MarkErrorActivity.class)
                .putExtra("QUESTION_HISTORY_ID", "uh-301-0").putExtra("STEP_ID", "q-single-step1"));
        assertEquals("会员过期", nextToast(shown));
        assertEquals(0, ((TagFlowLayout) markError.findViewById(R.id.tfl_error_tags)).getChildCount());
        shown = ShadowToast.shownToastCount();
        AnalysisActivity analysis = analysis("uh-301");
        assertEquals("会员过期", nextToast(shown));
        // No step rows are laid out on the analysis.
        assertEquals(0, ((RecyclerView) analysis.findViewById(R.id.rv_analysis)).getChildCount());
    }
}
