/*
 * Named integer result codes; OK (0) means success, and DEFAULT (-1) is the code YxtError uses
 * when none is given.
 */
package cn.briretix.yxt.api

object ErrorCode {

    const val OK = 0

    const val DEFAULT = -1

    const val SDK_INIT_NO_TOKEN = -1000

    const val TOKEN_ERROR = 2 // token校验失败（参数错误、token超期）

    const val OLD_INTERFACE = 9 // 老接口（反馈接口调用错误）

    const val REQUEST_FORBIDDEN = 7 // 请求被禁止

    const val EVALUATE_NOT_IN_CLASS = 5001 // 不在上课时间内

    const val EVALUATE_NOT_JOIN_CLASS = 5003 // 没加入该班级



}
