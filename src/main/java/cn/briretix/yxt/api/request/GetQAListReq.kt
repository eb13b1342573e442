/*
 * Paged QA list query with defaults start 0, len 10, status -1 and no name; not a BasicReq.
 */
package cn.briretix.yxt.api.request

class GetQAListReq {
    var name: String? = null
    var start: Int = 0
    var len: Int = 10
    var status = -1
}
