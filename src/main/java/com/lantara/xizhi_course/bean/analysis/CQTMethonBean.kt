package com.lantara.xizhi_course.bean.analysis

import com.lantara.xizhi_common.bean.RichTextBean
import com.lantara.xizhi_common.bean.media.VideoData

/**
 * The method (knowledge point) an analysis step uses; the same fields as a CQTTopicBean.
 */
class CQTMethonBean {
    var id: String? = null
    var name: String? = null
    var names: ArrayList<RichTextBean>? = null
    var explanation: String? = null
    var explanations: ArrayList<RichTextBean>? = null
    var video: ArrayList<VideoData>? = null
}
