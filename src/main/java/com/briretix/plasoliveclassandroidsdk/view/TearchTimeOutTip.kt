/*
 * Shows end-of-class reminders to the teacher by scheduling AlarmManager broadcasts that its own
 * receiver turns into floating dialogs. It must be added as a lifecycle observer: onCreate
 * registers the receiver and fetches the AlarmManager, and before that no alarm is set. With end
 * time T, the first alarm fires at T minus one minute and shows the delay prompt. Later alarms at
 * T+15 and T+19 minutes show five- and one-minute notices. onDestroy unregisters the receiver,
 * cancels the pending alarm and dismisses the dialog.
 */
package com.briretix.plasoliveclassandroidsdk.view

import android.app.Activity
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.Html
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cn.briretix.Globals
import cn.briretix.bridge.DataManager
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.briretix.plasoliveclassandroidsdk.R

/**
 * 老师课程即将超时的提醒定时器
 */
class TearchTimeOutTip(context: Context, activity: Activity) : LifecycleObserver {
    /**
     * End time in epoch milliseconds, compared with System.currentTimeMillis.
     */
    var mEndtime: Long = 0
    var mContext: Context
    var mActivity: Activity
    var mPendingIntent: PendingIntent? = null
    var mAlarmManager: AlarmManager? = null
    var mAlarmBroadCast: TipAlarmBroadCast? = null
    val ALARM_ACTION = "com.briretix.teacher.tip.timeout" //广播动作名称
    var mFloatingDialog: TeacherTimeOutFloatingView? = null
    /**
     * Set after the first one-minute step and never cleared; it switches alarmListener from the
     * initial prompt to the delayed-class checks.
     */
    var mClassDelay = false

    init {
        this.mContext = context
        this.mActivity = activity
    }

    /**
     * 根据下课时间启动定时器
     * @param endTime
     */
    fun startClassOverAlarm(endTime: Long) {
        if (mContext == null) {
            return
        }
        val now = System.currentTimeMillis()
        if (now > endTime) {
            return
        }
        mEndtime = endTime
        // With less than a minute left, the one-minute step runs at once instead of scheduling an
        // alarm in the past.
        val oneTime = endTime - ONE_MINUTE
        if (oneTime < now) {
            startOneMinues()
        } else {
            startAlarm(oneTime)
        }
    }

    /**
     *  距离 结束 上课还有一分钟
     */
    fun startOneMinues() {
        val floatingDialog = TeacherTimeOutFloatingView(mContext, mActivity, R.style.toastTip)
        // On the first call, schedules the next alarm at T+15 min and shows the delay prompt.
        // Later calls only show the one-minute notice.
        if (!mClassDelay) {
            startAlarm(mEndtime + FIFTEEN_MINUTE_LEFT)
            floatingDialog.showSchule()
            mClassDelay = true
        } else {
            floatingDialog.showShort(Html.fromHtml(mContext.getString(R.string.upime_class_end_formated,"<font color=\"#FF956F\">1</font>")))
        }
        mFloatingDialog = floatingDialog
    }

    /**
     *  距离 结束 上课还有5分钟
     */
    fun startFiveMinues() {
        val floatingDialog = TeacherTimeOutFloatingView(mContext, mActivity, R.style.toastTip)
        floatingDialog.showShort(Html.fromHtml(mContext.getString(R.string.upime_class_end_formated,"<font color=\"#FF956F\">5</font>")))
        // Next alarm at T+19 min, which alarmListener turns into the one-minute notice.
        startAlarm(mEndtime + NINETEEN_MINUTE_LEFT)
        mFloatingDialog = floatingDialog
    }


    /**
     * 启动定时器
     */
    private fun startAlarm(time: Long) {
        val intent = Intent(ALARM_ACTION)
        // Request code 0 and the same action yield the same PendingIntent each time, so every
        // setExact replaces the earlier alarm and the cancel in onDestroy reaches the latest one.
        mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Only warns; the permission request below still runs.
            if (null == mAlarmManager || !mAlarmManager!!.canScheduleExactAlarms()) {
                Toast.makeText(mContext, mContext.getString(R.string.tip_alarm_rejected),
                    Toast.LENGTH_LONG).show()
            }
            // The alarm is set only inside the grant callback, so a refused request leaves no
            // alarm.
            XXPermissions.with(mActivity)
                // 申请精确闹钟权限
                .permission(Permission.SCHEDULE_EXACT_ALARM)
                .request(OnPermissionCallback { permissions, allGranted ->
                    if (allGranted) {
                        if (null != mAlarmManager) {
                            // RTC uses wall-clock time and does not wake the device.
                            mAlarmManager!!.setExact(AlarmManager.RTC, time, mPendingIntent!!)
                        }
                    }
                })
        } else {
            if (null != mAlarmManager) {
                mAlarmManager!!.setExact(AlarmManager.RTC, time, mPendingIntent!!)
            }
        }

    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        mAlarmBroadCast = TipAlarmBroadCast()
        val filter = IntentFilter(ALARM_ACTION)
        // From Android 14, with targetSdk 34, a receiver of the app's own broadcasts must say it is not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mAlarmBroadCast, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            mContext.registerReceiver(mAlarmBroadCast, filter)
        }
        // Fetched here, so startAlarm before ON_CREATE finds it null and sets nothing.
        mAlarmManager = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        Log.i(TAG, "TearchTimeOutTip onCreate: ")
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (null != mAlarmBroadCast) {
            mContext.unregisterReceiver(mAlarmBroadCast)
        }
        if (null != mPendingIntent && null != mAlarmManager) {
            mAlarmManager!!.cancel(mPendingIntent)
        }
        Log.i(TAG, "TearchTimeOutTip onDestroy: ")
        if (null != mFloatingDialog) {
            mFloatingDialog!!.dismiss()
        }
    }

    inner class TipAlarmBroadCast : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Receivers registered without a handler run on the main thread, so the dialogs can be
            // shown directly.
            alarmListener()
        }
    }

    //定时器触发后的处理
    fun alarmListener() {
        if (!mClassDelay) {
            startOneMinues()
            return;
        }
        val now = System.currentTimeMillis()
        // Example with end time T: an alarm after T+15 but before T+19 min shows the five-minute
        // notice, one after T+19 but before T+20 min shows the one-minute notice, and after T+20
        // min nothing is shown or scheduled.
        val fiveLeftTime = mEndtime + FIFTEEN_MINUTE_LEFT
        val oneLeftTime = mEndtime + NINETEEN_MINUTE_LEFT
        val dealyEndtime =mEndtime+TWENTY_MINUTE_DELAY
        if (now > dealyEndtime) {
            Log.i(TAG, "alarmListener: curTime > dealyEndtime")
            return ;
        }
        if (now > oneLeftTime) {
            Log.i(TAG, "alarmListener: curTime > oneLeftTime ")
            startOneMinues();
            return
        }
        if(now > fiveLeftTime){
            Log.i(TAG, "curTime > fiveLeftTime ")
            startFiveMinues()
        }
    }

    fun delaySuccess() {
        val user = DataManager.getInstance().me
        // Only non-listener users can extend; the dialog closes and the class is delayed by 20
        // minutes through Globals.delayMeetting.
        if (user != null && !user.isListener) {
            //关闭提示框，并将课程延迟20分钟
            if (null != mFloatingDialog) {
                mFloatingDialog!!.dismiss()
            }
            Globals.delayMeetting(20)
        }
    }

    companion object {
        /**
         * Millisecond offsets from the end time; these Int values widen to Long when added to
         * mEndtime.
         */
        private const val ONE_MINUTE = 1000 * 60 //一分钟
        private const val TWENTY_MINUTE_DELAY = 20 * ONE_MINUTE//20分钟的延迟时间
        private const val NINETEEN_MINUTE_LEFT = 19 * ONE_MINUTE //前19分钟
        private const val FIFTEEN_MINUTE_LEFT = 15 * ONE_MINUTE //前15分钟
        private const val TAG = "TearchTimeOutTip"
    }
}
