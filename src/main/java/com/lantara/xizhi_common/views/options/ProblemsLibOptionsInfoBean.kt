package com.lantara.xizhi_common.views.options

/** The options of a shown problem: the picked index (-1 none), whether results show, whether the answer was submitted. */
data class ProblemsLibOptionsInfoBean(var selectedIndex: Int, var isShowResult: Boolean, var isSubmitted: Boolean)
