/*
 * Checks the folders in the constructor and stops at the first folder with an empty name, so the
 * message names only that folder. An empty collection is valid.
 */
package ru.pelraro.mailbox.cmd.server;

import java.util.Collection;

import ru.pelraro.mailbox.content.MailBoxFolder;

/**
 * Checks a folder list: every folder needs a name.
 */
public class FoldersValidationResult {

    private String message;

    public FoldersValidationResult(Collection<MailBoxFolder> folders) {
        for (MailBoxFolder folder : folders) {
            if (folder.getName().isEmpty()) {
                // getId can be null, and it then prints as the word null, for example "Folder null
                // has no name".
                message = "Folder " + folder.getId() + " has no name";
                return;
            }
        }
    }

    public boolean isValid() {
        return message == null;
    }

    /**
     * What makes the list invalid; null when it is valid.
     */
    public String message() {
        return message;
    }
}
