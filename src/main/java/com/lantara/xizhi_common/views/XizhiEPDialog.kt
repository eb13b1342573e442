/*
 * Shows an eye-rest reminder whose minutes text and follow-up timer both depend on the ep_time
 * preference level (1, 2 or 3, default 2). Showing the dialog posts an automatic dismiss after 10
 * seconds. Every dismiss, whether it comes from that timeout, the close icon or a caller, restarts
 * EPTimer with the matching interval.
 */
package com.lantara.xizhi_common.views

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.lantara.xizhi_common.R
import com.lantara.xizhi_common.utils.EPTimer

class XizhiEPDialog(mContext: Context) : Dialog(mContext) {
    /**
     * Read once at construction, so a changed preference applies only to dialogs created
     * afterwards.
     */
    private val mTime = mContext.getSharedPreferences("ep_time", Context.MODE_PRIVATE)
        .getInt("ep_time",2)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xizhi_common_layout_dialog_timer)
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<ImageView>(R.id.xizhi_common_dialog_timer_close).setOnClickListener {
            dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun show() {
        // The isShowing check skips the delayed dismiss if the dialog was already closed.
        Handler().postDelayed({
            if (isShowing) dismiss()
        }, 10000)
        super.show()
        // Looked up after super.show(), because the content view is set in onCreate, which the
        // first show triggers. An unknown level leaves the minutes blank.
        findViewById<TextView>(R.id.xizhi_common_dialog_timer_tip).apply {
            text = "你已经连续学习${
                when(mTime){
                    1 ->"20"
                    2 ->"30"
                    3->"50"
                    else ->""
                }}分钟啦～\n请注意保护眼睛，休息一下吧"
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Example: level 2 gives 30 × 60 × 1000 = 1,800,000 ms; a level outside 1–3 passes 0.
        EPTimer.start(
            when (mTime) {
                1 -> 20 * 60 * 1000L
                2 -> 30 * 60 * 1000L
                3 -> 50 * 60 * 1000L
                else -> 0L
            }
        )
    }
}
