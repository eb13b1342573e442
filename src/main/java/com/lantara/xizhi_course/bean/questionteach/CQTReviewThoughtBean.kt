/*
 * Holds one review thought step as its description text, null until set.
 */
package com.lantara.xizhi_course.bean.questionteach

class CQTReviewThoughtBean {
    var description: String? = null
}
