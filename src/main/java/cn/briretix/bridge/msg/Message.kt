/*
 * Base message that sends itself through FlutterModule.MODULE and can be cloned and retargeted
 * with rebuild; subclasses fill their fields in parse.
 */
package cn.briretix.bridge.msg

import cn.briretix.bridge.FlutterModule

open class Message(method: String, var params: Any?) : Cloneable {
    var type: Int? = null
    var method: String = method
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    fun send() = send(MessageResult())
    /**
     * When true, the message first goes to MessageCenter.simulateReceiveMessage and is then still
     * sent; the inner send() call resolves to the no-argument overload.
     */
    fun send(simulateReceive: Boolean = false) {
        if (simulateReceive) {
            MessageCenter.simulateReceiveMessage(this)
        }
        send()
    }

    fun send(result: MessageResult) {
        FlutterModule.MODULE.send(this, result)
    }

    open fun parse() {
        println("Message parse")
    }

    open fun parseType() {}

    override fun toString(): String {
        return "${this::class.java.simpleName} $method $params"
    }

    /**
     * The clone copies every field of this message, then replaces only method and params.
     */
    @Throws(CloneNotSupportedException::class)
    fun rebuild(method: String, params: Any?): Message {
        return (clone() as Message).apply {
            this.method = method
            this.params = params
        }
    }
}
