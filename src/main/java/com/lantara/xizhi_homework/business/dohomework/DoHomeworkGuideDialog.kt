/*
 * Shows a one-time guide dialog. showIfNeeded reads a boolean flag from SPUtils, and while that
 * flag is unset it shows the dialog and stores true, so later calls skip it. Touching outside does
 * not close the dialog, and the bt_i_know button dismisses it.
 */
package com.lantara.xizhi_homework.business.dohomework

import android.app.Dialog
import android.content.Context
import android.widget.Button

import com.luck.picture.lib.tools.SPUtils
import com.lantara.xizhi_homework.R

class DoHomeworkGuideDialog(context: Context) : Dialog(context, R.style.XizhiDialog) {
    init {
        setContentView(R.layout.xizhi_activity_do_homework_guide)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.bt_i_know).apply {
            setOnClickListener {
                dismiss()
            }
        }
    }

    companion object {
        private const val KEY_SHOW_GUIDE_DIALOG = "DoHomeworkGuideDialog.key_show_guide_dialog"
        fun showIfNeeded(context: Context) {
            if (!SPUtils.getInstance().getBoolean(KEY_SHOW_GUIDE_DIALOG, false)) {
                DoHomeworkGuideDialog(context).show()
                // The flag is stored as soon as the dialog is shown, not when the button is
                // pressed.
                SPUtils.getInstance().put(KEY_SHOW_GUIDE_DIALOG, true)
            }
        }
    }
}
