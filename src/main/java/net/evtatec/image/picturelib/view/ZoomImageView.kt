/*
 * Scales the whole view, not its image matrix, in response to pinch gestures, clamped between 1x
 * and 4x.
 */
package net.evtatec.image.picturelib.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector

import androidx.appcompat.widget.AppCompatImageView

/**
 * An ImageView that two fingers zoom between its own size and four times that.
 */
class ZoomImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The current scale is multiplied by this step's factor, so steps compound: at 3x a
            // factor of 1.5 gives 4.5, which is clamped to 4.
            val scale = (scaleX * detector.scaleFactor).coerceIn(1f, 4f)
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Returning true claims every touch, so the detector receives the whole gesture.
        return true
    }
}
