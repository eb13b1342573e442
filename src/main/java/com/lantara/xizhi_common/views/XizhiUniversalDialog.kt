/*
 * Builds a themed question-and-answer dialog through its nested Builder, which creates the dialog
 * and inflates one layout as soon as the Builder is constructed. Every setter writes straight into
 * the inflated views and returns the Builder, so calls can be chained before show(). reverse()
 * swaps which view the positive and negative setters target, so it only affects setters called
 * after it. Click callbacks receive the dialog itself, so each callback decides whether to dismiss
 * it.
 */
package com.lantara.xizhi_common.views

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lantara.xizhi_common.R

/**
 * @class: XizhiUniversalDialog
 * @description: 现有的问答弹窗基本通用
 */
class XizhiUniversalDialog(context: Context) :
    Dialog(context, R.style.XizhiUniversalDialogTheme) {

    class Builder(context: Context) {

        private val mDialog: XizhiUniversalDialog = XizhiUniversalDialog(context)

        private val view: View =
            LayoutInflater.from(context).inflate(R.layout.xizhi_common_layout_universal_dialog, null, false)

        /**
         * Kotlin runs property initializers and init blocks in declaration order, so mDialog and
         * view already exist here.
         */
        init {
            mDialog.addContentView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }

        /**
         * These lookups run after the view is attached; they are vars so that reverse() can point
         * them at the other view.
         */
        private var mMessage : TextView? = view.findViewById(R.id.xizhi_common_universal_dialog_message)
        private var mNegativeButton : TextView? = view.findViewById(R.id.xizhi_common_universal_dialog_negative_button)
        private var mPositiveButton : TextView? = view.findViewById(R.id.xizhi_common_universal_dialog_positive_button)
        private var mButtonDivider : View? = view.findViewById(R.id.xizhi_common_universal_dialog_button_divider)

        fun setMessage(message : String): Builder {
            mMessage?.text = message
            return this
        }


        fun setPositiveButton(text: String, click: (Dialog) -> Unit) : Builder {
            // The positive view is set visible explicitly, and it also gets a medium typeface and
            // accent colour that the negative button never receives.
            mPositiveButton?.visibility = View.VISIBLE
            mPositiveButton?.text = text
            mPositiveButton?.setOnClickListener {
                click(mDialog)
            }
            mPositiveButton?.typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            mPositiveButton?.setTextColor(mPositiveButton?.resources!!.getColor(R.color.xizhi_2ABDB2))
            return this
        }

        /**
         * Each call looks the ids up again rather than swapping the current references, so calling
         * it twice still leaves the buttons reversed.
         */
        fun reverse() : Builder {
            mNegativeButton = view.findViewById(R.id.xizhi_common_universal_dialog_positive_button)
            mPositiveButton = view.findViewById(R.id.xizhi_common_universal_dialog_negative_button)
            return this
        }


        fun setNegativeButton(text: String, click: (Dialog) -> Unit) : Builder {
            // The divider appears only once a negative button is set.
            mButtonDivider?.visibility = View.VISIBLE
            mNegativeButton?.visibility = View.VISIBLE
            mNegativeButton?.text = text
            mNegativeButton?.setOnClickListener {
                click(mDialog)
            }
            return this
        }

        fun show() {
            mDialog.show()
        }
    }

}
