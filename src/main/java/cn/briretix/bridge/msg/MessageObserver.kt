package cn.briretix.bridge.msg

import io.flutter.plugin.common.MethodChannel

/**
 * Gets the messages it subscribed to; returns true when it has answered result itself.
 */
fun interface MessageObserver {
    fun onMessage(message: Message, result: MethodChannel.Result): Boolean
}
