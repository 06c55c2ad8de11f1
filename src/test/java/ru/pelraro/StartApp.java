/*
 * Launches the app against the stub and prints its visible view tree, one line per view, indented
 * two spaces per level, with each TextView's text in quotes.
 */
package ru.pelraro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start here (see the README): the mail server stub, the launcher under Robolectric,
 * and the views on screen with their texts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun app = new AppRun();
        System.out.println("Mail server stub at " + app.server.getUrl());
        View screen = app.launch().getWindow().getDecorView();
        // Runs any layout or posts still queued after launch, so the printed tree is settled.
        shadowOf(Looper.getMainLooper()).idle();
        print(screen, "");
        app.server.stop();
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        System.out.println(indent + view.getClass().getSimpleName()
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : ""));
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
