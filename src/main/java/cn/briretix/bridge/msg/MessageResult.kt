package cn.briretix.bridge.msg

import io.flutter.plugin.common.MethodChannel

/**
 * Flutter's answer to a message sent from here; ignored unless overridden.
 */
open class MessageResult : MethodChannel.Result {
    override fun success(result: Any?) {}

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}

    override fun notImplemented() {}
}
