/*
 * Checks the order and gating of the mail list's tutorials without any screen. The actions stub
 * records each call as a string, so one list shows what was shown and in which order. Each check
 * builds a fresh state controller whose overlay and swipe checks read the test's two flags. The
 * configuration sets which tutorials are allowed and the swipe hint's start counter and design,
 * and the stored launch count is matched against that counter.
 */
package ru.pelraro.fragments.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ConfigurationProvider;
import ru.pelraro.mailbox.content.Configuration;
import ru.pelraro.mailbox.content.Configuration.QuickActionsTutorial.DesignName;

@RunWith(RobolectricTestRunner.class)
public class TutorialRulesTest {

    private final List<String> calls = new ArrayList<>();
    private final TutorialController.TutorialActions actions = new TutorialController.TutorialActions() {
        public void showEditModeAvatars() { calls.add("editMode"); }
        public void updateEditModeAvatars() { calls.add("updateEditMode"); }
        public void showSwipeTutorial(TutorialDesignType design) { calls.add("swipe " + design); }
        public void refreshSwipeTutorial() { calls.add("refresh"); }
        public void hideSwipeTutorial() { calls.add("hide"); }
    };
    private Context context;
    private SharedPreferences prefs;
    private TutorialPreferences preferences;
    private boolean overlayShown;
    private boolean swipeShown;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        preferences = TutorialPreferences.from(context);
        // Both tutorials allowed with a start counter of 2, and the launch count set to 2 to
        // match, so the swipe hint is due unless something else blocks it.
        configure(true, true, 2, DesignName.MIDDLE_SWIPE_WITH_BACKGROUND);
        prefs.edit().putInt("launch_count", 2).commit();
    }

    private void configure(boolean editMode, boolean swipe, int startCounter, DesignName design) {
        ConfigurationProvider.from(context).setConfiguration(
                new Configuration(editMode, new Configuration.QuickActionsTutorial(swipe, startCounter, design)));
    }

    private void showTutorial() {
        new TutorialStateController(actions, () -> overlayShown, () -> swipeShown, preferences).showTutorialIfNeeded();
    }

    @Test
    public void editModeComesFirstThenItsUpdateThenTheSwipeHint() {
        showTutorial();
        assertEquals("[editMode]", calls.toString());
        // With edit mode done but its overlay still on screen, the controller only moves the
        // avatars and holds back the swipe hint.
        preferences.setEditModeTutorialEnabled(false);
        overlayShown = true;
        showTutorial();
        assertEquals("[editMode, updateEditMode]", calls.toString());
        // Overlay gone, so the swipe hint shows with the configured design.
        overlayShown = false;
        showTutorial();
        assertEquals("[editMode, updateEditMode, swipe MIDDLE_SWIPE_WITH_BACKGROUND]", calls.toString());
        // Even with the overlay check always true, reset must let the hint show again, with no
        // edit-mode call.
        TutorialStateController released = new TutorialStateController(actions, () -> true, () -> swipeShown, preferences);
        released.reset();
        released.showTutorialIfNeeded();
        assertEquals("[editMode, updateEditMode, swipe MIDDLE_SWIPE_WITH_BACKGROUND, swipe MIDDLE_SWIPE_WITH_BACKGROUND]", calls.toString());
    }

    @Test
    public void swipeHintWaitsForTheStartCounterAndIsReenabledWhenSavedWhileShown() {
        preferences.setEditModeTutorialEnabled(false);
        // The counter of 3 is above the stored launch count of 2, so nothing shows.
        configure(true, true, 3, DesignName.SMALL_SWIPE_WITH_BACKGROUND);
        showTutorial();
        assertTrue(calls.isEmpty());
        // Now the counter is reached, but the stored flag says the hint is off.
        prefs.edit().putInt("launch_count", 3).putBoolean("tutorial_quick_actions_key", false).commit();
        assertFalse(preferences.isQuickActionsTutorialEnabled());
        new TutorialStateController(actions, () -> false, () -> false, preferences).saveState(null);
        assertFalse(preferences.isQuickActionsTutorialEnabled());
        // Saving while the hint is on screen turns the flag back on, so the hint stays due; saving
        // with it hidden left the flag off.
        new TutorialStateController(actions, () -> false, () -> true, preferences).saveState(null);
        assertTrue(preferences.isQuickActionsTutorialEnabled());
    }

    @Test
    public void disabledConfigurationWinsOverStoredFlags() {
        configure(false, false, 0, DesignName.SMALL_SWIPE_WITH_BACKGROUND);
        // Stored flags say yes, but the configuration's no decides.
        prefs.edit().putBoolean("tutorial_edit_menu_key", true).putBoolean("tutorial_quick_actions_key", true).commit();
        assertFalse(preferences.isEditModeTutorialEnabled());
        assertFalse(preferences.isQuickActionsTutorialEnabled());
    }

    @Test
    public void designNamesMapToTheirDesignsAndAvatarsFollowTheSetting() {
        assertEquals(TutorialDesignType.SMALL_SWIPE_WITH_BACKGROUND, TutorialPreferences.toTutorialDesign(DesignName.SMALL_SWIPE_WITH_BACKGROUND));
        assertEquals(TutorialDesignType.MIDDLE_SWIPE_WITH_BACKGROUND, TutorialPreferences.toTutorialDesign(DesignName.MIDDLE_SWIPE_WITH_BACKGROUND));
        assertEquals(TutorialDesignType.MIDDLE_SWIPE_WITHOUT_BACKGROUND, TutorialPreferences.toTutorialDesign(DesignName.MIDDLE_SWIPE_WITHOUT_BACKGROUND));
        assertTrue(preferences.isAvatarDefaultEnabled());
        // With no stored value the avatar setting reads true; storing false turns it off.
        prefs.edit().putBoolean("prefs_key_appearance_avatar", false).commit();
        assertFalse(preferences.isAvatarDefaultEnabled());
    }
}
