/*
 * Wraps no base context: it passes null to ContextWrapper, so it reaches no app resources.
 */
package ru.pelraro.analytics;

import android.content.ContextWrapper;

/**
 * A context with nothing behind it. Events are never logged through it.
 */
public class AnalyticsContext extends ContextWrapper {

    public AnalyticsContext() {
        super(null);
    }
}
