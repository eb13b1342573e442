package cn.briretix.yxt.util

import android.content.Context
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Cookies by host, kept in the app's preferences when there is a context (else in memory only).
 * A cookie replaces the one of the same name, domain and path; expired ones are dropped.
 */
class PersistentCookieStore(context: Context?) : CookieStore {

    private val prefs = context?.getSharedPreferences("cookies", Context.MODE_PRIVATE)

    private val cookies = HashMap<String, MutableMap<String, Cookie>>()

    init {
        prefs?.all?.forEach { (host, saved) ->
            val url = "https://$host/".toHttpUrl()
            (saved as? Set<*>)?.forEach { text ->
                Cookie.parse(url, text.toString())?.let { put(host, it) }
            }
        }
    }

    @Synchronized
    override fun add(url: HttpUrl, cookies: List<Cookie>) {
        cookies.forEach { put(url.host, it) }
        save(url.host)
    }

    @Synchronized
    override fun get(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val hostCookies = cookies[url.host] ?: return emptyList()
        if (hostCookies.values.removeAll { it.expiresAt < now }) {
            save(url.host)
        }
        return hostCookies.values.filter { it.matches(url) }
    }

    private fun put(host: String, cookie: Cookie) {
        cookies.getOrPut(host) { LinkedHashMap() }["${cookie.name}@${cookie.domain}${cookie.path}"] = cookie
    }

    private fun save(host: String) {
        val texts = cookies[host]?.values?.filter { it.persistent }?.map { it.toString() }?.toSet() ?: emptySet()
        prefs?.edit()?.putStringSet(host, texts)?.apply()
    }
}
