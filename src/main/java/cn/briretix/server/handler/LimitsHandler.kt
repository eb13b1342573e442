/*
 * Turns a chat-limit code, the second element of params, into a forbidden-message flag: 11 allows
 * chat and 12 forbids it. The flag is stored in DataManager before it is published through
 * SubjectManager. Other codes are ignored.
 */
package cn.briretix.server.handler

import cn.briretix.bridge.DataManager
import cn.briretix.bridge.SubjectManager

class LimitsHandler() : BaseHandler(null) {
    val CHAT = 11
    val NO_CHAT = 12

    override fun handle(params: MutableList<Any>?) {
        val code = params?.get(1) as Int
        if (code == CHAT) {
            publisForbidden(false)
        } else if (code == NO_CHAT) {
            publisForbidden(true)
        }
    }

    fun publisForbidden(forbidden:Boolean){
        DataManager.getInstance().setForbiddenSendMessage(forbidden)
        SubjectManager.getInstance().publishMsgSendForbidden(forbidden)
    }
}
