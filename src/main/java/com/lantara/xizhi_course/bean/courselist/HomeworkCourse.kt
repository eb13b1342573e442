/*
 * Describes a homework course with its ordered modules, and picks a current module by scanning
 * them front to back.
 */
package com.lantara.xizhi_course.bean.courselist

import androidx.annotation.Keep

@Keep
data class HomeworkCourse(
    var finish_time: Int,
    var homework_course_modules: List<HomeworkCourseModule>,
    var id: String,
    var name: String,
    var status: Int
) {
    // Falls back to the last module when none is pending or in progress
    fun getCurrentModule(): HomeworkCourseModule? {
        // Stays null only when the module list is empty.
        var currentModule: HomeworkCourseModule? = null
        for (module in homework_course_modules) {
            currentModule = module
            // Values 0 and 1 equal STATUS_NOT_START and STATUS_ON_GOING; with statuses [2, 3, 1,
            // 0] the scan stops at the third module.
            if (module.status == 0 || module.status == 1) {
                break
            }
        }
        return currentModule
    }

    companion object {
        const val STATUS_NOT_START = 0

        const val STATUS_ON_GOING = 1

        const val STATUS_FINISHED = 2

        const val STATUS_SKIPPED = 3
    }
}
