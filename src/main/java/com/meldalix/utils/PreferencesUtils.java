/*
 * Reads and writes strings in one private shared preferences file.
 */
package com.meldalix.utils;

import android.content.Context;

public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "meldalix";

    public static String getString(Context context, String key) {
        // Returns null when the key was never stored.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static boolean putString(Context context, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
