/*
 * Fetches a meeting's live-class query from the service, gathers its members and launches a live
 * class with them. The public startUpime runs on GlobalScope, sends any failure code to the
 * optional onError callback on the main dispatcher, and on success calls getUsers to fill a shared
 * member list before passing it to the private startUpime overload. Loading members is
 * best-effort: its exceptions are logged and the class still starts with whatever members were
 * collected. The token, host and user name come from AccountManager.
 */
package cn.briretix.yxt.util

import cn.briretix.data.User
import cn.briretix.upime.ClassConfig
import cn.briretix.upime.UpimeConfig
import cn.briretix.yxt.AccountManager
import cn.briretix.yxt.YxtSDK
import cn.briretix.yxt.api.RetrofitHelper
import cn.briretix.yxt.api.request.GetMeetingQueryReq
import cn.briretix.yxt.api.request.GetNcUserInfoReq
import cn.briretix.yxt.api.request.GetUsersReq
import cn.briretix.yxt.api.response.isSuccessful
import cn.briretix.yxt.logger.YXTLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UpimeUtils {
    private val TAG = UpimeUtils::class.java.simpleName

    /**
     * 启动直播
     */
    fun startUpime(meetingId: Int, onError: ((error: Int) -> Unit)? = null) {
        // The coroutine is not tied to any caller lifecycle, so it keeps running after the caller
        // goes away; callbacks switch to the main dispatcher before invoking onError.
        GlobalScope.launch {
            try {
                //获取直播课URL
                val response =
                    RetrofitHelper.yxtService.getMeetingQuery(GetMeetingQueryReq(meetingId))
                YXTLog.e(TAG, "Start upime: $response")
                if (!response.isSuccessful) {
                    withContext(Dispatchers.Main) {
                        // A failed response with no code reports -1, the same value the outer
                        // catch sends for exceptions.
                        onError?.invoke(response.code ?: -1)
                    }
                    return@launch
                }
                // A missing query throws here, which the outer catch turns into onError(-1).
                val query =
                    response.obj?.query ?: throw IllegalArgumentException("query is empty")

                //获取用户信息
                val classMember = arrayListOf<User>()
                try {
                    // If getUsers throws part-way, members already added stay in classMember and
                    // are still passed to the launch.
                    getUsers(meetingId, classMember)
                } catch (e: Exception) {
                    YXTLog.e(TAG, "getUsers error: $e")
                }

                //启动直播
                startUpime(meetingId, query, classMember)
            } catch (e: Exception) {
                YXTLog.e(TAG, "Start upime exception: $e")
                withContext(Dispatchers.Main) {
                    onError?.invoke(-1)
                }
            }
        }
    }

    /**
     * 获取用户信息
     */
    private suspend fun getUsers(meetingId: Int, classMember: ArrayList<User>) {
        val response = RetrofitHelper.yxtService.getUsers(GetUsersReq(meetingId))
        YXTLog.i(TAG, "User info: ${response.code} ${response.msg} ${response.obj}")
        if (!response.isSuccessful) {
            return
        }
        val usersEntity = response.obj ?: return

        // The signed-in user's role is updated only when both a user id and userInfo exist.
        AccountManager.userId?.let {
            AccountManager.userInfo?.role = usersEntity.getUserRole(it)
        }

        //获取学生信息
        val studentIds = ArrayList(usersEntity.listenerIds)
        val stuResp = RetrofitHelper.yxtService.getNcStudentInfo(GetNcUserInfoReq(studentIds))
        if (stuResp.isSuccessful) {
            // Null entries are skipped; on a failed response no students are added.
            stuResp.obj?.filterNotNull()?.forEach {
                it.role = usersEntity.getUserRole(it.id)
                classMember.add(it.toUpimeUser())
            }
        }

        //获取老师信息
        studentIds.clear()
        studentIds.addAll(usersEntity.speakerIds)
        studentIds.addAll(usersEntity.assistantIds)
        val teachResponse = RetrofitHelper.yxtService.getNcTeacherInfo(GetNcUserInfoReq(studentIds))
        if (teachResponse.isSuccessful) {
            teachResponse.obj?.filterNotNull()?.forEach {
                it.role = usersEntity.getUserRole(it.id)
                classMember.add(it.toUpimeUser())
            }
        }
    }

    /**
     * 启动直播
     */
    private fun startUpime(meetingId: Int, query: String, classMember: ArrayList<User>) {
        val extra = ClassConfig().apply {
            classURL = query
            this.token = AccountManager.token
            this.host = AccountManager.serverUrl
            // Without userInfo the user name is an empty string.
            this.userName = AccountManager.userInfo?.name ?: ""
            features = 110
            this.classMember = classMember
            setUseNewSmallBoard(true)
            setEnableInteractPpt(true)
            setSupportUndo(true)
            setTeachToolTypes(UpimeConfig.TeacherToolType.PureUpimeTeachToolTypeAll.value)
            enableLiveSign = true
            enableVote = true
        }

        // The launch reports through the SDK-wide listener, not through onError.
        YxtSDK.getStyleUpime().launchLiveClass(extra, YxtSDK.liveClassListener)
        YXTLog.e(TAG, "Enter live class.")
    }
}
