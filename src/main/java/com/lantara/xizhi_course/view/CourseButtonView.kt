/*
 * Builds a row of pressable buttons from a list of CQTButtonBean and lets callers disable or
 * re-enable them by id. setButtons inflates one view per bean, stores the bean on the view as a
 * tag, and records the view in mButtonMap under the bean id. enableButton updates
 * mDisabledButtons, looks the view up, reads the bean back from its tag, and reruns setupButtonBg
 * so the grey disabled background replaces or restores the style colours. mDisabledButtons is
 * never cleared by setButtons, so a rebuilt button whose id was disabled starts grey.
 */
package com.lantara.xizhi_course.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import cc.ibooker.zcompressviewlib.CompressTV
import cc.ibooker.zcompressviewlib.CompressView
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.button.CQTButtonBean
import java.util.HashMap
import java.util.HashSet

/**
 * 教学题按钮控件
 * 支援 button 的创建与 enable
 */
class CourseButtonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Ids that should look disabled. This set is kept apart from the views, so enableButton may be
     * called before the matching button exists.
     */
    private val mDisabledButtons = HashSet<Int>()

    /**
     * Maps id to view. If two beans share an id, the later put replaces the earlier one, so only
     * the last of them is reachable by enableButton.
     */
    @SuppressLint("UseSparseArrays")
    private val mButtonMap = HashMap<Int, CompressView>()

    /**
     * 使用创建好的 HashMap 映射来达到控制 key(btnId) 所对应状态来更新Btn Color
     */
    fun setButtons(buttons: List<CQTButtonBean>?) {
        // Views and the map are cleared first, so repeated calls replace the row rather than
        // append to it.
        removeAllViews()
        mButtonMap.clear()
        // A null list leaves an empty row.
        if (buttons == null) {
            return
        }
        for (button in buttons) {
            // attachToRoot is false so the parent only supplies layout params, and the view is
            // attached once by addView below.
            val compressView = LayoutInflater.from(context)
                .inflate(R.layout.xizhi_course_default_compress_button, this, false) as CompressView
            //设置按钮文字
            compressView.setCompressText(button.text)
            //填入Tag用来映射按钮id更新按钮
            compressView.setTag(TAG, button)
            //设置按钮背景色
            setupButtonBg(button, compressView)
            compressView.setOnCompressClickListener(object : CompressTV.OnCompressClickListener {
                override fun onCompressClick(compressTV: View) {
                    // The listener is read at click time, so one set after setButtons still
                    // receives clicks, and a click with no listener set is ignored.
                    mOnButtonClickListener?.onButtonClick(button)
                }
            })
            //为创建按钮以btnId为key Compress对象为value创建HashMap用来更新按钮状态对应btnId
            mButtonMap.put(button.id, compressView)
            addView(compressView)
        }
    }

    private fun setupButtonBg(button: CQTButtonBean?, compressView: CompressView) {
        //按钮样式 2是紫罗兰的，其余为默认样式
        if (button?.style == 2) {
            //设定按钮背景
            compressView.setDefaultBg(R.drawable.xizhi_topic_bg_s_9893b7_h_666666_2_c_6_a)
            compressView.setCompressBg(R.drawable.xizhi_topic_bg_s_b3aece_h_666666_2_c_6_a)
        } else {
            compressView.setDefaultBg(R.drawable.xizhi_topic_bg_s_54adaa_h_666666_2_c_6_a)
            compressView.setCompressBg(R.drawable.xizhi_topic_bg_s_57cac6_h_666666_2_c_6_a)
        }
        //针对不可用按钮进行状态对应
        if (button != null && button.id in mDisabledButtons) {
            compressView.setDefaultBg(R.drawable.xizhi_topic_bg_s_cccccc_h_666666_2_c_7_a)
            compressView.setCompressBg(R.drawable.xizhi_topic_bg_s_999999_h_666666_2_c_7_a)
        }
    }

    /*
    方法 enableButton，用于禁用或启用特定按钮ID
     */
    fun enableButton(id: Int, enable: Boolean) {
        if (!enable) {
            mDisabledButtons.add(id)
        } else {
            mDisabledButtons.remove(id)
        }
        // If no view has this id, only the set changes, and the change shows on the next
        // setButtons.
        val compressView: CompressView? = mButtonMap[id]
        if (compressView != null) {
            compressView.isEnabled = enable
            val button = compressView.getTag(TAG)
            setupButtonBg(button as? CQTButtonBean, compressView)
        }
    }

    /**
     * 按钮点击回调
     */
    var mOnButtonClickListener: OnButtonClickListener? = null

    interface OnButtonClickListener {
        fun onButtonClick(button: CQTButtonBean)
    }

    companion object {
        private const val TAG = 1231324132
    }
}
