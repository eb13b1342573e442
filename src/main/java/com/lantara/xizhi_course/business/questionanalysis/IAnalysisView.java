/*
 * The question analysis screen as QuestionAnalysisPresenter drives it: the toolbar, the question
 * as rich text pieces, the analysis rows, then which row to play and which teacher line to say.
 * playCorpus receives null when there are no lines.
 */
package com.lantara.xizhi_course.business.questionanalysis;

import com.lantara.xizhi_course.bean.analysis.TopicAnalysisAdapterAnimData;
import com.lantara.xizhi_course.bean.analysis.TopicAnalysisData;
import com.lantara.xizhi_course.bean.corpus.TopicCopusOperData;
import com.lantara.xizhi_course.view.CourseToolbarData;

import java.util.ArrayList;

import cc.ibooker.richtext.bean.RichBean;

public interface IAnalysisView {
    void setQuestionAnalysisAdapter(ArrayList<TopicAnalysisData> topicAnalysisDataList);

    void setQuestionRtvData(ArrayList<RichBean> richBeans);

    void playTopicAnalysisAdapterAnim(TopicAnalysisAdapterAnimData topicAnalysisAdapterAnimData);

    void playCorpus(TopicCopusOperData topicCopusOperData);

    void updateUtilsView(CourseToolbarData bean);
}
