/*
 * Presenter for the exam cover screen. startHomework asks the server to start the given homework
 * and reports the result to the attached view through ExamCoverInterface.
 */
package com.lantara.xizhi_homework.business.exam

import android.content.Context
import com.lantara.xizhi_common.base.BasePresenter
import com.lantara.xizhi_homework.net.HomeworkHttpServiceManager
import com.lantara.xizhi_common.utils.NetworkUtil
import com.lorvora.xizhi_net.base.BaseObserver
import com.lorvora.xizhi_net.dto.ErrorData
import com.lorvora.xizhi_net.dto.ResultData

class ExamCoverPresenter: BasePresenter<ExamCoverInterface>() {
    fun startHomework(context: Context?, homeworkId: String?){
        // If the view reference is null or already cleared, nothing runs and no request is sent.
        mViewRef?.get()?.apply {
            // When offline, no request is sent and startFailure is called so the view gets
            // feedback.
            if (NetworkUtil.isNetworkConnected(context)){
                HomeworkHttpServiceManager.startHomework(object : BaseObserver<ResultData<Any>>(){
                    override fun onNext(t: ResultData<Any>) {
                        // Any emitted ResultData counts as success; its contents are not checked.
                        startSuccess()
                    }

                    override fun onError(errorData: ErrorData) {
                        // The server error message goes straight to the view for display.
                        startFailure(errorData.msg)
                    }
                }, homeworkId)
            } else {
                startFailure("当前网络不给力！")
            }
        }
    }
}
