/*
 * Drives the homework module's screens under Robolectric as the SDK entry points start them: the
 * homework list, launching by id, the exam cover, doing homework, practice mode, and standalone
 * row and image-picker views. setUp initialises the host and resets the server's homework data
 * before the module is initialised. open builds each activity and keeps its controller in a static
 * list. tearDown first lets pending main-looper work run, then destroys every controller in that
 * list. The static helpers are shared with HomeworkResultTest, and tests check both the views and
 * the server's records, such as a user homework's status and per-question answers.
 */
package com.lantara.xizhi_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lantara.xizhi_common.XizhiTestHost;
import com.lantara.xizhi_common.bean.homework.HomeworkData;
import com.lantara.xizhi_common.bean.homework.QuestionHistoryData;
import com.lantara.xizhi_common.bean.homework.UserHomeworkData;
import com.lantara.xizhi_common.bean.media.ImageData;
import com.lantara.xizhi_common.views.XizhiOptionItemView;
import com.lantara.xizhi_common.views.XizhiSubjectBottomDialogFragment;
import com.lantara.xizhi_homework.base.XiZhiHomework;
import com.lantara.xizhi_homework.business.answerresult.topicanswerresult.AnswerSheetResultTopicActivity;
import com.lantara.xizhi_homework.business.answersheet.AnswerSheetPopupWindow;
import com.lantara.xizhi_homework.business.dohomework.DoHomeworkActivity;
import com.lantara.xizhi_homework.business.dohomework.DoHomeworkFragment;
import com.lantara.xizhi_homework.business.dohomework.DoHomeworkGuideDialog;
import com.lantara.xizhi_homework.business.dohomework.exercisemodel.DoHomeworkPracticeModeActivity;
import com.lantara.xizhi_homework.business.exam.ExamCoverActivity;
import com.lantara.xizhi_homework.business.homeworklist.UnfinishedHomeworkItemView;
import com.lantara.xizhi_homework.enums.HomeworkStatusEnum;
import com.lantara.xizhi_homework.utils.TickManager;
import com.lantara.xizhi_homework.xizhiview.xizhiimagepicker.XiZhiImagePicker;
import com.lantara.xizhi_homework.xizhiview.xizhihwdraft.XiZhiHWDraftPopupWindow;
import com.lantara.xizhi_ui_lib.dialog.XizhiDialog;
import com.lantara.xizhi_ui_lib.recyclerview.refresh.XizhiRefreshRecyclerView;
import com.tianshaokai.mathkeyboard.KeyboardFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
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

/** The homework screens, started as XizhiMathSdk starts them, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {
    /**
     * Handle returned by host initialisation. Tests read server.homework to see saved answers,
     * statuses and durations.
     */
    private XizhiServer server;

    @Before
    public void setUp() throws Exception {
        // XizhiMathSdk.init: the common module (with ARouter), then the homework module
        server = XizhiTestHost.init();
        // Resetting before each test undoes the previous test's changes, such as statuses set by
        // handing in or an edited start_time.
        server.homework.reset();
        // a new process: no countdown running yet
        TickManager.INSTANCE.setMCountDownTimer(null);
        // Must follow the host init and the countdown reset, so the module starts against a ready
        // host.
        XiZhiHomework.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    /** The next screen the code started. */
    static Intent started() {
        // Startups are often posted to the main looper, so it is idled first.
        // getNextStartedActivity consumes the intent and returns null when nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screens a test opened, closed after it so that their timers stop. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() throws InterruptedException {
        // answers still on their way reach the screens that asked, before they close
        long end = System.currentTimeMillis() + 500;
        // A wall-clock loop that idles the main looper every 20 ms for 500 ms, about 25 rounds.
        // Work posted from other threads meanwhile still runs.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Each controller steps through pause, stop and destroy in lifecycle order. The list is
        // then cleared so the next test starts empty.
        opened.forEach(screen -> screen.pause().stop().destroy());
        opened.clear();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        // The activity class comes from the intent's explicit component, so an intent without one
        // throws here. The unchecked cast means a wrong T at the call site fails only where the
        // result is used.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and makes the activity visible before the
        // controller is stored.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    /** A list's row as laid out now (a reload detaches the rows until the next layout). */
    static View row(RecyclerView list, int index) {
        // Measuring and laying out the list into 1000 by 5000 px attaches rows for the current
        // data. The index is a child position among laid-out rows, and getChildAt returns null
        // past the last.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.getChildAt(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeworkListPagesTheUnfinishedAndFinishedHomeworkAndOpensThem() throws Exception {
        // s1001's list holds three unfinished rows per page and three finished homeworks.
        XizhiTestHost.login("s1001");
        XiZhiHomework.INSTANCE.launchHomeworkListPage();
        FragmentActivity list = open(started());
        ViewPager pager = list.findViewById(R.id.viewpager);
        XizhiTestHost.await(() -> pager.getChildCount() == 2);
        View unfinishedPage = pager.getChildAt(0);
        RecyclerView unfinished = unfinishedPage.findViewById(R.id.refresh_recycler_view_rv);
        XizhiTestHost.await(() -> unfinished.getAdapter().getItemCount() == 3);
        ((XizhiRefreshRecyclerView) unfinishedPage.findViewById(R.id.rv)).loadMore();
        XizhiTestHost.await(() -> unfinished.getAdapter().getItemCount() == 6);
        assertEquals("开始作业", text(row(unfinished, 0), R.id.tv_continue_do));
        // Row 0 was not started, while row 4 is in progress, so their action labels differ.
        assertEquals("继续作业", text(row(unfinished, 4), R.id.tv_continue_do));
        // the row counts down to the deadline every second
        String left = text(row(unfinished, 0), R.id.tv_time_right);
        // Both the real clock and the looper's clock move one second, so the row's per-second tick
        // has run whichever it reads.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(left, text(row(unfinished, 0), R.id.tv_time_right));
        row(unfinished, 0).performClick();
        Intent homework = started();
        assertEquals(DoHomeworkActivity.class.getName(), homework.getComponent().getClassName());
        // Tapping the row starts the homework screen with the user homework id uh-101.
        assertEquals("uh-101", homework.getStringExtra(DoHomeworkActivity.HOMEWORK_ID));

        // The finished list sits on the pager's second page.
        pager.setCurrentItem(1);
        RecyclerView finished = pager.getChildAt(1).findViewById(R.id.refresh_recycler_view_rv);
        XizhiTestHost.await(() -> finished.getAdapter().getItemCount() == 3);
        // uh-106 has 3 of 4 right, so its accuracy shows 75. Row 1 carries the expired marker.
        assertEquals("75", text(row(finished, 0), R.id.tv_accuracy));
        assertEquals(View.VISIBLE, row(finished, 1).findViewById(R.id.img_expired).getVisibility());
        row(finished, 0).performClick();
        Intent result = started();
        assertEquals(AnswerSheetResultTopicActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("uh-106", result.getStringExtra("HOMEWORK_ID"));
    }

    static String toast() {
        // blankj's ToastUtils shows the text in its own view's message TextView
        Toast toast = ShadowToast.getLatestToast();
        // A toast with its own view has its text read from that view's message TextView; otherwise
        // the shadow's plain text is used. Throws if no toast was shown.
        return toast.getView() != null ? ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** Opens the homework as XizhiMathSdk.launchHomeworkPage does; returns the screen it starts. */
    static Intent launch(String userHomeworkId) throws InterruptedException {
        // The module looks the homework up before starting a screen, so the start is awaited
        // rather than read at once.
        XiZhiHomework.INSTANCE.launchHomeworkPage(userHomeworkId);
        XizhiTestHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return started();
    }

    @Test
    public void openingAHomeworkByIdPicksItsScreenByTypeAndStatus() throws Exception {
        XizhiTestHost.login("s1001");
        Intent practice = launch("uh-102");
        assertEquals(DoHomeworkPracticeModeActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("uh-102", practice.getStringExtra("HOMEWORK_ID"));
        Intent cover = launch("uh-103");
        assertEquals(ExamCoverActivity.class.getName(), cover.getComponent().getClassName());
        // The cover gets the exam's 30 minutes as duration and its window: end minus start is 30 ×
        // 60 000 = 1 800 000 ms.
        assertEquals(30, cover.getIntExtra("duration", 0));
        assertEquals(1800_000L, cover.getLongExtra("endTime", 0) - cover.getLongExtra("startTime", 0));
        // a started exam, and homework, open directly
        assertEquals("uh-104", launch("uh-104").getStringExtra(DoHomeworkActivity.HOMEWORK_ID));
        assertEquals(DoHomeworkActivity.class.getName(), launch("uh-101").getComponent().getClassName());
        // uh-201 belongs to another student (s1002 in HomeworkResultTest). As s1001 only a toast
        // shows and no screen is started.
        XiZhiHomework.INSTANCE.launchHomeworkPage("uh-201");
        XizhiTestHost.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("作业不存在", toast());
        assertNull(started());
    }

    @Test
    public void examCoverShowsTheExamAndStartsIt() throws Exception {
        XizhiTestHost.login("s1001");
        ExamCoverActivity cover = open(launch("uh-103"));
        assertEquals("第一单元 测验", ((TextView) cover.findViewById(R.id.xizhi_hw_exam_cover_title)).getText().toString());
        assertEquals("100分", ((TextView) cover.findViewById(R.id.xizhi_hw_exam_cover_score)).getText().toString());
        assertEquals("共4题", ((TextView) cover.findViewById(R.id.xizhi_hw_exam_detail_total_count)).getText().toString());
        // single, multi, sort and blank questions, one each: the blank row (data 1) is the fourth
        ViewGroup counts = cover.findViewById(R.id.xizhi_hw_exam_question_count);
        assertEquals("共1题", ((TextView) counts.getChildAt(3)).getText().toString());
        // The fifth count row has no questions of its type and is hidden.
        assertEquals(View.GONE, counts.getChildAt(4).getVisibility());
        cover.findViewById(R.id.xizhi_hw_exam_cover_go_btn).performClick();
        // Pressing go starts the exam: the cover finishes, the homework screen opens, and the
        // server sets the status to 1. Handing in later sets it to 2.
        XizhiTestHost.await(cover::isFinishing);
        assertEquals("uh-103", started().getStringExtra(DoHomeworkActivity.HOMEWORK_ID));
        assertEquals(1, server.homework.userHomework("uh-103").get("status").getAsInt());
    }

    private static DoHomeworkFragment page(FragmentActivity activity, int index) {
        // Pages are found by their CUR_QUESTION_INDEX argument, not by pager child order. A page
        // the pager has not created or has dropped ends in an AssertionError.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DoHomeworkFragment && fragment.requireArguments().getInt(DoHomeworkFragment.CUR_QUESTION_INDEX) == index) {
                return (DoHomeworkFragment) fragment;
            }
        }
        throw new AssertionError("no page " + index);
    }

    static void tapOption(View question, int index) {
        // The options sit in order in the question view's option group. The click goes to the
        // item's click view, as a user's tap would.
        ViewGroup options = question.findViewById(R.id.xizhi_common_question_view_option);
        ((XizhiOptionItemView) options.getChildAt(index)).getItemClickView().performClick();
    }

    private static JsonArray answerOf(XizhiServer server, String userHomeworkId, int index) {
        // Reads histories[index].answer of the user homework on the server. A missing history or
        // answer throws.
        return server.homework.userHomework(userHomeworkId).getAsJsonArray("histories").get(index).getAsJsonObject().getAsJsonArray("answer");
    }

    @Test
    public void doHomeworkResumesAtTheFirstUnansweredQuestionSavesOnPageChangeAndHandsIn() throws Exception {
        XizhiTestHost.login("s1001");
        DoHomeworkActivity activity = open(launch("uh-105"));
        assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof DoHomeworkGuideDialog);
        ViewPager pager = activity.findViewById(R.id.viewpager);
        XizhiTestHost.await(() -> pager.getAdapter() != null && pager.getCurrentItem() == 2);
        // the time so far (120 s) counts on
        XizhiTestHost.await(() -> ((TextView) activity.findViewById(R.id.tv_timer)).getText().toString().startsWith("02:0"));
        DoHomeworkFragment multi = page(activity, 2);
        XizhiTestHost.await(multi::isHistoryLoaded);
        // Picking options 0 and 2 of the multiple-choice page. Leaving the page saves them as one
        // string, "0,2".
        tapOption(multi.requireView(), 0);
        tapOption(multi.requireView(), 2);
        pager.setCurrentItem(3);
        XizhiTestHost.await(() -> answerOf(server, "uh-105", 2).size() == 1);
        assertEquals("0,2", answerOf(server, "uh-105", 2).get(0).getAsString());

        XizhiTestHost.await(page(activity, 3)::isHistoryLoaded);
        // The draft button opens the draft popup without waiting on the server.
        activity.findViewById(R.id.ll_draft).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof XiZhiHWDraftPopupWindow);
        activity.findViewById(R.id.ll_answer_sheet).performClick();
        XizhiTestHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof AnswerSheetPopupWindow);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView cells = sheet.findViewById(R.id.rv_answers);
        // The answer sheet shows one cell per question, five here.
        assertEquals(5, cells.getAdapter().getItemCount());
        // two questions are unanswered: handing in asks first
        sheet.findViewById(R.id.tv_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // On this confirm dialog the negative button is the one that hands in. The screen then
        // finishes, the result screen starts and the status becomes 2.
        confirm.findViewById(R.id.xizhi_common_universal_dialog_negative_button).performClick();
        XizhiTestHost.await(activity::isFinishing);
        Intent result = started();
        assertEquals(AnswerSheetResultTopicActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, server.homework.userHomework("uh-105").get("status").getAsInt());
        // question 0 (60 s so far) was open only a moment before the jump: the homework's 120 s are not put on it
        int firstDuration = server.homework.userHomework("uh-105").getAsJsonArray("histories").get(0).getAsJsonObject().get("do_question_duration").getAsInt();
        assertTrue("question 0 took " + firstDuration + " s", firstDuration < 120);
        // the guide shows once
        DoHomeworkGuideDialog.Companion.showIfNeeded(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DoHomeworkGuideDialog).count());
    }

    /** The pager of a homework once its questions are in, and the page loaded. */
    private static DoHomeworkFragment showPage(DoHomeworkActivity activity, int index) throws InterruptedException {
        // setCurrentItem is ignored until the adapter is set, hence the wait first. The page's own
        // history must also be loaded before its view is read.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        XizhiTestHost.await(() -> pager.getAdapter() != null);
        pager.setCurrentItem(index);
        DoHomeworkFragment page = page(activity, index);
        XizhiTestHost.await(page::isHistoryLoaded);
        return page;
    }

    @Test
    public void aQuestionTwoPagesBackComesBackWithItsQuestionAndAnswer() throws Exception {
        XizhiTestHost.login("s1001");
        DoHomeworkActivity activity = open(launch("uh-105"));
        ViewPager pager = activity.findViewById(R.id.viewpager);
        XizhiTestHost.await(() -> pager.getAdapter() != null && pager.getCurrentItem() == 2);
        // Page 1 holds the blanks, answered "6" and "0" before.
        DoHomeworkFragment blanks = showPage(activity, 1);
        // two pages on (offscreen limit 1) the pager drops the page's view, and builds it again on the way back
        showPage(activity, 2);
        showPage(activity, 3);
        showPage(activity, 2);
        showPage(activity, 1);
        assertTrue(((TextView) blanks.requireView().findViewById(R.id.xizhi_common_stem_view_title)).length() > 0);
        // The rebuilt page shows its stem again and keeps the temporary answer from before.
        assertEquals(Arrays.asList("6", "0"), blanks.getTempAnswer().getSecond());
        // The array saved now is kept as a reference. The wait then holds until the server record
        // is replaced by a new save, not until its content changes.
        JsonArray saved = answerOf(server, "uh-105", 1);
        pager.setCurrentItem(2);
        XizhiTestHost.await(() -> answerOf(server, "uh-105", 1) != saved);
        // Leaving page 1 saves the kept blanks as the JSON array ["6","0"].
        assertEquals("[\"6\",\"0\"]", answerOf(server, "uh-105", 1).toString());
    }

    @Test
    public void questionPageTakesBlanksByKeyboardAndPickerAndAPhotoAnswer() throws Exception {
        XizhiTestHost.login("s1001");
        DoHomeworkActivity activity = open(launch("uh-101"));
        DoHomeworkFragment blanks = showPage(activity, 1);
        TextView stem = blanks.requireView().findViewById(R.id.xizhi_common_stem_view_title);
        // The stem's blanks are clickable spans, in stem order: span 0 is a typed blank, span 1 a
        // choice blank.
        ClickableSpan[] spans = ((Spanned) stem.getText()).getSpans(0, stem.getText().length(), ClickableSpan.class);
        // a typed blank opens the math keyboard
        spans[0].onClick(stem);
        shadowOf(Looper.getMainLooper()).idle();
        // The keyboard is added as the page's child fragment; idling first lets that transaction
        // run.
        KeyboardFragment keyboard = (KeyboardFragment) blanks.getChildFragmentManager().getFragments().get(0);
        ViewGroup sheet = (ViewGroup) keyboard.requireView();
        ((TextView) sheet.getChildAt(0)).setText("6");
        sheet.getChildAt(1).performClick();
        // a choice blank opens the option picker
        spans[1].onClick(stem);
        shadowOf(Looper.getMainLooper()).idle();
        XizhiSubjectBottomDialogFragment picker = (XizhiSubjectBottomDialogFragment) blanks.getChildFragmentManager().getFragments().get(0);
        ViewGroup choices = picker.requireView().findViewById(R.id.xizhi_common_bottom_popupwindow_option);
        ((XizhiOptionItemView) choices.getChildAt(1)).getItemClickView().performClick();
        picker.requireView().findViewById(R.id.xizhi_common_bottom_popupwindow_ok).performClick();
        assertEquals(Arrays.asList("6", "1"), blanks.getTempAnswer().getSecond());

        // Page 4 is a subjective question answered with a photo.
        DoHomeworkFragment subjective = showPage(activity, 4);
        subjective.requireView().findViewById(R.id.xizhi_subject_view_img).performClick();
        // The picture button starts an ACTION_GET_CONTENT request for a result on the homework
        // activity.
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File photo = File.createTempFile("steps", ".jpg");
        Files.write(photo.toPath(), new byte[] {9, 9});
        // The result returns a file URI to a two-byte temp file.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        XizhiTestHost.await(() -> !subjective.getTempAnswer().getThird().get(0).isEmpty());
        // The answer keeps a path under the app's files/useranswers directory, not the temp file's
        // path. The picked file is stored by the app.
        assertTrue(subjective.getTempAnswer().getThird().get(0).contains("/files/useranswers/"));
    }

    @Test
    public void anExamHandsInWhenItsTimeIsUp() throws Exception {
        XizhiTestHost.login("s1001");
        // started 600 s ago: no time is left, only the time-up dialog shows
        DoHomeworkActivity late = open(launch("uh-104"));
        // No time left: only the time-up dialog shows, and the pager gets no adapter.
        XizhiTestHost.await(() -> ShadowDialog.getLatestDialog() instanceof XizhiDialog);
        assertNull(((ViewPager) late.findViewById(R.id.viewpager)).getAdapter());
        // four seconds left: the countdown saves the current answer, then asks to hand in
        server.homework.userHomework("uh-104").addProperty("start_time", System.currentTimeMillis() / 1000 - 596);
        DoHomeworkActivity activity = open(launch("uh-104"));
        tapOption(showPage(activity, 0).requireView(), 1);
        TextView timer = activity.findViewById(R.id.tv_timer);
        // The timer text is fixed-width mm:ss, so comparing strings orders times; "00:02" or less
        // means the last seconds.
        XizhiTestHost.await(() -> timer.length() > 0 && timer.getText().toString().compareTo("00:02") <= 0);
        XizhiTestHost.await(() -> ShadowDialog.getLatestDialog() instanceof XizhiDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("00:00", timer.getText().toString());
        // Option 1 picked on page 0 was saved by the countdown before the dialog.
        assertEquals("1", answerOf(server, "uh-104", 0).get(0).getAsString());
        // The dialog's left button hands in, setting the status to 2 and starting the result
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        XizhiTestHost.await(activity::isFinishing);
        assertEquals(2, server.homework.userHomework("uh-104").get("status").getAsInt());
        // an exam's result is its score: one of two questions of 50
        AnswerSheetResultTopicActivity result = open(started());
        XizhiTestHost.await(() -> "/100分".equals(text(result, R.id.tv_type)));
        assertEquals("50分", text(result, R.id.tv_accuracy) + text(result, R.id.tv_unit));
    }

    /** A tap at a user's pace: buttons drop a second tap within 800 ms of the last (NoFastClickListener). */
    static void tap(View button) throws InterruptedException {
        // 850 ms leaves 50 ms of margin over the 800 ms the listener drops.
        Thread.sleep(850);
        button.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void practiceResumesAtTheLastAnalysisThenAnswersShowsTheAnalysisAndEndsWithTheResult() throws Exception {
        XizhiTestHost.login("s1001");
        DoHomeworkPracticeModeActivity practice = open(launch("uh-108"));
        // the first question was handed in: its analysis shows, then the next question
        XizhiTestHost.await(() -> practice.findViewById(R.id.layout_not_do_homework).getVisibility() == View.VISIBLE);
        assertEquals("下一题", text(practice, R.id.btn_next_or_see_result));
        tap(practice.findViewById(R.id.btn_next_or_see_result));
        XizhiTestHost.await(() -> practice.findViewById(R.id.btn_submit).getVisibility() == View.VISIBLE);
        assertEquals("2", text(practice, R.id.tv_current_num));
        // Submit stays unclickable until the sort question is fully ordered.
        assertTrue(!practice.findViewById(R.id.btn_submit).isClickable());
        ViewGroup sorted = practice.findViewById(R.id.xizhi_common_question_view_sorted);
        // The option children start at index 2 of the sorted view. The clicks go to children 4, 2,
        // then 3.
        sorted.getChildAt(2 + 2).performClick();
        sorted.getChildAt(2).performClick();
        sorted.getChildAt(2 + 1).performClick();
        tap(practice.findViewById(R.id.btn_submit));
        XizhiTestHost.await(() -> practice.findViewById(R.id.layout_not_do_homework).getVisibility() == View.VISIBLE);
        // The server marks history 1 right (result 1) after that order.
        assertEquals(1, server.homework.userHomework("uh-108").getAsJsonArray("histories").get(1).getAsJsonObject().get("result").getAsInt());
        // On the last question the button leads to the result instead of a next question, and
        // pressing it hands in with status 2.
        assertEquals("查看结果", text(practice, R.id.btn_next_or_see_result));
        tap(practice.findViewById(R.id.btn_next_or_see_result));
        XizhiTestHost.await(practice::isFinishing);
        Intent result = started();
        assertEquals(AnswerSheetResultTopicActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, server.homework.userHomework("uh-108").get("status").getAsInt());
    }

    @Test
    public void practiceStartsAtTheFirstQuestionAndBackKeepsTheAnswerUnhandedIn() throws Exception {
        XizhiTestHost.login("s1001");
        // Opening uh-102, which has not been started, sets its status to 1 on the server.
        DoHomeworkPracticeModeActivity practice = open(launch("uh-102"));
        XizhiTestHost.await(() -> practice.findViewById(R.id.xizhi_common_question_view_option) != null
                && ((ViewGroup) practice.findViewById(R.id.xizhi_common_question_view_option)).getChildCount() > 0);
        assertEquals(1, server.homework.userHomework("uh-102").get("status").getAsInt());
        tapOption(practice.findViewById(R.id.layout_problems_analysis), 0);
        assertTrue(practice.findViewById(R.id.btn_submit).isClickable());
        // Back is sent through onKeyDown, as the hardware key would be.
        practice.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        XizhiTestHost.await(practice::isFinishing);
        JsonObject first = server.homework.userHomework("uh-102").getAsJsonArray("histories").get(0).getAsJsonObject();
        assertEquals("0", first.getAsJsonArray("answer").get(0).getAsString());
        // The picked option 0 is saved as question 0's answer, flagged do_not_submit, so it is
        // kept but not handed in.
        assertTrue(first.get("do_not_submit").getAsBoolean());
    }

    @Test
    public void anUnfinishedRowKeepsCountingDownAfterAGarbageCollection() throws Exception {
        // A bare row view with no list around it: a deadline one hour ahead in epoch seconds and
        // no questions.
        UserHomeworkData data = new UserHomeworkData();
        data.homework = new HomeworkData();
        data.homework.deadline = System.currentTimeMillis() / 1000 + 3600;
        data.question_history_list = new ArrayList<>();
        UnfinishedHomeworkItemView row = new UnfinishedHomeworkItemView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        row.setData(data);
        String left = text(row, R.id.tv_time_right);
        // The row keeps counting after a garbage collection, so its ticking must not depend on an
        // object the collector could reclaim.
        System.gc();
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(left, text(row, R.id.tv_time_right));
        // bound again, as a recycled row, to a homework in progress with 3 of its 4 questions done
        data.status = HomeworkStatusEnum.DOING.getStatus();
        data.finished_question_num = 3;
        data.question_history_list = new ArrayList<>(Collections.nCopies(4, (QuestionHistoryData) null));
        row.setData(data);
        assertEquals(3, ((ProgressBar) row.findViewById(R.id.progress_bar_course)).getProgress());
    }

    @Test
    public void stepImagesPreviewTheImageTheArrowsLandOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two step images with the picker starting at index 0.
        XiZhiImagePicker picker = new XiZhiImagePicker(activity, Robolectric.buildAttributeSet().build());
        picker.setImgsAndCurIndex(Arrays.asList(new ImageData("step 1", "images/1.png"), new ImageData("step 2", "images/2.png")), 0);
        // back from the first image wraps to the last
        picker.findViewById(R.id.img_left_change_img).performClick();
        picker.findViewById(R.id.img_cur_img).performClick();
        assertEquals("step 2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.image_description)).getText().toString());
    }
}
