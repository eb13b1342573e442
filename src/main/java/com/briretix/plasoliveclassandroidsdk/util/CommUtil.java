package com.briretix.plasoliveclassandroidsdk.util;

import android.content.Context;

public class CommUtil {

    /**
     * A tablet: the screen's smaller side is at least 600dp.
     */
    public static boolean isPad(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
