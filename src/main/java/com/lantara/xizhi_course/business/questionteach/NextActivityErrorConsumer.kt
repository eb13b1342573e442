package com.lantara.xizhi_course.business.questionteach

import com.lorvora.xizhi_media.ToastUtil
import io.reactivex.functions.Consumer

/** The next activity could not be had: its reason is shown and the loading dialog goes. */
class NextActivityErrorConsumer(private val fragment: QuestionTeachFragment) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        ToastUtil.shortToast(fragment.activity, error.message ?: "网络连接失败")
        fragment.dismissLoading()
    }
}
