/*
 * Process-wide singleton holding an Application reference; init and the setter both overwrite it,
 * and init returns the object so calls can chain.
 */
package com.lantara.xizhi_course

import android.app.Application

import androidx.annotation.Keep

@Keep
object XiZhiCourse {

    private var mApplication : Application? = null

    fun getMApplication(): Application?{
        return mApplication
    }

    fun setMApplication(application: Application?){
        mApplication = application
    }

    fun init(application: Application?): XiZhiCourse{
        mApplication = application
        return this
    }


}
