/*
 * Reads a connection message's reason code. When the class was ended by the speaker, it also reads
 * the login name at element 2 and resolves it to a display name through DataManager.
 */
package cn.briretix.bridge.msg

import cn.briretix.bridge.DataManager

class ConnectMessage(method: String, params: Any?) : CTMessage(method, params) {
    var reasonId = 0
    var name: String? = null
    private var loginName: String? = null

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    override fun parse() {
        super.parse()
        // index from 1
        reasonId = params_[1] as Int
        if (isClassEndBySpeaker) {
            loginName = params_[2] as String?
            name = loginName?.let {
                // Falls back to the login name when no user or user name is found; a null login
                // name leaves name null.
                DataManager.getInstance()?.getUserByLoginName(it)?.name ?: loginName
            }
        }
    }

    private val isClassEndBySpeaker: Boolean
        get() = reasonId == CLASS_ENDED_BY_SPEAKER

    companion object {
        const val KICKED = 6
        const val KICKED_BY_SELF = 3
        const val CLASS_ENDED = 10
        const val CLASS_ENDED_BY_SPEAKER = 12
    }
}
