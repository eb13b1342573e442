/*
 * Builds an inner-send control message whose two elements are command 3003 and the given mirror
 * code.
 */
package cn.briretix.server.req.control

import cn.briretix.server.req.ControlRequest

class MirrorRequest(
    var mirrorCode: Int): ControlRequest() {

    init {
        setSendType(INNER)
    }

    override fun buildControlMessage(): List<Any> {
        // 3003: mirror control command
        return mutableListOf(3003, mirrorCode)
    }
}
