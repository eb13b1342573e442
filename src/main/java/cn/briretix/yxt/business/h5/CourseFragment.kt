/*
 * Web page fragment for the course page. getUrl builds the local URL with app type "mycourse", the
 * user's type, id and app version, and returns null when no user id is stored, so the base class
 * loads nothing.
 */
package cn.briretix.yxt.business.h5

import cn.briretix.yxt.AccountManager
import cn.briretix.yxt.SingleUrlGetter
import cn.briretix.yxt.base.BaseWebFragment

class CourseFragment : BaseWebFragment() {


    override fun getUrl(): String? {
        val userId = AccountManager.getUserId() ?: return null
        val userInfo = AccountManager.getUserInfo()
        val userType = userInfo?.userTypeString()
        return SingleUrlGetter.Builder()
            .localUrl()
            .appType("mycourse")
            .userType(userType)
            .userId(userId)
            .androidVersion(SingleUrlGetter.getVersion())
            .toString()
    }

    companion object {

        fun newInstance() =
            CourseFragment()

        const val TAG = "CourseFragment"
    }
}
