/*
 * Logs into a password-protected folder through the legacy folderlogin endpoint. Params sends the
 * folder and password as GET parameters, read through named getters, alongside fixed ajax flags. A
 * successful response just wraps the same FolderLogin in a Result without reading the body. On
 * error the inner delegate records a localized password error on that FolderLogin and reports an
 * error status instead.
 */
package ru.pelraro.mailbox.cmd.server

import android.content.Context
import com.my.mail.R
import ru.pelraro.mailbox.FolderLogin
import ru.pelraro.mailbox.content.MailboxContext
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@Authorization(type = "LEGACY_MPOP", authClass = MailAuthorization.MpopAuthorization::class)
@LogConfig(logTag = "FolderLoginCommandLegacyImpl", logLevel = Level.D)
@Url(path = arrayOf("cgi-bin", "folderlogin"))
internal class FolderLoginCommandLegacyImpl
(context: Context, params: FolderLoginCommand.Params) : ServerNetworkCommand<FolderLoginCommand.Params,
        FolderLoginCommand.Result>(context, params) {

    // Replacing the default delegate is what routes server errors to
    // FolderPasswordErrorDelegate.onError.
    override fun getCustomDelegate(): DelegatingCommand<FolderLoginCommand.Params, FolderLoginCommand.Result>.Delegate {
        return FolderPasswordErrorDelegate()
    }

    override fun onPostExecuteRequest(resp: NetworkCommand.Response): FolderLoginCommand.Result {
        return buildResult(resp)
    }

    protected fun buildResult(resp: NetworkCommand.Response): FolderLoginCommand.Result {
        return FolderLoginCommand.Result(params.getFolderLogin())
    }

    inner class FolderPasswordErrorDelegate : DelegatingCommand<FolderLoginCommand.Params, FolderLoginCommand.Result>.DefaultDelegate() {

        override fun onError(resp: NetworkCommand.Response): CommandStatus<*> {
            // The message is stored on the FolderLogin held by the params, so whoever holds that
            // object can read it; the response itself is not inspected.
            params.getFolderLogin().setError(context.getString(R.string.mailbox_folder_password_error))
            return CommandStatus.ERROR<Any>()
        }
    }

    class Params
    internal constructor(mailboxContext: MailboxContext, folderLogin: FolderLogin) : FolderLoginCommand.Params(mailboxContext) {

        // Derived once in init from the folder id's toString, so later changes to the
        // FolderLogin's id are not reflected here.
        val folder: String

        @Param(getterName = "getPasswordEncoded", name = "password", useGetter = true, method = HttpMethod.GET)
        private var password: String? = null

        // Assigned only in init; getFolderLogin returns it, so the assignment in init must come
        // before the line that computes folder.
        @Param(getterName = "getFolder", name = "folder", useGetter = true, method = HttpMethod.GET)
        private val folderLoginValue: FolderLogin

        override fun getFolderLogin(): FolderLogin {
            return folderLoginValue
        }

        init {
            folderLoginValue = folderLogin
            folder = getFolderLogin().getFolderId().toString()
        }

        companion object {

            @Param(name = "ajax_call", method = HttpMethod.GET)
            private val AJAX_CALL = "1"

            @Param(name = "noredir", method = HttpMethod.GET)
            private val NO_REDIR = "1"

            @Param(name = "ajax", method = HttpMethod.GET)
            private val AJAX = "1"
        }
    }

    companion object {
        private val LOG = Log.getLog(FolderLoginCommandLegacyImpl::class.java)
    }
}
