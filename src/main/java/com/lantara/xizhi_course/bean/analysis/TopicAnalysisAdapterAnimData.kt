package com.lantara.xizhi_course.bean.analysis

/**
 * The analysis row to play next, and whether it is the last one.
 */
class TopicAnalysisAdapterAnimData(val currentPosition: Int, val isCurrentEnd: Boolean)
