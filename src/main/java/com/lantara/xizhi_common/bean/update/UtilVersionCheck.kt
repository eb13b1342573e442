/*
 * Mutable holder of nullable app, book and device strings, plus a screen flag.
 */
package com.lantara.xizhi_common.bean.update

data class UtilVersionCheck(
    var app_version: String?,
    var book_version: String?,
    var book_id: String?,
    var os_type: String?,
    var brand: String?,
    var model: String?,
    var manufacrurer: String?,
    var size: String?,
    var big_screen: Boolean = false
)
