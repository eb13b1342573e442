/*
 * Keeps the logged-in user's token data in memory, backed by a JSON copy in shared preferences,
 * and tells registered listeners when it changes. Every change goes through updateUserData, which
 * replaces the cached value, persists it, then notifies token listeners before user-info
 * listeners. Listeners are held through weak references, so registering does not keep them alive.
 */
package com.lantara.xizhi_common.utils

import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.lantara.xizhi_common.bean.user.User
import com.lantara.xizhi_common.bean.user.UserTokenData
import com.lorvora.xizhi_net.util.GsonUtil
import java.lang.ref.WeakReference

object UserManager {

    private const val SP_USER_KEY = "userData"

    private val spUtils = SPUtils.getInstance("user_data")

    /**
     * Loaded once from preferences in init and replaced only by updateUserData.
     */
    private var sMUserTokenData: UserTokenData? = null

    private val mTokenChangeListeners = mutableListOf<WeakReference<TokenChangeListener>>()
    private val mUserInfoChangeListeners = mutableListOf<WeakReference<UserInfoChangeListener>>()

    init {
        // Restores the session on first use; the JSON "null" stored by clearUserInfo parses back
        // to null, leaving the user logged out.
        sMUserTokenData = getPersistedUserData()
    }

    fun getToken(): String? {
        return sMUserTokenData?.token
    }
    fun getUserTokenData(): UserTokenData? = sMUserTokenData

    fun getUser(): User? {
        return sMUserTokenData?.user
    }

    fun getUsername(): String? {
        return sMUserTokenData?.user?.username
    }

    /**
     * A null or empty token counts as logged out.
     */
    fun isLogin(): Boolean {
        return !TextUtils.isEmpty(getToken())
    }

    fun updateUserData(userTokenData: UserTokenData?) {
        sMUserTokenData = userTokenData
        persistUserData(userTokenData)
        notifyTokenChange(userTokenData?.token)
        notifyUserInfoChange(userTokenData)
    }

    fun updateUser(user: User?) {
        // Changes the cached object in place; with no cached data this does nothing, and
        // updateUserData(null) then persists null and notifies all listeners with null.
        sMUserTokenData?.user = user
        updateUserData(sMUserTokenData)
    }

    fun clearUserInfo() {
        updateUserData(null)
    }

    private fun persistUserData(userTokenData: UserTokenData?) {
        spUtils.put(SP_USER_KEY, GsonUtil.gson.toJson(userTokenData))
    }

    private fun getPersistedUserData(): UserTokenData? {
        return GsonUtil.gson.fromJson(spUtils.getString(SP_USER_KEY), UserTokenData::class.java)
    }

    fun registerTokenChangeListener(listener: TokenChangeListener?) {
        mTokenChangeListeners.add(WeakReference(listener))
    }

    fun registerUserInfoChangeListener(listener: UserInfoChangeListener) {
        mUserInfoChangeListeners.add(WeakReference(listener))
    }

    fun unregisterTokenChangeListener(listener: TokenChangeListener) {
        val iterator = mTokenChangeListeners.iterator()
        while (iterator.hasNext()) {
            val weakReference = iterator.next()
            // Matches by identity, not equals.
            if (weakReference.get() === listener) {
                iterator.remove()
            }
        }
    }

    private fun notifyTokenChange(token: String?) {
        mTokenChangeListeners.forEach {
            // A listener that has been garbage collected returns null from get() and is skipped.
            it.get()?.onTokenChange(token)
        }
    }

    private fun notifyUserInfoChange(userTokenData: UserTokenData?) {
        mUserInfoChangeListeners.forEach {
            it.get()?.onUserInfoChange(userTokenData)
        }
    }

    interface TokenChangeListener {
        fun onTokenChange(token: String?)
    }

    interface UserInfoChangeListener {
        fun onUserInfoChange(userTokenData: UserTokenData?)
    }
}
