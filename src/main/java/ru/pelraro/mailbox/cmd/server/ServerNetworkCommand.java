/*
 * Builds an HTTP request from annotations and passes the Response to DelegatingCommand. request
 * walks up the params class chain collecting Param fields into a query string or a form body. It
 * joins the server URL setting with the Url path, applies the Authorization class, posts the body
 * if there is one and reads the answer. execute turns network and reflection failures into ERROR
 * and reports every outcome to the optional listener.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;
import android.preference.PreferenceManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import ru.pelraro.util.log.Log;

/**
 * A command sent to the mail server at the setting {@link #PREF_SERVER_URL} plus the class's
 * {@link Url} path, with the {@link Param} fields of its params and the session of its
 * {@link Authorization}. {@link #execute()} runs it synchronously, off the main thread.
 */
public abstract class ServerNetworkCommand<P extends ServerCommandParams, R> extends DelegatingCommand<P, R> {

    public static final String PREF_SERVER_URL = "prefs_key_server_url";

    private static final Log LOG = Log.getLog(ServerNetworkCommand.class);

    private final Context context;
    /**
     * Null when the two-argument constructor is used; the outcome is then reported only through
     * the returned status.
     */
    private final CommandListener listener;

    public ServerNetworkCommand(Context context, P params) {
        this(context, params, null);
    }

    public ServerNetworkCommand(Context context, P params, CommandListener listener) {
        super(params);
        this.context = context;
        this.listener = listener;
    }

    public Context getContext() {
        return context;
    }

    public CommandStatus<?> execute() {
        CommandStatus<?> status;
        try {
            // onResponse runs inside the try but throws neither IOException nor a reflection
            // exception. Parse failures therefore come back as ERROR from DelegatingCommand rather
            // than through this catch.
            status = onResponse(request());
        } catch (IOException | ReflectiveOperationException e) {
            LOG.e("Request failed", e);
            status = new CommandStatus.ERROR<>(e);
        }
        // The listener hears the same status that is returned, success or failure, exactly once.
        if (listener != null) {
            listener.onCommandComplete(status);
        }
        return status;
    }

    private Response request() throws IOException, ReflectiveOperationException {
        StringBuilder query = new StringBuilder();
        StringBuilder body = new StringBuilder();
        // Walks from the runtime params class up to Object, so inherited Param fields such as the
        // email in ServerCommandEmailParams are sent too. Fields of a subclass come before those
        // of its superclass, and the order within one class follows getDeclaredFields, which is
        // not specified.
        for (Class<?> c = getParams().getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Param param = field.getAnnotation(Param.class);
                if (param != null) {
                    StringBuilder out = param.method() == HttpMethod.GET ? query : body;
                    // Both name and value are URL-encoded, and pairs are joined by &. For example,
                    // fields email=a@b and to=x y give email=a%40b&to=x+y.
                    out.append(out.length() == 0 ? "" : "&").append(URLEncoder.encode(param.name(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(valueOf(field, param)), "UTF-8"));
                }
            }
        }
        // The server setting and the path are joined with no separator, so the setting must end
        // with /. For example, a base ending in / followed by path {cgi-bin, mails} gives that
        // base plus cgi-bin/mails. The ? and the query are added only when the query is not empty.
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_SERVER_URL, null)
                + String.join("/", getClass().getAnnotation(Url.class).path()) + (query.length() == 0 ? "" : "?" + query);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Looked up on the runtime command class. A command without this annotation is sent
            // with no authorization.
            Authorization authorization = getClass().getAnnotation(Authorization.class);
            if (authorization != null) {
                authorization.authClass().getDeclaredConstructor().newInstance().authorize(connection, getParams().getMailboxContext());
            }
            // Any POST parameter switches the request to POST; otherwise the connection keeps its
            // default method, GET.
            if (body.length() > 0) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body has to be written before getResponseCode, which sends the request and
                // reads the answer.
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            // For codes of 400 and above the body is read from the error stream, because
            // getInputStream throws for them. The Response still keeps the code, so
            // DelegatingCommand sees the failure.
            int code = connection.getResponseCode();
            return new Response(code, read(code < 400 ? connection.getInputStream() : connection.getErrorStream()));
        } finally {
            // Runs even when writing or reading throws, so the connection is released before the
            // exception reaches execute.
            connection.disconnect();
        }
    }

    private Object valueOf(Field field, Param param) throws ReflectiveOperationException {
        if (param.useGetter()) {
            // getMethod finds only public methods, inherited ones included. setAccessible lets a
            // public method declared in a non-public class still be invoked.
            Method getter = getParams().getClass().getMethod(param.getterName());
            getter.setAccessible(true);
            return getter.invoke(getParams());
        }
        // Private fields, such as ServerCommandEmailParams.email, need setAccessible before they
        // can be read.
        field.setAccessible(true);
        return field.get(getParams());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[4096];
            // Copies the stream in 4096-byte chunks until read returns -1 at the end of the
            // stream. A null stream, which getErrorStream can return, gives empty text.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        }
        // The body is always decoded as UTF-8, whatever charset the answer declares.
        return out.toString("UTF-8");
    }
}
