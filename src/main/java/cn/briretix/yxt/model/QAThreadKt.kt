package cn.briretix.yxt.model

/**
 * Extensions for [QAThread] to support logic based on the Status of the object.
 * @see [QAThread.status]
 */
fun QAThread.isTeacherReplied() = (status and 0x01) == 1
