/*
 * Wires the SDK's public calls to the common, course and homework modules. init stores the
 * Application, sets an init flag and starts the common module with a base URL, then the homework,
 * LaTeX and routing modules. Every other call except updateToken checks that flag first. If the
 * flag is unset, the call shows a toast and returns without touching the callback. login stores
 * the returned user data and pushes the token into the network singleton before reporting success,
 * logout reports success with null, and request errors reach the callback as code and message.
 */
package com.lantara.xizhi_math_sdk

import android.app.Application

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.tianshaokai.mathkeyboard.utils.LatexUtil
import com.lantara.xizhi_common.base.AsyncCallback
import com.lantara.xizhi_common.base.XiZhiCommon
import com.lantara.xizhi_common.bean.NullData
import com.lantara.xizhi_common.bean.user.UserTokenData
import com.lantara.xizhi_common.net.CommonHttpServiceManager
import com.lantara.xizhi_common.utils.UserManager
import com.lantara.xizhi_course.business.CourseManager
import com.lantara.xizhi_course.business.courselist.CourseListActivity
import com.lantara.xizhi_homework.base.XiZhiHomework
import com.lorvora.xizhi_net.XiZhiNet
import com.lorvora.xizhi_net.base.BaseObserver
import com.lorvora.xizhi_net.dto.ErrorData
import com.lorvora.xizhi_net.dto.ResultData

/**
 * sdk功能实现
 */
internal object XizhiMathSdkImpl {

    private lateinit var mApplication: Application

    private var mIsInited = false

    fun init(application: Application, debug: Boolean = false) {
        // debug only picks one of two fixed base URLs; both paths end in the two-argument init.
        val baseUrl = if (debug) "http://debug.example/" else "https://service.example/"
        init(application, baseUrl)
    }

    fun init(application: Application, baseUrl: String) {
        // This flag is what lets checkInit pass for all later calls; calling init again simply
        // re-runs every module init.
        mIsInited = true
        mApplication = application
        // 初始化xizhi-common模块
        XiZhiCommon.init(
            mApplication, baseUrl, AppUtils.getAppVersionName(), "1",
            "YOUR_APP_ID"
        )
        // 初始化xizhi-homework模块
        XiZhiHomework.init(mApplication)
        // 初始化Latex工具
        LatexUtil.init(mApplication)
        // 初始化路由
        ARouter.init(mApplication)
    }

    /**
     * Not guarded by checkInit, so the token can be set before init.
     */
    fun updateToken(token: String?) {
        XiZhiNet.getInstance().token = token
    }

    fun login(channel: String, userId: String, callback: AsyncCallback<Any?>) {
        if (!checkInit()) {
            return
        }

        CommonHttpServiceManager.channelLogin(channel, userId)
            .subscribe(object: BaseObserver<ResultData<UserTokenData>>() {
                override fun onNext(t: ResultData<UserTokenData>) {
                    val data = t.data
                    // User data is stored before the token is pushed, so both are in place by the
                    // time onSuccess runs.
                    UserManager.updateUserData(data)
                    // A missing data object or token is still reported as success, with an empty
                    // string passed to the callback and the network client.
                    val token = data?.token ?: ""
                    updateToken(token)
                    callback.onSuccess(token)
                }

                override fun onError(errorData: ErrorData) {
                    callback.onError(errorData.code, errorData.msg)
                }
            })
    }

    fun logout(callback: AsyncCallback<Any?>) {
        if (!checkInit()) {
            return
        }

        CommonHttpServiceManager.authLogout()
            .subscribe(object: BaseObserver<ResultData<NullData>>() {
                override fun onNext(t: ResultData<NullData>) {
                    callback.onSuccess(null)
                }

                override fun onError(errorData: ErrorData) {
                    callback.onError(errorData.code, errorData.msg)
                }
            })
    }

    fun launchCourseListPage() {
        if (!checkInit()) {
            return
        }

        ActivityUtils.startActivity(CourseListActivity::class.java)
    }

    fun launchQuestionCoursePage(questionId: String) {
        if (!checkInit()) {
            return
        }

        CourseManager.launchQuestionCoursePageByQuestionId(questionId)
    }

    fun launchHomeworkListPage() {
        if (!checkInit()) {
            return
        }

        XiZhiHomework.launchHomeworkListPage()
    }

    fun launchHomeworkPage(homeworkId: String) {
        if (!checkInit()) {
            return
        }

        XiZhiHomework.launchHomeworkPage(homeworkId)
    }

    /**
     * Shows a toast each time a call is blocked and returns the flag so callers can return early.
     */
    private fun checkInit(): Boolean {
        if (!mIsInited) {
            ToastUtils.showShort("SDK未被初始化")
        }

        return mIsInited
    }
}
