/*
 * Wraps a string as a Variable. getValue returns it exactly as given, null included.
 */
package ru.pelraro.mailapp.markdown.variable;

public class StringVariable implements Variable {

    private final String value;

    public StringVariable(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
