/*
 * Pairs a blank's id with the user's answer, and result starts as false.
 */
package com.lantara.xizhi_homework.bean

data class BlankAnswer(
    var blank_id: String, //空id
    var answer: String?, //答案
    var result: Boolean = false // 判空结果
)
