package com.lantara.xizhi_homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.lantara.xizhi_common.XizhiTestHost;
import com.lantara.xizhi_common.views.XizhiOptionItemView;
import com.lantara.xizhi_homework.base.XiZhiHomework;
import com.lantara.xizhi_homework.business.answerresult.topicanswerresult.AnswerSheetResultTopicActivity;
import com.lantara.xizhi_homework.business.answersheet.AnswerSheetPopupWindow;
import com.lantara.xizhi_homework.business.dohomework.DoHomeworkActivity;
import com.lantara.xizhi_homework.business.dohomework.DoHomeworkFragment;
import com.lantara.xizhi_homework.business.dohomework.DoHomeworkGuideDialog;
import com.lantara.xizhi_homework.business.dohomework.exercisemodel.DoHomeworkPracticeModeActivity;
import com.lantara.xizhi_homework.business.exam.ExamCoverActivity;
import com.lantara.xizhi_homework.xizhiview.xizhihwdraft.XiZhiHWDraftPopupWindow;
import com.lantara.xizhi_ui_lib.recyclerview.refresh.XizhiRefreshRecyclerView;

import java.time.Duration;
import java.util.ArrayList;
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
    private XizhiServer server;

    @Before
    public void setUp() throws Exception {
        // XizhiMathSdk.init: the common module (with ARouter), then the homework module
        server = XizhiTestHost.init();
        server.homework.reset();
        XiZhiHomework.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    /** The next screen the code started. */
    static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The screens a test opened, closed after it so that their timers stop. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        opened.forEach(screen -> screen.pause().stop().destroy());
        opened.clear();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeworkListPagesTheUnfinishedAndFinishedHomeworkAndOpensThem() throws Exception {
        XizhiTestHost.login("s1001");
        XiZhiHomework.INSTANCE.launchHomeworkListPage();
        FragmentActivity list = open(started());
        ViewPager pager = list.findViewById(R.id.viewpager);
        XizhiTestHost.await(() -> pager.getChildCount() == 2);
        View unfinishedPage = pager.getChildAt(0);
        RecyclerView unfinished = unfinishedPage.findViewById(R.id.refresh_recycler_view_rv);
        XizhiTestHost.await(() -> unfinished.getChildCount() == 3);
        ((XizhiRefreshRecyclerView) unfinishedPage.findViewById(R.id.rv)).loadMore();
        XizhiTestHost.await(() -> unfinished.getAdapter().getItemCount() == 5);
        unfinished.measure(0, 0);
        unfinished.layout(0, 0, 1000, 5000);
        assertEquals("开始作业", text(unfinished.getChildAt(0), R.id.tv_continue_do));
        assertEquals("继续作业", text(unfinished.getChildAt(4), R.id.tv_continue_do));
        // the row counts down to the deadline every second
        String left = text(unfinished.getChildAt(0), R.id.tv_time_right);
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(left, text(unfinished.getChildAt(0), R.id.tv_time_right));
        unfinished.getChildAt(0).performClick();
        Intent homework = started();
        assertEquals(DoHomeworkActivity.class.getName(), homework.getComponent().getClassName());
        assertEquals("uh-101", homework.getStringExtra(DoHomeworkActivity.HOMEWORK_ID));

        pager.setCurrentItem(1);
        RecyclerView finished = pager.getChildAt(1).findViewById(R.id.refresh_recycler_view_rv);
        XizhiTestHost.await(() -> finished.getChildCount() == 2);
        assertEquals("75", text(finished.getChildAt(0), R.id.tv_accuracy));
        assertEquals(View.VISIBLE, finished.getChildAt(1).findViewById(R.id.img_expired).getVisibility());
        finished.getChildAt(0).performClick();
        Intent result = started();
        assertEquals(AnswerSheetResultTopicActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("uh-106", result.getStringExtra("HOMEWORK_ID"));
    }

    static String toast() {
        // blankj's ToastUtils shows the text in its own view's message TextView
        Toast toast = ShadowToast.getLatestToast();
        return toast.getView() != null ? ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /** Opens the homework as XizhiMathSdk.launchHomeworkPage does; returns the screen it starts. */
    static Intent launch(String userHomeworkId) throws InterruptedException {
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
        assertEquals(30, cover.getIntExtra("duration", 0));
        assertEquals(1800_000L, cover.getLongExtra("endTime", 0) - cover.getLongExtra("startTime", 0));
        // a started exam, and homework, open directly
        assertEquals("uh-104", launch("uh-104").getStringExtra(DoHomeworkActivity.HOMEWORK_ID));
        assertEquals(DoHomeworkActivity.class.getName(), launch("uh-101").getComponent().getClassName());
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
        assertEquals(View.GONE, counts.getChildAt(4).getVisibility());
        cover.findViewById(R.id.xizhi_hw_exam_cover_go_btn).performClick();
        XizhiTestHost.await(cover::isFinishing);
        assertEquals("uh-103", started().getStringExtra(DoHomeworkActivity.HOMEWORK_ID));
        assertEquals(1, server.homework.userHomework("uh-103").get("status").getAsInt());
    }

    private static DoHomeworkFragment page(FragmentActivity activity, int index) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DoHomeworkFragment && fragment.requireArguments().getInt(DoHomeworkFragment.CUR_QUESTION_INDEX) == index) {
                return (DoHomeworkFragment) fragment;
            }
        }
        throw new AssertionError("no page " + index);
    }

    static void tapOption(View question, int index) {
        ViewGroup options = question.findViewById(R.id.xizhi_common_question_view_option);
        ((XizhiOptionItemView) options.getChildAt(index)).getItemClickView().performClick();
    }

    private static JsonArray answerOf(XizhiServer server, String userHomeworkId, int index) {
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
        tapOption(multi.requireView(), 0);
        tapOption(multi.requireView(), 2);
        pager.setCurrentItem(3);
        XizhiTestHost.await(() -> answerOf(server, "uh-105", 2).size() == 1);
        assertEquals("0,2", answerOf(server, "uh-105", 2).get(0).getAsString());

        XizhiTestHost.await(page(activity, 3)::isHistoryLoaded);
        activity.findViewById(R.id.ll_draft).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof XiZhiHWDraftPopupWindow);
        activity.findViewById(R.id.ll_answer_sheet).performClick();
        XizhiTestHost.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof AnswerSheetPopupWindow);
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView cells = sheet.findViewById(R.id.rv_answers);
        assertEquals(5, cells.getAdapter().getItemCount());
        // two questions are unanswered: handing in asks first
        sheet.findViewById(R.id.tv_submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.xizhi_common_universal_dialog_negative_button).performClick();
        XizhiTestHost.await(activity::isFinishing);
        Intent result = started();
        assertEquals(AnswerSheetResultTopicActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(2, server.homework.userHomework("uh-105").get("status").getAsInt());
        // the guide shows once
        DoHomeworkGuideDialog.Companion.showIfNeeded(activity);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof DoHomeworkGuideDialog).count());
    }
}
