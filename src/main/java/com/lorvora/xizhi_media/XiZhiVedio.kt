package com.lorvora.xizhi_media

import android.app.Application

/** The media module's settings: the application and the iFlytek app id its speech uses. */
object XiZhiVedio {
    var application: Application? = null
        private set
    var xunfeiAppId: String? = null
        private set

    fun init(application: Application?, xunfeiAppId: String?) {
        this.application = application
        this.xunfeiAppId = xunfeiAppId
    }
}
