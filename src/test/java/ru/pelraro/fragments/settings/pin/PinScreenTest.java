/*
 * Checks the PIN screen against a stored PIN of 1234 and a shadow fingerprint sensor that has
 * hardware and an enrolled finger. The helpers start the screen with the fingerprint permission
 * granted, or with no enrolled finger so the PIN field must show, and type a PIN and press unlock.
 * The tests cover unlocking by finger and by PIN, the error paths and the permission request. They
 * also cover stopping on pause, and the launcher starting under the PIN screen and ending when it
 * is not unlocked.
 */
package ru.pelraro.fragments.settings.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.my.mail.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ru.pelraro.AppRun;
import ru.pelraro.ui.MailsActivity;
import ru.pelraro.ui.RequestCode;

@RunWith(RobolectricTestRunner.class)
public class PinScreenTest {

    /**
     * The permission the screen asks for and the tests grant or deny.
     */
    private static final String[] PERMISSION = {Manifest.permission.USE_FINGERPRINT};

    private Application application;
    private ShadowFingerprintManager sensor;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // commit writes at once, so the PIN exists before any screen starts.
        PreferenceManager.getDefaultSharedPreferences(application).edit().putString("prefs_key_pin", "1234").commit();
        sensor = Shadow.extract(application.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
    }

    private PinActivity startGranted() {
        // Granted before setup, so the screen can listen for a finger as it resumes without asking
        // first.
        shadowOf(application).grantPermissions(PERMISSION);
        return Robolectric.setupActivity(PinActivity.class);
    }

    private PinActivity startWithoutFinger() {
        // With no enrolled finger the screen must fall back to the PIN field, which this helper
        // checks before returning.
        sensor.setHasEnrolledFingerprints(false);
        PinActivity activity = startGranted();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pin_input).getVisibility());
        return activity;
    }

    private void enterPin(PinActivity activity, String pin) {
        ((EditText) activity.findViewById(R.id.pin_edit)).setText(pin);
        activity.findViewById(R.id.pin_unlock).performClick();
    }

    @Test
    public void recognisedFingerUnlocks() {
        PinActivity activity = startGranted();
        sensor.authenticationSucceeds();
        assertTrue(activity.isFinishing());
        // Success must both finish the screen and hand RESULT_OK to the caller.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void unrecognisedFingerShowsErrorAndLogsFailure() {
        PinActivity activity = startGranted();
        sensor.authenticationFails();
        assertEquals(activity.getString(R.string.pin_fingerptint_auth_fail), ShadowToast.getTextOfLatestToast());
        // The first analytics line for the tag must record the failure.
        assertEquals("PinEnter_Action {Result=Failed}", ShadowLog.getLogsForTag("Analytics").get(0).msg);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rightPinUnlocks() {
        PinActivity activity = startWithoutFinger();
        enterPin(activity, "1234");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void wrongPinStaysLocked() {
        PinActivity activity = startWithoutFinger();
        enterPin(activity, "0000");
        EditText pinEdit = activity.findViewById(R.id.pin_edit);
        assertEquals(activity.getString(R.string.pin_entry_wrong), pinEdit.getError().toString());
        assertFalse(activity.isFinishing());
        // RESULT_CANCELED is the unset default, so a wrong PIN must set no result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void refusedPermissionShowsPinEntry() {
        // No permission is granted here, so the screen must request it with the fingerprint code;
        // the test then answers as the system would, with a denial.
        PinActivity activity = Robolectric.setupActivity(PinActivity.class);
        assertEquals(RequestCode.FINGERPRINT_PERMISSION.getCode(), shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(RequestCode.FINGERPRINT_PERMISSION.getCode(), PERMISSION,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pin_input).getVisibility());
    }

    @Test
    public void grantedPermissionStartsListening() {
        PinActivity activity = Robolectric.setupActivity(PinActivity.class);
        // Granted in the shadow before the result arrives, so the screen can listen when it reacts
        // to the grant.
        shadowOf(application).grantPermissions(PERMISSION);
        activity.onRequestPermissionsResult(RequestCode.FINGERPRINT_PERMISSION.getCode(), PERMISSION,
                new int[]{PackageManager.PERMISSION_GRANTED});
        sensor.authenticationSucceeds();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void pauseStopsListening() {
        shadowOf(application).grantPermissions(PERMISSION);
        ActivityController<PinActivity> controller = Robolectric.buildActivity(PinActivity.class).setup();
        controller.pause();
        // The sensor shadow throws when no authentication is pending, so the throw shows that
        // pausing cancelled the listening.
        assertThrows(IllegalStateException.class, () -> sensor.authenticationSucceeds());
    }

    @Test
    public void theAppStartsUnderThePinScreenAndClosesWithoutAnUnlock() throws Exception {
        shadowOf(application).grantPermissions(PERMISSION);
        AppRun app = new AppRun();
        MailsActivity mails = app.launch();
        // The launcher found the stored PIN and started the PIN screen for a result; that intent
        // starts the screen here.
        ShadowActivity.IntentForResult lock = shadowOf(mails).getNextStartedActivityForResult();
        PinActivity pin = Robolectric.buildActivity(PinActivity.class, lock.intent).setup().get();
        sensor.authenticationSucceeds();
        // The PIN screen's own OK result, fed back to the launcher, must leave it open; a cancel
        // after that must finish it.
        shadowOf(mails).receiveResult(lock.intent, shadowOf(pin).getResultCode(), null);
        assertFalse(mails.isFinishing());
        shadowOf(mails).receiveResult(lock.intent, Activity.RESULT_CANCELED, null);
        assertTrue(mails.isFinishing());
        app.server.stop();
    }
}
