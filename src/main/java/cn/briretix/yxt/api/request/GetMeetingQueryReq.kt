/*
 * Meeting query request holding one integer id.
 */
package cn.briretix.yxt.api.request

class GetMeetingQueryReq (val id : Int) : BasicReq()
