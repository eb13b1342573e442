/*
 * Contract for keeping cookies a URL sent and listing those for a URL.
 */
package cn.briretix.yxt.util

import okhttp3.Cookie
import okhttp3.HttpUrl

interface CookieStore {

    fun add(url: HttpUrl, cookies: List<Cookie>)

    fun get(url: HttpUrl): List<Cookie>
}
