/*
 * Callbacks through which the exam cover presenter reports start results.
 */
package com.lantara.xizhi_homework.business.exam

interface ExamCoverInterface {

    /**
     * 开始考试失败
     */
    fun startFailure(msg:String)

    /**
     * 开始考试成功
     */
    fun startSuccess()
}
