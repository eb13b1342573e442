package com.lorvora.xizhiflexiblerichtextlib.latexs.qflexiblerichtextview

/** An inline image of a rich text: its url, size in px and the stretch [start, end) of text it stands for. */
data class QInnerImageBean(val url: String, val width: Int, val height: Int, val start: Int, val end: Int)
