/*
 * Holds a server reply with an optional payload; code 0 means success, and toString renders the
 * reply as JSON.
 */
package cn.briretix.api.resp

import cn.briretix.Globals

class BaseResp<T>(
    val code: Int,
    val obj: T?,
    val msg: String,
    val err: String?,
) {

    /**
     * 判断请求成功
     * @return 成功返回：true 失败返回：false
     */
    val isSuccessful: Boolean
        get() = code == 0

    override fun toString(): String {
        return Globals.GSON.toJson(this)
    }
}
