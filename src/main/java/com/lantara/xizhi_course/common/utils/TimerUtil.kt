package com.lantara.xizhi_course.common.utils

import android.os.Handler
import android.os.Looper

/**
 * The answer timer: ticks each second while running and the work's condition holds, showing the
 * time counted as mm:ss.
 */
class TimerUtil {
    private val handler = Handler(Looper.getMainLooper())
    private var timerWork: TimerWork? = null
    private var seconds = 0
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (timerWork?.ifCondition() == true) {
                seconds++
                timerWork?.work(String.format("%02d:%02d", seconds / 60, seconds % 60))
            }
            handler.postDelayed(this, 1000)
        }
    }

    fun setTimerWork(timerWork: TimerWork) {
        this.timerWork = timerWork
    }

    /** Starts counting from 0. */
    fun initTimer() {
        seconds = 0
        timerWork?.work("00:00")
        onTimerResume()
    }

    fun onTimerResume() {
        if (!running) {
            running = true
            handler.postDelayed(tick, 1000)
        }
    }

    fun onTimerPause() {
        running = false
        handler.removeCallbacks(tick)
    }

    /** The time counted, in milliseconds. */
    fun timerTime(): Int = seconds * 1000

    fun onDestroy() {
        onTimerPause()
        timerWork = null
    }

    interface TimerWork {
        fun work(showTime: String?)

        fun ifCondition(): Boolean
    }
}
