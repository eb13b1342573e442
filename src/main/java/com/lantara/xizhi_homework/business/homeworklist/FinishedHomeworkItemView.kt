/*
 * Displays one finished or expired homework row and opens its result screen when tapped. setData
 * keeps the record and passes it through getViewBeanFrom, which picks all display values into a
 * FinishedHomeworkViewBean; setData then binds those values to the inflated layout. A tap that
 * passes an 800 ms debounce calls launchNextActivity. That method builds a DoHomeworkBean from
 * whatever record setData last stored, logs an analytics event and starts
 * AnswerSheetResultTopicActivity with the homework id and name.
 */
package com.lantara.xizhi_homework.business.homeworklist

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout

import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.lantara.xizhi_common.bean.homework.UserHomeworkData
import com.lantara.xizhi_common.utils.AnalysisUtil
import com.lantara.xizhi_common.utils.ResourceUtils
import com.lantara.xizhi_common.utils.ktx.lastClickTime
import com.lantara.xizhi_common.utils.ktx.getString
import com.lantara.xizhi_homework.R
import com.lantara.xizhi_homework.bean.DoHomeworkBean
import com.lantara.xizhi_homework.bean.FinishedHomeworkViewBean
import com.lantara.xizhi_homework.business.answerresult.topicanswerresult.AnswerSheetResultTopicActivity
import com.lantara.xizhi_homework.enums.HomeworkStatusEnum
import com.lantara.xizhi_homework.utils.CalculateUtil
import com.lantara.xizhi_homework.utils.TimeUtil

import kotlinx.android.synthetic.main.xizhi_homework_homework_item_view_finished.view.*

import java.util.Calendar

/**
 * Describe: 作业列表之作业项（已完成）
 */
class FinishedHomeworkItemView(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet), IHomeworkItemView {

    init {
        // Attaching to this FrameLayout makes the layout its child. Init blocks and property
        // initializers run in declaration order, so the views exist before setData reaches them
        // through the synthetic accessors.
        LayoutInflater.from(context).inflate(R.layout.xizhi_homework_homework_item_view_finished, this, true)
    }

    /**
     * Holds the record from the latest setData call so the click handler can read it. It stays
     * null until the first bind.
     */
    private var mHomeworkData: UserHomeworkData? = null

    init {
        // 防止短时间内重复点击
        setOnClickListener { v ->
            val nowTime = System.currentTimeMillis()
            // A tap is ignored if it comes less than 800 ms after the last accepted one. For
            // example, with the last accepted tap at 10,000 ms, a tap at 10,500 gives 500 and is
            // dropped, while one at 10,900 passes. Checkable views skip this check.
            if (nowTime - v.lastClickTime > 800 || v is Checkable) {
                // The timestamp is updated only when a tap is accepted, so the interval counts
                // from the last launch, not the last tap.
                v.lastClickTime = nowTime
                launchNextActivity()
            }
        }
    }

    override fun setData(userHomeworkData: UserHomeworkData) {
        this.mHomeworkData = userHomeworkData

        // Every display decision is made in the bean. This method only copies values onto views.
        val viewBeanFrom = getViewBeanFrom(userHomeworkData)

        tv_homework_name.setText(viewBeanFrom.name)
        tv_class_name.text = viewBeanFrom.className
        tv_timestamp.text = viewBeanFrom.finishedTime
        // The same integer drives both the progress ring and the number shown beside it.
        rpb_accuracy.setProgress(viewBeanFrom.accuracy)
        tv_accuracy.text = viewBeanFrom.accuracy.toString()
        iv_timer.setImageResource(viewBeanFrom.timeImgResID)
        // Visibility, colour and text are set on every bind, so a recycled row keeps nothing from
        // the record it showed before.
        tv_timer_name.visibility = viewBeanFrom.timeNameVisibility
        tv_timer_name.setTextColor(ResourceUtils.getColor(viewBeanFrom.timeNameColorResID))
        tv_timer_name.text = viewBeanFrom.timeName
        tv_time_right.text = viewBeanFrom.durationFEN_MIAO
        fl_accuracy.visibility = viewBeanFrom.visibilityOfFinished

        // For expired records the image source is the score URL. If loading fails, the bundled
        // expired drawable is shown. The visibility set below hides this image for records that
        // are not expired.
        Glide.with(context)
                .load(viewBeanFrom.expiredImage).error(R.drawable.xizhi_hw_img_expired).dontAnimate()
                .into(img_expired)
        img_expired.visibility = viewBeanFrom.visibilityOfExpired
    }

    /**
     * 数据转换：名称、班级、正确率、计时状态、用时、完成时间
     */
    private fun getViewBeanFrom(userHomeworkListDto: UserHomeworkData): FinishedHomeworkViewBean {
        val viewBean = FinishedHomeworkViewBean()
        viewBean.name = userHomeworkListDto.homework.name
        viewBean.className = userHomeworkListDto.squad_name
        // The correct count is measured against the size of question_history_list, and
        // CalculateUtil turns the pair into an integer.
        viewBean.accuracy = CalculateUtil.getIntCalAccBy(userHomeworkListDto.correct_num, userHomeworkListDto.question_history_list.size)
        // The current year is passed to TimeUtil.calculateDate with each timestamp below.
        val nowYear = Calendar.getInstance().get(Calendar.YEAR).toString()

        // Only type 1 (restricted time) shows the timer label. Types 0 and 2 and any unknown type
        // all hide it and use the same colour and list clock icon.
        when (userHomeworkListDto.type) {
            0 -> {//--无限制
                viewBean.timeNameVisibility = View.GONE
                viewBean.timeNameColorResID = R.color.xizhi_54C9C0
                viewBean.timeImgResID = R.drawable.xizhi_hw_clock_in_homework_list
            }
            1 -> {//--限制完成
                viewBean.timeNameVisibility = View.VISIBLE
                // Only an overtime value of 0 counts as finished in time. Any other value picks
                // the red label and icon.
                if (userHomeworkListDto.overtime == 0) {//--非超时完成
                    viewBean.timeName = getString(R.string.xizhi_hw_restrict_time_finish)
                    viewBean.timeNameColorResID = R.color.xizhi_54C9C0
                    viewBean.timeImgResID = R.drawable.xizhi_hw_clock_in_homework_green
                } else {//--超时完成
                    viewBean.timeName = getString(R.string.xizhi_hw_time_over_finish)
                    viewBean.timeNameColorResID = R.color.xizhi_FF7676
                    viewBean.timeImgResID = R.drawable.xizhi_hw_clock_in_homework_red
                }
            }
            2 -> {//--计时完成
                viewBean.timeNameVisibility = View.GONE
                viewBean.timeNameColorResID = R.color.xizhi_54C9C0
                viewBean.timeImgResID = R.drawable.xizhi_hw_clock_in_homework_list
            }
            else -> {
                viewBean.timeNameVisibility = View.GONE
                viewBean.timeNameColorResID = R.color.xizhi_54C9C0
                viewBean.timeImgResID = R.drawable.xizhi_hw_clock_in_homework_list
            }
        }

        viewBean.durationFEN_MIAO = TimeUtil.secondsToFEN_MIAO(userHomeworkListDto.do_homework_duration)
        // An expired record shows its deadline instead of a finish time, shows the score image and
        // hides the accuracy block. Any other status shows the finish time and accuracy.
        if (userHomeworkListDto.status == HomeworkStatusEnum.EXPIRED.status) {//--过期
            viewBean.finishedTime = TimeUtil.calculateDate(nowYear, userHomeworkListDto.homework.deadline)
            viewBean.expiredImage = userHomeworkListDto.score.url
            viewBean.visibilityOfExpired = View.VISIBLE
            viewBean.visibilityOfFinished = View.GONE
        } else {
            viewBean.finishedTime = TimeUtil.calculateDate(nowYear, userHomeworkListDto.finish_time)
            viewBean.visibilityOfExpired = View.GONE
            viewBean.visibilityOfFinished = View.VISIBLE
        }
        return viewBean
    }

    private fun launchNextActivity() {
        val bean = DoHomeworkBean.transferFrom(mHomeworkData)
        AnalysisUtil.onEventType("homeworklist_homework_click", bean.status)

        val intent = Intent(context, AnswerSheetResultTopicActivity::class.java)
        intent.putExtra("HOMEWORK_ID", bean.id)
        intent.putExtra("HOMEWORK_NAME", bean.name)
        intent.putExtra("FROM_ACTIVITY", "HomeworkListActivity")
        ActivityUtils.startActivity(intent)
    }
}
