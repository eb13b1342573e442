/*
 * Holds one review name string, null until it is set.
 */
package com.lantara.xizhi_course.bean.questionteach

class CQTReviewNameBean {
    var name: String? = null
}
