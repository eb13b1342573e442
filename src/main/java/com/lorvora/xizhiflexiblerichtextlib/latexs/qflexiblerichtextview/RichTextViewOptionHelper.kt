/*
 * Applies one named formatting operation to every element of a list and returns that same list,
 * mutated in place. Each QTextWithFormula element gets a span covering its full length, while
 * ImageView elements are touched only by "center". Only "color", "background-color" and "url" read
 * operand[0]. An unknown operation name leaves the list unchanged.
 */
package com.lorvora.xizhiflexiblerichtextlib.latexs.qflexiblerichtextview

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Layout
import android.text.Spanned
import android.text.style.AlignmentSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.ImageView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * A new span object is created for each element, because a single span instance can only be
 * attached once per Spannable.
 */
fun operate(context: Context, list: List<Any>, operation: String, vararg operand: String): List<Any> {
    when (operation) {
        "bold" -> {//加粗
            list.forEach {
                if (it is QTextWithFormula) {
                    // Spans are set from 0 to the current length with INCLUSIVE_EXCLUSIVE, so text
                    // inserted later at the start is covered but text appended at the end is not.
                    it.setSpan(StyleSpan(Typeface.BOLD), 0, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        "italic" -> {//斜体
            list.forEach {
                if (it is QTextWithFormula) {
                    it.setSpan(StyleSpan(Typeface.ITALIC), 0, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        "delete" -> {//删除线
            list.forEach {
                if (it is QTextWithFormula) {
                    it.setSpan(StrikethroughSpan(), 0, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        "color" -> {//颜色
            list.forEach {
                if (it is QTextWithFormula) {
                    try {
                        // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000". An
                        // unparseable string is silently skipped and leaves the element uncolored,
                        // but a missing operand is not caught.
                        val color = operand[0]
                        val colorInt = Color.parseColor(color)
                        it.setSpan(ForegroundColorSpan(colorInt), 0, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } catch (e: IllegalArgumentException) {

                    }
                }
            }
        }
        "title" -> {//加大
            list.forEach {
                if (it is QTextWithFormula) {
                    // The text is scaled relative to its current size: 14sp text renders at about
                    // 18.2sp.
                    it.setSpan(RelativeSizeSpan(1.3f), 0, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        "curtain" -> {//黑幕
            list.forEach {
                if (it is QTextWithFormula) {
                    // Only the background is darkened and the foreground color is kept.
                    it.setSpan(BackgroundColorSpan(Color.DKGRAY), 0, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        "background-color" -> {//背景颜色
            list.forEach {
                if (it is QTextWithFormula) {
                    try {
                        val color = operand[0]
                        val colorInt = Color.parseColor(color)
                        it.setSpan(BackgroundColorSpan(colorInt), 0, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    } catch (e: IllegalArgumentException) {

                    }
                }
            }
        }
        "underline" -> {//下划线
            list.forEach {
                if (it is QTextWithFormula) {
                    it.setSpan(UnderlineSpan(), 0, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        "center" -> {//居中
            list.forEach {
                if (it is QTextWithFormula) {
                    // AlignmentSpan is a paragraph style, so it centers the whole paragraphs the
                    // element spans.
                    it.setSpan(AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), 0, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                } else if (it is ImageView) {
                    // CENTER places the image in the middle of the view without scaling it.
                    it.scaleType = ImageView.ScaleType.CENTER
                }
            }
        }
        "url" -> {
            list.forEach {
                if (it is QTextWithFormula) {
                    it.setSpan(object : ClickableSpan() {
                        @SensorsDataInstrumented
                        override fun onClick(widget: View) {
                            // operand[0] is read at click time rather than when the span is set,
                            // so each click opens the URL through whatever activity handles
                            // ACTION_VIEW for it.
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(operand[0])))
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                        }

                    }, 0, it.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }
    // The input list itself is returned, which allows the result to be chained into another
    // operate call.
    return list
}
