package cn.briretix.upime

import cn.briretix.data.User

/**
 * What a live class is launched with: the class query, who joins and the board settings.
 */
class ClassConfig : UpimeConfig() {
    var classURL: String = ""
    var token: String? = null
    var host: String? = null
    var userName: String? = null
    // 课堂功能位，见 Globals.liveClassFeatures
    var features: Int = 0
    var classMember: List<User> = emptyList()
    var enableLiveSign: Boolean = false
    var enableVote: Boolean = false
    var isMultiClass: Boolean = false
    var hideOtherClient: Boolean = false
    var mobileTeaching: Boolean = false

    // Callers set these board options by setter name; Kotlin offers no setter functions for the
    // inherited properties, so they are declared here.
    @JvmName("useNewSmallBoard")
    fun setUseNewSmallBoard(value: Boolean) { useNewSmallBoard = value }
    @JvmName("enableInteractPpt")
    fun setEnableInteractPpt(value: Boolean) { enableInteractPpt = value }
    @JvmName("supportUndo")
    fun setSupportUndo(value: Boolean) { supportUndo = value }
    @JvmName("teachToolTypes")
    fun setTeachToolTypes(value: Int) { teachToolTypes = value }

    override fun addConfigToMap(map: MutableMap<String, Any>) {
        super.addConfigToMap(map)
        map["enableLiveSign"] = enableLiveSign
        map["enableVote"] = enableVote
    }
}
