/*
 * Writes each event as one info log line under the tag: the name, a space, then the map's
 * toString. So ("open", {id=5}) logs "open {id=5}", and a null map logs "open null". from()
 * ignores its context and returns a new tracker each call.
 */
package ru.pelraro.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service, which is not rebuilt here: each event is written to the
 * log under the tag "Analytics", where a run or a test reads it.
 */
public class AnalyticsTracker {

    public static final String TAG = "Analytics";

    public static AnalyticsTracker from(Context context) {
        return new AnalyticsTracker();
    }

    public void logEvent(String name, Map<String, String> params) {
        Log.i(TAG, name + " " + params);
    }
}
