/*
 * Location info request; ids stays null unless the caller passes a list.
 */
package cn.briretix.yxt.api.request

class LocationInfoReq(var ids: List<String>? = null) : BasicReq()
