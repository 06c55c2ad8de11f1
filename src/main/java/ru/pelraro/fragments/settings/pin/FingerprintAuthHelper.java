/*
 * Runs one fingerprint check for the PIN screen. startListening either asks for the permission or
 * starts authenticate, the platform answers through the callback, and each outcome goes to the
 * FingerprintListener. The owner must pass permission results to onRequestPermissionsResult, which
 * resumes listening once the permission is granted. Every listener call is skipped while no
 * listener is set.
 */
package ru.pelraro.fragments.settings.pin;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.Toast;

import ru.pelraro.ui.RequestCode;

/**
 * Listens for a finger through the platform's FingerprintManager and reports to the listener.
 * No sensor, no enrolled finger, a sensor error or a refused permission fall back to PIN entry.
 */
public class FingerprintAuthHelper {

    private FingerprintListener listener;
    private CancellationSignal cancellationSignal;

    /**
     * Failed means a finger was read but not matched, and listening goes on. An error ends
     * listening.
     */
    private final FingerprintManager.AuthenticationCallback callback = new FingerprintManager.AuthenticationCallback() {
        @Override
        public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
            if (listener != null)
                listener.onFingerprintSucceeded();
        }

        @Override
        public void onAuthenticationFailed() {
            if (listener != null)
                listener.onFingerprintFailed();
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            // stopListening's own cancel also arrives here, as FINGERPRINT_ERROR_CANCELED.
            if (errorCode != FingerprintManager.FINGERPRINT_ERROR_CANCELED)
                showPinEntry();
        }
    };

    public void setListener(FingerprintListener listener) {
        this.listener = listener;
    }

    /**
     * A tap on the button gives up the finger for PIN entry.
     */
    public void setFingerprintButton(View button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPinEntry();
            }
        });
    }

    /**
     * Without the permission this only requests it: the result goes to onRequestPermissionsResult.
     */
    public void startListening(Activity activity) {
        // checkSelfPermission and requestPermissions on Activity, like FingerprintManager, need
        // API 23.
        if (activity.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.USE_FINGERPRINT},
                    RequestCode.FINGERPRINT_PERMISSION.getCode());
            return;
        }
        FingerprintManager manager = activity.getSystemService(FingerprintManager.class);
        // A missing manager, no sensor or no enrolled finger all go straight to PIN entry, and no
        // signal is created.
        if (manager == null || !manager.isHardwareDetected() || !manager.hasEnrolledFingerprints()) {
            showPinEntry();
            return;
        }
        // A new signal is made on each call and only the latest is kept, so stopListening cancels
        // only the latest authenticate call.
        cancellationSignal = new CancellationSignal();
        // The null crypto object, zero flags and null handler authenticate without a key, and the
        // callbacks run on the main thread.
        manager.authenticate(null, cancellationSignal, 0, callback, null);
    }

    public void stopListening() {
        if (cancellationSignal != null) {
            // Clearing the field makes a repeated call, or a call before listening started, do
            // nothing.
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    public void showError(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports success to whatever started this activity for a result, then closes it.
     */
    public void onAuthSucceeded(Activity activity) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public void onRequestPermissionsResult(Activity activity, RequestCode requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are left to other handlers.
        if (requestCode != RequestCode.FINGERPRINT_PERMISSION)
            return;
        // An empty result array, which the platform sends when the request is interrupted, counts
        // as refused and falls back to PIN entry.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            startListening(activity);
        else
            showPinEntry();
    }

    private void showPinEntry() {
        if (listener != null)
            listener.showPinEntry();
    }
}
