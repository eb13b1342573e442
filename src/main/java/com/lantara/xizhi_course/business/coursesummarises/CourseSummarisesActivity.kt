package com.lantara.xizhi_course.business.coursesummarises

import android.widget.TextView
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData
import com.lantara.xizhi_course.business.CourseStageActivity
import com.lantara.xizhi_course.common.views.ProblemsHistoryView3

/**
 * The course summary: the pattern and knowledge point learnt, and the questions done, placed by
 * difficulty and marked right or wrong.
 */
class CourseSummarisesActivity : CourseStageActivity(R.layout.xizhi_course_activity_summary) {

    override fun showPart(action: String, data: CourseQuestionTeachData) {
        when (action) {
            "summary_pattern" -> findViewById<TextView>(R.id.tv_summary_pattern).text = data.summary_pattern?.pattern?.name
            "summary_topic" -> findViewById<TextView>(R.id.tv_summary_topic).text = data.summary_topic?.topic?.name
            "summary_question_histories" -> data.summary_question_histories?.question_histories?.let { histories ->
                val historyView = findViewById<ProblemsHistoryView3>(R.id.problems_history_view)
                // the columns take the view's width: set once it is laid out
                historyView.post { historyView.setResult(histories) }
            }
        }
    }
}
