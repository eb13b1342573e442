/*
 * Callback reporting SDK initialization success, or failure with a nullable code.
 */
package cn.briretix.yxt

interface SDKInitCallback {

    fun onInitSuccess()

    fun onInitError(code: Int?)


}
