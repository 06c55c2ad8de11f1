/*
 * Starts the app. Each fresh start counts a launch and starts loading folders when an account is
 * signed in. It then adds the mail list and may open the tutorial pages and the PIN screen on top.
 * A PIN result other than OK closes the activity, so the list stays open only after an unlock. It
 * also hosts the edit-mode tutorial overlay as a tagged fragment over the list, which the list's
 * code reaches through getEditModeHost and getQuickActionsHolder.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import ru.pelraro.fragments.mailbox.MailsFragment;
import ru.pelraro.fragments.settings.pin.PinActivity;
import ru.pelraro.fragments.tutorial.EditModeTutorialFragment;
import ru.pelraro.fragments.tutorial.TutorialActivity;
import ru.pelraro.fragments.view.EditModeTutorialView;
import ru.pelraro.mailbox.content.MailboxContext;
import ru.pelraro.mailbox.content.impl.CommonDataManager;
import ru.pelraro.util.LaunchCounter;

/**
 * The launcher: the mail list of the signed-in account, under the PIN screen when a PIN is set.
 * The first launch opens the tutorial pages.
 */
public class MailsActivity extends TutorialHostActivity implements QuickActionsHolder, EditModeHost {

    private static final String EDIT_MODE_TUTORIAL = "edit_mode_tutorial";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: a recreation does not count a launch, add a second list or ask
        // for the PIN again.
        if (savedInstanceState == null) {
            LaunchCounter.onLaunch(this);
            MailboxContext mailboxContext = MailboxContext.signedIn(this);
            if (mailboxContext != null) {
                CommonDataManager.from(this).loadFolders(mailboxContext);
            }
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MailsFragment()).commit();
            // The counter was raised just above, so 1 means this is the first launch ever.
            if (LaunchCounter.getLaunchCount(this) == 1) {
                startActivity(new Intent(this, TutorialActivity.class));
            }
            if (PinActivity.isPinSet(this)) {
                startActivityForResult(new Intent(this, PinActivity.class), RequestCode.PIN_LOCK.getCode());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // from yields null for unknown codes, which never equals PIN_LOCK; a cancelled PIN screen
        // ends the app.
        if (RequestCode.from(requestCode) == RequestCode.PIN_LOCK && resultCode != RESULT_OK) {
            finish();
        }
    }

    @Override
    public QuickActionsHolder getQuickActionsHolder() {
        return this;
    }

    @Override
    public EditModeHost getEditModeHost() {
        return this;
    }

    @Override
    public boolean isEditModeTutorialShown() {
        return getSupportFragmentManager().findFragmentByTag(EDIT_MODE_TUTORIAL) != null;
    }

    @Override
    public void showEditModeTutorial(EditModeTutorialView.AvatarsParams avatarsParams) {
        Bundle args = new Bundle();
        args.putParcelable("avatar_params", avatarsParams);
        Fragment tutorial = new EditModeTutorialFragment();
        tutorial.setArguments(args);
        // Committed now so that isEditModeTutorialShown sees the fragment at once; allowing state
        // loss keeps the call from throwing after the state was saved.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, tutorial, EDIT_MODE_TUTORIAL).commitNowAllowingStateLoss();
    }

    @Override
    public void updateEditModeTutorial(EditModeTutorialView.AvatarsParams avatarsParams) {
        EditModeTutorialFragment tutorial = (EditModeTutorialFragment) getSupportFragmentManager().findFragmentByTag(EDIT_MODE_TUTORIAL);
        if (tutorial != null) {
            tutorial.setAvatarsParams(avatarsParams);
        }
    }
}
