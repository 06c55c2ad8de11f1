/*
 * Casts the activity to the requested type, throwing ClassCastException when the activity does not
 * implement it.
 */
package ru.pelraro.utils;

import android.app.Activity;

/**
 * Finds a feature, such as ToolbarActivity, that the activity provides.
 */
public class ActivityFeatureLocator {

    public static <T> T locate(Activity activity, Class<T> feature) {
        return feature.cast(activity);
    }
}
