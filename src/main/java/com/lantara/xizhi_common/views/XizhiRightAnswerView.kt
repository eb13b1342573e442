/*
 * Shows the correct answers for a question as text under a title, with an optional white-text
 * style for dark backgrounds.
 */
package com.lantara.xizhi_common.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.lantara.xizhi_common.R

class XizhiRightAnswerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr:Int = 0
):LinearLayout(context,attrs,defStyleAttr) {

    private val mView = LayoutInflater.from(context).inflate(R.layout.xizhi_common_layout_right_answer_view,this,true)

    private var mStyle = 1

    /**
     * 设置显示样式，1为默认，
     * 0为白色文字
     */
    fun setStyle(style:Int){
        mStyle = style
        // Only style 0 changes anything. Style 1 keeps the layout's own colors, and switching back
        // from 0 does not restore them.
        if (mStyle == 0){
            mView?.also {
                it.findViewById<TextView>(R.id.xizhi_common_layout_right_answer_view_title)?.setTextColor(Color.WHITE)
            }
            mView?.also {
                it.findViewById<XizhiLateXTextView>(R.id.xizhi_common_layout_right_answer_view_results)?.setTextColor(Color.WHITE)
            }
        }

    }

    fun setRightAnswers(rightAnswer:ArrayList<String>){
        val sb = StringBuilder()
        // One answer is shown as is. Several are numbered from 1, for example ["A", "B"] gives
        // "(1) A \n(2) B \n". An empty list shows empty text.
        if (rightAnswer.size == 1){
            sb.append("${rightAnswer[0]}")
        }else{
            var i = 1
            rightAnswer.forEach {
                sb.append("(${i++}) $it \n")
            }
        }
        findViewById<XizhiLateXTextView>(R.id.xizhi_common_layout_right_answer_view_results).setText(sb.toString())
    }

}
