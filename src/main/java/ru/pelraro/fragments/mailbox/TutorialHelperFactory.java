/*
 * Builds the mail list's TutorialController. Each create call returns a new
 * TutorialStateController wired to the given actions, holder and host, with TutorialPreferences
 * taken from the context stored at construction.
 */
package ru.pelraro.fragments.mailbox;

import android.content.Context;

import ru.pelraro.fragments.tutorial.TutorialController;
import ru.pelraro.fragments.tutorial.TutorialHost;
import ru.pelraro.fragments.tutorial.TutorialPreferences;
import ru.pelraro.fragments.tutorial.TutorialStateController;
import ru.pelraro.ui.QuickActionsHolder;

public class TutorialHelperFactory {

    private final Context context;

    public TutorialHelperFactory(Context context) {
        this.context = context;
    }

    public TutorialController create(TutorialController.TutorialActions actions, QuickActionsHolder holder, TutorialHost host) {
        return new TutorialStateController(actions, holder, host, TutorialPreferences.from(context));
    }
}
