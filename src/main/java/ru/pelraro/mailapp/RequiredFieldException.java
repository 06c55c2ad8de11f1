/*
 * Thrown by StickerListLoader when a required string field is absent or empty; the message names
 * that field.
 */
package ru.pelraro.mailapp;

/**
 * A sticker configuration lacks a field it needs.
 */
public class RequiredFieldException extends Exception {

    public RequiredFieldException(String field) {
        super("Required field is missing: " + field);
    }
}
