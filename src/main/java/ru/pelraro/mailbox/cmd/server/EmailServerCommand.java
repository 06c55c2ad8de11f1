/*
 * Only narrows the params type, so every subclass sends the email query parameter declared in
 * ServerCommandEmailParams.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;

/**
 * A server command whose params carry the account's email.
 */
public abstract class EmailServerCommand<P extends ServerCommandEmailParams, R> extends ServerNetworkCommand<P, R> {

    public EmailServerCommand(Context context, P params) {
        super(context, params);
    }
}
