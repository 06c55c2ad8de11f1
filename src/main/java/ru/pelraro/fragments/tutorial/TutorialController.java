/*
 * Pairs two sides: TutorialController resets, shows a tutorial if needed and saves its state, and
 * TutorialActions carries out those decisions on the mail list.
 */
package ru.pelraro.fragments.tutorial;

import android.os.Bundle;

/**
 * Decides which tutorial the mail list shows.
 */
public interface TutorialController {

    void reset();

    void showTutorialIfNeeded();

    void saveState(Bundle outState);

    /**
     * What the mail list does to show, move and hide its tutorials.
     */
    interface TutorialActions {

        void showEditModeAvatars();

        void updateEditModeAvatars();

        void showSwipeTutorial(TutorialDesignType design);

        void refreshSwipeTutorial();

        void hideSwipeTutorial();
    }
}
