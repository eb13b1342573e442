/*
 * Group lookup request holding one string id; it does not extend BasicReq.
 */
package cn.briretix.yxt.api.request

class GetMyGroupsReq (val myId : String)
