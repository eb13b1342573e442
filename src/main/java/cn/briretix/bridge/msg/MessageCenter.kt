package cn.briretix.bridge.msg

import io.flutter.plugin.common.MethodChannel

/**
 * Hands the board's calls to their subscribers. A subscriber's key names the method and, for
 * "control", the message type; each subscriber gets the call read by its key's interpreter, in
 * subscription order, until one answers it. A call nobody answers is acknowledged with null.
 */
object MessageCenter {
    private val subscriptions = mutableListOf<Pair<MessageObserver, MessageKey>>()

    fun subscribe(observer: MessageObserver, key: MessageKey) {
        subscriptions.add(observer to key)
    }

    fun unsubscribe(observer: MessageObserver) {
        subscriptions.removeAll { it.first == observer }
    }

    fun process(method: String, args: Any?, result: MethodChannel.Result) {
        val type = if (method == "control") CTMessage(method, args).apply { parse() }.type else null
        val key = MessageKey(method, type)
        for ((observer, subscribed) in subscriptions.toList()) {
            if (subscribed != key) continue
            val message = subscribed.interpreter.getConstructor(String::class.java, Any::class.java)
                .newInstance(method, args)
            message.parse()
            if (observer.onMessage(message, result)) return
        }
        result.success(null)
    }

    /**
     * Subscribers get a message sent from here as if the board had sent it.
     */
    fun simulateReceiveMessage(message: Message) {
        process(message.method, message.params, MessageResult())
    }
}
