/*
 * Wraps the profile whose login commands use for the email parameter and the Mpop cookie. signedIn
 * builds a context from the stored login.
 */
package ru.pelraro.mailbox.content;

import android.content.Context;

import ru.pelraro.mailbox.SignInStandIn;

/**
 * The account that commands run for.
 */
public class MailboxContext {

    private final MailboxProfile profile;

    public MailboxContext(MailboxProfile profile) {
        this.profile = profile;
    }

    /**
     * The signed-in account, or null when no login is set.
     */
    public static MailboxContext signedIn(Context context) {
        String login = SignInStandIn.getLogin(context);
        // A missing login gives null rather than a context with an empty profile, so callers must
        // check the result for null.
        return login == null ? null : new MailboxContext(new MailboxProfile(login));
    }

    public MailboxProfile getProfile() {
        return profile;
    }
}
