package com.briretix.util;

import android.content.Context;

public class LanguageUtil {

    /** The language tag of the app's current locale, e.g. "zh-CN". */
    public static String getCurrentLanguage(Context context) {
        return context.getResources().getConfiguration().locale.toLanguageTag();
    }
}
