package com.lantara.xizhi_course.bean.analysis

/**
 * A feature of the question's pattern (type 0 known, else to solve), with the text ranges of the
 * question it highlights.
 */
class CQTAnalysisFeatureBean {
    var type = 0
    var text: String? = null
    var highlights: ArrayList<CQTHighlightBean> = ArrayList()
}
