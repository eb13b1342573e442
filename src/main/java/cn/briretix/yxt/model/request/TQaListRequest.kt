/*
 * Carries start, len and status as required mutable ints.
 */
package cn.briretix.yxt.model.request

data class TQaListRequest(var start: Int, var len: Int, var status: Int)
