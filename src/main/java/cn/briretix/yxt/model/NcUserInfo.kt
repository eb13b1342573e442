/*
 * Converts this record to a User, copying role, name and loginName and setting online to 0; avatar
 * is set only when GetAvator.getRealImgUrl returns non-empty text.
 */
package cn.briretix.yxt.model

import android.text.TextUtils
import cn.briretix.data.User
import cn.briretix.yxt.GetAvator

class NcUserInfo {

    var role: String? = null
    var desc: String? = null
    var id: Int = 0
    var avatarUrl: String? = null
    var name: String? = null
    var loginName: String? = null

    fun toUpimeUser(): User {
        val user = User()
        user.role = role
        user.online = 0
        user.name = name
        user.loginName = loginName
        val realImgUrl = GetAvator.getRealImgUrl(avatarUrl)
        if (!TextUtils.isEmpty(realImgUrl)) {
            user.avatar = realImgUrl
        }
        return user
    }

}
