package cn.briretix.bridge.msg

/**
 * Subscribes to the "control" messages of one type, read by interpreter.
 */
class CtrlMessageKey(type: Int?, interpreter: Class<out Message>) : MessageKey("control", type, interpreter)
