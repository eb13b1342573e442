// Stand-in for the kotlin-android-extensions synthetic views of activity_exam_cover (a Gradle-only compiler plugin): the ids used, by findViewById.
package kotlinx.android.synthetic.main.activity_exam_cover

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lantara.xizhi_homework.R
import com.lantara.xizhi_ui_lib.XizhiToolbar

/**
 * Each property calls findViewById on every access, while the plugin's real Activity properties
 * keep found views in a per-activity cache and reuse them.
 */
val Activity.xizhi_hw_exam_cover_toolbar: XizhiToolbar get() = findViewById(R.id.xizhi_hw_exam_cover_toolbar)
val Activity.xizhi_hw_exam_cover_go_btn: View get() = findViewById(R.id.xizhi_hw_exam_cover_go_btn)
val Activity.xizhi_hw_exam_cover_title: TextView get() = findViewById(R.id.xizhi_hw_exam_cover_title)
val Activity.xizhi_hw_exam_cover_duration: TextView get() = findViewById(R.id.xizhi_hw_exam_cover_duration)
val Activity.xizhi_hw_exam_cover_score: TextView get() = findViewById(R.id.xizhi_hw_exam_cover_score)
val Activity.xizhi_hw_exam_time_tag: TextView get() = findViewById(R.id.xizhi_hw_exam_time_tag)
val Activity.xizhi_hw_exam_cover_time: TextView get() = findViewById(R.id.xizhi_hw_exam_cover_time)
val Activity.xizhi_hw_exam_detail_total_count: TextView get() = findViewById(R.id.xizhi_hw_exam_detail_total_count)
val Activity.xizhi_hw_exam_detail_layout: View get() = findViewById(R.id.xizhi_hw_exam_detail_layout)
val Activity.xizhi_hw_exam_cover_score_layout: View get() = findViewById(R.id.xizhi_hw_exam_cover_score_layout)
val Activity.xizhi_hw_exam_warning: View get() = findViewById(R.id.xizhi_hw_exam_warning)
val Activity.xizhi_hw_exam_question_type: ViewGroup get() = findViewById(R.id.xizhi_hw_exam_question_type)
val Activity.xizhi_hw_exam_question_count: ViewGroup get() = findViewById(R.id.xizhi_hw_exam_question_count)
val Activity.xizhi_hw_exam_question_score: ViewGroup get() = findViewById(R.id.xizhi_hw_exam_question_score)
