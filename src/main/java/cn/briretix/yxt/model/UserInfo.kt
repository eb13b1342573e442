/*
 * Holds a user's profile and session fields, with Gson mapping JSON keys onto the field names,
 * except MyOrg.codeX, which comes from "code". The companion constants give the meaning of
 * userType. isTeacher and userTypeString compare userType against those constants. toUpimeUser
 * builds a separate User from just the session fields.
 */
package cn.briretix.yxt.model

import cn.briretix.data.User
import com.google.gson.annotations.SerializedName

class UserInfo {

    companion object {
        /**
         * 用户类型字段 0:老师，1:学生 ，302 助理
         */
        const val USERTYPE_TEACHER = 0
        const val USERTYPE_STUDENT = 1
        const val USERTYPE_ASSISTANT = 302
    }

    var active: Int = 0
    var activeUntil: String? = null
    var bz: String? = null
    var city: String? = null
    var country: String? = null
    var createAt: String? = null
    var email: String? = null
    var formalFlag: Int = 0
    var grade: Int = 0
    var id: Int = 0
    var lastLogin: String? = null
    var loginName: String? = null
    var mobile: String? = null
    var myId: Int? = 0
    var myFile: String? = null
    var myOrg: MyOrg? = null
    var myFav: String? = null
    var name: String? = null
    var school: String? = null
    var sex: Int = 0
    var updateAt: String? = null
    var userLevel: Int = 0
    var userType: Int = 0
    var org_id: Int? = null
    var expire_date: Long = 0
    var myMini: String? = null
    var access_token: String? = null
    var register_from: Int = 0
    var loginname: String? = null
    /**
     * Defaults to "listener", the same fallback UsersEntity.getUserRole returns, and passes
     * unchanged into toUpimeUser.
     */
    var role = "listener"
    var env: String? = null
    var online: Int = 1
    var score = 0//当前分数
    var totalGetScore = 0
    var totaloutScore = 0
    var profile: String? = null
    var briretixCoin: Int = 0
    var validTimeInterval: Int = 0

    var supportParent: Int = 0

    /**
     * Copies only access_token, role, env and online into a new User; every other field of that
     * User keeps whatever User() gives it.
     */
    fun toUpimeUser(): User {
        val user = User()
        user.access_token = access_token
        user.role = role
        user.env = env
        user.online = online
        return user
    }

    fun isTeacher(): Boolean = userType == USERTYPE_TEACHER

    /**
     * Maps 0 to "t" and 1 to "s"; the assistant code 302 and any unknown type also fall to "t", so
     * callers cannot tell them apart from teachers here.
     */
    fun userTypeString(): String {
        when (userType) {
            USERTYPE_TEACHER -> return "t"
            USERTYPE_STUDENT -> return "s"
            else -> return "t"
        }
    }


    inner class MyOrg {

        /**
         * Gson reads the JSON key "code" into this field.
         */
        @SerializedName("code")
        var codeX: String? = null
        var name: String? = null
        var shortName: String? = null
        var service_phone: String? = null

    }
}
