/*
 * Forwards analytics events and page resume/pause calls to whatever IAnalysisUtil is stored in
 * mAnalysisUtil. While that field is null, every call does nothing and events are dropped, so it
 * must be set before events matter. The shorter onEvent overloads build their own map with a
 * username and a timestamp, add type or position, and use the application context.
 */
package com.lantara.xizhi_common.utils

import android.content.Context
import com.blankj.utilcode.util.Utils

object AnalysisUtil {

    /**
     * Holds the implementation that receives every call; assigning null turns all recording off.
     */
    var mAnalysisUtil: IAnalysisUtil? = null

    /**
     * Sends the caller's map unchanged, without the username and timestamp the other overloads
     * add.
     */
    fun onEvent(
        context: Context,
        id: String,
        map: Map<String, String>
    ) {
        mAnalysisUtil?.onEvent(context, id, map)
    }

    fun onResume(context: Context) {
        mAnalysisUtil?.onResume(context)
    }

    fun onPause(context: Context) {
        mAnalysisUtil?.onPause(context)
    }

    /**
     * 不带类别位置参数的统计
     * @param id
     */
    fun onEvent(id: String?) {
        val map = HashMap<String, String>()
        inserverUsernameAndTime(map)
        mAnalysisUtil?.onEvent(Utils.getApp(), id, map)
    }

    /**
     * 带类别的统计
     * @param id
     * @param type
     */
    fun onEventType(id: String?, type: Int) {
        val map = HashMap<String, String>()
        inserverUsernameAndTime(map)
        map["type"] = type.toString()
        mAnalysisUtil?.onEvent(Utils.getApp(), id, map)
    }

    /**
     * 带类别带位置的统计
     * @param id
     * @param position
     * @param type
     */
    fun onEvent(id: String?, position: Int, type: Int) {
        val map = HashMap<String, String>()
        inserverUsernameAndTime(map)
        // Numbers are stored as decimal strings, so position 2 and type 7 become "2" and "7".
        map["position"] = position.toString()
        map["type"] = type.toString()
        mAnalysisUtil?.onEvent(Utils.getApp(), id, map)
    }

    /**
     * Adds "username" only while UserManager has a user; "timestamp" is always added as epoch
     * milliseconds in text.
     */
    private fun inserverUsernameAndTime(values:MutableMap<String,String>){
        if (UserManager.getUser() != null) {
            values.put("username",UserManager.getUser()?.username!!)
        }
        values.put("timestamp",System.currentTimeMillis().toString())
    }

    interface IAnalysisUtil {

        fun onEvent(
            context: Context,
            id: String?,
            values: Map<String, String>? = null
        )

        fun onResume(context: Context)

        fun onPause(context: Context)
    }


}
