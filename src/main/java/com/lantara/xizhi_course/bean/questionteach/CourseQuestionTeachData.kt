/*
 * Holds one mutable set of course question-teaching content and has no logic of its own. Every
 * property is a nullable var that starts as null, so an instance can be created empty and filled
 * one field at a time. Any section may be absent, so readers must null-check each property before
 * use.
 */
package com.lantara.xizhi_course.bean.questionteach

import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_common.bean.question.QuestionBean
import com.lantara.xizhi_course.bean.analysis.CQTAnalysisBean
import com.lantara.xizhi_course.bean.analysis.CQTAnalysisFeatureBean
import com.lantara.xizhi_course.bean.button.CQTButtonBean
import com.lantara.xizhi_course.bean.corpus.CQTCorpusBean
import com.lantara.xizhi_course.bean.coursegoal.CourseGoalBean
import com.lantara.xizhi_course.bean.coursemap.CQTCourseMapBean
import com.lantara.xizhi_course.bean.coursesummary.SummaryQuestionHistoriesBean
import com.lantara.xizhi_course.bean.coursesummary.TopicSummaryPatternBean
import com.lantara.xizhi_course.bean.coursesummary.TopicSummaryTopicBean
import com.lantara.xizhi_course.bean.pattern.CQTPatternFeatureData
import com.lantara.xizhi_course.bean.pattern.CQTPatternNameBean
import com.lantara.xizhi_course.bean.pattern.CQTPatternParallelThoughtData
import com.lantara.xizhi_course.bean.pattern.CQTPatternThoughtData
import com.lantara.xizhi_course.bean.pattern.CQTPatternTopicData
import com.lantara.xizhi_course.bean.qa.CQTQaHintBean
import com.lantara.xizhi_course.bean.qa.CQTQaResponseData
import com.lantara.xizhi_course.bean.qa.QaBean
import com.lantara.xizhi_course.view.CourseToolbarData
import java.util.ArrayList

/**
 * 课程-智辅数据
 */
class CourseQuestionTeachData {

    var QA_hint: CQTQaHintBean? = null
    var QA_response: CQTQaResponseData? = null
    var analysis_simple_description: ArrayList<CQTAnalysisBean>? = null
    var analysis_simple_steps: ArrayList<CQTAnalysisBean>? = null
    var answer: ArrayList<String>? = null
    var question: QuestionBean? = null
    /**
     * thought_guide and thought_guide_basic share the type CQTThoughtGuideData, so code that reads
     * one can read the other.
     */
    var thought_guide: CQTThoughtGuideData? = null
    var thought_guide_basic: CQTThoughtGuideData? = null
    var thought_guide_topic: ThoughtGuideTopicData? = null
    /**
     * Holds plain strings, unlike explanation_images and image_block, which hold ImageData.
     */
    var user_subject_answer_images: ArrayList<String>? = null

    var utils: CourseToolbarData? = null
    /**
     * QA_topic and question_topic_list both hold CQTTopicBean items directly, while topic_list
     * wraps its topics in CQTTopicListWrapper.
     */
    var QA_topic: ArrayList<CQTTopicBean>? = null
    var analysis_feature: ArrayList<CQTAnalysisFeatureBean>? = null
    var buttons: ArrayList<CQTButtonBean>? = null//按钮
    var course_map: CQTCourseMapBean? = null//课程路线图
    var corpus: ArrayList<CQTCorpusBean>? = null
    var explanation_images: ArrayList<ImageData>? = null
    var question_topic_list: ArrayList<CQTTopicBean>? = null
    var result: ArrayList<Int>? = null
    var review_name: CQTReviewNameBean? = null
    var topic_list: CQTTopicListWrapper? = null
    var image_block: ArrayList<ImageData>? = null
    //题目概要
    var summary_topic: TopicSummaryTopicBean? = null
    var summary_pattern: TopicSummaryPatternBean? = null

    var QA: QaBean? = null
    var course_modules: ArrayList<CourseGoalBean>? = null
    //做题分析
    var pattern_feature: CQTPatternFeatureData? = null
    var pattern_name: CQTPatternNameBean? = null
    var pattern_topic: CQTPatternTopicData? = null
    var pattern_thought: CQTPatternThoughtData? = null
    var pattern_parallel_thought: CQTPatternParallelThoughtData? = null
    /**
     * The only pattern_ property whose type comes from this package rather than the pattern
     * package.
     */
    var pattern_review_thought: CQTReviewThoughtData? = null

    var post_option: PostOptionBean? = null
    var score: TopicScore? = null  //分数

    var summary_question_histories: SummaryQuestionHistoriesBean? = null
}
