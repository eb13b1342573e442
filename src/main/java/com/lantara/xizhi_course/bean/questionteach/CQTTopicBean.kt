/*
 * Mutable topic holder with rich-text name and explanation lists, video data and an is_key flag;
 * every field can be null except is_key, which starts false.
 */
package com.lantara.xizhi_course.bean.questionteach

import com.lantara.xizhi_common.bean.RichTextBean
import com.lantara.xizhi_common.bean.media.ImageData
import com.lantara.xizhi_common.bean.media.VideoData

import java.util.ArrayList

class CQTTopicBean {
    constructor()

    /**
     * Property initializers run before this body, so these assignments overwrite the null
     * defaults; is_key and explanation_images keep theirs.
     */
    constructor(
        id: String?,
        name: String?,
        names: ArrayList<RichTextBean>?,
        explanation: String?,
        explanations: ArrayList<RichTextBean>?,
        video: ArrayList<VideoData>?
    ) {
        this.id = id
        this.name = name
        this.names = names
        this.explanation = explanation
        this.explanations = explanations
        this.video = video
    }

    var id: String? = null
    var name: String? = null
    var names: ArrayList<RichTextBean>? = null
    var explanation: String? = null
    var explanations: ArrayList<RichTextBean>? = null
    var video: ArrayList<VideoData>? = null

    var is_key = false // 是否是重点难点
    @Suppress("unused")
    var explanation_images: ArrayList<ImageData>? = null
}
