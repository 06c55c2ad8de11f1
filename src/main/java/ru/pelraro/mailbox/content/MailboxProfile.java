/*
 * Holds the login of the account a mailbox belongs to, set once at construction.
 */
package ru.pelraro.mailbox.content;

/**
 * The account a mailbox belongs to.
 */
public class MailboxProfile {

    private final String login;

    public MailboxProfile(String login) {
        this.login = login;
    }

    public String getLogin() {
        return login;
    }
}
