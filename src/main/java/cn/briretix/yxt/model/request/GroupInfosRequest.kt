/*
 * Wraps a list of group ids to send together.
 */
package cn.briretix.yxt.model.request

data class GroupInfosRequest(var ids: List<Int>)
