/*
 * Sets up fill-in-the-blank stem text in a QFlexibleRichTextView. getReplacedText sizes the blank
 * image from two dimension resources and hands the text to replaceTextWithInnerImage.
 * setupRichTextWithInnerImage registers the click listener and sets the text. Both use one shared
 * inner image id, so taps on the inserted images reach that listener.
 */
@file:JvmName("BlankRichTextHelperKt")

package com.lantara.xizhi_common.utils

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import com.lantara.xizhi_common.R
import com.lorvora.xizhiflexiblerichtextlib.latexs.qflexiblerichtextview.QFlexibleRichTextView
import com.lorvora.xizhiflexiblerichtextlib.latexs.qflexiblerichtextview.replaceTextWithInnerImage

val DEFAUL_INNER_IMAGE_ID = 1

/**
 * 需要作答的无模板文本填空
 * @param richTextView QFlexibleRichTextView
 * @param text String 题干文本
 * @param drawable Int 作答时的起始资源icon
 * @param onInnerImageClickListener OnClickListener
 */
fun setupRichTextWithInnerImage(
    richTextView: QFlexibleRichTextView,
    text: String?,
    @DrawableRes drawable: Int,
    onInnerImageClickListener: View.OnClickListener?
) {
    // A null stem returns before the listener is registered, so the view keeps its old text and
    // listeners.
    if (text == null) return
    val context = richTextView.context
    // The listener is keyed by the same id passed to getReplacedText; the two must match for
    // clicks to reach it.
    richTextView.addOnInnerImageViewClickListener(
        DEFAUL_INNER_IMAGE_ID,
        onInnerImageClickListener
    )
    richTextView.text =
        getReplacedText(context, text, drawable,
            DEFAUL_INNER_IMAGE_ID
        )
}

fun getReplacedText(
    context: Context, text: String, @DrawableRes drawable: Int,
    innerImageId: Int = DEFAUL_INNER_IMAGE_ID
): String? {
    // getDimension gives pixels as a float and toInt truncates, so 40.7 becomes 40.
    val width =
        context!!.resources.getDimension(R.dimen.xizhi_topic_blank_width).toInt()
    val height =
        context!!.resources.getDimension(R.dimen.xizhi_topic_blank_height).toInt()
    // Passes BLANK_PLACE_HOLDER, the drawable, the pixel size and the id, and returns whatever
    // string that call gives back.
    return replaceTextWithInnerImage(
        context,
        text,
        QFlexibleRichTextView.BLANK_PLACE_HOLDER,
        drawable,
        width,
        height,
        innerImageId
    )
}
