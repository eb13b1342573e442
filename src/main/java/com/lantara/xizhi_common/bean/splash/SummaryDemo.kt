/*
 * Holds one non-null text value; GuideData keeps it as summary_demo.
 */
package com.lantara.xizhi_common.bean.splash

data class SummaryDemo(
    val text: String
)
