/*
 * Drives XizhiQuestionView the way the screens do: a QuestionBean parsed from JSON with the
 * library's Gson is wrapped in an adapter, and the main looper idles so the layout settles. The
 * listener records each onAnswerReady value in ready and each blank tap or photo request in
 * events, so tests check the exact order of readiness changes. The tests cover single choice,
 * multiple choice, blanks in the stem, a multi-choice blank, sorting, and a subjective question
 * whose photo is uploaded to the local server.
 */
package com.lantara.xizhi_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;

import com.lantara.xizhi_common.bean.question.QuestionBean;
import com.lantara.xizhi_common.views.XizhiLateXTextView;
import com.lantara.xizhi_common.views.XizhiOptionItemView;
import com.lantara.xizhi_common.views.XizhiQuestionAdapter;
import com.lantara.xizhi_common.views.XizhiQuestionView;
import com.lorvora.xizhi_net.util.GsonUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The question widget as the homework and course screens use it, one test per kind of question. */
@RunWith(RobolectricTestRunner.class)
public class XizhiQuestionViewTest {
    private Activity activity;
    private XizhiQuestionView view;
    /**
     * One entry per onAnswerReady call, in order; a value can repeat, so two picks in single
     * choice give true, true.
     */
    private final List<Boolean> ready = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        XizhiTestHost.init();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new XizhiQuestionView(activity);
        activity.setContentView(view);
        view.setListener2(new XizhiQuestionView.QuestionViewListener2() {
            @Override
            public void onAnswerReady(boolean readyToGo) {
                ready.add(readyToGo);
            }

            @Override
            public void onSubBlankClick(int position, int type, ArrayList<?> options, String strAns, String imgAns, boolean newQ) {
                events.add("blank " + position + " type " + type);
            }

            @Override
            public void onTakePhoto() {
                events.add("photo");
            }
        });
    }

    /** Sets the question up from the server's JSON, as the screens do. */
    private void show(String json) {
        view.setupWithQuestionAdapter(new XizhiQuestionAdapter(GsonUtil.gson.fromJson(json, QuestionBean.class)));
        // Idling runs the posted layout work before the tests look up views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup answerView(int id) {
        return view.findViewById(id);
    }

    /**
     * The tap goes to getItemClickView(), the view the option item exposes for clicks.
     */
    private static void tapOption(ViewGroup options, int index) {
        XizhiOptionItemView item = (XizhiOptionItemView) options.getChildAt(index);
        item.getItemClickView().performClick();
    }

    /**
     * Three LaTeX options; their indices 0, 1 and 2 are what answers and right_answers use.
     */
    private static final String OPTIONS = "\"options\":[{\"text\":\"$x=1$\"},{\"text\":\"$x=2$\"},{\"text\":\"$x=3$\"}]";

    /** The stem has no image_list (null from Gson): the adapter gives an empty image list. */
    @Test
    public void singleChoicePicksOneOptionAndShowsItRight() {
        show("{\"id\":\"q1\",\"question_type\":0,\"stem\":{\"text\":\"Solve $x+1=3$\"}," + OPTIONS + ",\"right_answers\":[1]}");
        ViewGroup options = answerView(R.id.xizhi_common_question_view_option);
        assertEquals(View.VISIBLE, options.getVisibility());
        // Tapping 0 and then 1 leaves only 1 picked, so the answer is "1"; each pick reports
        // ready.
        tapOption(options, 0);
        tapOption(options, 1);
        assertEquals(Arrays.asList(true, true), ready);
        assertEquals(Arrays.asList("1"), view.getAnswer());
        view.showAnswer();
        // right_answers [1] matches the pick, so after showAnswer option 1 is marked
        // PERSONAL_RIGHT.
        assertEquals(XizhiOptionItemView.PERSONAL_RIGHT, ((XizhiOptionItemView) options.getChildAt(1)).getStatus());
    }

    @Test
    public void multiChoiceTogglesPicksUntilNoneIsLeft() {
        show("{\"id\":\"q3\",\"question_type\":3,\"stem\":{\"text\":\"Pick\",\"image_list\":[]}," + OPTIONS + ",\"right_answers\":[0,2]}");
        ViewGroup options = answerView(R.id.xizhi_common_question_view_option);
        tapOption(options, 2);
        tapOption(options, 0);
        // Picks are reported in index order, not tap order: tapping 2 and then 0 gives "0,2".
        assertEquals(Arrays.asList("0,2"), view.getAnswer());
        tapOption(options, 0);
        tapOption(options, 2);
        // Tapping a picked option unpicks it; ready stays true while one pick remains and turns
        // false when none is left, giving four reports for four taps.
        assertEquals(Arrays.asList(true, true, true, false), ready);
    }

    @Test
    public void blanksOfTheStemAreTappedAndFilled() {
        // Each #@# in the stem text is a blank, so two of them make two blanks, each with its own
        // entry in blank_answers.
        show("{\"id\":\"q2\",\"question_type\":1,\"stem\":{\"text\":\"1+1=#@#, 2+2=#@#\"},\"blank_answers\":["
                + "{\"answer_type\":1,\"blank_answers\":[{\"answer\":\"2\"}]},{\"answer_type\":1,\"blank_answers\":[{\"answer\":\"4\"}]}]}");
        XizhiLateXTextView stem = view.findViewById(R.id.xizhi_common_stem_view_title);
        assertEquals(2, stem.getBlankCount());
        Spanned text = (Spanned) stem.getText();
        ClickableSpan[] blanks = text.getSpans(0, text.length(), ClickableSpan.class);
        // Clicking the second span reports position 1 with that blank's answer_type, 1.
        blanks[1].onClick(stem);
        assertEquals(Arrays.asList("blank 1 type 1"), events);
        view.inputAnswer(1, "4");
        view.inputAnswer(0, "2");
        // Filling blank 1 alone leaves the other empty, so ready is false; filling blank 0 then
        // makes it true. The answers come back in blank order, whatever the order of filling.
        assertEquals(Arrays.asList(false, true), ready);
        assertEquals(Arrays.asList("2", "4"), view.getAnswer());
    }

    /** A blank may be a multi-choice part: it has no blank_answers, its right answer is the options to pick. */
    @Test
    public void aMultiChoiceBlankShowsItsOptionsToPickAsTheRightAnswer() {
        show("{\"id\":\"q6\",\"question_type\":1,\"stem\":{\"text\":\"$x^2=1$: #@#, $2x=4$: #@#\"},\"blank_answers\":["
                + "{\"answer_type\":3,\"choice_options\":[{\"text\":\"1\"},{\"text\":\"2\"},{\"text\":\"-1\"}],\"multi_choice_answer\":[0,2],\"blank_answers\":[]},"
                + "{\"answer_type\":1,\"blank_answers\":[{\"answer\":\"2\"}]}]}");
        XizhiLateXTextView stem = view.findViewById(R.id.xizhi_common_stem_view_title);
        Spanned text = (Spanned) stem.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(stem);
        assertEquals(Arrays.asList("blank 0 type 3"), events);
        view.showAnswer();
        XizhiLateXTextView right = view.findViewById(R.id.xizhi_common_layout_right_answer_view_results);
        // The right-answer text numbers the blanks from (1): the multi-choice blank shows its
        // multi_choice_answer indices "0,2", the fill blank its answer "2", each followed by a
        // space and a newline.
        assertEquals("(1) 0,2 \n(2) 2 \n", right.getText().toString());
    }

    @Test
    public void sortingTakesTheOptionsInTheOrderTapped() {
        show("{\"id\":\"q4\",\"question_type\":4,\"stem\":{\"text\":\"Order\"},\"unsorted_options\":["
                + "{\"id\":\"x\",\"text\":\"a\"},{\"id\":\"y\",\"text\":\"b\"},{\"id\":\"z\",\"text\":\"c\"}],\"sorted_answers\":[\"z\",\"x\",\"y\"]}");
        ViewGroup sorted = answerView(R.id.xizhi_common_question_view_sorted);
        // In the sorted container the options start at child 2, so 2 + 2 is the third option, "z";
        // tapping z, x and y builds the answer from option ids in tap order.
        sorted.getChildAt(2 + 2).performClick();
        sorted.getChildAt(2).performClick();
        sorted.getChildAt(2 + 1).performClick();
        // ready turns true only once all three options are placed.
        assertEquals(Arrays.asList(false, false, true), ready);
        assertEquals(Arrays.asList("z,x,y"), view.getAnswer());
    }

    /** The photo of the worked steps goes through UploadManager and Qiniu to the server; a multi-choice part may be left empty. */
    @Test
    public void subjectivePhotoIsUploadedAndAnEmptyMultiChoicePartIsNoAnswer() throws Exception {
        // Signing in first lets the photo upload run under a server session.
        XizhiTestHost.login("s1001");
        show("{\"id\":\"q5\",\"question_type\":2,\"stem\":{\"text\":\"Show your steps\"},\"subject_answers\":["
                + "{\"answer_type\":1,\"blank_answers\":[{\"answer\":\"3\"}]},"
                + "{\"answer_type\":3,\"choice_options\":[{\"text\":\"a\"},{\"text\":\"b\"}],\"multi_choice_answer\":[0,1]}]}");
        View subjective = view.findViewById(R.id.xizhi_common_question_view_subjective);
        view.findViewById(R.id.xizhi_subject_view_img).performClick();
        assertEquals(Arrays.asList("photo"), events);
        File photo = File.createTempFile("steps", ".jpg");
        Files.write(photo.toPath(), new byte[] {9, 9});
        view.setImage(photo.getPath());
        // The upload runs off the main thread, so the test waits for the success toast.
        XizhiTestHost.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, subjective.findViewById(R.id.xizhi_subject_view_subjective_layout).getVisibility());
        // The image answer is the URL the upload returned, with the file under the useranswers key
        // path.
        assertTrue(view.getImageAnswer().get(0).contains("/files/useranswers/"));
        view.inputAnswer(0, "3");
        // An empty string for the multi-choice part stays in the answer list as an entry, but
        // afterwards ready is false.
        view.inputAnswer(1, "");
        assertEquals(Arrays.asList("3", ""), view.getAnswer());
        assertFalse(ready.get(ready.size() - 1));
    }
}
