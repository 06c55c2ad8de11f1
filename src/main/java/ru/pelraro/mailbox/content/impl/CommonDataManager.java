/*
 * Keeps app-wide data behind the Locator, which builds one manager per application and passes it
 * the application context. loadFolders queues the folder list command on a background thread. When
 * the command succeeds, its data replaces the folder list that screens read through
 * getCache().getFoldersCache(). Until a load succeeds readers get an empty list, and a failed
 * command leaves the last list in place.
 */
package ru.pelraro.mailbox.content.impl;

import android.content.Context;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import ru.pelraro.mailbox.cmd.server.CommandStatus;
import ru.pelraro.mailbox.cmd.server.DirectoriesListLegacyRequest;
import ru.pelraro.mailbox.content.MailBoxFolder;
import ru.pelraro.mailbox.content.MailboxContext;
import ru.pelraro.utils.Locator;

/**
 * The application's data shared between screens: for now the account's folders, which
 * {@link #loadFolders(MailboxContext)} fetches from the server in the background.
 */
public class CommonDataManager {

    /**
     * One thread shared by every manager, so loads run one at a time in the order they were
     * submitted, and the last one to succeed decides the cached list.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final Cache cache = new Cache();

    public CommonDataManager(Context context) {
        this.context = context;
    }

    /**
     * The manager of the context's application.
     */
    public static CommonDataManager from(Context context) {
        return Locator.from(context).locate(CommonDataManager.class);
    }

    public Cache getCache() {
        return cache;
    }

    /**
     * Runs the folder list command in the background and, when it succeeds, replaces the cached
     * folders with its result.
     */
    @SuppressWarnings("unchecked")
    public Future<?> loadFolders(MailboxContext mailboxContext) {
        return EXECUTOR.submit(() -> {
            CommandStatus<?> status = new DirectoriesListLegacyRequest(context, new DirectoriesListLegacyRequest.Params(mailboxContext)).execute();
            if (status instanceof CommandStatus.OK) {
                cache.getFoldersCache().setAll((List<MailBoxFolder>) status.getData());
            }
        });
    }

    public static class Cache {

        private final FoldersCache foldersCache = new FoldersCache();

        public FoldersCache getFoldersCache() {
            return foldersCache;
        }
    }

    public static class FoldersCache {

        /**
         * Volatile because the executor thread writes it and other threads, such as the main one,
         * read it; setAll swaps the reference as a whole.
         */
        private volatile List<MailBoxFolder> all = Collections.emptyList();

        public List<MailBoxFolder> getAll() {
            return all;
        }

        /**
         * Package-private, so only code in this package, such as loadFolders, replaces the list.
         */
        void setAll(List<MailBoxFolder> folders) {
            all = folders;
        }
    }
}
