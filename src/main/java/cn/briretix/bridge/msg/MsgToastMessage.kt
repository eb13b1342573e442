/*
 * Reads element 1 as an Int flag: 1 enables, any other number disables, and a null or non-Int
 * value fails the cast.
 */
package cn.briretix.bridge.msg

class MsgToastMessage(method: String, params: Any?) : CTMessage(method, params) {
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
