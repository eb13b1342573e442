/*
 * Formats timestamps for class listings and compares epoch-millisecond values by calendar fields
 * in the default time zone. getFormatClassTime builds an HH:mm range and picks its suffix by
 * testing today, then the current week through isSameWeek and getWeek, then falls back to a full
 * date.
 */
package cn.briretix.yxt.util

import android.content.Context
import cn.briretix.yxt.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {

    /**
     * 时间戳格式化
     */
    fun getFormatClassTime(context: Context, startTime: Long, endTime: Long): String {
        val formatTime = "${SimpleDateFormat("HH:mm", Locale.getDefault()).format(startTime)}" +
                "-${SimpleDateFormat("HH:mm", Locale.getDefault()).format(endTime)}"

        // Today is tested first, so a class today shows the today label rather than its weekday
        // name.
        return when {
            android.text.format.DateUtils.isToday(startTime) -> formatTime + "  ${context.getString(R.string.liveclass_today)}"
            // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the week array is read
            // Sunday-first; Monday gives 2, which is index 1.
            isSameWeek(startTime, System.currentTimeMillis()) -> formatTime + "  ${context.resources.getStringArray(R.array.week)[getWeek(startTime) - 1]}"
            else -> formatTime +
                    "  ${SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(startTime)}"
        }
    }

    fun getFormattedHistoryClassTime(context: Context, createTime: Long): CharSequence {
        return SimpleDateFormat("MM.dd EEE", context.resources.configuration.locale).format(createTime)
    }

    private fun isSameWeek(oneMillis: Long, twoMillis: Long): Boolean {
        val cal1 = Calendar.getInstance().apply { timeInMillis = oneMillis }
        val cal2 = Calendar.getInstance().apply { timeInMillis = twoMillis }
        // Both year and week number must match; week numbering follows the default locale's first
        // day of week.
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)
    }

    fun getWeek(time: Long): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    /**
     * 格式化时长
     */
    fun formatDuration(seconds: Long): String {
        // Takes seconds, not milliseconds; 65 gives 01:05 and 3725 gives 1:02:05.
        return android.text.format.DateUtils.formatElapsedTime(seconds)
    }

    /**
     * 判断两个日期是否同一天
     */
    fun isSameDate(oneMillis: Long, twoMillis: Long): Boolean {
        val cal1 = Calendar.getInstance()
        cal1.timeInMillis = oneMillis

        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = twoMillis
        val isSameYear = cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
        val isSameMonth = isSameYear && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
        return isSameMonth && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }
    /**
     * 获取当前的今天的日期
     */
    fun getToday():String{
        val today = Calendar.getInstance().time
        // Uses the default locale and time zone, giving a zero-padded year-month-day string.
        return SimpleDateFormat("yyyy-MM-dd").format(today)
    }
}
