/*
 * Carries a folder id and password to the folder-login command and back again in its Result. The
 * error is the only mutable field and stays null until setError is called.
 */
package ru.pelraro.mailbox;

/**
 * A request to open a password-protected folder, and the error it ended with, if any.
 */
public class FolderLogin {

    private final long folderId;
    private final String password;
    private String error;

    public FolderLogin(long folderId, String password) {
        this.folderId = folderId;
        this.password = password;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getPassword() {
        return password;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
