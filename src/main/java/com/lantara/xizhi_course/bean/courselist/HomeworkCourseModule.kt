/*
 * Describes one teaching module and reports its progress as the index of its current stage within
 * all stages.
 */
package com.lantara.xizhi_course.bean.courselist

import androidx.annotation.Keep

@Keep
data class HomeworkCourseModule(
    var all_stages: List<String>,
    var current_activity: String,
    var current_stage: String?,
    var question_pattern: QuestionPattern,
    var score: Score?,
    var status: Int
) {
    /**
     * 获取教学模块的进度
     */
    fun getModuleProgress(): Int {
        // With stages [a, b, c] and current stage b the result is 1; a null or unmatched stage
        // also returns 0.
        for (i in 0 until all_stages.size) {
            if (current_stage == all_stages[i]) {
                return i
            }
        }
        return 0;
    }
}
