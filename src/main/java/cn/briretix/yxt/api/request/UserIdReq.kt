/*
 * Request holding a non-null list of integer user ids.
 */
package cn.briretix.yxt.api.request

class UserIdReq(
    var userId: List<Int>
) : BasicReq()
