/*
 * Runs the folder commands directly through execute against the stub server and checks both the
 * returned CommandStatus and the folder state the stub keeps. The folder list request reads the
 * array at index 8 of the checknew reply, and the tests shape that reply through setAnswer. Login
 * and logout tests check the stub's record of open folders, and the logout-by-folder test must
 * load the folder cache first because that command takes MailBoxFolder objects.
 */
package ru.pelraro.mailbox.cmd.server;

import android.content.Context;

import com.my.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import ru.pelraro.AppRun;
import ru.pelraro.mailbox.FolderLogin;
import ru.pelraro.mailbox.content.MailBoxFolder;
import ru.pelraro.mailbox.content.MailboxContext;
import ru.pelraro.mailbox.content.impl.CommonDataManager;
import ru.pelraro.stub.MailServerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FolderCommandsTest {

    private MailServerStub stub;
    private Context app;
    private MailboxContext mailbox;

    @Before
    public void setUp() throws Exception {
        stub = new AppRun().server;
        app = RuntimeEnvironment.getApplication();
        // One signed-in mailbox context is shared by every command in a test.
        mailbox = MailboxContext.signedIn(app);
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void loadFoldersCachesTheAccountsFolders() throws Exception {
        // The folders are read from the cache after loading, so this checks what was stored,
        // including the account name attached to each folder.
        List<MailBoxFolder> folders = loadFolders();
        assertEquals(6, folders.size());
        assertEquals("Private", folders.get(4).getName());
        assertEquals("user@example.test", folders.get(4).getAccountName());
    }

    @Test
    public void folderListDropsEntriesWithoutId() {
        // The second entry has a null id. The list keeps one entry, so an entry without an id is
        // dropped rather than failing the request.
        assertEquals(1, ((List<?>) listFolders("[0,\"Inbox\",1],[null,\"Lost\",0]").getData()).size());
    }

    @Test
    public void invalidFolderFailsTheList() {
        // A named id with an empty name fails the whole request, and the cause's message carries
        // the folder id.
        assertEquals("Folder 7 has no name", ((CommandStatus.ERROR<?>) listFolders("[0,\"Inbox\",1],[7,\"\",0]")).getCause().getMessage());
    }

    @Test
    public void brokenBodyFailsTheList() {
        stub.setAnswer("cgi-bin/checknew", "<html>");
        // A body that is not the expected array is reported in the returned ERROR status with a
        // PostExecuteException cause, not thrown.
        assertTrue(((CommandStatus.ERROR<?>) listFolders()).getCause() instanceof NetworkCommand.PostExecuteException);
    }

    @Test
    public void rightPasswordOpensTheFolder() {
        FolderLogin login = new FolderLogin(11, "s3cret");
        // On success the result hands back the same FolderLogin instance, and the stub now counts
        // folder 11 as open.
        assertSame(login, ((FolderLoginCommand.Result) folderLogin(login).getData()).getFolderLogin());
        assertTrue(stub.isOpen(11));
    }

    @Test
    public void wrongPasswordWritesTheError() {
        FolderLogin login = new FolderLogin(11, "guess");
        assertTrue(folderLogin(login) instanceof CommandStatus.ERROR);
        // On failure the command writes the user-facing error text onto the FolderLogin it was
        // given, besides returning ERROR.
        assertEquals(app.getString(R.string.mailbox_folder_password_error), login.getError());
        assertFalse(stub.isOpen(11));
    }

    @Test
    public void unknownFolderIsRefused() {
        FolderLogin login = new FolderLogin(99, "s3cret");
        // For an id the server rejects, an error is still set on the login, whatever its text.
        assertTrue(folderLogin(login) instanceof CommandStatus.ERROR);
        assertNotNull(login.getError());
    }

    @Test
    public void foldersLogoutClosesTheChosenFolders() throws Exception {
        folderLogin(new FolderLogin(11, "s3cret"));
        folderLogin(new FolderLogin(12, "vault42"));
        // Only folder 11 is passed from the cached list, so folder 12 must stay open afterwards.
        List<MailBoxFolder> chosen = loadFolders().stream().filter(f -> f.getId() == 11).collect(Collectors.toList());
        assertTrue(new FoldersLogoutCommand(app, new FoldersLogoutCommand.Params(mailbox, chosen)).execute() instanceof CommandStatus.OK);
        assertFalse(stub.isOpen(11));
        assertTrue(stub.isOpen(12));
    }

    @Test
    public void legacyLogoutClosesAllFolders() {
        folderLogin(new FolderLogin(11, "s3cret"));
        folderLogin(new FolderLogin(12, "vault42"));
        // The legacy logout takes no folder list, and both folders end up closed.
        assertTrue(new FoldersLogoutLegacyCommand(app, new FoldersLogoutLegacyCommand.Params(mailbox)).execute() instanceof CommandStatus.OK);
        assertFalse(stub.isOpen(11));
        assertFalse(stub.isOpen(12));
    }

    private List<MailBoxFolder> loadFolders() throws Exception {
        // get() blocks until the load finishes, so the cache read that follows sees the new
        // folders.
        CommonDataManager.from(app).loadFolders(mailbox).get();
        return CommonDataManager.from(app).getCache().getFoldersCache().getAll();
    }

    private CommandStatus<?> listFolders(String entries) {
        // Builds the checknew shape the stub itself uses: eight leading numbers, then the folder
        // array at index 8.
        stub.setAnswer("cgi-bin/checknew", "[0,0,0,0,0,0,0,0,[" + entries + "]]");
        return listFolders();
    }

    private CommandStatus<?> listFolders() {
        return new DirectoriesListLegacyRequest(app, new DirectoriesListLegacyRequest.Params(mailbox)).execute();
    }

    private CommandStatus<?> folderLogin(FolderLogin login) {
        return new FolderLoginCommandLegacyImpl(app, new FolderLoginCommandLegacyImpl.Params(mailbox, login)).execute();
    }
}
