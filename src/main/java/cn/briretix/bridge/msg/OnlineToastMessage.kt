/*
 * Sets isEnabled only when element 1 is the Int 1; a null or non-Int value fails the cast in
 * parse.
 */
package cn.briretix.bridge.msg

class OnlineToastMessage(method: String, params: Any?) : CTMessage(method, params) {
    var isEnabled: Boolean = false

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun parse() {
        super.parse()
        isEnabled = params_[1] as Int == 1
    }
}
