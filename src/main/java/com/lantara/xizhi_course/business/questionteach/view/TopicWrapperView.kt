/*
 * Wraps a topic's detail in a panel with a title and a close button, passing the bean down to the
 * inner TopicView.
 */
package com.lantara.xizhi_course.business.questionteach.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.lantara.xizhi_common.utils.ktx.gone
import com.lantara.xizhi_common.views.XizhiLateXTextView
import com.lantara.xizhi_course.R
import com.lantara.xizhi_course.bean.questionteach.CQTTopicBean

/**
 *  功能描述：知识点wrapper 布局
 */

class TopicWrapperView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        LayoutInflater.from(context)
            .inflate(R.layout.xizhi_layout_knowledge_point, this, true)
        // Closing hides the panel first and then calls onDismissListener, if one is set.
        findViewById<ImageView>(R.id.cancel_knowledge).setOnClickListener {
            gone()
            onDismissListener?.invoke()
        }

    }

     fun bindViewsData(data: CQTTopicBean?) {
        // The title frames the name in dashes, e.g. "Fractions" becomes "- Fractions -"; a null
        // bean or name gives an empty title.
        findViewById<XizhiLateXTextView>(R.id.title_knowledge_point).setText(
            data?.name?.let { "- $it -" } ?: "")
        findViewById<TopicView>(R.id.knowledge_point_detail).bindData(data)

    }
    /**
     * Read only when the close button is tapped, so it may be assigned any time after
     * construction.
     */
    var onDismissListener: (() -> Unit)? = null
}
