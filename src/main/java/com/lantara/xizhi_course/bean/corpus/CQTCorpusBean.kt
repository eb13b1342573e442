package com.lantara.xizhi_course.bean.corpus

/**
 * One line the teacher says: its subtitle, and its voice as text and as a recording's address.
 */
class CQTCorpusBean {
    var subtitle: String? = null
    var voice: String? = null
    var voice_url: String? = null

    override fun toString(): String {
        return "CQTCorpusBean{subtitle='$subtitle', voice='$voice', voice_url='$voice_url'}"
    }
}
