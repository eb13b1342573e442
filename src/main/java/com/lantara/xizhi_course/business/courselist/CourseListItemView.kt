/*
 * Renders one homework course as a list card. setData fills the module rows, the title, either a
 * stage progress bar or a finish time, and the bottom button, all from the course status, and then
 * sets a click listener that launches the course. The status-keyed maps built in init turn
 * statuses 0–3 into the button's colour, background and text, and the stage map turns module stage
 * keys into progress labels. showLeftImage and dismissCardShadow only adjust layout. showLeftImage
 * should run before setData, because setData reads the left image's visibility to choose the
 * button styling.
 */
package com.lantara.xizhi_course.business.courselist

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.lantara.xizhi_common.utils.NetworkUtil
import com.lantara.xizhi_common.utils.ResourceUtils
import com.lantara.xizhi_common.utils.ktx.getLastClickTime
import com.lantara.xizhi_common.utils.ktx.setLastClickTime
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.courselist.HomeworkCourse
import com.lantara.xizhi_course.business.CourseManager
import com.lantara.xizhi_course.common.utils.TimeUtil
import com.lantara.xizhi_ui_lib.progressview.BarProgressView

/**
 * The suppression covers the HashMap maps with Int keys below, which lint would otherwise flag as
 * candidates for SparseArray.
 */
@SuppressLint("UseSparseArrays")
class CourseListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var mData: HomeworkCourse? = null
    /**
     * Holds the button text colour for each status; setData unwraps this lookup with !!, so a
     * status outside 0–3 throws there unless the left image is visible.
     */
    private val mButtonTvColorMap: MutableMap<Int, Int> = HashMap()
    /**
     * Holds the background drawable for each status, with the button string in the next map;
     * setData falls back to resource 0 when a status has no entry instead of throwing.
     */
    private val mButtonBgMap: MutableMap<Int, Int> = HashMap()
    private val mButtonTextMap: MutableMap<Int, Int> = HashMap()
    /**
     * Maps the stage keys found in a module's all_stages to display names; an unknown key yields a
     * null label.
     */
    private val mStageNameMap: MutableMap<String, String> = HashMap()
    /**
     * Starts with the five stage names in a fixed order and is refilled from the current module's
     * stages on each setData, which is why its elements are nullable.
     */
    private val mProgressLabels: MutableList<String?> = ArrayList()
    private var mHasUnfinishedCourse = false

    init {
        mButtonTvColorMap[0] = R.color.xizhi_5584F2
        mButtonTvColorMap[1] = R.color.xizhi_white
        mButtonTvColorMap[2] = R.color.xizhi_white
        mButtonTvColorMap[3] = R.color.xizhi_white
        mButtonBgMap[0] = R.drawable.xizhi_topic_bg_h_5584f2_1_c_20_a
        mButtonBgMap[1] = R.drawable.xizhi_topic_bg_s_5584f2_c_20_a
        mButtonBgMap[2] = R.drawable.xizhi_topic_bg_s_5584f2_c_20_a
        mButtonBgMap[3] = R.drawable.xizhi_topic_bg_s_d0d2db_c_20_a
        mButtonTextMap[0] = R.string.xizhi_topic_start_class
        mButtonTextMap[1] = R.string.xizhi_topic_continue_class
        mButtonTextMap[2] = R.string.xizhi_topic_go_to_review
        mButtonTextMap[3] = R.string.xizhi_topic_already_give_up
        mStageNameMap["analysis"] = resources.getString(R.string.xizhi_topic_analysis)
        mStageNameMap["error"] = resources.getString(R.string.xizhi_topic_error)
        mStageNameMap["example"] = resources.getString(R.string.xizhi_topic_example)
        mStageNameMap["exercise"] = resources.getString(R.string.xizhi_topic_exercise)
        mStageNameMap["summary"] = resources.getString(R.string.xizhi_topic_summary)
        mProgressLabels.add(resources.getString(R.string.xizhi_topic_analysis))
        mProgressLabels.add(resources.getString(R.string.xizhi_topic_error))
        mProgressLabels.add(resources.getString(R.string.xizhi_topic_example))
        mProgressLabels.add(resources.getString(R.string.xizhi_topic_exercise))
        mProgressLabels.add(resources.getString(R.string.xizhi_topic_summary))
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // so the findViewById calls on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.xizhi_topic_course_list_item_view, this, true)

    }

    fun setData(data: HomeworkCourse) {
        mData = data
        val courseModuleList = data.homework_course_modules
        // Clearing first lets a reused view be bound again without stacking module rows from an
        // earlier course.
        findViewById<LinearLayout>(R.id.ll_module_view_container).removeAllViews()
        for (module in courseModuleList) {
            val moduleView = CourseListItemModuleView(context)
            moduleView.setData(module)
            findViewById<LinearLayout>(R.id.ll_module_view_container).addView(moduleView)
        }

        //标题
        findViewById<TextView>(R.id.tv_title).text=data.name

        //状态
        val status = data.status
        // Status 1 hides the time text; statuses 0 and 1 show the progress bar and blank the time;
        // status 2 and above hide the bar and show the finish time.
        val isFinishStatus = status == 1
        val showBarProgressView = status < 2

        //完成时间
        findViewById<TextView>(R.id.tv_time).visibility =if (isFinishStatus) View.GONE else View.VISIBLE

        //进度条
        findViewById<BarProgressView>(R.id.bar_progress_view).visibility = if (showBarProgressView) View.VISIBLE else View.GONE

        //进度条
        val curModule = data.getCurrentModule()
        if (showBarProgressView) {
            findViewById<TextView>(R.id.tv_time).text = ""
            // With no current module, the bar keeps whatever labels and progress it last had.
            if (curModule != null) {
                mProgressLabels.clear()
                for (stage in curModule.all_stages) {
                    // The labels follow the module's own stage order, so the bar shows only that
                    // module's stages, e.g. three labels for three stages.
                    mProgressLabels.add(mStageNameMap[stage])
                }
                findViewById<BarProgressView>(R.id.bar_progress_view).labels = mProgressLabels
                findViewById<BarProgressView>(R.id.bar_progress_view).setProgress(curModule.getModuleProgress())
            }
        } else {
            // finish_time is in seconds, so it is multiplied into milliseconds before formatting
            // (a value of 60 becomes 60000) and shown as month, day, hour and minute.
            findViewById<TextView>(R.id.tv_time).text=TimeUtil.formatTime("MM月dd日 HH:mm", data.finish_time * 1000L)
        }

        //减负状态
        findViewById<TextView>(R.id.tv_bottom).isEnabled=status != 3
        // iv_left 可见时按钮使用固定的颜色和背景，不按状态修改
        val ivLeft: ImageView = findViewById(R.id.iv_left)
        // This reads the visibility set by showLeftImage, so that call must already have run for
        // the fixed styling to apply on this bind.
        if (ivLeft.visibility == View.VISIBLE) {
            findViewById<TextView>(R.id.tv_bottom).setTextColor(ResourceUtils.getColor(R.color.xizhi_white))
            findViewById<TextView>(R.id.tv_bottom).setBackgroundResource(R.drawable.xizhi_topic_bg_s_5584f2_c_20_a)
        } else {
            // Example: status 3 gives white text on the d0d2db drawable, and status 0 gives 5584F2
            // text on the first background drawable.
            findViewById<TextView>(R.id.tv_bottom).setTextColor(ResourceUtils.getColor(mButtonTvColorMap[status]!!))
            findViewById<TextView>(R.id.tv_bottom).setBackgroundResource(mButtonBgMap[status] ?: 0)
        }

        findViewById<TextView>(R.id.tv_bottom).setText(mButtonTextMap[status] ?: 0)

        // Each bind replaces the previous listener; the new one captures this data, so a click
        // launches the course currently shown.
        setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val itemView: View = this@CourseListItemView
                val currentTimeMillis = System.currentTimeMillis()
                // 800ms 内的重复点击忽略
                if (currentTimeMillis - itemView.getLastClickTime() > 800L || itemView is Checkable) {
                    itemView.setLastClickTime(currentTimeMillis)
                    if (NetworkUtil.isNetworkConnected(context)) {
                        // The current module is read again at click time; when there is none, the
                        // activity argument is null.
                        CourseManager.createOrRecoverCourseThenLaunch(data.id, data.status, data.getCurrentModule()?.current_activity, "normal")
                    } else {
                        Toast.makeText(context, "网络出现异常，请稍后再试", Toast.LENGTH_SHORT).show()
                    }
                }
                // Tracking runs for every click, including the ones the time check dropped.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        })
    }
    fun setHasUnfinishedCourse(hasUnfinishedCourse: Boolean) {
        mHasUnfinishedCourse = hasUnfinishedCourse
    }

    /**
     * With leftShow false the image is hidden, but the title still gets the smaller top margin.
     */
    fun showLeftImage(imgRes: Int, leftShow: Boolean = true) {
        findViewById<ImageView>(R.id.iv_left).setImageResource(imgRes)
        findViewById<ImageView>(R.id.iv_left).visibility=if (leftShow) VISIBLE else GONE

        //标题top间距 调整
        val layout = findViewById<TextView>(R.id.tv_title).layoutParams as MarginLayoutParams
        layout.topMargin = resources.getDimension(R.dimen.xizhi_ui_dp_4).toInt()
        findViewById<TextView>(R.id.tv_title).setLayoutParams(layout)
    }

    /**
     * 去掉阴影优化
     */
    fun dismissCardShadow() {
        // Clearing the background removes the card's shadow drawing; the margin and the two
        // paddings are then reset so the content still lines up without it.
        findViewById<FrameLayout>(R.id.card_view).setBackground(null)
        val layout = findViewById<FrameLayout>(R.id.card_view).getLayoutParams() as MarginLayoutParams
        layout.topMargin = resources.getDimension(R.dimen.xizhi_ui_dp_8).toInt()
        findViewById<FrameLayout>(R.id.card_view).setLayoutParams(layout)
        findViewById<FrameLayout>(R.id.card_view).setPadding(0, 0, 0, 0)
        findViewById<LinearLayout>(R.id.v_content).setPadding(resources.getDimension(R.dimen.xizhi_ui_dp_6).toInt(), 0, resources.getDimension(R.dimen.xizhi_ui_dp_8).toInt(), 0)
        findViewById<LinearLayout>(R.id.v_content).invalidate()
    }
}
