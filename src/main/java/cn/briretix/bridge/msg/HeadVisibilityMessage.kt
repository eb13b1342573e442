/*
 * Carries a head height; the extra constructor builds a control message with the list [37,
 * height].
 */
package cn.briretix.bridge.msg

class HeadVisibilityMessage(method: String, params: Any?) : CTMessage(method, params) {
    var headHeight = 0.0

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    constructor(height: Double) : this("control", mutableMapOf("message" to listOf(37, height))) {
        this.headHeight = height
    }

    override fun parse() {
        super.parse()
        // A null element keeps the current height; going through Number lets Int and Double values
        // both convert.
        if (params_[1] != null)
            headHeight = (params_[1] as Number).toDouble()
    }
}
