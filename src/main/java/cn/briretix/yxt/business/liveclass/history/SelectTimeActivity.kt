/*
 * Lets the user choose a time range, either a preset (today, last 7 days, last 30 days) or custom
 * start and end days, and returns it to the calling screen. onCreate seeds selectTime, startTime
 * and endTime from intent extras, and each click handler then changes selectTime and calls
 * updateTime. updateTime recomputes preset ranges through calcTime and highlights the active
 * preset. In custom mode it shows the date picker, whose callback writes whichever time
 * currentSelectView points at. Confirm checks that start is before end and sends all three values
 * back under the same extra keys that onCreate reads.
 */
package cn.briretix.yxt.business.liveclass.history

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.Toast
import cn.briretix.yxt.R
import cn.briretix.yxt.base.BaseActivity
import cn.briretix.yxt.databinding.ActivitySelectTimeBinding
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SelectTimeActivity : BaseActivity() {

    private lateinit var mBinding: ActivitySelectTimeBinding
    private var startTime: Long = 0L
    private var endTime: Long = 0L
    /**
     * Defaults to MONTH, matching the fallback that onCreate uses when the extra is absent.
     */
    private var selectTime: Int = 2

    companion object {
        const val TODAY = 0
        const val WEEK = 1
        const val MONTH = 2
        const val SELF_DEFINE = 3
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivitySelectTimeBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // Reading the same keys that confirm writes lets a caller pass back an earlier result to
        // restore that selection.
        selectTime = intent.getIntExtra("selectTime", 2)
        startTime = intent.getLongExtra("startTime", 0)
        endTime = intent.getLongExtra("endTime", 0)
        calcTime()
        updateTime()
        mBinding.tvToday.setOnClickListener {
            selectTime = TODAY
            updateTime()
        }
        mBinding.tvWeek.setOnClickListener {
            selectTime = WEEK
            updateTime()
        }
        mBinding.tvMonth.setOnClickListener {
            selectTime = MONTH
            updateTime()
        }
        mBinding.tvStartTime.setOnClickListener {
            // This must be set before updateTime opens the picker, because the picker callback
            // uses it to decide which bound to overwrite.
            currentSelectView = mBinding.tvStartTime
            selectTime = SELF_DEFINE
            updateTime()
        }
        mBinding.tvEndTime.setOnClickListener {
            currentSelectView = mBinding.tvEndTime
            selectTime = SELF_DEFINE
            updateTime()
        }
        mBinding.tvConfirm.setOnClickListener {
            // Equal values are rejected too, so a range has to span some time.
            if (startTime >= endTime) {
                Toast.makeText(this, R.string.time_tips, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val intent = Intent()
            intent.putExtra("startTime", startTime)
            intent.putExtra("endTime", endTime)
            intent.putExtra("selectTime", selectTime)
            setResult(RESULT_OK, intent)
            finish()
        }

        mBinding.ivClose.setOnClickListener {
            // No intent is attached, so the caller gets no times on cancel.
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    /**
     * For SELF_DEFINE, calcTime leaves both times untouched, so earlier picks or the times passed
     * in survive.
     */
    private fun updateTime() {
        calcTime()
        mBinding.tvToday.isSelected = selectTime == TODAY
        mBinding.tvWeek.isSelected = WEEK == selectTime
        mBinding.tvMonth.isSelected = MONTH == selectTime
        if (SELF_DEFINE == selectTime) {
            updateSelfDefineTime()
            showTimPicker()
        }
    }

    private var currentSelectView: View? = null
    private var pvTime: TimePickerBuilder? = null
    private var timePickerView: TimePickerView? = null
    /**
     * A new builder and picker are created on every call rather than reused.
     */
    private fun showTimPicker() {
        val now = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        startDate[Calendar.YEAR] = now[Calendar.YEAR] - 5
        startDate[Calendar.MONTH] = 0
        // Day 0 relies on Calendar's default leniency and rolls back to 31 December of the
        // previous year, so the lower bound lands one year before YEAR - 5.
        startDate[Calendar.DAY_OF_MONTH] = 0

        val endDate = Calendar.getInstance()
        endDate[Calendar.YEAR] = now[Calendar.YEAR] + 5
        endDate[Calendar.MONTH] = 11
        endDate[Calendar.DAY_OF_MONTH] = 31
        pvTime = TimePickerBuilder(this, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                if (date == null) {
                    return
                }
                if (currentSelectView == mBinding.tvStartTime) {
                    startTime = date.time
                    updateSelfDefineTime()
                } else if (currentSelectView == mBinding.tvEndTime) {
                    endTime = date.time
                    updateSelfDefineTime()
                }
                // Clearing this means each pick edits exactly one bound, and the next click on a
                // field sets it again.
                currentSelectView = null
            }
        })
        // Only the year, month and day wheels are shown; the hour, minute and second labels below
        // go unused.
        pvTime?.setType(booleanArrayOf(true, true, true, false, false, false))
        pvTime?.setCancelText(getString(R.string.cancel))
        pvTime?.setSubmitText(getString(R.string.ok))
        pvTime?.setTitleSize(15)
        pvTime?.setOutSideCancelable(false)
        pvTime?.isCyclic(true)
        pvTime?.setSubmitColor(resources?.getColor(R.color.theme_text_color_spec) ?: Color.rgb(3, 199, 119))
        pvTime?.setCancelColor(resources?.getColor(R.color.theme_text_color_spec) ?: Color.rgb(3, 199, 119))
        pvTime?.setTitleBgColor(Color.WHITE)
        pvTime?.setBgColor(Color.WHITE)
        // The picker always opens on today, not on the bound being edited.
        pvTime?.setDate(now)
        pvTime?.setRangDate(startDate, endDate)
        pvTime?.setLabel(
            getString(R.string.pickerview_year),
            getString(R.string.pickerview_month),
            getString(R.string.pickerview_day),
            getString(R.string.pickerview_hours),
            getString(R.string.pickerview_minutes),
            getString(R.string.pickerview_seconds)
        )
        pvTime?.isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
        pvTime?.isDialog(true)//是否显示为对话框样式
        timePickerView = pvTime?.build()
        val mDialog: Dialog? = timePickerView?.dialog
        if (mDialog != null) {
            // Placing the container at the bottom with full width and no side margins makes the
            // dialog a bottom sheet.
            val params = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
            )
            params.leftMargin = 0
            params.rightMargin = 0
            timePickerView!!.dialogContainerLayout.layoutParams = params
            val dialogWindow: Window? = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) //修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
                dialogWindow.setDimAmount(0.1F) //设置阴影
            }
        }
        timePickerView?.show()
    }

    /**
     * Both fields are rendered as day-only strings in the device locale. Preset modes never call
     * this, so the fields keep their last custom text.
     */
    private fun updateSelfDefineTime() {
        val dateFormat = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        )
        mBinding.tvStartTime.text = dateFormat.format(Date(startTime))
        mBinding.tvEndTime.text = dateFormat.format(Date(endTime))
    }

    private fun calcTime() {
        val today = Calendar.getInstance()
        today[Calendar.HOUR_OF_DAY] = 0
        today[Calendar.MINUTE] = 0
        today[Calendar.SECOND] = 0
        when (selectTime) {
            TODAY -> {
                startTime = today.timeInMillis
                endTime = System.currentTimeMillis()
            }
            WEEK -> {
                endTime = System.currentTimeMillis()
                // The L suffix turns the product into a Long. For example, 7*24*60*60 = 604800
                // becomes 604,800,000 ms after multiplying by 1000L, so start is the midnight of 7
                // days ago.
                startTime = today.timeInMillis - 7 * 24 * 60 * 60 * 1000L
            }
            MONTH -> {
                endTime = System.currentTimeMillis()
                // 30 days is 2,592,000,000 ms, which is larger than Int.MAX_VALUE (2,147,483,647),
                // so the Long multiplication is needed here.
                startTime = today.timeInMillis - 30 * 24 * 60 * 60 * 1000L
            }
        }
    }
}
