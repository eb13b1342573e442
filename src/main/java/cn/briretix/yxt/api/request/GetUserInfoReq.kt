/*
 * User info request whose org defaults to 1; it does not extend BasicReq.
 */
package cn.briretix.yxt.api.request

class GetUserInfoReq(
    val org: Int = 1
)
