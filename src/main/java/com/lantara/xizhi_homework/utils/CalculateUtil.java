package com.lantara.xizhi_homework.utils;

public class CalculateUtil {

    /** The share of right answers in percent, rounded; 0 when there is no question. */
    public static int getIntCalAccBy(int correct, int total) {
        return total == 0 ? 0 : Math.round(correct * 100f / total);
    }
}
