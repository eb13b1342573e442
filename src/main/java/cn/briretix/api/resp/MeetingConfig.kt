/*
 * Carries a meeting's host, port and raw query string; pv is parsed from the query each time it is
 * read.
 */
package cn.briretix.api.resp

import android.net.Uri

class MeetingConfig(
    val host: String?,
    val port: Int?,
    val query: String?) {

    val pv: Double
        get() {
            // The URL prefix only gives Uri a query to parse: "a=1&pv=2.5" gives 2.5, while a
            // missing or non-numeric pv gives 0.0.
            val parameter = Uri.parse("https://www.liveclass.example?$query").getQueryParameter("pv")
            return parameter?.toDoubleOrNull() ?: 0.0
        }
}
