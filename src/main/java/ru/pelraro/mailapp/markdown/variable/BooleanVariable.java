/*
 * Wraps a boolean as a Variable. getValue autoboxes it, so the result is never null.
 */
package ru.pelraro.mailapp.markdown.variable;

public class BooleanVariable implements Variable {

    private final boolean value;

    public BooleanVariable(boolean value) {
        this.value = value;
    }

    @Override
    public Boolean getValue() {
        return value;
    }
}
