/*
 * Logs out of every folder at once through the legacy folderlogin endpoint, the same path used for
 * folder login. Params carries no folder ids, only the fixed GET flags logout_all_folders and ajax
 * set to 1, and a successful response always becomes an empty result.
 */
package ru.pelraro.mailbox.cmd.server

import android.content.Context
import ru.pelraro.mailbox.cmd.EmptyResult
import ru.pelraro.mailbox.content.MailboxContext
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@Authorization(type = "LEGACY_MPOP", authClass = MailAuthorization.MpopAuthorization::class)
@LogConfig(logTag = "FolderLogoutCommand", logLevel = Level.D)
@Url(path = arrayOf("cgi-bin", "folderlogin"))
internal class FoldersLogoutLegacyCommand(context: Context, params: Params) : ServerNetworkCommand<FoldersLogoutLegacyCommand.Params, EmptyResult>(context, params) {

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): EmptyResult {
        return buildResult(resp)
    }

    /**
     * The response is ignored, so no server reply can make this method throw the declared
     * PostExecuteException.
     */
    @Throws(NetworkCommand.PostExecuteException::class)
    protected fun buildResult(resp: NetworkCommand.Response): EmptyResult {
        return EmptyResult()
    }

    class Params(mailboxContext: MailboxContext) : ServerCommandParams(mailboxContext) {

        companion object {
            @Param(name = "logout_all_folders", method = HttpMethod.GET)
            private val LOGOUT_ALL = "1"

            @Param(name = "ajax", method = HttpMethod.GET)
            private val AJAX = "1"
        }
    }
}
