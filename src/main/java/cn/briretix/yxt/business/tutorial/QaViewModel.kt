/*
 * Backs the tutorial Q&A screen with network calls launched in viewModelScope: one loads the
 * question list into qaList, one checks whether a student may ask in a group, and one hides a
 * question. The list load reports progress and failures through the inherited mIsLoading and error
 * fields. The check and the hide each return a fresh LiveData that receives a single result once
 * its coroutine finishes. The check looks at the group first and only then at its students.
 */
package cn.briretix.yxt.business.tutorial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cn.briretix.yxt.api.ErrorCode
import cn.briretix.yxt.api.RetrofitHelper
import cn.briretix.yxt.api.YxtError
import cn.briretix.yxt.api.request.HideQAThreadReq
import cn.briretix.yxt.api.response.isSuccessful
import cn.briretix.yxt.base.BaseViewModel
import cn.briretix.yxt.model.QAListEntity
import cn.briretix.yxt.model.request.GroupInfoRequest
import cn.briretix.yxt.model.request.GroupInfosRequest
import cn.briretix.yxt.model.request.TQaListRequest
import java.util.Collections
import kotlinx.coroutines.launch

class QaViewModel : BaseViewModel() {
    //问答列表
    var qaList = MutableLiveData<List<QAListEntity>>()
    //加载中
    var loading = MutableLiveData<Boolean>()

    fun queryQaList() {
        viewModelScope.launch {
            mIsLoading.value = true
            val request = TQaListRequest(0, 999, 2)
            try {
                val response = RetrofitHelper.yxtService.getQAthreadForM(request)
                if (response.isSuccessful()) {
                    // Loading is switched off separately on success, on server failure and on
                    // exception, so each path ends it.
                    mIsLoading.value = false
                    response.obj?.let {
                        // The response list is reversed in place and then published, so observers
                        // get the server order flipped. A null obj leaves qaList unchanged.
                        Collections.reverse(it)//直接反转！！！！
                        qaList.value = it
                    }
                } else {
                    mIsLoading.value = false
                    error.value = YxtError(response.code, response.msg)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                mIsLoading.value = false
                error.value = YxtError(ErrorCode.DEFAULT, ex)
            }
        }
    }

    /**
     * Returns the LiveData at once, before any request finishes; it later receives QA_VALID,
     * QA_GROUPT_INVALID or QA_STUDENT_INVALID. If a call throws, only the stack trace is printed
     * and nothing is posted.
     */
    fun isValidate(studentId: Int, groupId: Int): MutableLiveData<QaValidaty> {
        val validaty = MutableLiveData<QaValidaty>()
        viewModelScope.launch {
            try {
                //检测班级是否有效
                var groupValidaty = QA_GROUPT_INVALID
                val teacherGroupEntitiesResponse = RetrofitHelper.yxtService.groupInfo(
                    GroupInfosRequest(
                       mutableListOf(groupId)
                    )
                )
                // The group counts as valid if any returned entity's activeEndMs is not yet past.
                // For example, an end of now+1000 ms passes and now-1 ms fails. A null or empty
                // obj keeps it invalid.
                teacherGroupEntitiesResponse.obj?.let {
                    for (entity in it) {
                        val currentTime = System.currentTimeMillis()
                        if (entity.activeEndMs >= currentTime) {
                            groupValidaty = QA_VALID//未结束即有效
                        }
                    }
                }
                //优先检测班级
                if (groupValidaty == QA_GROUPT_INVALID) {
                    validaty.value = QaValidaty(groupValidaty, "班级无效")
                    // Returning here skips the student lookup, so a group failure is reported
                    // ahead of any student failure.
                    return@launch
                }
                //检测学生是否在班级
                var studentValidaty = QA_STUDENT_INVALID
                val studentsResponse = RetrofitHelper.yxtService
                    .getStudentByGroupId(GroupInfoRequest(groupId))
                // The student is valid only if some listed student's non-null id equals studentId.
                // A null obj, null students or null ids all leave it invalid.
                studentsResponse.obj?.let {
                    it.students?.let { students ->
                        for (student in students) {
                            student.id?.let {
                                if(it == studentId){
                                    studentValidaty = QA_VALID
                                }
                            }
                        }
                    }
                }

                //效验学生是否有效
                if (studentValidaty == QA_STUDENT_INVALID) {
                    validaty.value = QaValidaty(studentValidaty, "学生无效")
                    return@launch
                }
                else {
                    // Success carries the default empty message.
                    validaty.value = QaValidaty(studentValidaty)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        return validaty
    }

    fun deleteQa(qaId: Long): LiveData<Boolean> {
        val deleteLiveData = MutableLiveData<Boolean>()
        viewModelScope.launch {
            try {
                val response = RetrofitHelper.yxtService.hideQaThread(
                    HideQAThreadReq(qaId)
                )
                // Posts true only when the server reports success; an exception posts false, so
                // observers get exactly one value either way.
                deleteLiveData.value = response.isSuccessful()
            } catch (ex: Exception) {
                ex.printStackTrace()
                deleteLiveData.value = false
            }
        }
        return deleteLiveData
    }

}
