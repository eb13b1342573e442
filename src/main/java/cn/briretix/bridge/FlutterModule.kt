/*
 * Owns one Flutter engine kept in FlutterEngineCache under ENGINE_NAME, plus the "upimeMethod"
 * MethodChannel on it, and carries calls between native callers and Dart in both directions. init
 * must run first: it sets the application context, the logger, the engine, the ServiceManager and
 * the channel. release tears these down, fully unless cache mode keeps the engine, and resetEngine
 * runs release and then init. Outgoing calls such as size, player, save, drafts and requests go
 * over the channel, several only once flutterReady or upimeChannelReady is set. Incoming Dart
 * calls enter at onFlutterMethodCall, which routes them to the resource provider, the
 * ServiceManager and MessageCenter.
 */
package cn.briretix.bridge

import android.content.Context
import android.text.TextUtils
import android.util.Log
import cn.briretix.Globals
import cn.briretix.bridge.msg.Message
import cn.briretix.bridge.msg.MessageCenter
import cn.briretix.bridge.msg.MessageResult
import cn.briretix.server.ServiceCallback
import cn.briretix.server.ServiceManager
import cn.briretix.server.req.Request
import cn.briretix.upime.LessonInfo
import com.briretix.plogger.upime.UpimeLog
import com.briretix.xlog.LogConfiguration
import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.RenderMode
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

abstract class FlutterModule {
    companion object {
        /**
         * Computed once when the companion is initialised, so every caller shares the same
         * instance.
         */
        val MODULE = findModule()

        /**
         * Picks the subclass by comparing string constants; with the constants shown, the first
         * comparison matches and InnerModule is returned.
         */
        private fun findModule(): FlutterModule {
            if (TextUtils.equals("yxtinflutter", "yxtinflutter")) {
                return InnerModule()
            } else if (TextUtils.equals("upime_sdk_module", "yxtinflutter")) {
                return UpimeSDKModule()
            }
            // Reached only when neither comparison matches.
            throw IllegalStateException("No flutter module found")
        }

        const val ENGINE_NAME = "recorder_engine"
    }

    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    var TAG = this.javaClass.simpleName
    protected var flutterReady = false
    /**
     * Kept so the size can be sent later, once the channel becomes ready; release clears it.
     */
    private var flutterSize: MutableMap<String, Any>? = null
    /**
     * Pending startup parameters that onReady consumes.
     */
    protected var setupParams: MutableMap<String, Any>? = null
    protected lateinit var context: Context
    protected var upimeChannel: MethodChannel? = null
    protected var upimeChannelReady = false
    protected var initialized = false
    protected var logDir: File? = null
    private var serviceManager: ServiceManager? = null
    /**
     * Decides whether a release without force keeps the engine alive.
     */
    private var cacheMode = false

    open fun init(context: Context, cacheEngine: Boolean = false) {
        UpimeLog.i(TAG, "init cacheEngine: $cacheEngine")
        // Repeated calls do nothing until release resets initialized, which happens only on the
        // forced or non-cache path.
        if (initialized) {
            return
        }
        // The application context is stored so the module never holds on to the caller's Activity.
        this.context = context.applicationContext
        initLogger(getSDKLogDir())
        this.cacheMode = cacheEngine
        // An engine already in the cache is reused, so only the first init creates one.
        if (!FlutterEngineCache.getInstance().contains(ENGINE_NAME)) {
            val engine = FlutterEngine(this.context)
            FlutterEngineCache.getInstance().put(ENGINE_NAME, engine)
        }
        this.serviceManager = ServiceManager()
        // The !! relies on the engine cached just above; without it this throws.
        upimeChannel = MethodChannel(getDartExecutor()!!, "upimeMethod")
        initialized = true
        UpimeLog.d(TAG, "Initialized with cache mode? $cacheMode")
    }

    fun setSize(left: Double, top: Double, width: Double, height: Double) {
        UpimeLog.d(TAG, "setSize: $left, $top, $width, $height")
        // Short keys l, t, w and h are what Dart receives; LinkedHashMap keeps them in that order.
        val args: MutableMap<String, Any> = LinkedHashMap()
        args["l"] = left
        args["t"] = top
        args["w"] = width
        args["h"] = height
        flutterSize = args
        setSizeInternal()
    }

    internal fun setSizeInternal() {
        // If the channel is not ready yet, the stored size waits until setSizeInternal is called
        // again.
        if (upimeChannelReady && flutterSize != null && upimeChannel != null) {
            upimeChannel!!.invokeMethod("setSize", flutterSize)
        }
    }

    open fun getSDKLogDir(): File? {
        // A log directory from Globals.parameter overrides the app's external "logs" directory,
        // which can be null when external storage is unavailable.
        return if (Globals.parameter?.logDir != null) {
            File(Globals.parameter?.logDir!!)
        } else {
            context.getExternalFilesDir("logs")
        }
    }

    /**
     * A value of -1 means no level has been configured.
     */
    protected var logLevel = -1
    open fun initLogger(logDir: File?) {
        Log.d(TAG, "initLogger ${Globals.parameter} logLevel: ${Globals.parameter?.logLevel} , localLevel: $logLevel")
        // Inside apply, the unqualified logLevel is the parameter's own property, so a configured
        // value is copied into this module's field.
        Globals.parameter?.apply {
            if (logLevel != -1) {
                this@FlutterModule.logLevel = logLevel
            }
        }
        if (logDir != null) {
            if (!logDir.exists()) {
                logDir.mkdirs()
            }
            this.logDir = logDir
            val logConfiguration = LogConfiguration.Builder()
                .logLevel(Int.MIN_VALUE)
                .build()
            // 7 * 24 * 3600 * 1000L = 604,800,000 ms, which is seven days, passed to
            // UpimeLog.init.
            UpimeLog.init(logConfiguration, this.logDir?.absolutePath, 7 * 24 * 3600 * 1000L, true)
            // The level is applied only when one was configured, so otherwise UpimeLog keeps its
            // default.
            if (logLevel != -1) {
                UpimeLog.i(TAG, "initLogger UpimeLog set logLevel: $logLevel")
                if (logLevel != -1) UpimeLog.setLogLevel(logLevel)
            }
        }
    }

    open fun startUpime(params: MutableMap<String, Any>) {
        Log.d(TAG, "startUpime: $params")
        Log.d(TAG, "startUpime ${Globals.parameter} global loglevel: ${Globals.parameter?.logLevel} dir: ${Globals.parameter?.logDir}")
        // Each watermark entry is added only when non-null; in this class params is only enriched
        // and logged, not sent.
        Globals.parameter?.waterMark?.apply { params["waterMark"] = this }
        Globals.parameter?.waterMarkSize?.apply { params["waterMarkSize"] = this }
        Globals.parameter?.waterMarkOpacity?.apply { params["waterMarkOpacity"] = this }
        Globals.parameter?.waterMarkDynamic?.apply { params["waterMarkDynamic"] = this }
        Globals.parameter?.apply {
            if (logLevel != -1) {
                params["logLevel"] = logLevel
                this@FlutterModule.logLevel = logLevel
                UpimeLog.i(TAG, "startUpime UpimeLog set logLevel: $logLevel")
                UpimeLog.setLogLevel(logLevel)
            }
        }
    }

    /**
     * 开始回放
     */
    open fun startLessonPlayer(params: MutableMap<String, Any>) {
        // Before Flutter reports ready, the request is dropped without notice.
        if (flutterReady) {
            Globals.parameter?.waterMark?.apply { params["waterMark"] = this }
            Globals.parameter?.waterMarkSize?.apply { params["waterMarkSize"] = this }
            Globals.parameter?.waterMarkOpacity?.apply { params["waterMarkOpacity"] = this }
            Globals.parameter?.waterMarkDynamic?.apply { params["waterMarkDynamic"] = this }
            upimeChannel?.invokeMethod("player", params)
        }
    }

    open fun uploadLesson(params: MutableMap<String, Any>, result: MethodChannel.Result) {
        // When Flutter is not ready, the call is skipped and result is never answered.
        if (flutterReady) {
            upimeChannel?.invokeMethod("save", params, result)
        }
    }

    open fun clearUpime(result: MethodChannel.Result?) {
        // The base version only logs.
        UpimeLog.d(TAG, "clearUpime. Released ServiceManager")
    }

    open fun resetEngine() {
        // The forced release destroys the engine even in cache mode, so init builds a fresh one
        // with the same cache flag.
        release(true)
        init(context, cacheMode)
        UpimeLog.w(TAG, "Flutter engine was reset")
    }

    open fun onReady() {
        flutterReady = true
        // Pending setup parameters are started once and then cleared, so a second onReady does not
        // restart them.
        setupParams?.let {
            startUpime(it)
            setupParams = null
        }
    }

    /**
     * The fragment attaches to the cached engine and does not destroy it, which leaves the
     * engine's lifetime to release.
     */
    open fun buildUI(): FlutterFragment {
        return FlutterFragment.withCachedEngine(ENGINE_NAME)
            .renderMode(RenderMode.texture)
            .destroyEngineWithFragment(false)
            .build()
    }

    open fun addCommandHandler(cb: ServiceCallback) {
        serviceManager?.addCallback(cb)
    }

    open fun removeCommandHandler(cb: ServiceCallback) {
        serviceManager?.removeCallback(cb)
    }

    open fun getDartExecutor(): DartExecutor? {
        // Both getters return null once release has removed the engine from the cache.
        return FlutterEngineCache.getInstance().get(ENGINE_NAME)?.dartExecutor
    }

    open fun getFlutterEngine(): FlutterEngine? {
        return FlutterEngineCache.getInstance().get(ENGINE_NAME)
    }

    private val SEND_BUG_REPORT = "_sendBugReport"
    open fun onFlutterMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val methodName = call.method
        UpimeLog.d(TAG, "PCMD NATIVE REV <-: Method:$methodName. Args:${call.arguments}")
        // getSignQuery is answered asynchronously from the resource provider's callback and skips
        // all other routing.
        if ("getSignQuery" == methodName) {
            Globals.resourceProvider?.signQuery(call.arguments as Map<String, Any>) { args ->
                UpimeLog.d(TAG, "getSignQuery callback $args")
                result.success(args)
            }
            return
        }
        // Only map arguments reach ServiceManager: a "message" list is forwarded as is, and
        // "upimeEvent" becomes the two-element list [name, value].
        if (call.arguments is Map<*, *>) {
            val args = call.arguments as Map<String, Any>
            if (args["message"] != null) {
                val msgArgs = args["message"] as List<Any>?
                serviceManager?.handle(methodName, msgArgs)
            } else if ("upimeEvent" == methodName) {
                val param: MutableList<Any?> = ArrayList()
                param.add(args["name"])
                param.add(args["value"])
                serviceManager?.handle(methodName, param)
            } else {
                UpimeLog.e(TAG, "invalid arguments from flutter.")
            }
        }
        // This check runs after the map branch, so a call such as "foo" carrying {"message":
        // [...]} is handled by ServiceManager and then by MessageCenter.process as well.
        if (SEND_BUG_REPORT == methodName) {
            serviceManager?.onSendBugReport(call.arguments.toString())
            result.success(1)

        } else {
            MessageCenter.process(methodName, call.arguments, result)
        }
    }

    fun release(force: Boolean = false) {
        // Pending timed results, the stored size and channel readiness are cleared on every
        // release.
        timeoutRequestResultSet.clear()
        flutterSize = null
        upimeChannelReady = false
        // In cache mode without force, the engine, channel, ready flag and initialized stay in
        // place, so a later init returns early.
        if (force || !cacheMode) {
            FlutterEngineCache.getInstance().get(ENGINE_NAME)?.destroy()
            FlutterEngineCache.getInstance().remove(ENGINE_NAME)
            upimeChannel = null
            flutterReady = false
            serviceManager?.release()
            serviceManager = null
            initialized = false
            UpimeLog.d(TAG, "Flutter engine is released")
        }
    }

    fun send(message: Message, result: MessageResult) {
        // There is no readiness check here; if the channel is null, the message is dropped.
        upimeChannel?.invokeMethod(message.method, message.params, result)
    }

    /**
     * TimeoutRequestResult 会被记录并开始计时，release 时清空
     */
    open fun sendRequest(
        request: Request,
        callback: MethodChannel.Result?
    ) {
        var result = callback
        // A TimeoutRequestResult is registered and starts timing before the call is sent, so
        // release can clear it.
        if (result is TimeoutRequestResult) {
            addFlutterResult(result)
            result.startTiming()
        }
        upimeChannel?.invokeMethod(request.method.getName(), request.parameter, result)
    }

    private val timeoutRequestResultSet = HashSet<TimeoutRequestResult>()
    fun addFlutterResult(timeoutRequestResult: TimeoutRequestResult) {
        timeoutRequestResultSet.add(timeoutRequestResult)
    }

    fun removeFlutterResult(timeoutRequestResult: TimeoutRequestResult) {
        timeoutRequestResultSet.remove(timeoutRequestResult)
    }

    fun updateProhibitedWords(list: List<String>) {
        val command: MutableMap<String, Any> = HashMap()
        // Sent through the generic "dealTool" method, with "name" selecting the tool.
        command["name"] = "prohibitedWords"
        command["prohibitedWords"] = list
        upimeChannel?.invokeMethod("dealTool", command)
    }

    fun addDraft(configKey: String?, lessonInfo: LessonInfo) {
        val command: MutableMap<String, Any?> = HashMap()
        // A null configKey falls back to "default", as in deleteDraft and getDraftList.
        command["configKey"] = configKey ?: "default"
        // LessonInfo is sent to Dart as a JSON string built with Globals.GSON.
        command["lessonInfo"] = Globals.GSON.toJson(lessonInfo)
        upimeChannel?.invokeMethod("addDraft", command)
    }

    fun deleteDraft(configKey: String?, dirName: String, callback: MethodChannel.Result?) {
        val command: MutableMap<String, Any> = HashMap()
        command["configKey"] = configKey ?: "default"
        command["dirName"] = dirName
        upimeChannel?.invokeMethod("deleteDraft", command, callback)
    }

    fun getDraftList(configKey: String?, callback: MethodChannel.Result?) {
        val command: MutableMap<String, Any> = HashMap()
        command["configKey"] = configKey ?: "default"
        upimeChannel?.invokeMethod("getDraftList", command, callback)
    }

}
