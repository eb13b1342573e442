package cn.briretix.bridge.msg

/**
 * A "control" message: params holds "message", a list whose first entry is the message type.
 */
open class CTMessage(method: String, params: Any?) : Message(method, params) {
    var params_: List<Any?> = emptyList()

    override fun parse() {
        params_ = ((params as? Map<*, *>)?.get("message") as? List<Any?>) ?: emptyList()
        type = params_.firstOrNull() as? Int
    }
}
