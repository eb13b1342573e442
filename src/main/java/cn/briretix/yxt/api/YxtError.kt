package cn.briretix.yxt.api

/**
 * code defaults to -1, the same value as ErrorCode.DEFAULT.
 */
class YxtError(val code: Int? = -1, val data: Any? = null)
