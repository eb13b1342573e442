// Stand-in for PictureSelector v2's preference helper (not served): one shared preferences file.
package com.luck.picture.lib.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public final class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences preferences;

    private SPUtils() {
        preferences = Utils.getApp().getSharedPreferences("PictureSpUtils", Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils();
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
