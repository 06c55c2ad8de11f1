/*
 * Parses one folder entry array by position and holds the resulting folder. accountName is the
 * only mutable field and stays null until setAccountName is called.
 */
package ru.pelraro.mailbox.content;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A folder of the account, read from a folder entry of the server: [id, name, system (1 or 0)].
 * The id is null when the entry has none.
 */
public class MailBoxFolder {

    private final Long id;
    private final String name;
    private final boolean system;
    private String accountName;

    public MailBoxFolder(JSONArray entry) throws JSONException {
        // isNull is checked first, so a JSON null id gives null instead of throwing. getLong also
        // accepts a numeric string.
        id = entry.isNull(0) ? null : entry.getLong(0);
        name = entry.getString(1);
        // Any non-zero number counts as system, 2 as well as 1. A missing index throws
        // JSONException.
        system = entry.getInt(2) != 0;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSystem() {
        return system;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
}
