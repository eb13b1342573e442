/*
 * Decorates a YxtErrorHandler so each error is delivered asynchronously on the main dispatcher via
 * GlobalScope, letting callers report from any thread.
 */
package cn.briretix.yxt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class YxtUiErrorHandler(private val errorHandler: YxtErrorHandler): YxtErrorHandler {

    override fun onError(code: Int) {
        GlobalScope.launch(Dispatchers.Main) {
            errorHandler.onError(code)
        }
    }
}
