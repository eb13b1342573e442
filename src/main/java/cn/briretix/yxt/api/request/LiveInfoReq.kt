/*
 * Live info request holding a nullable list of integer ids.
 */
package cn.briretix.yxt.api.request

class LiveInfoReq(var ids: List<Int>?) : BasicReq()
