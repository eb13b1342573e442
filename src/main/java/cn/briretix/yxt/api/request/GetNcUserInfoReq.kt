/*
 * Request holding a list of integer user ids.
 */
package cn.briretix.yxt.api.request

class GetNcUserInfoReq(val userId: List<Int>) : BasicReq()
