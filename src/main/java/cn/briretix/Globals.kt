/*
 * Holds process-wide state for the live-class SDK in one singleton: the app context, host URLs,
 * login token, user and listener references, whiteboard geometry and a feature bitmask. Assigning
 * query parses it into the current LiveClassConfig, and most role, meeting and dimension getters
 * read from that config. Because they read the config at call time, resetMeetingConfig changes
 * their results at once. Feature checks test single bits of liveClassFeatures. runOnUiThread and
 * setWhiteBoard are the only members that touch the main thread or publish events through
 * SubjectManager.
 */
package cn.briretix

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import cn.briretix.bridge.EnvFactory
import cn.briretix.bridge.IEnvFactory
import cn.briretix.bridge.SubjectManager
import cn.briretix.data.LiveClassConfig
import cn.briretix.data.User
import cn.briretix.upime.ClassConfig
import cn.briretix.upime.ILessonProvider
import cn.briretix.upime.ILiveClassListener
import cn.briretix.upime.IMiniLessonListener
import cn.briretix.upime.IPrepareLessonListener
import cn.briretix.upime.IResourceProvider
import cn.briretix.upime.MiniLessonConfig
import cn.briretix.upime.ScanCodeFinishCallBack
import cn.briretix.upime.ScanCodeListener
import cn.briretix.upime.UpimeBoard
import cn.briretix.upime.UpimeConfig
import cn.briretix.upime.UpimeParameter
import com.google.gson.Gson
import com.briretix.plasoliveclassandroidsdk.util.CommUtil
import java.lang.ref.WeakReference
import java.util.LinkedHashMap

object Globals {
    private val CLOUD = 2
    private val LOCAL = 1

    var context: Context? = null
    var appId: String? = null
    const val DEBUG = false
    const val TAG = "BriretixLCSDK"
    val GSON = Gson()
    /**
     * Held weakly, so this does not keep the board alive; callers can get null from get() once the
     * board is collected.
     */
    var currentUpimeBoard: WeakReference<UpimeBoard>? = null
    var host = "https://www.sdk-vendor.example"
    var logHost = "https://log.sdk-vendor.example"
    var userName: String? = null
    internal var config = LiveClassConfig()
    var query: String = ""
        set(value) {
            config.parseQuery(value)
            field = value
        }
    val liveClassConfig get() = config
    var envFactory: IEnvFactory = EnvFactory()
    var token: String? = null
    var murl: String? = null
    var parameter: UpimeParameter? = null
    val userType get() = config.userType
    val onlineMode get() = config.onlineMode
    val videoDimension get() = config.videoDimension
    val meetingId get() = config.meetingId
    fun isAudio() = config.isAudio()
    fun isVideo() = config.isVideo()
    private val queryUrl: Uri get() = Uri.parse("https://www.sdk-vendor.example?${query}")

    var left: Double = 0.0
    var top: Double = 0.0
    var whiteBoardWidth: Double = 0.0
    var whiteBoardHeight: Double = 0.0
    var users: List<User>? = null
    var prepareLessonListener: IPrepareLessonListener? = null
    var miniLessonListener: IMiniLessonListener? = null
    var lessonProvider: ILessonProvider? = null
    var liveClassListener: ILiveClassListener? = null
    var liveClassFeatures: Int = 0
    val isSpeaker get() = config.userType == "speaker"
    val isAssistant get() = config.userType == "assistant"
    val isWebAssistant get() = config.userType == "webassistant"
    /**
     * Visitors count as listeners too, so isListener is true for either role.
     */
    val isListener get() = config.userType == "listener" || isVisitor
    val isVisitor get() = config.userType == "visitor"
    val isLiveClass get() = config.meetingId != null
    /**
     * endTime is treated as seconds; for example, an endTime of 1700 gives 1700000 milliseconds,
     * and a null endTime gives null.
     */
    val endTimeInMillis get() = config.endTime?.let { it * 1000 }
    var isCameraVisible: Boolean = false
    var supportCustomResourceCenter = false
    var resourceProvider: IResourceProvider? = null
    var isPad: Boolean = false
    fun parse(query: String):Map<String, String> {
        // Empty pairs are skipped, and a pair without "=" gets an empty value. For duplicate keys
        // the last one wins, and first-insertion order is kept.
        val map = LinkedHashMap<String, String>()
        query.split("&").forEach {
            if (it.isEmpty()) return@forEach
            val split = it.split("=", limit = 2)
            map[split[0]] = split.getOrElse(1) { "" }
        }
        return map
    }
    /**
     * Replaces the config with a fresh one but leaves query untouched, so query can disagree with
     * the config until it is assigned again.
     */
    fun resetMeetingConfig() {
        config = LiveClassConfig()
    }

    /**
     * Negative values are ignored, and nothing changes when endTime is null. Each unit adds 60 to
     * endTime, so with endTime 1000 and timeMillions 5 the result is 1300.
     */
    fun delayMeetting(timeMillions:Int) {
        if (timeMillions < 0) return
        config.endTime?.apply {
            config.endTime = this + (timeMillions * 60)
        }
    }

    fun toUser(): User = User().apply {
        env = Uri.parse(host).host
        access_token = token
        name = config.userName ?: userName
        loginName = config.loginName
        online = 1
        role = config.userType
    }

    fun isPad(context: Context): Boolean {
        return CommUtil.isPad(context)
    }

    var upimeConfig: UpimeConfig? = null
    /**
     * True only for a ClassConfig that is not multi-class; a MiniLessonConfig or a missing config
     * gives false.
     */
    fun isOneClass() = upimeConfig?.let {
        if (it is ClassConfig) {
            !it.isMultiClass
        } else {
            false
        }
    } ?: false

    fun getHideOtherClient() = upimeConfig?.let {
        if (it is ClassConfig) {
            it.hideOtherClient
        } else {
            false
        }
    } ?: false

    var handler: Handler? = null

    fun flutterDimensionRatio(): Double = config.flutterDimensionRatio

    fun dimension(): String? = config.d_dimension
    fun flutterWidth(): Double = config.flutterWidth

    fun flutterHeight(): Double = config.flutterHeight

    fun cameraHeight(): Double = config.cameraHeight

    /**
     * Runs the runnable at once when already on the main thread; otherwise it posts to a
     * main-looper Handler, created on first need.
     */
    fun runOnUiThread(runnable: Runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run()
            return
        }
        if (handler == null) {
            handler = Handler(Looper.getMainLooper())
        }
        handler?.post(runnable)
    }

    /**
     * The order sets priority. Mobile teaching on a ClassConfig forces 1. Next comes the
     * ClassConfig's own openFileMode, then the query's openFileMode if it parses as an Int. A
     * MiniLessonConfig uses its own value. Every other case yields 0.
     */
    fun getOpenFileMode() : Int {
        upimeConfig?.apply {
            if (this is ClassConfig && mobileTeaching) {
                return 1
            }
        }
        upimeConfig?.apply {
            if (this is ClassConfig) {
                this.openFileMode?.apply {
                    return this
                }
                config.openFileMode?.toIntOrNull()?.apply {
                    return this
                }
            } else if (this is MiniLessonConfig) {
                openFileMode?.apply {
                    return this
                }
            }
        }
        return 0
    }

    fun setWhiteBoard(l:Double, t:Double, w: Double, h: Double) {
        // Publishes a camera-zone change only when a coordinate actually differs, so repeated
        // calls with the same rectangle send no events.
        if (left != l || top != t || whiteBoardWidth != w || whiteBoardHeight != h) {
            left = l
            top = t
            whiteBoardWidth = w
            whiteBoardHeight = h
            SubjectManager.getInstance().publishCamZoneChange(true)
        }
    }
    var scanCode: ScanCodeListener? = null
    var scanCodeFinish: ScanCodeFinishCallBack? = null

    var inviteCode: String? = null

    // 0 没有  1 本地 2 网盘 3 本地和网盘
    fun supportCloudDiskType() : Int {
        // With a resource provider that supports the resource center, the result is 3 if the
        // UpimeConfig allows local files. It is 2 otherwise, including when no UpimeConfig is set.
        // Without one, local-file support alone gives 1, else 0.
        resourceProvider?.apply {
            if (supportResourceCenter()) {
                upimeConfig?.apply {
                    if (supportLocalFile) {
                        return 3
                    } else {
                        return 2
                    }
                }
                return 2
            }
        }
        upimeConfig?.apply {
            if (supportLocalFile) {
                return 1
            } else {
                return 0
            }
        }
        return 0
    }

    fun supportCast() : Boolean {
        // Each feature check tests one bit of liveClassFeatures; for example, a value of 48 (bits
        // 4 and 5) makes supportCast and supportQiangDaQi true and the other checks false.
        return (liveClassFeatures and (1 shl 4)) != 0
    }

    fun supportQiangDaQi() : Boolean {
        return (liveClassFeatures and (1 shl 5)) != 0
    }

    object SuffixInterface {
        val UPLOAD = "/api/upload"
    }

    fun supportRedPacket() = (liveClassFeatures and (1 shl 3)) != 0

    fun supportSmallBoard() =  (liveClassFeatures and (1 shl 2)) != 0

    fun supportTouzi() =  (liveClassFeatures and (1 shl 6)) != 0

    fun supportVideoMark() =  (liveClassFeatures and (1 shl 1)) != 0
}
