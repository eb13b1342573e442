/*
 * Entry point for the homework module: it keeps the Application passed to init and turns a
 * homework record into an Intent for the matching screen. A record can be passed in directly, or
 * fetched by id first, in which case the network callback hands the loaded record to the same
 * routing method. init should run before any launch call, because every Intent built in
 * launchHomeworkPage uses the stored Application as its context.
 */
package com.lantara.xizhi_homework.base

import android.app.Application
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.lantara.xizhi_common.bean.homework.UserHomeworkData
import com.lantara.xizhi_homework.business.dohomework.DoHomeworkActivity
import com.lantara.xizhi_homework.business.dohomework.exercisemodel.DoHomeworkPracticeModeActivity
import com.lantara.xizhi_homework.business.exam.ExamCoverActivity
import com.lantara.xizhi_homework.business.homeworklist.HomeworkListActivity
import com.lantara.xizhi_homework.net.HomeworkHttpServiceManager
import com.lorvora.xizhi_net.base.BaseObserver
import com.lorvora.xizhi_net.dto.ErrorData
import com.lorvora.xizhi_net.dto.ResultData
import java.io.Serializable

object XiZhiHomework {

    /**
     * Stays null until init is called, and is read as the context for each Intent built below.
     */
    var mApplication: Application? = null

    fun init(application: Application) {
        mApplication = application
    }

    /**
     * 跳转到作业列表页面
     */
    fun launchHomeworkListPage(){
        ActivityUtils.startActivity(HomeworkListActivity::class.java)
    }

    /**
     * 打开作业/考试页面
     */
    fun launchHomeworkPage(userHomeworkData: UserHomeworkData) {
        // Type 2 opens practice mode, type 1 is an exam, and any other value opens the normal
        // homework screen; each target receives the id under a different extra key.
        val intent: Intent = when (userHomeworkData.type) {
            2 -> { //训练
                Intent(mApplication, DoHomeworkPracticeModeActivity::class.java).also {
                    it.putExtra("HOMEWORK_ID", userHomeworkData.id)
                }
            }
            1 -> { //考试
                // An exam with a non-zero status goes straight to the answering screen, while
                // status 0 shows the cover page first.
                if (userHomeworkData.status != 0) {
                    Intent(mApplication, DoHomeworkActivity::class.java).also {
                        it.putExtra("DoHomeworkActivity.HOMEWORK_ID", userHomeworkData.id)
                    }
                } else {
                    Intent(mApplication, ExamCoverActivity::class.java).apply {
                        putExtra("homeworkId", userHomeworkData.id)
                        putExtra("title", userHomeworkData.homework.name)
                        putExtra(
                            "homeworkTotalScore",
                            userHomeworkData.homework_total_score
                        )
                        // The raw duration is divided by 60 here, so 5400 becomes 90, but the end
                        // time below multiplies the same raw value by 1000.
                        putExtra("duration", userHomeworkData.duration / 60)
                        putExtra(
                            "startTime",
                            userHomeworkData.homework.start_time * 1000L
                        )
                        // With force_submit set, start_time 1000 and duration 600 give 1000000 +
                        // 600000 = 1600000; without it the end time is 0.
                        putExtra(
                            "endTime",
                            if (userHomeworkData.homework.force_submit) (userHomeworkData.homework.start_time * 1000L + userHomeworkData.duration * 1000) else 0L
                        )
                        // The cast to Serializable lets the score list travel as an Intent extra.
                        putExtra("detail", userHomeworkData.homework_score_list as Serializable)
                    }
                }
            }
            else -> { //作业
                Intent(mApplication, DoHomeworkActivity::class.java).also {
                    it.putExtra("DoHomeworkActivity.HOMEWORK_ID", userHomeworkData.id)
                }
            }
        }

        ActivityUtils.startActivity(intent)
    }

    /**
     * 打开作业
     * @param homeworkId 作业id
     */
    fun launchHomeworkPage(homeworkId: String) {
        // The fetch is asynchronous, so no page opens until onNext delivers the record.
        HomeworkHttpServiceManager.getHomeworkById(homeworkId, object : BaseObserver<ResultData<UserHomeworkData>>(){
            /**
             * 获取成功，打开对应页面
             */
            override fun onNext(t: ResultData<UserHomeworkData>) {
                val userHomeworkData = t.data
                // Reuses the overload above so both entry points route the same way.
                launchHomeworkPage(userHomeworkData)
            }

            /**
             * 获取数据报错，提示用户错误消息
             */
            override fun onError(errorData: ErrorData) {
                ToastUtils.showShort(errorData.msg)
            }

        })
    }

}
