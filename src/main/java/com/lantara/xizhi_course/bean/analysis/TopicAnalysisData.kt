package com.lantara.xizhi_course.bean.analysis

/**
 * A row of the question analysis list: type 1 the header, type 2 a feature; openAnim is set once
 * the row's step has been played.
 */
class TopicAnalysisData(val type: Int, val cqtAnalysisFeatureBean: CQTAnalysisFeatureBean?) {
    var isOpenAnim = false
}
