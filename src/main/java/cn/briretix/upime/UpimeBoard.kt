package cn.briretix.upime

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import cn.briretix.Globals
import cn.briretix.bridge.AVManager
import cn.briretix.bridge.DataManager
import cn.briretix.bridge.FlutterModule
import com.briretix.plasoliveclassandroidsdk.R
import io.flutter.plugin.common.MethodChannel
import java.lang.ref.WeakReference

/**
 * The live-class board: the Flutter whiteboard on the cached engine, joined to the classroom data
 * and the RTC engine. It starts the class with Globals.upimeConfig.
 */
class UpimeBoard : AppCompatActivity() {
    private val module = FlutterModule.MODULE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Globals.currentUpimeBoard = WeakReference(this)
        setContentView(R.layout.activity_upime_board)
        DataManager.getInstance().init(this)
        AVManager.getInstance().init(this)
        module.init(this)
        module.addCommandHandler(DataManager.getInstance())
        module.addCommandHandler(AVManager.getInstance())
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_board, module.buildUI()).commit()
        }
        val params = mutableMapOf<String, Any>()
        Globals.upimeConfig?.addConfigToMap(params)
        module.startUpime(params)
    }

    /**
     * Leaving saves and clears the board first; the board closes once Flutter has cleared.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        module.clearUpime(object : MethodChannel.Result {
            override fun success(result: Any?) = finish()
            override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) = finish()
            override fun notImplemented() = finish()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        module.removeCommandHandler(DataManager.getInstance())
        module.removeCommandHandler(AVManager.getInstance())
        module.release()
        AVManager.getInstance().release()
        DataManager.getInstance().release()
        if (Globals.currentUpimeBoard?.get() == this) {
            Globals.currentUpimeBoard = null
        }
    }
}
