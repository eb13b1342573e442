/*
 * Shows a centred dialog with a transparent window background that back presses and outside
 * touches cannot cancel, so it closes only through its close image. Its layout is set in onCreate,
 * and setListener looks the action button up in that layout, so it relies on onCreate having run.
 */
package com.lantara.xizhi_common.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.lantara.xizhi_common.R

class XizhiVipDialog(mContext: Context) : Dialog(mContext) {

    init {
        // Both calls are needed: the first stops the back key from cancelling, the second stops
        // touches outside the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.xizhi_common_layout_dialog_vip)
        window?.setGravity(Gravity.CENTER)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<ImageView>(R.id.xizhi_common_dialog_vip_close).setOnClickListener {
            this@XizhiVipDialog.dismiss()
        }

        val view = findViewById<TextView>(R.id.xizhi_common_dialog_vip_button)
        view.visibility = View.GONE
    }


    fun setListener(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.xizhi_common_dialog_vip_button).setOnClickListener(listener)
    }
}
