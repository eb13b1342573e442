/*
 * Gets the text of a bug report when one is sent.
 */
package cn.briretix.bridge

interface IBugReportListener {
    fun onSendBugReport(report: String)
}
