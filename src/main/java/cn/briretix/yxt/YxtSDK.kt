/*
 * Holds SDK-wide state in a singleton object and is the host's entry point. initSDK stores the
 * application context and starts error listening. Then, in a main-thread coroutine, it fetches the
 * user by token and the organisation config, filling AccountManager before it reports success.
 * Errors reach errorHandler by two routes: codes posted to errorCode, and token or old-interface
 * broadcasts caught by errorReceiver. The start methods only launch screens, and getStyleUpime
 * needs initSDK to have set the context first.
 */
package cn.briretix.yxt

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.lifecycle.MutableLiveData
import cn.briretix.upime.ILiveClassListener
import cn.briretix.upime.StyleUpime
import cn.briretix.yxt.api.ErrorCode
import cn.briretix.yxt.api.RetrofitHelper
import cn.briretix.yxt.api.request.GetUserInfoReq
import cn.briretix.yxt.api.request.OrgConfigReq
import cn.briretix.yxt.api.response.isSuccessful
import cn.briretix.yxt.base.BaseActivity
import cn.briretix.yxt.business.h5.H5Activity
import cn.briretix.yxt.business.liveclass.LiveClassActivity
import cn.briretix.yxt.business.tutorial.TutorialActivity
import cn.briretix.yxt.dataService.DataService
import cn.briretix.yxt.logger.YXTLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Entry point of the yxt SDK: init with a token, error handling, and the screens it opens.
 */
object YxtSDK {

    private const val TAG = "YxtSDK"

    @JvmField
    var context: Context? = null

    var appId: String? = null

    /** Posted by every checked response: 0, or the error codes 2, 7 and 9. */
    val errorCode = MutableLiveData<Int?>()
    val errorMsg = MutableLiveData<String>()
    val reqId = MutableLiveData<String?>()
    val errorUrl = MutableLiveData<String>()

    /** Kept wrapped, so the handler always runs on the main thread. */
    var errorHandler: YxtErrorHandler? = null
        set(value) {
            // Setting null clears the handler, and each set wraps the value anew, so the getter
            // returns the wrapper rather than the object that was passed in.
            field = value?.let { YxtUiErrorHandler(it) }
        }

    /**
     * Guards the observeForever below so it is added only once; without it, each initSDK call
     * would add another observer and report every code several times.
     */
    private var errorCodeObserved = false
    /**
     * The context errorReceiver is registered on, so a second init with the same application
     * context does not register it twice.
     */
    private var receiverContext: Context? = null

    /** Token errors and old-client errors that screens broadcast reach the error handler. */
    private val errorReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                BaseActivity.ACTION_TOKEN_ERROR -> errorHandler?.onError(ErrorCode.TOKEN_ERROR)
                BaseActivity.ACTION_OLD_INTERFACE -> errorHandler?.onError(ErrorCode.OLD_INTERFACE)
            }
        }
    }

    /** Gets what the web pages share. */
    var shareProvider: ShareProvider? = null

    /** Told of the live classes started through getStyleUpime(). */
    var liveClassListener: ILiveClassListener? = null

    fun getContext(): Context? = context

    /** The live-class launcher; after initSDK. */
    fun getStyleUpime(): StyleUpime = StyleUpime(requireNotNull(context) { "YxtSDK.initSDK first" })

    fun isContextInitialized(): Boolean = context != null

    /**
     * True only when the app is built debuggable; it is false before initSDK because context is
     * then null.
     */
    fun isDebug(): Boolean = context?.applicationInfo?.let { it.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 } == true

    /**
     * Call on the main thread. config must hold "access_token"; the callback runs on the main
     * thread, with the server's code on failure (null when the request itself failed).
     */
    fun initSDK(context: Context, config: Map<String, String>, callback: SDKInitCallback) {
        // The application context is kept, not the caller's, so the singleton never holds an
        // activity.
        this.context = context.applicationContext
        appId = context.packageName
        DataService.getService().init(this.context)
        // Listening starts before the token check, so it is in place even when init stops early.
        listenForErrors()
        val token = config["access_token"]
        // A null or empty token ends init at once with SDK_INIT_NO_TOKEN, and no request is made.
        if (token.isNullOrEmpty()) {
            callback.onInitError(ErrorCode.SDK_INIT_NO_TOKEN)
            return
        }
        AccountManager.initUserInfo()
        AccountManager.updateToken(token)
        // Runs on the main dispatcher, which is why both callbacks arrive on the main thread.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                val userResp = RetrofitHelper.yxtService.getUserInfoByToken(GetUserInfoReq())
                val user = userResp.obj
                // A failed code or a missing user reports the server's code, and the org config is
                // not fetched.
                if (!userResp.isSuccessful() || user == null) {
                    callback.onInitError(userResp.code)
                    return@launch
                }
                // The token the server sends is kept when there is one; otherwise the token given
                // to initSDK is stored on the user.
                user.access_token = user.access_token ?: token
                user.env = AccountManager.host
                AccountManager.userInfo = user
                val orgResp = RetrofitHelper.yxtService.getOrgConfig(OrgConfigReq(user.org_id))
                // On a failed org request AccountManager.userInfo is already set but orgConfig is
                // not.
                if (!orgResp.isSuccessful()) {
                    callback.onInitError(orgResp.code)
                    return@launch
                }
                AccountManager.orgConfig = orgResp.obj
                YXTLog.i(TAG, "init success")
                callback.onInitSuccess()
            } catch (e: Exception) {
                YXTLog.e(TAG, "init failed: $e")
                callback.onInitError(null)
            }
        }
    }

    private fun listenForErrors() {
        if (!errorCodeObserved) {
            errorCodeObserved = true
            errorCode.observeForever { code ->
                if (code != null && code != ErrorCode.OK) {
                    errorHandler?.onError(code)
                }
            }
        }
        // With no context there is nothing to register on; initSDK sets the context before it
        // calls this.
        val appContext = context ?: return
        if (receiverContext !== appContext) {
            val filter = IntentFilter(BaseActivity.ACTION_TOKEN_ERROR).apply {
                addAction(BaseActivity.ACTION_OLD_INTERFACE)
            }
            // From API 33 an export flag is passed; RECEIVER_NOT_EXPORTED lets only this app's own
            // broadcasts reach the receiver.
            if (Build.VERSION.SDK_INT >= 33) {
                appContext.registerReceiver(errorReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                appContext.registerReceiver(errorReceiver, filter)
            }
            receiverContext = appContext
        }
    }

    fun updateToken(token: String) {
        AccountManager.updateToken(token)
    }

    fun startTutorial(activity: Activity) {
        activity.startActivity(Intent(activity, TutorialActivity::class.java))
    }

    fun startCourse(activity: Activity) {
        H5Activity.startCourse(activity)
    }

    fun startHomework(activity: Activity) {
        H5Activity.startHomework(activity)
    }

    fun startLiveClass(activity: Activity) {
        activity.startActivity(Intent(activity, LiveClassActivity::class.java))
    }
}
