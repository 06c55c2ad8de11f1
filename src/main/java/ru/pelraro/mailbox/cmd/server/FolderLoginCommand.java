/*
 * Groups the types that a folder-login command uses. A subclass of Params supplies the
 * FolderLogin, whose password is sent Base64-encoded. Result hands the same FolderLogin back, so
 * its error can be read after the command runs.
 */
package ru.pelraro.mailbox.cmd.server;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import ru.pelraro.mailbox.FolderLogin;
import ru.pelraro.mailbox.content.MailboxContext;

/**
 * Opening a password-protected folder: its params and its result.
 */
public interface FolderLoginCommand {

    abstract class Params extends ServerCommandParams {

        public Params(MailboxContext mailboxContext) {
            super(mailboxContext);
        }

        public abstract FolderLogin getFolderLogin();

        /**
         * The folder password, Base64 of its UTF-8 bytes.
         */
        public String getPasswordEncoded() {
            // Using UTF-8 makes a non-ASCII password give the same bytes on every device. NO_WRAP
            // keeps the output on one line with no trailing newline.
            return Base64.encodeToString(getFolderLogin().getPassword().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
    }

    class Result {

        private final FolderLogin folderLogin;

        public Result(FolderLogin folderLogin) {
            this.folderLogin = folderLogin;
        }

        public FolderLogin getFolderLogin() {
            return folderLogin;
        }
    }
}
