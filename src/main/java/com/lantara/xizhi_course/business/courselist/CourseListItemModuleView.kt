/*
 * Row view for one course module. It inflates its layout once at construction. setData then shows
 * the pattern name, shows an ongoing label when status is 1, and shows a score badge chosen by the
 * score tag.
 */
package com.lantara.xizhi_course.business.courselist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lantara.xizhi_common.views.XizhiLateXTextView
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.courselist.HomeworkCourseModule

/**
 * 描述 : 记录页类组件
 */
class CourseListItemModuleView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

  /**
   * Score tags S, A and B map to small badge images, and any other tag falls back to a default
   * image.
   */
  private val mScoreImgMap: MutableMap<String, Int> = HashMap()

  init {
    mScoreImgMap["S"] = R.drawable.xizhi_topic_img_score_small_s
    mScoreImgMap["A"] = R.drawable.xizhi_topic_img_score_small_a
    mScoreImgMap["B"] = R.drawable.xizhi_topic_img_score_small_b

    LayoutInflater.from(context).inflate(R.layout.xizhi_topic_list_fragment_rv_item_pattern, this, true)
  }

  fun setData(data: HomeworkCourseModule) {
    val hasScore = data.score != null

    findViewById<TextView>(R.id.tv_on_going).visibility = if (data.status == 1) View.VISIBLE else View.GONE

    // Status 1 or 2 draws the pattern in one highlight color, and any other status uses a second
    // color.
    findViewById<XizhiLateXTextView>(R.id.tv_pattern).setTextColor(if (data.status == 1 || data.status == 2) "#FF5584F2" else "#FF84889B")
    findViewById<XizhiLateXTextView>(R.id.tv_pattern).setText(data.question_pattern.name)
    if (hasScore) {
      findViewById<ImageView>(R.id.iv_score).setImageResource(mScoreImgMap[data.score?.tag] ?: R.drawable.xizhi_topic_img_score_b)
    }
    // Visibility is set on every call, so a reused view hides a score left over from earlier data.
    findViewById<ImageView>(R.id.iv_score).visibility = if (hasScore) View.VISIBLE else View.GONE

  }

}
