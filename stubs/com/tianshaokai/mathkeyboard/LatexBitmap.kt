// Stand-in for the math keyboard's LaTeX renderer (com.tianshaokai.mathkeyboard, not served): draws
// the formula as plain text (its $ delimiters and backslashes dropped) on a bitmap of its size.
package com.tianshaokai.mathkeyboard

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.util.TypedValue
import com.tianshaokai.mathkeyboard.utils.LatexUtil

fun String.getBitmapFromLatex(size: Float, color: Int): Bitmap {
    val text = replace("$", "").replace("\\", "")
    val metrics = LatexUtil.application?.resources?.displayMetrics
    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        this.color = color
        textSize = if (metrics == null) size else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics)
    }
    val width = maxOf(1, paint.measureText(text).toInt())
    val height = maxOf(1, (paint.descent() - paint.ascent()).toInt())
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    Canvas(bitmap).drawText(text, 0f, -paint.ascent(), paint)
    return bitmap
}
