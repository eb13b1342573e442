package com.lantara.xizhi_homework.bean

import com.lantara.xizhi_common.bean.homework.QuestionHistoryData
import com.lantara.xizhi_common.bean.homework.UserHomeworkData

/** The answers sent to the server: one record per question and the homework's time so far (s). */
class AnswerSheetRequestData {
    var question: List<QuestionHistoryData>? = null
    var do_homework_duration = 0
}

/**
 * A handed-in homework's result: the per-question results, the score (when the homework has a
 * total score) and the homework course that may follow it.
 */
class AnswerSheetData {
    var id: String? = null
    var correct_num = 0
    var question_history_list: List<QuestionHistoryData> = emptyList()
    var homework_total_score = 0f
    var total_score = 0f
    var type = 0
    var overtime = 0
    var do_homework_duration = 0
    var button_text: String? = null
    var homework_course: HomeworkCourseAi? = null
}

/** The homework course: status 0 to create, 1 to resume at current_activity, 2 finished (summary), 3 none. */
class HomeworkCourseAi {
    var status = 0
    var homework_course_id = ""
    var current_activity: String? = null
}

/** One page of the homework list, and the number of pages. */
class UserHomeworkPageData {
    var user_homework_list: List<UserHomeworkData> = emptyList()
    var page_num = 0
}
