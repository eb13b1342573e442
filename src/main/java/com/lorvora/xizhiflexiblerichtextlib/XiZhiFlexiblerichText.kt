package com.lorvora.xizhiflexiblerichtextlib

import android.app.Application

/** The rich-text module's setup: keeps the application its views load resources from. */
object XiZhiFlexiblerichText {
    var application: Application? = null
        private set

    fun init(application: Application?) {
        this.application = application
    }
}
