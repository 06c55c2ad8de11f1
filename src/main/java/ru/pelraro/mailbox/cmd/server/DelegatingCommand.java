/*
 * Sits between NetworkCommand and ServerNetworkCommand and turns a raw Response into a
 * CommandStatus.
 */
package ru.pelraro.mailbox.cmd.server;

/**
 * Turns a success answer into OK with the result, and leaves an error answer to its delegate,
 * which a subclass may replace through {@link #getCustomDelegate()}.
 */
public abstract class DelegatingCommand<P, R> extends NetworkCommand<P, R> {

    protected DelegatingCommand(P params) {
        super(params);
    }

    /**
     * A new delegate is created for each error answer. Overriding this method lets a subclass map
     * error codes to its own statuses.
     */
    protected Delegate getCustomDelegate() {
        return new DefaultDelegate();
    }

    protected CommandStatus<?> onResponse(Response resp) {
        // Integer division groups codes by hundreds. For example, 204 / 100 is 2 and counts as
        // success, while 302 / 100 is 3 and goes to the delegate.
        if (resp.getCode() / 100 != 2) {
            return getCustomDelegate().onError(resp);
        }
        try {
            return new CommandStatus.OK<>(onPostExecuteRequest(resp));
        } catch (PostExecuteException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }

    /**
     * Inner rather than static, so a delegate can reach the members of the enclosing command.
     */
    public abstract class Delegate {

        public abstract CommandStatus<?> onError(Response resp);
    }

    public class DefaultDelegate extends Delegate {

        @Override
        public CommandStatus<?> onError(Response resp) {
            return new CommandStatus.ERROR<>();
        }
    }
}
