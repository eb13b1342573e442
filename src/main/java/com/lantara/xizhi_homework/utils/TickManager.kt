/*
 * Drives any number of listeners from one shared one-second CountDownTimer. Listeners are held by
 * weak references, the timer starts when addListener finds none running, and it stops once a tick
 * finds every listener collected.
 */
package com.lantara.xizhi_homework.utils

import android.os.CountDownTimer

import java.lang.ref.WeakReference

/**
 * 计时调度器，仅在homework组件内部使用！
 */
object TickManager {

    /**
     * Weak references keep this list from holding listeners alive, and collected entries are
     * pruned on the next tick.
     */
    val mListenerList: ArrayList<WeakReference<Listener>> by lazy { arrayListOf() }

    var mCountDownTimer: CountDownTimer? = null


    interface Listener {
        fun onTick()
    }

    private fun createCountDownTimer(): CountDownTimer {
        // A Long.MAX_VALUE duration with a 1000 ms interval ticks every second with no practical
        // end.
        return object : CountDownTimer(Long.MAX_VALUE, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                notifyListeners()
            }

            override fun onFinish() {
                mCountDownTimer = null
            }
        }
    }

    private fun notifyListeners() {
        val iterator = mListenerList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (null == item.get()) {
                iterator.remove()
            } else {
                item.get()?.onTick()
            }
        }
        // Once the list is empty, the timer is cancelled and cleared, so the next addListener
        // starts a new one.
        if (mListenerList.size == 0) {
            mCountDownTimer?.cancel()
            mCountDownTimer = null
        }
    }

    fun addListener(listener: Listener) {
        // Duplicates are not checked, so adding one listener twice makes it tick twice per second.
        mListenerList.add(WeakReference(listener))
        if (null == mCountDownTimer) {
            mCountDownTimer = createCountDownTimer()
            mCountDownTimer?.start()
        }
    }

}
