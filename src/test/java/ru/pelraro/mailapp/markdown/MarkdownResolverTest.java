/*
 * Checks how MarkdownResolver answers the custom-folders path. The answer depends on the folders
 * loaded into CommonDataManager from the stub server's checknew reply, and on whether a login is
 * saved. Each test gets the server held by a new AppRun, and tearDown stops it after every test.
 */
package ru.pelraro.mailapp.markdown;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.AppRun;
import ru.pelraro.mailbox.SignInStandIn;
import ru.pelraro.mailbox.content.MailboxContext;
import ru.pelraro.mailbox.content.impl.CommonDataManager;
import ru.pelraro.stub.MailServerStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MarkdownResolverTest {

    private static final String PATH = "/profile/has_custom_folders";

    private MailServerStub stub;
    private Context app;

    @Before
    public void setUp() throws Exception {
        stub = new AppRun().server;
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void customFoldersGiveTrue() throws Exception {
        // The folder load must finish before resolve runs, which is why get() waits on it. With
        // the stub's usual checknew answer, the value is true.
        CommonDataManager.from(app).loadFolders(MailboxContext.signedIn(app)).get();
        assertEquals(true, new MarkdownResolver(app).resolve(PATH).getValue());
    }

    @Test
    public void onlySystemFoldersGiveFalse() throws Exception {
        // checknew is replaced by a reply holding only ids 0 and 2, both with a system flag of 1
        // in the third field, so no custom folder is loaded.
        stub.setAnswer("cgi-bin/checknew", "[0,0,0,0,0,0,0,0,[[0,\"Inbox\",1],[2,\"Trash\",1]]]");
        CommonDataManager.from(app).loadFolders(MailboxContext.signedIn(app)).get();
        assertEquals(false, new MarkdownResolver(app).resolve(PATH).getValue());
    }

    @Test
    public void noLoginGivesUndefined() {
        // Without the saved login, the value is the string "undefined" rather than a boolean.
        PreferenceManager.getDefaultSharedPreferences(app).edit().remove(SignInStandIn.PREF_LOGIN).commit();
        assertEquals("undefined", new MarkdownResolver(app).resolve(PATH).getValue());
    }

    @Test
    public void unknownPathGivesNull() {
        // A path the resolver does not know gives null, not a value object.
        assertNull(new MarkdownResolver(app).resolve("/profile/unknown"));
    }
}
