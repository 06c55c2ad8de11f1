package ru.pelraro.mailbox.cmd;

/**
 * The result of a command whose answer carries nothing.
 */
public class EmptyResult {
}
