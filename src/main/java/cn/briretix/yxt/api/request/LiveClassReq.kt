/*
 * Paged live class request; taskType starts as a list holding 1, and pageSize starts at 3.
 */
package cn.briretix.yxt.api.request

class LiveClassReq(
    var startTime: Long,
    var pageStart: Int
) : BasicReq() {
    var taskType: List<Int>  = arrayListOf<Int>().apply {
        add(1)
    }
    var pageSize: Int = 3
}
