/*
 * Hosts PinFingerprintFragment in the content frame and reads the PIN from the default shared
 * preferences. isPinSet is true whenever any string is stored under the key.
 */
package ru.pelraro.fragments.settings.pin;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

/**
 * The PIN screen. It finishes with RESULT_OK only once unlocked. Back leaves RESULT_CANCELED.
 */
public class PinActivity extends FragmentActivity {

    public static boolean isPinSet(Context context) {
        return getPin(context) != null;
    }

    static String getPin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("prefs_key_pin", null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the earlier fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new PinFingerprintFragment())
                    .commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The forwarding below expects a fragment in android.R.id.content, which the transaction
        // in onCreate puts there.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fingerprint helper requests through this activity, so its result is passed on here.
        getSupportFragmentManager().findFragmentById(android.R.id.content)
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
