package cn.briretix.upime

import android.content.Context
import android.content.Intent
import cn.briretix.Globals

/**
 * Launches live classes on the board (what YxtSDK.getStyleUpime() hands out).
 */
class StyleUpime(context: Context) {
    private val context: Context = context.applicationContext

    /**
     * Keeps the class's settings in Globals and opens the board, which starts the class.
     */
    fun launchLiveClass(config: ClassConfig, listener: ILiveClassListener?) {
        Globals.context = context
        Globals.upimeConfig = config
        Globals.liveClassListener = listener
        Globals.query = config.classURL
        Globals.token = config.token
        config.host?.let { Globals.host = it }
        Globals.userName = config.userName
        Globals.liveClassFeatures = config.features
        Globals.users = config.classMember
        context.startActivity(Intent(context, UpimeBoard::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
