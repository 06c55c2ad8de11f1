/*
 * Holds one mail as MailsListRequest parses it. The id, sender and subject are fixed, while the
 * read flag can be changed with setRead.
 */
package ru.pelraro.mailbox.content;

/**
 * A mail as the mail list shows it.
 */
public class MailMessage {

    private final String id;
    private final String from;
    private final String subject;
    /**
     * The only mutable field, so a single instance can follow changes to its read state in place.
     */
    private boolean read;

    public MailMessage(String id, String from, String subject, boolean read) {
        this.id = id;
        this.from = from;
        this.subject = subject;
        this.read = read;
    }

    public String getId() {
        return id;
    }

    public String getFrom() {
        return from;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
