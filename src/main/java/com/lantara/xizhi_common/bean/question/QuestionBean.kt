package com.lantara.xizhi_common.bean.question

import androidx.annotation.Keep

import com.lantara.xizhi_common.bean.media.ImageData

// 强制以下类和字段不被混淆
@Keep
data class QuestionBean(var id: String,//question_id
                        var question_type: Int,//题目类型
                        var subject_answer_format: Int?,//题型
                        var source: String,
                        var teachable: Int?,
                        var stem: Stem,
                        var options: ArrayList<Option>,
                        var blank_answers: ArrayList<Blank>,
                        var subject_answers: ArrayList<Blank>,
                        var subsection: Subsection?,
                        var explanation_images: ArrayList<ImageData>?,
                        val unsorted_options: ArrayList<SortOption>,
                        val sorted_answers: ArrayList<String>,
                        val right_answers: ArrayList<Int>?
                        )
