package cn.briretix.bridge.msg

import cn.briretix.bridge.RequestResult

/**
 * Flutter's answer to a message sent from here; ignored unless overridden.
 */
open class MessageResult : RequestResult()
