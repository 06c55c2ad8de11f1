/*
 * Maps each request kind to a fixed integer; the codes must stay distinct, since from returns the
 * first match.
 */
package ru.pelraro.ui;

/**
 * Request codes of the app's activity results and permission requests.
 */
public enum RequestCode {
    FINGERPRINT_PERMISSION(1),
    PIN_LOCK(2);

    private final int code;

    RequestCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An unknown code yields null.
     */
    public static RequestCode from(int code) {
        for (RequestCode requestCode : values()) {
            if (requestCode.code == code) {
                return requestCode;
            }
        }
        // Callers compare the result with ==, which copes with this null.
        return null;
    }
}
