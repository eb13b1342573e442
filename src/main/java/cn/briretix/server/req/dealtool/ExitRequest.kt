package cn.briretix.server.req.dealtool

import cn.briretix.server.Method
import cn.briretix.server.req.Request

/**
 * Leaves the board, saving what is on it when save is set.
 */
class ExitRequest : Request(Method.DEALTOOL) {
    var save: Boolean = false

    override fun getParameter(): Any = mapOf("name" to "exit", "save" to save)
}
