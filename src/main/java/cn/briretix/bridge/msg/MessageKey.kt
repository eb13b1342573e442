/*
 * Lookup key for messages: equality and hash use only method and type, so interpreter does not
 * affect matching.
 */
package cn.briretix.bridge.msg

open class MessageKey constructor(
    val method: String,
    val type: Int? = null,
    val interpreter: Class<out Message> = Message::class.java
) {
    constructor (method: String) : this(method, null, Message::class.java)
    constructor (method: String, type: Int?) : this(method, type, Message::class.java)

    override fun hashCode(): Int {
        var hash = method.hashCode()
        // A null or 0 type adds nothing; for example, type 2002 gives method.hashCode() + 74074.
        val offset = if (this.type == null || this.type == 0) 0 else this.type.hashCode()
        return hash + 37 * offset
    }

    override fun equals(other: Any?): Boolean {
        return if (other is MessageKey) method == other.method && type == other.type else super.equals(
            other
        )
    }
}
