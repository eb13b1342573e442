package com.lorvora.xizhiflexiblerichtextlib.latexs.qflexiblerichtextview

/** The pieces a rich text is split into, each at its position in the text. */
object QTokenizer {
    open class TOKEN(val position: Int, val text: CharSequence)

    /** An inline image label: the image's url and size in px. */
    class INNER_IMAGE(position: Int, val url: String, text: CharSequence, val width: Int, val height: Int) :
        TOKEN(position, text)
}
