/*
 * Stores the base URL, app version and device type, then initialises the shared utility, routing,
 * network, media, rich-text and refresh-list libraries with the given Application. Call init once,
 * before any of those libraries is used.
 */
package com.lantara.xizhi_common.base

import android.app.Application
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.lantara.xizhi_ui_lib.recyclerview.refresh.XizhiRefreshRecyclerView
import com.lorvora.xizhi_media.XiZhiVedio
import com.lorvora.xizhi_net.XiZhiNet
import com.lorvora.xizhiflexiblerichtextlib.XiZhiFlexiblerichText

object XiZhiCommon {

    private var baseUrl: String? = null
    private var appVersion: String? = null
    private var deviceType: String? = null

    fun init(
        application: Application?,
        url: String?,
        version: String?,
        device: String?,
        xunfeiAppId: String?
    ) {
        baseUrl = url
        appVersion = version
        deviceType = device

        Utils.init(application)
        ARouter.init(application)
        XiZhiNet.getInstance().init(application, baseUrl, appVersion, deviceType)
        // xunfeiAppId goes only to the media library.
        XiZhiVedio.init(application, xunfeiAppId)
        XiZhiFlexiblerichText.init(application)
        XizhiRefreshRecyclerView.init()
    }
}
