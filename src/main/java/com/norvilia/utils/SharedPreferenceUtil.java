/*
 * Reads and writes strings in the app's default preferences through App's context, so App.onCreate
 * must have run first. putValue uses apply, which updates memory at once and writes to disk in the
 * background.
 */
package com.norvilia.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.norvilia.App;

public class SharedPreferenceUtil {

    private static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(App.getContext());
    }

    public static boolean contains(String key) {
        return getPreferences().contains(key);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void putValue(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }
}
