/*
 * Bridges native code to a Flutter engine over upimeChannel. init registers the call handler and
 * then starts Dart; later calls push recorder parameters or a clear command to Dart. Until
 * flutterReady is set, startUpime only stores its parameters in setupParams.
 */
package cn.briretix.bridge

import android.content.Context

import cn.briretix.Globals
import cn.briretix.server.req.dealtool.ExitRequest

import com.briretix.plogger.upime.UpimeLog

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel

import java.io.File

open class UpimeSDKModule : FlutterModule() {
    /**
     * When this is null, or its meetingQuery is null, getMeetingQuery answers with Globals.query.
     */
    var info: InfoCallback? = null

    override fun init(context: Context, preWarmMode: Boolean) {
        if (initialized) return
        super.init(context, preWarmMode)
        upimeChannel?.setMethodCallHandler { call, result ->
            UpimeLog.d(TAG, "init: ${call.method}")
            // A ready call sends no reply to result; it runs onReady, marks the channel ready,
            // then pushes the size.
            if (call.method == "ready") {
                onReady()
                upimeChannelReady = true
                setSizeInternal()
            } else if (call.method == "getMeetingQuery") {
                result.success(info?.meetingQuery ?: Globals.query)
            } else {
                onFlutterMethodCall(call, result)
            }
        }
        // Dart is started after the handler is set, so calls that Dart makes at startup reach it.
        getDartExecutor()?.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault())
        UpimeLog.d(TAG, "Upime module engine initialized")
    }

    override fun initLogger(logDir: File?) {
        super.initLogger(logDir)
    }

    override fun startUpime(params: MutableMap<String, Any>) {
        super.startUpime(params)
        if (flutterReady) {
            logDir?.let {
                // Changes the caller's map in place.
                params["logDir"] = it.absolutePath
            }
            upimeChannel?.invokeMethod("recorder", params);
        } else {
            setupParams = params
        }
    }

    override fun clearUpime(result: MethodChannel.Result?) {
        sendRequest(ExitRequest().apply {
            save = true
        }, null)
        upimeChannel?.invokeMethod("clear", mutableMapOf<String, Any>(), result);
        super.clearUpime(result)
    }
}
