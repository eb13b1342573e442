/*
 * Times work on a homework: an RxJava interval ticks once per second into mTime, and the seconds
 * spent on each question build up in an array indexed by question position. selectQuestion closes
 * the open span of the previous question before it starts a new one. startTimeCount closes that
 * span too, then restarts the clock at zero, so mStartTime is always measured against the current
 * clock run. Per-question durations can also be stored in a SharedPreferences file named after the
 * homework id, keyed by question index.
 */
package com.lantara.xizhi_homework.business.dohomework

import com.blankj.utilcode.util.SPUtils
import com.lantara.xizhi_common.bean.homework.UserHomeworkData
import com.lantara.xizhi_common.utils.LogUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * DoHomeworkActivity的做题计时器
 * 计时器的职责：
 * 1.计算做作业总耗时
 * 2.计算每道题目耗时
 * 3.通过SP按题目序号保存做题耗时
 */
class DoHomeworkTimeHelper(private val mUserHomeworkData: UserHomeworkData) {

    /**
     * 做作业总计时器
     */
    @Volatile
    private var mTime: Long = 0

    /**
     * 计时器管理者
     */
    private var mTimerDisposable: Disposable? = null

    private var mOnTimeChangeListener: OnTimeChangeListener? = null

    private val CUR_QUESTION_INDEX_NONE = -1

    /**
     * 当前所在的题目
     */
    private var mCurQuestionIndex = CUR_QUESTION_INDEX_NONE

    /**
     * 存储每道题目的做题耗时
     */
    private val mQuestionDurationArray = LongArray(mUserHomeworkData.question_history_list.size)

    /**
     * 每道题的起始时间
     */
    private var mStartTime: Int = 0

    /**
     * 作业总耗时
     */
    fun getHomeworkDuration(){

    }

    fun startTimeCount() {
        mTimerDisposable?.dispose()
        if (mCurQuestionIndex != CUR_QUESTION_INDEX_NONE) {
            // Books the open span before mTime is reset; for example, a question entered at 5 s
            // with the clock now at 12 s gains 7 s.
            mQuestionDurationArray[mCurQuestionIndex] += mTime - mStartTime
        }
        mTime = 0
        mStartTime = 0
        // The interval emits 0 at once, then 1, 2 and so on, on RxJava's computation scheduler,
        // which is why mTime is volatile and the listener runs off the main thread.
        mTimerDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long) {
                    LogUtil.d("time: $t")
                    mTime = t
                    mOnTimeChangeListener?.onTimeChange(mTime)
                }
            })
    }

    fun stopTimeCount() {
        mTimerDisposable?.dispose()
    }

    /**
     * 切换当前的 小题 到 index
     */
    fun selectQuestion(index: Int) {
        val now = mTime
        if (mCurQuestionIndex != CUR_QUESTION_INDEX_NONE) {
            // For example, switching away from question 2 at 20 s after entering it at 8 s adds 12
            // s to slot 2; the first call only records the start.
            mQuestionDurationArray[mCurQuestionIndex] += now - mStartTime
        }
        mCurQuestionIndex = index
        mStartTime = now.toInt()
    }

    fun saveQuestionDurationToSp(index: Int, duration: Long) {
        getCurHomeworkSp().put("$index", duration)
    }

    fun getQuestionDurationFromSp(index: Int): Long {
        // Returns 0 for an index that was never saved.
        return getCurHomeworkSp().getLong("$index", 0L)
    }

    private fun getCurHomeworkSp() = SPUtils.getInstance("homework_duration_" + mUserHomeworkData.id)

    private fun clearCurHomeworkTimerSp() {
        getCurHomeworkSp().clear()
    }


    interface OnTimeChangeListener {
        fun onTimeChange(time: Long) {

        }
    }
}
