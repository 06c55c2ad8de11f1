/*
 * Stores the app's launch count in the default preferences under one key.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Counts the app's launches.
 */
public class LaunchCounter {

    private static final String KEY = "launch_count";

    public static void onLaunch(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // apply updates the in-memory preferences at once, so getLaunchCount in the same onCreate
        // already sees the new count; a missing key counts from 0.
        prefs.edit().putInt(KEY, prefs.getInt(KEY, 0) + 1).apply();
    }

    public static int getLaunchCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(KEY, 0);
    }
}
