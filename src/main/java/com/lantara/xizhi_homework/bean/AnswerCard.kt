/*
 * Wraps the list of per-question answer entries for one sheet.
 */
package com.lantara.xizhi_homework.bean

data class AnswerCard(
    val answer_card: ArrayList<AnswerCardBean> //答题卡
)
