/*
 * Shows a dialog centred on the screen with a see-through window background, which the user can
 * close with the back key, by tapping anywhere on the root layout, or with the close icon. Both
 * click handlers share one throttle: each view keeps its own last click time through the extension
 * getters and setters, and a tap counts only if it is more than 800 ms after the last tap that
 * counted.
 */
package com.lantara.xizhi_common.views

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.Checkable
import android.widget.ImageView
import android.widget.RelativeLayout
import com.lantara.xizhi_common.R
import com.lantara.xizhi_common.utils.ktx.getLastClickTime
import com.lantara.xizhi_common.utils.ktx.setLastClickTime

class QuestionSubjectiveExampleDialog @JvmOverloads constructor(
    context: Context,
    theme: Int = 0
) : Dialog(context, theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xizhi_dialog_subjective_example)

        window?.setGravity(Gravity.CENTER)
        // Colour 0 is fully transparent, so only what the layout itself draws is visible around
        // the dialog.
        window?.setBackgroundDrawable(ColorDrawable(0))
        setCancelable(true)

        initView()

    }

    private fun initView() {
        // Clicks repeated within 800 ms are ignored
        val view = findViewById<RelativeLayout>(R.id.layout_root)
        view.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - view.getLastClickTime() > 800L || view is Checkable) {
                // The time is saved only when a tap counts, so the window is measured from the
                // last tap that counted. Example: a tap at 1000 counts; a tap at 1500 is 500 ms
                // later and is ignored; a tap at 1900 is 900 ms later and counts.
                view.setLastClickTime(currentTimeMillis)
                dismiss()
            }
        }

        val closeView = findViewById<ImageView>(R.id.iv_close)
        closeView.setOnClickListener {
            val currentTimeMillis = System.currentTimeMillis()
            if (currentTimeMillis - closeView.getLastClickTime() > 800L || closeView is Checkable) {
                closeView.setLastClickTime(currentTimeMillis)
                dismiss()
            }
        }

    }

}
