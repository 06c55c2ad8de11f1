/*
 * Root of the command hierarchy. It stores the params and declares onPostExecuteRequest, which
 * subclasses implement to turn a success Response into a result. Response is a plain pair of code
 * and body, and PostExecuteException signals a body that cannot become a result.
 */
package ru.pelraro.mailbox.cmd.server;

/**
 * A command answered by a server: it holds its params and turns a success answer into its result.
 */
public abstract class NetworkCommand<P, R> {

    private final P params;

    protected NetworkCommand(P params) {
        this.params = params;
    }

    public P getParams() {
        return params;
    }

    protected abstract R onPostExecuteRequest(Response resp) throws PostExecuteException;

    public static class Response {

        private final int code;
        /**
         * Never null when built by ServerNetworkCommand, which reads a missing stream as empty
         * text.
         */
        private final String body;

        public Response(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public int getCode() {
            return code;
        }

        public String getBody() {
            return body;
        }
    }

    public static class PostExecuteException extends Exception {

        public PostExecuteException() {
        }

        public PostExecuteException(String message) {
            super(message);
        }
    }
}
