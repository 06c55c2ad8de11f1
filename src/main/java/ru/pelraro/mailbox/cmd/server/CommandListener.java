/*
 * ServerNetworkCommand.execute calls it exactly once per run, on the executing thread, with either
 * OK or ERROR.
 */
package ru.pelraro.mailbox.cmd.server;

/**
 * Hears the end of a command.
 */
public interface CommandListener {

    void onCommandComplete(CommandStatus<?> status);
}
