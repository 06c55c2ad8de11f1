/*
 * Implementations narrow the return type of getValue, as Boolean and String do.
 */
package ru.pelraro.mailapp.markdown.variable;

/**
 * The value a markdown path resolves to.
 */
public interface Variable {

    Object getValue();
}
