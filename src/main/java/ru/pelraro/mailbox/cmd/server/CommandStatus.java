/*
 * The two subclasses tell the outcomes apart. The base constructor is package-private, so no other
 * kinds of status can be made outside this package.
 */
package ru.pelraro.mailbox.cmd.server;

/**
 * How a command ended: OK with its result, or ERROR with the failure when there is one.
 */
public abstract class CommandStatus<T> {

    private final T data;

    CommandStatus(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public static class OK<T> extends CommandStatus<T> {

        public OK(T data) {
            super(data);
        }
    }

    public static class ERROR<T> extends CommandStatus<T> {

        private final Exception cause;

        /**
         * ERROR always holds null data. This form also leaves the cause null, which is what the
         * default delegate of DelegatingCommand returns for answers that are not 2xx.
         */
        public ERROR() {
            this(null);
        }

        public ERROR(Exception cause) {
            super(null);
            this.cause = cause;
        }

        public Exception getCause() {
            return cause;
        }
    }
}
