/*
 * Routes a board message to a handler by the value of its first entry. A null list, an empty list
 * or an unknown code is dropped before logging. Handlers are built once with this manager as their
 * service, so what they read reaches every callback registered here. ENABLE and DISABLE each get
 * an EnableHandler, and QUIZ and QUIZ_ANSWER each get a QuizHandler, which reads the code again to
 * tell the cases apart.
 */
package cn.briretix.server

import cn.briretix.server.handler.AVInfoHandler
import cn.briretix.server.handler.BaseHandler
import cn.briretix.server.handler.DynamicStateHandler
import cn.briretix.server.handler.EnableHandler
import cn.briretix.server.handler.GroupHandler
import cn.briretix.server.handler.LimitsHandler
import cn.briretix.server.handler.QuizHandler
import cn.briretix.server.handler.RedPacketHandler
import cn.briretix.server.handler.ScoreHandler
import cn.briretix.server.handler.ServerStateHandler
import cn.briretix.server.handler.StaticStateHandler
import com.briretix.plogger.upime.UpimeLog

/**
 * Reads the class server's messages that the board hands on (a list whose first entry is the
 * message code) with the handler of that code; the handlers tell the registered callbacks.
 */
class ServiceManager : BaseService() {
    /**
     * Keys are boxed Ints and lookup uses equals, so a code arriving as another number type, e.g.
     * a Long 3, finds no handler.
     */
    private val handlers: Map<Any, BaseHandler> = mapOf(
        STATIC_STATE to StaticStateHandler(this),
        DYNAMIC_STATE to DynamicStateHandler(this),
        ENABLE to EnableHandler(this),
        DISABLE to EnableHandler(this),
        SERVER_STATE to ServerStateHandler(this),
        LIMITS to LimitsHandler(),
        AV_INFO to AVInfoHandler(this),
        GROUP to GroupHandler(this),
        QUIZ to QuizHandler(this),
        QUIZ_ANSWER to QuizHandler(this),
        SCORE to ScoreHandler(this),
        RED_PACKET to RedPacketHandler(this)
    )

    fun handle(method: String, params: List<Any?>?) {
        val handler = params?.firstOrNull()?.let { handlers[it] } ?: return
        UpimeLog.d(TAG, "handle $method $params")
        // The handler gets the same list object, code included at index 0, so its positions count
        // from 1.
        handler.handle(params as MutableList<Any>)
    }

    companion object {
        private const val TAG = "ServiceManager"
        // Message codes.
        const val STATIC_STATE = 1
        const val DYNAMIC_STATE = 2
        const val ENABLE = 3
        const val DISABLE = 4
        const val SERVER_STATE = 5
        const val LIMITS = 6
        const val AV_INFO = 7
        const val GROUP = 8
        const val QUIZ = 9
        const val QUIZ_ANSWER = 10
        const val SCORE = 11
        const val RED_PACKET = 12
    }
}
