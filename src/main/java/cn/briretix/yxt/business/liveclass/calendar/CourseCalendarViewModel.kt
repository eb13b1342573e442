/*
 * Runs the calendar repository calls in the background and hands their results to the screen
 * through dataObserved. Each call is launched in classDataScope, which onCleared cancels. Its
 * SupervisorJob keeps one failed request from cancelling the others. Exceptions are only logged,
 * so a failed request posts nothing. The same observer receives either a ScheduleEntity or a
 * BasicResp, depending on which call finished.
 */
package cn.briretix.yxt.business.liveclass.calendar

import android.content.Intent
import cn.briretix.yxt.R
import cn.briretix.yxt.YxtSDK
import cn.briretix.yxt.base.BaseViewModel
import cn.briretix.yxt.logger.YXTLog
import cn.briretix.yxt.model.TErrorCode
import cn.briretix.yxt.util.ToastUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class CourseCalendarViewModel : BaseViewModel() {
    private val TAG = CourseCalendarViewModel::class.simpleName

    val courseCalendarRepository by lazy { CourseCalendarRepository() }

    /**
     * Work runs on Dispatchers.Default, off the main thread, which is why results are delivered
     * with postValue rather than setValue.
     */
    private val classDataScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    override fun onCleared() {
        super.onCleared()
        classDataScope.cancel()
    }

    fun getClassData(selectYear: Int, selectMonth: Int) {
        // classDataScope is cancelled when this ViewModel is cleared.
        classDataScope.launch {
            try {
                dataObserved.postValue(courseCalendarRepository.getClassData(selectYear, selectMonth))
            } catch (e: Exception) {
                YXTLog.e(TAG, e.toString())
            }
        }
    }

    fun getLiveInfo(reqParams: List<Int>) {
        classDataScope.launch {
            try {
                val resp = courseCalendarRepository.getLiveInfo(reqParams)
                val code = resp.code
                when(code){
                    // Codes 2, 9 and 7 go to dealError and nothing is posted. Every other code,
                    // including error codes, is posted unchanged.
                    2, 9, 7 -> {
                        dealError(code)
                    }
                    else -> {
                        dataObserved.postValue(resp)
                    }
                }
            } catch (e: Exception) {
                YXTLog.e(TAG, e.toString())
            }
        }
    }

    fun getTeacherInfo(teacherIds: List<Int>) {
        classDataScope.launch {
            try {
                val resp = courseCalendarRepository.getTeacherInfo(teacherIds)
                // Unlike getLiveInfo, the response code is not checked here before posting.
                dataObserved.postValue(resp)
            } catch (e: Exception) {
                YXTLog.e(TAG, e.toString())
            }
        }
    }

    /**
     * 根据错误码发送广播或弹出提示
     */
    private fun dealError(code: Int) {
        when (code) {
            TErrorCode.COMMON_ACCESS_TOKEN_ERROR.value -> {
                // When YxtSDK.context is null, the safe call skips the broadcast, and the toast
                // below receives null text.
                YxtSDK.context?.sendBroadcast(Intent("token error"))
            }
            TErrorCode.COMMON_CLIENT_VERSION_OLD.value -> {
                YxtSDK.context?.sendBroadcast(Intent("old_interface"))
            }
            // Code 7 shows a short toast. A code matching none of these branches is ignored.
            7 -> {
                ToastUtil.showShort(YxtSDK.context?.resources?.getString(R.string.token_tip))
            }
        }
    }
}
