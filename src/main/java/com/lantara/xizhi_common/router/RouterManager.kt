/*
 * Routes to screens through ARouter, using the application context rather than a calling Activity.
 * launchActivity opens any path and nests the caller's Bundle under one extra. It can run a
 * callback once the route arrives. jumpAnalysisActivity flattens an XiZhiAnalysisBean into
 * separate extras under the private keys below. It also passes the whole bean, then opens the
 * analysis route.
 */
package com.lantara.xizhi_common.router

import android.os.Bundle
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.lantara.xizhi_common.bean.wrongquestion.XiZhiAnalysisBean

object RouterManager {

    const val COURSE_MODULE_AI_COURSE_ANIMATION_ACTIVITY = "/xizhicourse/CourseEntranceAnimationActivity"

    const val ZHAOSHENG = "/mainlib/ZhaoShengActivity"

    /**
     * The caller's Bundle is nested as a single extra named "bundle", so the target must read it
     * under that key. onArrivalBlock runs only from onArrival, not when the route is lost or
     * interrupted.
     */
    fun launchActivity(where: String, onArrivalBlock: (() -> Unit)?, bundle: Bundle? = null) {
        ARouter.getInstance().build(where)
            .withBundle(
                "bundle",
                bundle
            )
            .navigation(Utils.getApp(), object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    onArrivalBlock?.invoke()
                }
            })
    }

    /**
     * These keys are private here, so the receiving screen must repeat the same strings to read
     * the extras.
     */
    private const val HOMEWORK_NAME = "HOMEWORK_NAME"
    private const val HOMEWORK_ID = "HOMEWORK_ID"
    private const val CUR_INDEX = "CUR_INDEX"
    private const val TOTAL_NUM = "TOTAL_NUM"
    private const val QUESTION_HISTORY_IDS = "QUESTION_HISTORY_IDS"
    private const val ANSWER_RESULT = "ANSWER_RESULT"
    private const val FINISH_TIME = "FINISH_TIME"

    fun jumpAnalysisActivity(analysisBean: XiZhiAnalysisBean?) {
        val bundle = Bundle()
        // A null bean leaves without navigating, so nothing opens.
        if (analysisBean == null) {
            return
        }
        val totalNum = analysisBean.totalNum
        bundle.putString(HOMEWORK_NAME, analysisBean.homeworkName)
        bundle.putString(HOMEWORK_ID, analysisBean.homeworkId)
        bundle.putInt(CUR_INDEX, analysisBean.curIndex)
        bundle.putInt(TOTAL_NUM, totalNum)
        bundle.putStringArray(QUESTION_HISTORY_IDS, analysisBean.questionHistoryIds)
        // A zero-filled array sized by totalNum, so totalNum 5 gives [0,0,0,0,0]; a negative
        // totalNum throws NegativeArraySizeException.
        bundle.putIntArray(ANSWER_RESULT, IntArray(totalNum))
        bundle.putLong(FINISH_TIME, analysisBean.finishTime)

        bundle.putParcelable("AnalysisBean", analysisBean)
        // with(bundle) makes these keys top-level extras, unlike launchActivity, which nests them.
        ARouter.getInstance().build("/xizhiaihomework/AnalysisWroQueModActivity").with(bundle)
            .navigation()
    }
}
