package com.lantara.xizhi_course.common.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtil {
    /** The time (milliseconds since 1970) in the pattern, in the device's time zone. */
    fun formatTime(pattern: String, millis: Long): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))
}
