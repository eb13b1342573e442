package com.lantara.xizhi_common.views.options

/** The stem of a shown problem: whether its results show. */
data class ProblemsLibStemInfoBean(var isShowResult: Boolean)
