package com.lantara.xizhi_homework.net

import com.lorvora.xizhi_net.HttpServiceFactory

/** The homework services on the base URL given to the SDK. */
fun createHomeworkService(): IHomeworkService = HttpServiceFactory.createRetrofitService(IHomeworkService::class.java)

fun createFeedbackService(): IFeedbackService = HttpServiceFactory.createRetrofitService(IFeedbackService::class.java)
