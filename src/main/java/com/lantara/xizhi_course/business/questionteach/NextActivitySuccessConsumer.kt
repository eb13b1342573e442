/*
 * An RxJava consumer for a successful next-activity request. It only hides the fragment's loading
 * dialog and does not read the result.
 */
package com.lantara.xizhi_course.business.questionteach

import com.lantara.xizhi_course.bean.questionteach.CourseTeachActivityBean
import com.lorvora.xizhi_net.dto.ResultData
import io.reactivex.functions.Consumer

/** The next activity has opened: the loading dialog goes. */
class NextActivitySuccessConsumer(private val fragment: QuestionTeachFragment) : Consumer<ResultData<CourseTeachActivityBean>> {
    override fun accept(result: ResultData<CourseTeachActivityBean>) {
        fragment.dismissLoading()
    }
}
