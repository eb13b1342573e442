package cn.briretix.yxt.base

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import cn.briretix.yxt.logger.YXTLog

/**
 * The web screens' chrome client: what the pages log goes to the SDK's log.
 */
class BaseWebChromeClient : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        YXTLog.i("WebConsole", "${consoleMessage.sourceId()}:${consoleMessage.lineNumber()} ${consoleMessage.message()}")
        return true
    }
}
