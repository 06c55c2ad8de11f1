/*
 * Base class of all params. Its own field carries no Param annotation, so the account is never
 * sent as a parameter; it is used for authorization instead.
 */
package ru.pelraro.mailbox.cmd.server;

import ru.pelraro.mailbox.content.MailboxContext;

/**
 * The params of a server command: the account it runs for, and the {@link Param} fields of
 * subclasses.
 */
public class ServerCommandParams {

    private final MailboxContext mailboxContext;

    public ServerCommandParams(MailboxContext mailboxContext) {
        this.mailboxContext = mailboxContext;
    }

    public MailboxContext getMailboxContext() {
        return mailboxContext;
    }
}
