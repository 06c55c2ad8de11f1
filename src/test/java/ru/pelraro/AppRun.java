/*
 * Gives the tests one path to a running app. The constructor starts the stub and writes the
 * settings with commit, so they exist before any activity reads them. launch then drives the
 * launcher through its full lifecycle and waits, pumping the main looper, until the list has laid
 * out rows. fragment and waitFor are reused by the screen tests.
 */
package ru.pelraro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import ru.pelraro.fragments.mailbox.MailsFragment;
import ru.pelraro.stub.MailServerStub;
import ru.pelraro.ui.MailsActivity;

/**
 * Runs the app as a user starts it: the mail server stub on a free port, the server and login
 * settings pointed at it, then the launcher activity.
 */
public class AppRun {

    public final MailServerStub server;
    public ActivityController<MailsActivity> controller;

    public AppRun() throws IOException {
        // Port 0 lets the system pick the port, so the URL is known only after construction.
        server = new MailServerStub(MailServerStub.DATA, 0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("prefs_key_server_url", server.getUrl())
                .putString("prefs_key_login", "user@example.test")
                .commit();
    }

    /** Launches the launcher activity and waits until its list shows the inbox. */
    public MailsActivity launch() {
        controller = Robolectric.buildActivity(MailsActivity.class).setup();
        waitFor(() -> fragment().getLayoutManager().getChildCount() > 0);
        return controller.get();
    }

    public MailsFragment fragment() {
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MailsFragment) {
                return (MailsFragment) fragment;
            }
        }
        // Null when no list fragment was added.
        return null;
    }

    public static void waitFor(BooleanSupplier condition) {
        // Polls for up to ten seconds. Each round runs pending main-looper work, then sleeps 5 ms
        // so the folder loader and server threads can progress. The final check asserts, so a
        // timeout fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(5_000_000);
        }
        assertTrue(condition.getAsBoolean());
    }
}
