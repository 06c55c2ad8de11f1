/*
 * Base for handlers that resolve markdown paths matching a regular expression. resolve matches the
 * whole path against the compiled pattern and passes the matcher to resolveVariable, so subclasses
 * can read capture groups from it. getContext and getLogin give subclasses the context and the
 * signed-in login.
 */
package ru.pelraro.mailapp.markdown.folders;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.mailapp.markdown.variable.Variable;
import ru.pelraro.mailbox.SignInStandIn;

/**
 * Resolves the markdown paths that match its own path (a regular expression).
 */
public abstract class MarkdownPathHandler {

    private final Pattern path;
    private final Context context;

    public MarkdownPathHandler(String path, Context context) {
        // The pattern is compiled once, here; an invalid expression throws PatternSyntaxException
        // from the constructor.
        this.path = Pattern.compile(path);
        this.context = context;
    }

    /**
     * The path's variable, or null when the path is not this handler's.
     */
    public Variable resolve(String requestedPath) {
        Matcher matcher = path.matcher(requestedPath);
        // matches needs the entire path to fit, not just a part of it. For example, the pattern
        // a/b rejects a/b/c.
        return matcher.matches() ? resolveVariable(matcher) : null;
    }

    protected abstract Variable resolveVariable(Matcher matcher);

    protected Context getContext() {
        return context;
    }

    /**
     * The signed-in login, or null when there is none.
     */
    protected String getLogin() {
        return SignInStandIn.getLogin(context);
    }
}
