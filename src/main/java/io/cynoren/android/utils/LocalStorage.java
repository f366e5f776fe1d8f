package io.cynoren.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file. get() also keeps the preferences in {@link #sharedPreferences},
 * which Cynoren.init reads after calling get().
 */
public class LocalStorage {

    private static final String PREFS_NAME = "cynoren_prefs";

    public static SharedPreferences sharedPreferences;

    public static SharedPreferences get(Context context) {
        sharedPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    public static void save(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static void save(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }
}
