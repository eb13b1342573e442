package com.lorvora.xizhiflexiblerichtextlib.latexs.qflexiblerichtextview

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * Text that shows its [inner-img]url[/inner-img] labels as images; a click on an image whose url
 * carries id=N reaches the listener added for N.
 */
class QFlexibleRichTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    // null while TextView's constructor sets the first text
    private val mInnerImageClickListeners: MutableMap<Int, OnClickListener>? = HashMap()

    fun addOnInnerImageViewClickListener(id: Int, listener: OnClickListener?) {
        if (listener == null) mInnerImageClickListeners?.remove(id) else mInnerImageClickListeners?.put(id, listener)
        movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        val listeners = mInnerImageClickListeners
        if (text == null || listeners == null) {
            super.setText(text, type)
            return
        }
        val tokens = mutableListOf<QTokenizer.TOKEN>()
        tokenizerInnerImageLabels(text, tokens, listOf(INNER_IMAGE_LABEL))
        val builder = SpannableStringBuilder(text)
        tokens.filterIsInstance<QTokenizer.INNER_IMAGE>().forEach {
            val bean = QInnerImageBean(it.url, it.width, it.height, it.position, it.position + it.text.length)
            resolveInnerImageSpan(context, this, builder, bean, listeners)
        }
        super.setText(builder, BufferType.SPANNABLE)
    }

    companion object {
        /** The mark of a fill-in blank in a question text. */
        const val BLANK_PLACE_HOLDER = "#@#"
        private const val INNER_IMAGE_LABEL = "\\[inner-img\\](.*?)\\[/inner-img\\]"
    }
}
