/*
 * A strategy for authorizing requests. Authorization picks it per command class, and
 * ServerNetworkCommand creates it by reflection for each request.
 */
package ru.pelraro.mailbox.cmd.server;

import java.net.HttpURLConnection;

import ru.pelraro.mailbox.SignInStandIn;
import ru.pelraro.mailbox.content.MailboxContext;

/**
 * Adds the account's session to a request.
 */
public interface MailAuthorization {

    void authorize(HttpURLConnection connection, MailboxContext mailboxContext);

    /**
     * Sends the session as the Mpop cookie.
     */
    class MpopAuthorization implements MailAuthorization {

        @Override
        public void authorize(HttpURLConnection connection, MailboxContext mailboxContext) {
            // setRequestProperty sets the Cookie header rather than adding another one, replacing
            // any earlier value. The login comes from the profile of the account in the command's
            // params.
            connection.setRequestProperty("Cookie", "Mpop=" + SignInStandIn.getSession(mailboxContext.getProfile().getLogin()));
        }
    }
}
