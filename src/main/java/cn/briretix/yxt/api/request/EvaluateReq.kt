/*
 * Evaluation request holding an id and a live class id, both nullable.
 */
package cn.briretix.yxt.api.request

class EvaluateReq(
    var id: String?,
    var liveClassId: Int?
) : BasicReq()
