// Stand-in for PictureSelector v2's preference helper (not served): one shared preferences file.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public final class SPUtils {
    private final SharedPreferences preferences;

    private SPUtils() {
        preferences = Utils.getApp().getSharedPreferences("PictureSpUtils", Context.MODE_PRIVATE);
    }

    /** The helper over the current application's file (the file itself is the one shared state). */
    public static SPUtils getInstance() {
        return new SPUtils();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
