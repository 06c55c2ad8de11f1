/*
 * Sends the account login as the email parameter on every request built with these params.
 */
package ru.pelraro.mailbox.cmd.server;

import ru.pelraro.mailbox.content.MailboxContext;

/**
 * Params that send the account's email in the query string.
 */
public class ServerCommandEmailParams extends ServerCommandParams {

    @Param(name = "email", method = HttpMethod.GET)
    private final String email;

    public ServerCommandEmailParams(MailboxContext mailboxContext) {
        super(mailboxContext);
        // The value is fixed at construction. The private final field is read by reflection when
        // the request is built.
        email = mailboxContext.getProfile().getLogin();
    }
}
