/*
 * Reads the default display's full pixel width and height and the activity's density dpi once, at
 * construction, into read-only properties.
 */
package braneza.internal

import android.app.Activity
import android.graphics.Point
import android.view.Display

class ScreenshotSpec(activity: Activity) {
    val width: Int
    val height: Int
    val densityDpi: Int

    init {
        val defaultDisplay = activity.windowManager.defaultDisplay
        val displaySize = getDisplaySize(defaultDisplay)

        width = displaySize.x
        height = displaySize.y

        densityDpi = activity.resources.displayMetrics.densityDpi
    }

    private fun getDisplaySize(display: Display): Point {
        val displaySize = Point()
        // getRealSize fills the point with the whole display, including areas taken by system
        // decorations.
        display.getRealSize(displaySize)
        return displaySize
    }
}
