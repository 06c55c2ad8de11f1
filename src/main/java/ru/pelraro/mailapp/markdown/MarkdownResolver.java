/*
 * Resolves a markdown path by asking each handler in turn and returning the first variable that is
 * not null. The handler list is fixed at construction and holds one HasCustomFoldersHandler.
 */
package ru.pelraro.mailapp.markdown;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import ru.pelraro.mailapp.markdown.folders.HasCustomFoldersHandler;
import ru.pelraro.mailapp.markdown.folders.MarkdownPathHandler;
import ru.pelraro.mailapp.markdown.variable.Variable;

/**
 * Holds the app's markdown path handlers and turns a path into its variable.
 */
public class MarkdownResolver {

    private final List<MarkdownPathHandler> handlers;

    public MarkdownResolver(Context context) {
        // singletonList is immutable, so the handlers cannot change after construction.
        handlers = Collections.singletonList(new HasCustomFoldersHandler(context));
    }

    /**
     * The path's variable, or null for a path no handler knows.
     */
    public Variable resolve(String path) {
        // Handlers are tried in list order and the first non-null result wins, so a later handler
        // never sees a path that an earlier one resolved.
        for (MarkdownPathHandler handler : handlers) {
            Variable variable = handler.resolve(path);
            if (variable != null) {
                return variable;
            }
        }
        return null;
    }
}
