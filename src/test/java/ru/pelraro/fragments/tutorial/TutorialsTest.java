/*
 * Runs the whole app against the stub to check the tutorials on screen. It covers the edit-mode
 * overlay over the avatars, the swipe hint attached to a list row, how each goes away, the effect
 * of the configuration and the first-launch tutorial pages. Each test gets a new stub server,
 * stopped afterwards. Swipe hint views are counted from analytics log lines, and row positions
 * count from 0, so row(1) is the second row.
 */
package ru.pelraro.fragments.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import ru.pelraro.AppRun;
import ru.pelraro.ConfigurationProvider;
import ru.pelraro.analytics.AnalyticsTracker;
import ru.pelraro.fragments.mailbox.MailsFragment;
import ru.pelraro.fragments.view.EditModeTutorialView;
import ru.pelraro.fragments.view.quickactions.QuickActionsTutorialView;
import ru.pelraro.mailbox.content.Configuration;
import ru.pelraro.ui.MailsActivity;

@RunWith(RobolectricTestRunner.class)
public class TutorialsTest {

    private AppRun app;

    @Before
    public void setUp() throws Exception {
        app = new AppRun();
    }

    @After
    public void tearDown() {
        app.server.stop();
    }

    /**
     * Looks only at the row's direct children; null when the row has no hint.
     */
    private static QuickActionsTutorialView hintOn(View row) {
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            if (((ViewGroup) row).getChildAt(i) instanceof QuickActionsTutorialView) {
                return (QuickActionsTutorialView) ((ViewGroup) row).getChildAt(i);
            }
        }
        return null;
    }

    private View row(int position) {
        // Null when the row at that position is not laid out.
        return app.fragment().getLayoutManager().findViewByPosition(position);
    }

    private long swipeViews() {
        return ShadowLog.getLogsForTag(AnalyticsTracker.TAG).stream().filter(log -> log.msg.startsWith("SwipeTutorial_View")).count();
    }

    private void launchForSwipeHint() {
        // Edit mode marked done and the count set to 1, so the launch raises it to 2: not a first
        // launch, and equal to a start counter of 2.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("tutorial_edit_menu_key", false).putInt("launch_count", 1).commit();
        app.launch();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Point locationInList(MailsFragment fragment, View avatar) {
        int[] list = new int[2];
        int[] location = new int[2];
        fragment.getRecyclerView().getLocationInWindow(list);
        avatar.getLocationInWindow(location);
        // Window coordinates minus the list's give the avatar's place in the list: an avatar at
        // (16, 380) in a list at (0, 200) is at (16, 180).
        return new Point(location[0] - list[0], location[1] - list[1]);
    }

    @Test
    public void firstLaunchMarksTheAvatarsOfRowsTwoAndThreeOnceAndATouchRemovesTheOverlay() {
        MailsActivity activity = app.launch();
        shadowOf(Looper.getMainLooper()).idle();
        // A fresh install's first launch shows the overlay and hides the action bar.
        assertTrue(activity.isEditModeTutorialShown());
        assertFalse(activity.getActionBar().isShowing());
        EditModeTutorialView view = (EditModeTutorialView) activity.findViewById(R.id.tutorial_view);
        EditModeTutorialView.AvatarsParams params = view.getAvatarsParams();
        // The overlay's two marks must sit on the icons of the second and third rows, in list
        // coordinates.
        assertEquals(locationInList(app.fragment(), row(1).findViewById(R.id.icon)), params.getFirst());
        assertEquals(locationInList(app.fragment(), row(2).findViewById(R.id.icon)), params.getSecond());
        assertEquals(EditModeTutorialView.AvatarsSize.SMALL, params.getSize());
        // No swipe hint while the overlay is up.
        assertNull(hintOn(row(1)));

        // A touch-down anywhere on the overlay's container must remove it.
        long time = SystemClock.uptimeMillis();
        ((View) view.getParent()).dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isEditModeTutorialShown());

        app.controller.pause().stop().destroy();
        // After a restart the overlay must not come back.
        assertFalse(app.launch().isEditModeTutorialShown());
    }

    @Test
    public void aLaunchAtTheStartCounterShowsTheSwipeHintOnRowTwoUntilTheListScrolls() {
        launchForSwipeHint();
        QuickActionsTutorialView hint = hintOn(row(1));
        assertNotNull(hint);
        // Under the app's own configuration the hint uses the small design with a background.
        assertEquals(TutorialDesignType.SMALL_SWIPE_WITH_BACKGROUND, hint.getDesignType());
        assertNotNull(hint.getBackground());
        // Showing the hint logs exactly one view.
        assertEquals(1, swipeViews());

        // Scrolling three row heights moves the second row past the top, and the hint must be
        // detached.
        app.fragment().getRecyclerView().scrollBy(0, row(0).getHeight() * 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(hint.getParent());
    }

    @Test
    public void theHintFadesWhenTappedAndComesBackAfterRecreation() {
        ConfigurationProvider.from(RuntimeEnvironment.getApplication()).setConfiguration(new Configuration(true,
                new Configuration.QuickActionsTutorial(true, 2, Configuration.QuickActionsTutorial.DesignName.MIDDLE_SWIPE_WITHOUT_BACKGROUND)));
        launchForSwipeHint();
        // Recreation must bring the hint back, waited for since the rows are laid out again,
        // without logging a second view.
        app.controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        AppRun.waitFor(() -> hintOn(row(1)) != null);
        QuickActionsTutorialView hint = hintOn(row(1));
        assertEquals(TutorialDesignType.MIDDLE_SWIPE_WITHOUT_BACKGROUND, hint.getDesignType());
        assertEquals(1, swipeViews());

        hint.performClick();
        // A tap starts the fade; 500 ms of looper time lets it finish and detach the hint.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(hint.getParent());
    }

    @Test
    public void noTutorialShowsWhenTheConfigurationTurnsThemOff() {
        // Both tutorials off, so even a first launch shows neither.
        ConfigurationProvider.from(RuntimeEnvironment.getApplication()).setConfiguration(new Configuration(false,
                new Configuration.QuickActionsTutorial(false, 0, Configuration.QuickActionsTutorial.DesignName.SMALL_SWIPE_WITH_BACKGROUND)));
        MailsActivity activity = app.launch();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isEditModeTutorialShown());
        assertNull(hintOn(row(1)));
    }

    @Test
    public void theFirstLaunchOpensTheTutorialPages() {
        // The first launch starts the tutorial pages, which are built here from that intent.
        Intent pages = shadowOf(app.launch()).getNextStartedActivity();
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class, pages).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first page shows the swipe text together with an image.
        assertEquals(activity.getString(R.string.tutorial_page_swipe), ((TextView) activity.findViewById(R.id.text)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.image)).getDrawable());
    }
}
