package com.lantara.xizhi_course.business.repository

import com.lantara.xizhi_course.net.ICourseService
import com.lorvora.xizhi_net.HttpServiceFactory

/**
 * The course service on XiZhiNet's base URL, as the common module makes its own.
 */
fun createCourseService(): ICourseService = HttpServiceFactory.createRetrofitService(ICourseService::class.java)
