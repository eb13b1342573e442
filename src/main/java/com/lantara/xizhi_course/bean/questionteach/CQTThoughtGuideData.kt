package com.lantara.xizhi_course.bean.questionteach

import com.lantara.xizhi_common.bean.media.ImageData

/**
 * A guide question: its text and pictures, a hint, and the topics it rests on.
 */
class CQTThoughtGuideData {
    var question: String? = null
    var image_list: List<ImageData>? = null
    var question_hint: String? = null
    var important_topics: ArrayList<CQTTopicBean>? = null
}
