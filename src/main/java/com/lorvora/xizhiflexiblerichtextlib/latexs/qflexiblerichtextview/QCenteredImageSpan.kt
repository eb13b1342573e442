/*
 * Centres the image vertically on the text's ascent–descent band. A null bitmap is replaced by a
 * 1×1 one.
 */
package com.lorvora.xizhiflexiblerichtextlib.latexs.qflexiblerichtextview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/** An image span drawn centred on its line's text instead of on the baseline. */
class QCenteredImageSpan(context: Context, bitmap: Bitmap?) :
    ImageSpan(context, bitmap ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
        top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val image = drawable
        val metrics = paint.fontMetricsInt
        // (descent + ascent) / 2 is the text's centre relative to the baseline y, since ascent is
        // negative. Subtracting half the image height puts the image's top there: y 50, ascent
        // -20, descent 6 and height 30 give 50 - 7 - 15 = 28.
        val transY = y + (metrics.descent + metrics.ascent) / 2 - image.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        image.draw(canvas)
        canvas.restore()
    }
}
