/*
 * Reads mini-lesson values from the element list according to type. Type 2001 gives a draft flag
 * at element 1 and the duration at element 2, and type 2003 gives the duration at element 1. Other
 * types keep the defaults.
 */
package cn.briretix.bridge.msg

class MiniLessonMessage(method: String, params: Any?) : CTMessage(method, params) {
    var duration: Int = 0
    var isDraft: Boolean = false

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun parse() {
        super.parse()
        if (params != null) {
            if (type == 2001) {
                isDraft = params_[1] as Int? == 1
                duration = params_[2] as Int
            } else if (type == 2003) {
                duration = params_[1] as Int
            }
        }
        println("MiniLessonMessage parsed")
    }
}
