/*
 * Reads one boolean from the default shared preferences. An unset key means small avatars, because
 * the default passed is false.
 */
package ru.pelraro.fragments.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The settings that the mail list reads. The settings screen itself is not part of this tree.
 */
public class BaseSettingsActivity {

    public static boolean isLargeAvatarsEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("prefs_key_large_avatars", false);
    }
}
