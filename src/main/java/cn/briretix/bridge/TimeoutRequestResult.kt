package cn.briretix.bridge

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel

/**
 * An answer that must come within timeoutMillis of sending: onAnswer gets it, onFailed runs on a
 * timeout or an error. The first of them wins, and the module no longer tracks the result.
 */
abstract class TimeoutRequestResult(private val timeoutMillis: Long = 10_000L) : RequestResult() {
    private val handler = Handler(Looper.getMainLooper())
    private var done = false
    private val timeout = Runnable { if (finish()) onFailed() }

    fun startTiming() {
        handler.postDelayed(timeout, timeoutMillis)
    }

    abstract fun onAnswer(result: Any?)

    abstract fun onFailed()

    override fun success(result: Any?) {
        if (finish()) onAnswer(result)
    }

    override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
        if (finish()) onFailed()
    }

    override fun notImplemented() {
        if (finish()) onFailed()
    }

    private fun finish(): Boolean {
        if (done) return false
        done = true
        handler.removeCallbacks(timeout)
        FlutterModule.MODULE.removeFlutterResult(this)
        return true
    }
}
