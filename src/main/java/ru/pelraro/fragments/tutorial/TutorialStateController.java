/*
 * Decides which mail-list tutorial to show on each pass. The edit-mode tutorial is checked first,
 * either shown fresh when its preference is on or updated when the holder reports it on screen.
 * The swipe tutorial is offered only when no edit-mode show or update has happened since the last
 * reset.
 */
package ru.pelraro.fragments.tutorial;

import android.os.Bundle;

import ru.pelraro.ui.QuickActionsHolder;

public class TutorialStateController implements TutorialController {

    private final TutorialController.TutorialActions listener;
    private QuickActionsHolder screen;
    private TutorialHost helper;
    private final TutorialPreferences preferences;
    /**
     * Stays true after an edit-mode show or update until reset, so every later pass skips the
     * swipe tutorial.
     */
    private boolean isShown = false;

    public TutorialStateController(TutorialController.TutorialActions listener, QuickActionsHolder screen, TutorialHost helper,
                                  TutorialPreferences preferences) {
        this.listener = listener;
        this.screen = screen;
        this.helper = helper;
        this.preferences = preferences;
    }

    @Override
    public void reset() {
        isShown = false;
        // After a reset the holder is null, so only the preference can start the edit-mode path.
        screen = null;
    }

    @Override
    public void showTutorialIfNeeded() {
        showEditModeOrSwipe();
        if (!isShown) {
            showSwipeTutorial();
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // A visible swipe tutorial has already cleared its preference, and turning it back on lets
        // the tutorial show again after recreation.
        if (helper.isSwipeTutorialShown()) {
            preferences.setQuickActionsTutorialEnabled(true);
        }
    }

    private void showEditModeOrSwipe() {
        if (preferences.isEditModeTutorialEnabled()) {
            isShown = true;
            listener.showEditModeAvatars();
        } else if (screen != null && screen.isEditModeTutorialShown()) {
            isShown = true;
            listener.updateEditModeAvatars();
        }
    }

    private void showSwipeTutorial() {
        if (preferences.isQuickActionsTutorialEnabled()) {
            listener.showSwipeTutorial(preferences.getQuickActionsDesign());
        }
    }
}
