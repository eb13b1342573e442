package com.lantara.xizhi_homework.bean

import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_common.bean.media.VideoData

/**
 * One node of the analysis tree: type 0 an idea (with its method), type 1 a step (with its text,
 * images, topic and the user's note). level 1..3 is the depth.
 */
class AnalysisDto {
    var id: String? = null
    var level = 0
    var type = 0
    var simple_description: String? = null
    var method: MethodDto? = null
    var with_note = false
    var text: String? = null
    var image_list: List<ImageData>? = null
    var topic: TopicDto? = null
    var note: NoteDto? = null
}

/** A solving method with its teaching videos. */
class MethodDto {
    var id: String? = null
    var name: String? = null
    var explanation: String? = null
    var video: List<VideoData>? = null
}

/** A knowledge topic with its teaching videos. */
class TopicDto {
    var id: String? = null
    var name: String? = null
    var explanation: String? = null
    @get:JvmName("getIs_important")
    var is_important = false
    var video: List<VideoData>? = null
}

/** The topic as the popup shows it. */
class TopicBean {
    var id: String? = null
    var name: String? = null
    var explanation: String? = null
    var important = false
    var video: List<VideoData>? = null
}

/** The user's error note on a step (id is the step's id): the error tags and a custom reason. */
class NoteDto {
    var id: String? = null
    var question_history_id: String? = null
    var tags: Array<String>? = null
    var text: String? = null
}

/** An error-reason tag. */
class MarkErrorData {
    var id: String? = null
    var name: String? = null
}

/** A question-feedback tag. */
class FeedbackData {
    var id: String? = null
    var name: String? = null
}

/** The feedback sent for a question: the chosen tag ids and a text. */
class RequestFeedbackData {
    var question_id: String? = null
    var tags: List<String>? = null
    var text: String? = null
}
