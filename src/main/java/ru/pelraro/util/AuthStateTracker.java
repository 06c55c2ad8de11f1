/*
 * Adds one to an attempt count in the default shared preferences on each onAuthAttempt, starting
 * from 0 when the key is missing. from builds a fresh tracker each time; the count lives only in
 * preferences, so trackers need not be shared.
 */
package ru.pelraro.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Counts the PIN screen's unlock attempts in the default preferences.
 */
public class AuthStateTracker {

    private final Context context;

    public AuthStateTracker(Context context) {
        this.context = context;
    }

    public static AuthStateTracker from(Context context) {
        return new AuthStateTracker(context);
    }

    public void onAuthAttempt() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt("auth_attempts", prefs.getInt("auth_attempts", 0) + 1).apply();
    }
}
