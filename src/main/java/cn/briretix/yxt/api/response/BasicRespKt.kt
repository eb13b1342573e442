/*
 * Decides whether a response succeeded, and only ErrorCode.OK counts as success. Each check posts
 * reqId to YxtSDK, and OK and three listed error codes also post the code. Any failure in debug
 * builds shows a toast on the main thread.
 */
@file:JvmName("BasicRespKt")

package cn.briretix.yxt.api.response

import android.widget.Toast

import cn.briretix.yxt.YxtSDK
import cn.briretix.yxt.api.ErrorCode
import cn.briretix.yxt.logger.YXTLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/** The same check, for callers that read it as a property. */
val <T> BasicResp<T>.isSuccessful: Boolean
    @JvmName("isSuccessfulProperty") get() = isSuccessful()

public fun <T> BasicResp<T>.isSuccessful(): Boolean {
    return when {
        code == ErrorCode.OK -> {
            YXTLog.i(TAG, "Request success. ${this}")
            YxtSDK.errorCode.postValue(code)
            true
        }
        // These codes also post the response text to errorMsg; any other non-OK code returns false
        // without posting a code.
        code == ErrorCode.TOKEN_ERROR || code == ErrorCode.OLD_INTERFACE || code == ErrorCode.REQUEST_FORBIDDEN -> {
            YXTLog.i(TAG, "Request failed. ${this}")
            YxtSDK.errorCode.postValue(code)
            YxtSDK.errorMsg.postValue("${this}")
            false
        }
        else -> false
    }.also {
        YxtSDK.reqId.postValue(reqId)
        // Success skips the debug toast.
        if (it) return@also
        if (YxtSDK.isDebug()) {
            GlobalScope.launch(Dispatchers.Main) {
                // The toast needs the SDK context, so it is skipped until the context is
                // initialized.
                if (!YxtSDK.isContextInitialized())
                    return@launch
                Toast.makeText(
                    YxtSDK?.context!!,
                    "error code: $code, msg:$msg",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
