/*
 * Date-range request: start and end seed dateFrom and dateTo, and paging starts at page 0 with
 * size 10.
 */
package cn.briretix.yxt.api.request

class RecordReq(start: Long, end: Long) : BasicReq() {
    var pageStart: Int = 0
    var pageSize: Int = 10
    var dateFrom: Long? = start
    var dateTo: Long? = end
}
