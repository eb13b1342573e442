/*
 * Wraps one group id in a mutable data class.
 */
package cn.briretix.yxt.model.request

data class GroupInfoRequest(var groupId: Int)
