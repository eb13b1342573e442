/*
 * Error value carrying an optional code, DEFAULT unless given, and any payload.
 */
package cn.briretix.yxt.api

class YxtError(val code: Int? = ErrorCode.DEFAULT, val data: Any? = null)
