package com.lantara.xizhi_math_sdk

import android.app.Application

import androidx.annotation.Keep

import com.lantara.xizhi_common.base.AsyncCallback

/**
 * 调用sdk入口
 *
 * 用于提供sdk文档列表提供的方法
 */
@Keep // 防止被混淆
object XizhiMathSdk {

    /**
     * sdk初始化
     *
     * @param application app 的application
     * @param debug 是否为测试环境
     */
    fun init(application: Application, debug: Boolean = false) {
        // Calling init again reruns every module setup with the new values, because nothing here
        // prevents a repeat call.
        XizhiMathSdkImpl.init(application, debug)
    }

    /**
     * sdk初始化
     *
     * @param application app 的application
     * @param baseUrl 指定后台地址
     */
    fun init(application: Application, baseUrl: String) {
        // Uses the given backend address as is, instead of one of the two fixed choices.
        XizhiMathSdkImpl.init(application, baseUrl)
    }

    /**
     * 通过渠道号和用户id登录
     *
     * @param channel 渠道号
     * @param userId 用户id
     * @param callback 请求回调
     */
    fun login(channel: String, userId: String, callback: AsyncCallback<Any?>) {
        // Before init this only shows a toast and never calls the callback. On success it receives
        // the token string, which is empty if the response carried no data.
        XizhiMathSdkImpl.login(channel, userId, callback)
    }

    /**
     * 用户退出登录
     *
     * @param callback 请求回调
     */
    fun logout(callback: AsyncCallback<Any?>) {
        XizhiMathSdkImpl.logout(callback)
    }

    /**
     * 跳转到课程列表页面
     */
    fun launchCourseListPage() {
        XizhiMathSdkImpl.launchCourseListPage()
    }

    /**
     * 打开讲题页面
     *
     * @param questionId 题目id
     */
    fun launchQuestionCoursePage(questionId: String) {
        XizhiMathSdkImpl.launchQuestionCoursePage(questionId)
    }

    /**
     * 打开作业列表页面
     */
    fun launchHomeworkListPage() {
        XizhiMathSdkImpl.launchHomeworkListPage()
    }

    /**
     * 打开作业页面
     *
     * @param homeworkId 作业id
     */
    fun launchHomeworkPage(homeworkId: String) {
        XizhiMathSdkImpl.launchHomeworkPage(homeworkId)
    }

    /**
     * 用于更新token
     *
     * @param token 更新token
     */
    fun updateToken(token: String?) {
        // Works even before init. A null value is passed to the network layer unchanged.
        XizhiMathSdkImpl.updateToken(token)
    }
}
