/*
 * Lookups and creation both hold the locator's lock, so two threads asking at once get the same
 * instance.
 */
package ru.pelraro.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance of each located class for the app. A class is built on first request from
 * its constructor taking a Context (the application context), or else its no-argument one.
 */
public class Locator {

    private static Locator instance;

    private final Context context;
    private final Map<Class<?>, Object> instances = new HashMap<>();

    private Locator(Context context) {
        this.context = context;
    }

    public static synchronized Locator from(Context context) {
        Context app = context.getApplicationContext();
        // A different application context, as a new test application gives, drops every held
        // instance and starts empty.
        if (instance == null || instance.context != app) {
            instance = new Locator(app);
        }
        return instance;
    }

    public synchronized <T> T locate(Class<T> type) {
        Object found = instances.get(type);
        if (found == null) {
            try {
                // NoSuchMethodException is itself a ReflectiveOperationException, so this inner
                // catch must come first to fall back to the no-argument constructor;
                // getConstructor sees only public constructors.
                try {
                    found = type.getConstructor(Context.class).newInstance(context);
                } catch (NoSuchMethodException e) {
                    found = type.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                // A constructor that throws arrives here too, wrapped in
                // InvocationTargetException.
                throw new IllegalStateException("Cannot create " + type, e);
            }
            instances.put(type, found);
        }
        return type.cast(found);
    }
}
