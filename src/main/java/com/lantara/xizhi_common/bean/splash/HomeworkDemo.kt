/*
 * Holds one non-null text value; GuideData keeps it as homework_demo.
 */
package com.lantara.xizhi_common.bean.splash

data class HomeworkDemo(
    val text: String
)
