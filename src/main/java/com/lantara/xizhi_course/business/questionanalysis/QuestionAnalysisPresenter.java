/*
 * loadData asks the course once for the current step. analysis walks the reply's UI_actions,
 * storing the lines and buttons and handing the question and the rows to the view. After the walk
 * the first row and the first line play at once, whatever parts came. The view then pulls each
 * later step through getPlayAdapterAnim and getOperCopus, which keep separate counters, so rows
 * and lines advance independently. A failure only shows a toast and draws nothing.
 */
package com.lantara.xizhi_course.business.questionanalysis;

import android.text.TextUtils;

import cc.ibooker.richtext.bean.RichBean;

import com.lantara.xizhi_common.base.BasePresenter;
import com.lantara.xizhi_common.bean.question.QuestionBean;
import com.lantara.xizhi_course.bean.CourseResultWrapper;
import com.lantara.xizhi_course.bean.analysis.CQTAnalysisFeatureBean;
import com.lantara.xizhi_course.bean.analysis.TopicAnalysisAdapterAnimData;
import com.lantara.xizhi_course.bean.analysis.TopicAnalysisData;
import com.lantara.xizhi_course.bean.button.CQTButtonBean;
import com.lantara.xizhi_course.bean.corpus.CQTCorpusBean;
import com.lantara.xizhi_course.bean.corpus.TopicCopusOperData;
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData;
import com.lantara.xizhi_course.business.CourseManager;
import com.lorvora.xizhi_net.base.BaseObserver;
import com.lorvora.xizhi_net.dto.ErrorData;
import com.lorvora.xizhi_net.dto.ResultData;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter for the question analysis page: loads the question, its features (a header row, then
 * one row per feature), the teacher's lines and the buttons, then plays the first step. Each later
 * step plays the next row and the next line.
 */
public class QuestionAnalysisPresenter<V extends IAnalysisView> extends BasePresenter<V> {
    /**
     * Each analysis_feature part clears and refills this one list, so the view and
     * getTopicAnalysisList always get the same list object.
     */
    private final ArrayList<TopicAnalysisData> topicAnalysisList = new ArrayList<>();
    private ArrayList<CQTCorpusBean> corpus;
    private ArrayList<CQTButtonBean> buttons;
    private QuestionBean question;
    /**
     * The next row to play and the next line to say; each getter returns the current value, then
     * moves it on.
     */
    private int animPosition;
    private int corpusPosition;

    public void loadData() {
        CourseManager.INSTANCE.teach(1, null).subscribe(new BaseObserver<ResultData<CourseResultWrapper<CourseQuestionTeachData>>>() {
            @Override
            public void onSubscribe(@NotNull Disposable d) {
                super.onSubscribe(d);
                mSubscription.add(d);
            }

            @Override
            protected void onError(@NotNull ErrorData errorData) {
                com.blankj.utilcode.util.ToastUtils.showShort(errorData.getMsg());
            }

            @Override
            public void onNext(ResultData<CourseResultWrapper<CourseQuestionTeachData>> result) {
                // Code 200 with both wrapper and payload is required; anything else takes the
                // error path, which only toasts.
                if (result.getCode() != 200 || result.getData() == null || result.getData().getData() == null) {
                    onError(new Exception(result.getCode() == 200 ? "获取数据异常！" : result.getMsg()));
                    return;
                }
                analysis(result.getData());
            }
        });
    }

    private void analysis(CourseResultWrapper<CourseQuestionTeachData> wrapper) {
        CourseQuestionTeachData data = wrapper.getData();
        V view = mViewRef.get();
        // With no view or no action list, nothing is drawn and nothing is played.
        if (view == null || wrapper.getUI_actions() == null) {
            return;
        }
        for (String uiAction : wrapper.getUI_actions()) {
            switch (uiAction) {
                case "utils":
                    view.updateUtilsView(data.getUtils());
                    break;
                case "question":
                    question = data.getQuestion();
                    view.setQuestionRtvData(questionRichBeans(question));
                    break;
                case "analysis_feature":
                    topicAnalysisList.clear();
                    // Row 0 is the header, so the features take rows 1..n; three features make
                    // four rows.
                    topicAnalysisList.add(new TopicAnalysisData(QuestionAnalysisAdapter.TYPE_ONE, null));
                    for (CQTAnalysisFeatureBean feature : data.getAnalysis_feature()) {
                        topicAnalysisList.add(new TopicAnalysisData(QuestionAnalysisAdapter.TYPE_TWO, feature));
                    }
                    // Rebuilding the rows restarts playback at the header.
                    animPosition = 0;
                    view.setQuestionAnalysisAdapter(topicAnalysisList);
                    break;
                case "corpus":
                    corpus = data.getCorpus();
                    // A new list of lines likewise restarts the line counter at 0.
                    corpusPosition = 0;
                    break;
                case "buttons":
                    buttons = data.getButtons();
                    break;
                default:
                    break;
            }
        }
        // The first step plays even when the reply listed no analysis_feature or corpus. The row
        // is then the next position of whatever rows exist, and the line is null when there are no
        // lines.
        view.playTopicAnalysisAdapterAnim(getPlayAdapterAnim());
        view.playCorpus(getOperCopus());
    }

    /** The question's source (in brackets) and stem, as the toolbar shows them. */
    private static ArrayList<RichBean> questionRichBeans(QuestionBean question) {
        // A null question, an empty source or an empty stem just leaves that piece out, so the
        // list can be empty. The source is put in full-width brackets and coloured; the stem
        // follows it uncoloured.
        ArrayList<RichBean> richBeans = new ArrayList<>();
        if (question != null && !TextUtils.isEmpty(question.getSource())) {
            RichBean source = new RichBean();
            source.setText("（" + question.getSource() + "）");
            source.setColor("#2ABDB2");
            richBeans.add(source);
        }
        if (question != null && question.getStem() != null && !TextUtils.isEmpty(question.getStem().getText())) {
            RichBean stem = new RichBean();
            stem.setText(question.getStem().getText());
            richBeans.add(stem);
        }
        return richBeans;
    }

    public ArrayList<TopicAnalysisData> getTopicAnalysisList() {
        return topicAnalysisList;
    }

    /**
     * True only when the last corpus part gave a non-empty list; false before any such part.
     */
    public boolean isCanPlayCorpus() {
        return corpus != null && !corpus.isEmpty();
    }

    public ArrayList<CQTButtonBean> getButtons() {
        return buttons;
    }

    /** The next analysis row to play; the last row ends the steps. */
    public TopicAnalysisAdapterAnimData getPlayAdapterAnim() {
        // Returns the current row, then moves on; end is true once the moved counter reaches the
        // row count. With four rows, positions 0, 1 and 2 give false and position 3 gives true.
        // Later calls keep counting past the list.
        int position = animPosition++;
        return new TopicAnalysisAdapterAnimData(position, animPosition >= topicAnalysisList.size());
    }

    /** The next line to say; the last line ends the steps. */
    public TopicCopusOperData getOperCopus() {
        // With no lines it returns null and leaves the counter unchanged.
        if (corpus == null || corpus.isEmpty()) {
            return null;
        }
        int position = corpusPosition++;
        return new TopicCopusOperData(position, position < corpus.size() ? corpus.get(position) : null, corpusPosition >= corpus.size());
    }

    /**
     * The question from the latest question part, null before one arrives.
     */
    public QuestionBean getCQTQuestionData() {
        return question;
    }
}
