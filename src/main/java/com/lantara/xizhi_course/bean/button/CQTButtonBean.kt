package com.lantara.xizhi_course.bean.button

/**
 * A button the server asks for: its id, its type (18 next activity, 19 next scene, 20 submit Q&A,
 * 22 suspend, 23 close), its style and its text.
 */
class CQTButtonBean {
    var id = 0
    var type = 0
    var style = 0
    var text: String? = null
}
