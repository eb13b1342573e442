/*
 * Runs one app-wide countdown that shows XizhiEPDialog over the top Activity when time runs out.
 * start replaces any running countdown and records the time left on each one-second tick. cancel
 * stops it and returns that last recorded value, which can later be passed back to start.
 */
package com.lantara.xizhi_common.utils

import android.os.CountDownTimer
import com.blankj.utilcode.util.ActivityUtils
import com.lantara.xizhi_common.views.XizhiEPDialog

object EPTimer {

    private var mRestTime: Long = 0

    private var mTimer: CountDownTimer? = null

    fun start(time: Long) {

        // Stops any earlier countdown so only one can fire.
        mTimer?.cancel()

        // Zero schedules nothing and clears the stored remainder.
        if (time != 0L) {
            mTimer = object : CountDownTimer(time,
                1000){

                override fun onFinish() {

                    mRestTime = 0

                    // The dialog appears only if a top Activity exists at finish.
                    ActivityUtils.getTopActivity()?.apply {
                        XizhiEPDialog(this)
                            .show()
                    }
                }

                override fun onTick(millisUntilFinished: Long) {

                    mRestTime = millisUntilFinished
                }
            }

            mTimer?.start()

        }else{
            mRestTime = 0
        }
    }

    /**
     * This returns the remaining milliseconds recorded at the last tick, or zero once finished.
     */
    fun cancel():Long{

        mTimer?.cancel()

        return mRestTime
    }
}
