/*
 * Holds one non-null text value; GuideData keeps it as topic_demo.
 */
package com.lantara.xizhi_common.bean.splash

data class TopicDemo(
    val text: String
)
