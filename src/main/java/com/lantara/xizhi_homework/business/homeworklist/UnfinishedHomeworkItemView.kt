/*
 * Renders one unfinished-homework row. setData stores the item, and updateUI derives the time
 * labels, colours, progress bar and action button from it. Because the row registers a TickManager
 * listener when it is built, updateUI also reruns on every tick, which keeps the countdown moving.
 * Until setData supplies an item, updateUI returns early. A click opens the homework page for the
 * stored item, and a tap within 800 ms of the last accepted one is ignored. The owner may call
 * showLeftImage and dismissCardShadow after construction to adjust the layout.
 */
package com.lantara.xizhi_homework.business.homeworklist

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.FrameLayout

import com.lantara.xizhi_common.bean.homework.UserHomeworkData
import com.lantara.xizhi_common.utils.ResourceUtils
import com.lantara.xizhi_common.utils.ktx.getLastClickTime
import com.lantara.xizhi_common.utils.ktx.setLastClickTime
import com.lantara.xizhi_homework.R
import com.lantara.xizhi_homework.base.XiZhiHomework
import com.lantara.xizhi_homework.enums.HomeworkStatusEnum
import com.lantara.xizhi_homework.utils.TickManager
import com.lantara.xizhi_homework.utils.TimeUtil

import kotlinx.android.synthetic.main.xizhi_homework_homework_item_view_unfinished.view.*

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 未完成作业
 */
class UnfinishedHomeworkItemView(
    context: Context,
    attributeSet: AttributeSet? = null
) : FrameLayout(context, attributeSet), IHomeworkItemView {


    /**
     * The item shown by this row. It is set by setData and read by updateUI and by the click
     * handler, which requires it to be non-null.
     */
    private var mUserHomeworkData: UserHomeworkData? = null

    /**
     * TickManager holds its listeners weakly, so the row keeps its own for as long as it lives.
     */
    private val mTickListener = mTickListener()

    init {
        LayoutInflater.from(context).inflate(R.layout.xizhi_homework_homework_item_view_unfinished, this, true)
        // Registration happens at construction, so ticks can arrive before setData; updateUI
        // ignores them until an item is set.
        TickManager.addListener(mTickListener)

        setOnClickListener { v ->
            val clickTime = System.currentTimeMillis()
            // Accepts a click only if more than 800 ms have passed since the last recorded one.
            // For clicks at 1000, 1500 and 1900 ms, the one at 1500 is dropped (500 ms gap), and
            // the one at 1900 passes (900 ms after 1000).
            if (clickTime - v.getLastClickTime() > 800 || v is Checkable) {
                // The time is stored only for accepted clicks, so a dropped click does not extend
                // the 800 ms window.
                v.setLastClickTime(clickTime)
                XiZhiHomework.launchHomeworkPage(mUserHomeworkData!!)
            }
        }
    }


    /**
     * 每次 tick 刷新界面
     */
    private fun mTickListener() = object : TickManager.Listener {
        override fun onTick() {
            updateUI()
        }
    }

    /**
     * Draws at once instead of waiting for the next tick.
     */
    override fun setData(userHomeworkData: UserHomeworkData) {
        mUserHomeworkData = userHomeworkData
        updateUI()
    }

    private fun updateUI() {
        val data = mUserHomeworkData ?: return
        val currentTimeMillis = System.currentTimeMillis()
        // The deadline is in seconds and is scaled to ms. For example, a deadline of 1000 s at now
        // = 400000 ms leaves 600000 ms. The result turns negative once the deadline has passed.
        val lastmSeconds = data.homework.deadline * 1000L - currentTimeMillis
        // Integer division truncates toward zero, so -500 ms becomes 0, and type 0 then treats the
        // homework as past its time.
        val restTimeS = (lastmSeconds / 1000).toInt()  // 剩余时间 秒
        var leftTime: String? = "限时  "
        var rightTime: String? = ""
        var colorLeftRes: Int = R.color.xizhi_FF7676
        var colorRightRes: Int = R.color.xizhi_FEBA1A
        var rightTimeSize = 18f

        // type selects the display rule; the defaults above hold wherever a branch does not
        // override them.
        when (data.type) {
            // Type 0 counts down to the deadline while any whole second remains. Otherwise it
            // shows the time-over text in red and leaves the right text empty at 14sp.
            0 -> {
                if (restTimeS > 0) {
                    leftTime = "限时  "
                    rightTime = TimeUtil.secondsToRestTime(restTimeS)
                    colorLeftRes = R.color.xizhi_A2A6B8

                } else {
                    leftTime = getString(R.string.xizhi_hw_time_over)
                    colorLeftRes = R.color.xizhi_FF7676
                    colorRightRes = R.color.xizhi_A2A6B8
                    rightTimeSize = 14f
                }
            }
            // Type 1 uses the item's own fields instead of the clock. A non-zero overtime means
            // time over. Otherwise, status 1 shows remaining_time, and any other status shows the
            // start time.
            1 -> {
                if (data.overtime == 0) {
                    colorLeftRes = R.color.xizhi_A2A6B8
                    if (data.status == 1) {
                        if (data.remaining_time > 0) {  // 剩时 剩余时间大于0 说明 在作业时间内, 显示分钟秒
                            rightTime = TimeUtil.secondsToFEN_MIAO(data.remaining_time)
                        } else {                        // 剩时 剩余时间 等于0 说明 超时作业
                            leftTime = getString(R.string.xizhi_hw_time_over)
                            colorLeftRes = R.color.xizhi_FF7676
                            rightTimeSize = 14f
                        }
                    } else {
                        val dateFormat = SimpleDateFormat(
                            "MM-dd HH:mm开始"
                        )
                        // start_time is in seconds; appending "000" turns it into ms, so 1234
                        // becomes 1234000.
                        val long = "${data.homework.start_time}000".toLong()
                        rightTime = dateFormat.format(Date(long)) // 显示开始时间
                        colorRightRes = R.color.xizhi_A2A6B8
                        // A null text clears the left label, leaving only the start time.
                        leftTime = null
                        rightTimeSize = 14f
                    }


                } else { // 剩时 超出作业时间, 显示超时作业
                    leftTime = getString(R.string.xizhi_hw_time_over)
                    colorLeftRes = R.color.xizhi_FF7676
                    colorRightRes = R.color.xizhi_A2A6B8
                    rightTimeSize = 14f
                }
            }
            else -> { // 显示剩时
                // Any other type counts down to the deadline with a grey left label and no
                // time-over check.
                rightTime = TimeUtil.secondsToRestTime(restTimeS)
                colorLeftRes = R.color.xizhi_A2A6B8
            }
        }

        // The bar's maximum is the number of history entries, so an empty list gives a maximum of
        // 0.
        val questionNums = data.question_history_list.size

        // Finished questions count only while the homework is in progress; otherwise the bar stays
        // at 0.
        val sucessNums: Int = if (data.status == HomeworkStatusEnum.DOING.status) {
            data.finished_question_num
        } else {
            0
        }
        tv_homework_name.setText(data.homework.name)
        tv_class_name.text = data.squad_name
        tv_class_name.visibility =
            if (data.squad_name == null || data.squad_name.isNullOrEmpty()) View.GONE else View.VISIBLE
        tv_time_left.setTextColor(ResourceUtils.getColor(colorLeftRes))
        tv_time_right.setTextColor(ResourceUtils.getColor(colorRightRes))
        tv_time_left.text = leftTime
        tv_time_right.text = rightTime

        // Countdowns use 18sp; status messages and the start time drop to 14sp.
        tv_time_right.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightTimeSize)

        progress_bar_course.setMax(questionNums)
        progress_bar_course.setProgress(sucessNums)

        tv_continue_do.text =
            resources.getString(if (data.status == HomeworkStatusEnum.DOING.status) R.string.continue_homework else R.string.begin_homework)

        // The filled button style is used when iv_left's visibility matches this row's own
        // visibility (for example, both VISIBLE after showLeftImage(id, true)) or when the
        // homework is in progress. Otherwise the outlined style is used.
        if (iv_left.visibility == visibility || data.status == HomeworkStatusEnum.DOING.status) {
            tv_continue_do.setTextColor(resources.getColor(R.color.xizhi_white))
            tv_continue_do.setBackgroundResource(R.drawable.xizhi_hw_bg_s_57cac6_c_20_a)
        } else {
            tv_continue_do.setTextColor(resources.getColor(R.color.xizhi_4DB1AD))
            tv_continue_do.setBackgroundResource(R.drawable.xizhi_hw_rectangel_20_radius_ring_2abdb2)
        }
    }


    fun getString(id: Int): String {
        return resources.getString(id)
    }

    /**
     * 显示左侧的图片
     */
    fun showLeftImage(imgId: Int, show: Boolean = true) {
        // The name's top margin is set to 4dp whether or not the image is shown. The new
        // visibility affects the button style only on the next updateUI, which runs on setData or
        // a tick.
        iv_left.setImageResource(imgId)
        iv_left.visibility = if (show) View.VISIBLE else View.GONE
        val params = tv_homework_name.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = resources.getDimension(R.dimen.xizhi_ui_dp_4).toInt()
        tv_homework_name.layoutParams = params
    }

    /**
     * 去除阴影
     */
    fun dismissCardShadow() {
        // Dropping the background removes the card's shadow. The margin and padding below then
        // change to fit the flat card.
        card_view.background = null
        val params = card_view.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = resources.getDimension(R.dimen.xizhi_ui_dp_8).toInt()
        // Assigning layoutParams again makes the new top margin take effect.
        card_view.layoutParams = params
        card_view.setPadding(0, 0, 0, 0)
        // The content gets 6dp padding on the left and 8dp on the right, with no vertical padding.
        v_content.setPadding(
            resources.getDimension(R.dimen.xizhi_ui_dp_6).toInt(),
            0,
            resources.getDimension(R.dimen.xizhi_ui_dp_8).toInt(),
            0
        )
        v_content.invalidate()
    }
}
