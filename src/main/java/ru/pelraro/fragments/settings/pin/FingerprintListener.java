/*
 * The helper calls these only while this listener is set on it.
 */
package ru.pelraro.fragments.settings.pin;

/**
 * Receives the outcome of FingerprintAuthHelper's listening.
 */
public interface FingerprintListener {

    void showPinEntry();

    void onFingerprintFailed();

    void onFingerprintSucceeded();
}
