/*
 * Adds FileCommon helpers: a check that cover starts with "http", and Gson-based JSON
 * serialization.
 */
@file:JvmName("FileCommonKt")

package cn.briretix.yxt.model

import com.google.gson.Gson

/**
 * 封面是否为网络地址
 */
fun FileCommon.hasHttpUrl(): Boolean {
    return cover?.startsWith("http") ?: false
}

fun FileCommon.toJson(): String {
    val gson = Gson()
    val json = gson.toJson(this)
    return json
}
