/*
 * Wraps a result code, payload, message and request id; toString shows only the code and message,
 * for logging.
 */
package cn.briretix.yxt.api.response

class BasicResp<T>(
    var code: Int? = -1,
    var obj: T?,
    var msg: Any? = null,
    var reqId: String?
) : BaseResponse {

    val TAG = "BasicResp"

    override fun toString(): String {
        return "rsp:code:$code msg:$msg"
    }
}
