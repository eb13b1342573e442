package cn.briretix.bridge

import io.flutter.plugin.common.MethodChannel

/**
 * Flutter's answer to a request; each answer is ignored unless overridden.
 */
open class RequestResult : MethodChannel.Result {
    override fun success(result: Any?) {}

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {}

    override fun notImplemented() {}
}
