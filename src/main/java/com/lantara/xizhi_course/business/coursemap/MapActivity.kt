/*
 * Only the course_map part is drawn here; other action names are ignored. The title comes from
 * CourseManager's shared mMapTitle, not from the reply, and each stage becomes one inflated text
 * row.
 */
package com.lantara.xizhi_course.business.coursemap

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.questionteach.CourseQuestionTeachData
import com.lantara.xizhi_course.business.CourseManager
import com.lantara.xizhi_course.business.CourseStageActivity

/**
 * The course map: the pattern chosen on the goals page and the stages of its course, the current
 * one marked.
 */
class MapActivity : CourseStageActivity(R.layout.xizhi_course_activity_map) {

    override fun showPart(action: String, data: CourseQuestionTeachData) {
        if (action != "course_map") return
        findViewById<TextView>(R.id.tv_map_title).text = CourseManager.mMapTitle
        val stagesView = findViewById<LinearLayout>(R.id.ll_map_stages)
        // Old rows are cleared first, so a repeated course_map part redraws the list instead of
        // appending to it; a null course_map leaves the list empty.
        stagesView.removeAllViews()
        val map = data.course_map ?: return
        map.stages?.forEachIndexed { index, stage ->
            val item = LayoutInflater.from(this).inflate(R.layout.xizhi_course_map_stage_item, stagesView, false) as TextView
            item.text = "${index + 1}.$stage"
            // Stages [A, B] with current B give rows 1.A and 2.B, and only the second row is
            // selected.
            item.isSelected = stage == map.current_stage
            stagesView.addView(item)
        }
    }
}
