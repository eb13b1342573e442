/*
 * Time-range request; taskType starts as a list holding 1, and pageStart starts at 0.
 */
package cn.briretix.yxt.api.request

class ScheducedReq(
    var startTime: Long,
    var endTime: Long
) : BasicReq() {
    var taskType: List<Int> = arrayListOf<Int>().apply {
        add(1)
    }
    var pageStart: Int = 0
}
