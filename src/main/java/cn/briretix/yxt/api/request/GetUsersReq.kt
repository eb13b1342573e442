/*
 * Users request keyed by a nullable live class id.
 */
package cn.briretix.yxt.api.request

class GetUsersReq(
        val liveClassId: Int?
) : BasicReq()
