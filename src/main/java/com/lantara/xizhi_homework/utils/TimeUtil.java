package com.lantara.xizhi_homework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Durations (seconds) and timestamps (epoch seconds) as the homework screens show them. */
public class TimeUtil {

    /** 125 gives "2分5秒". */
    public static String secondsToFEN_MIAO(int seconds) {
        return seconds / 60 + "分" + seconds % 60 + "秒";
    }

    /** Time left before a deadline: "05:03:20", or "2天05:03:20" from one day up. */
    public static String secondsToRestTime(int seconds) {
        int days = seconds / 86400;
        String clock = String.format(Locale.ROOT, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天" + clock : clock;
    }

    /** "mm:ss" under an hour, "hh:mm:ss" from one hour up: 95 gives "01:35", 3725 gives "01:02:05". */
    public static String durationToClockLikeTime(int seconds) {
        String minutes = String.format(Locale.ROOT, "%02d:%02d", seconds % 3600 / 60, seconds % 60);
        return seconds < 3600 ? minutes : String.format(Locale.ROOT, "%02d:", seconds / 3600) + minutes;
    }

    /** A date and time, without the year when it is nowYear: "03-14 09:30" or "2023-03-14 09:30". */
    public static String calculateDate(String nowYear, long seconds) {
        Date date = new Date(seconds * 1000);
        String year = new SimpleDateFormat("yyyy", Locale.ROOT).format(date);
        return new SimpleDateFormat(year.equals(nowYear) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", Locale.ROOT).format(date);
    }

    /** "2023-03-14". */
    public static String secondTimestampToDateYMD(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(seconds * 1000));
    }
}
