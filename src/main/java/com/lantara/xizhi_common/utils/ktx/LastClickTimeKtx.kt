@file:JvmName("LastClickTimeKtx")

package com.lantara.xizhi_common.utils.ktx

import android.view.View

/** The view's last accepted click time, as a property over getLastClickTime/setLastClickTime. */
var <T : View> T.lastClickTime: Long
    get() = getLastClickTime()
    set(value) = setLastClickTime(value)
