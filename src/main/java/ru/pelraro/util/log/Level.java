/*
 * Ordered by declaration, so compareTo ranks V lowest and E highest.
 */
package ru.pelraro.util.log;

/**
 * Log levels, lowest first.
 */
public enum Level {
    V, D, I, W, E
}
