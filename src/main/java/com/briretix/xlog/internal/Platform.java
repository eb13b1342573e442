package com.briretix.xlog.internal;

import android.util.Log;

/**
 * Where the logging code reports its own problems: logcat.
 */
public class Platform {

    private static final Platform PLATFORM = new Platform();

    public static Platform get() {
        return PLATFORM;
    }

    public void warn(String msg) {
        Log.w("XLog", msg);
    }

    public void error(String msg) {
        Log.e("XLog", msg);
    }
}
