package com.lantara.xizhi_course.bean.qa

/**
 * The marks of a Q&A answer, one per blank or option: 0 wrong, 1 right.
 */
class CQTQaResponseData {
    var results: ArrayList<Int> = ArrayList()
}
