/*
 * Lets the mail list show the edit-mode tutorial overlay and later move its avatar marks to new
 * positions.
 */
package ru.pelraro.ui;

import ru.pelraro.fragments.view.EditModeTutorialView;

public interface EditModeHost {

    void showEditModeTutorial(EditModeTutorialView.AvatarsParams avatarsParams);

    void updateEditModeTutorial(EditModeTutorialView.AvatarsParams avatarsParams);
}
