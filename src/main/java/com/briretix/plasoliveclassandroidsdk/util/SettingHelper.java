/*
 * A lazily created singleton over one private preferences file whose settings are read per login
 * name; both switches default to true when nothing is stored.
 */
package com.briretix.plasoliveclassandroidsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each user's class settings (by login name); a tip is shown unless the user turned it off.
 */
public class SettingHelper {
    private static volatile SettingHelper instance;
    private final SharedPreferences preferences;

    private SettingHelper(Context context) {
        // The application context is kept, so an activity passed in isn't held by the static
        // instance.
        preferences = context.getApplicationContext().getSharedPreferences("upime_settings", Context.MODE_PRIVATE);
    }

    public static SettingHelper getInstance(Context context) {
        // Double-checked locking: the volatile field publishes the built instance to other
        // threads, and later calls ignore their context.
        if (instance == null) {
            synchronized (SettingHelper.class) {
                if (instance == null) {
                    instance = new SettingHelper(context);
                }
            }
        }
        return instance;
    }

    public boolean isToastMessageEnabled(String loginName) {
        // Keys append the login name to a prefix, e.g. toast_message_u1.
        return preferences.getBoolean("toast_message_" + loginName, true);
    }

    public boolean isOnlineTipsEnabled(String loginName) {
        return preferences.getBoolean("online_tips_" + loginName, true);
    }
}
