/*
 * Adapts a CookieStore to OkHttp's CookieJar, saving response cookies and loading request cookies
 * per URL under this instance's lock.
 */
package cn.briretix.yxt.util

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieJarImpl(val cookieStore: CookieStore) :CookieJar{

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookieStore.add(url, cookies)
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookieStore.get(url)
    }
}
