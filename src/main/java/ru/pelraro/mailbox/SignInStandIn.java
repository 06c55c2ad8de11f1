/*
 * Each call to getLogin reads the default shared preferences anew; nothing is cached in this
 * class. MailboxContext, MarkdownPathHandler and MpopAuthorization all go through these helpers.
 */
package ru.pelraro.mailbox;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * A plain stand-in for the app's sign-in, which is not rebuilt here. The signed-in login is the
 * setting {@link #PREF_LOGIN} (absent: no account), and its session is the login itself, which
 * the mail server stub accepts as is.
 */
public class SignInStandIn {

    public static final String PREF_LOGIN = "prefs_key_login";

    public static String getLogin(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_LOGIN, null);
    }

    /**
     * The login is returned unchanged, so a null login gives a null session.
     */
    public static String getSession(String login) {
        return login;
    }
}
