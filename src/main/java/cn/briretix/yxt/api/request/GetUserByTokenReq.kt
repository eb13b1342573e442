/*
 * Token-based user request holding an integer org value.
 */
package cn.briretix.yxt.api.request

class GetUserByTokenReq(
    val org: Int
) : BasicReq()
