/*
 * Singleton login state: host forms the server URL, and token and user id are read through
 * userInfo, so both stay null until userInfo is set, for example by initUserInfo.
 */
package cn.briretix.yxt

import cn.briretix.yxt.model.OrgConfig
import cn.briretix.yxt.model.UserInfo

import java.net.URLEncoder

object AccountManager {

    var host: String = "www.vendor.example"

    // 全局获取的组织配置信息
    var orgConfig: OrgConfig? = null

    var userInfo: UserInfo? = null

    /**
     * Returns null rather than encoding anything when there is no token.
     */
    fun getEncodedToken(): String? {
        return getToken()?.let { URLEncoder.encode(it, "utf-8") }
    }

    fun getToken(): String? {
        return userInfo?.access_token
    }

    fun getUserId(): Int? {
        return userInfo?.id
    }

    fun getServerUrl(): String {
        return "https://$host/"
    }

    // The same values for Kotlin callers that use the other form.
    @JvmName("userInfo")
    fun getUserInfo(): UserInfo? = userInfo

    @JvmName("orgConfig")
    fun getOrgConfig(): OrgConfig? = orgConfig

    val userId: Int?
        @JvmName("userId") get() = getUserId()

    val token: String?
        @JvmName("token") get() = getToken()

    val serverUrl: String
        @JvmName("serverUrl") get() = getServerUrl()

    fun initUserInfo() {
        // Replaces any existing user object, dropping its token.
        userInfo = UserInfo().apply {
            env = host
        }
    }

    /**
     * Does nothing while userInfo is null, so call initUserInfo first.
     */
    fun updateToken(token: String) {
        userInfo?.access_token = token
    }

}
