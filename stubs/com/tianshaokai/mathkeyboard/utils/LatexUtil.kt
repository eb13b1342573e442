// Stand-in for the math keyboard's LaTeX setup (com.tianshaokai.mathkeyboard, not served): keeps the application for rendering.
package com.tianshaokai.mathkeyboard.utils

import android.app.Application

object LatexUtil {
    var application: Application? = null
        private set

    @JvmStatic
    fun init(application: Application) {
        this.application = application
    }
}
