/*
 * Single-method callback that receives an integer error code.
 */
package cn.briretix.yxt

interface YxtErrorHandler {

    fun onError(code: Int)

}
