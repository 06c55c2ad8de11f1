/*
 * Tells the quick-actions code whether the edit-mode tutorial overlay is on screen.
 */
package ru.pelraro.ui;

public interface QuickActionsHolder {

    boolean isEditModeTutorialShown();
}
