/*
 * Closes the given folders through the api/v1/folders/close endpoint. Params turns the folders
 * into a JSON array of id strings sent as the POST field ids, and any successful response becomes
 * an empty result without the body being read.
 */
package ru.pelraro.mailbox.cmd.server

import android.content.Context
import org.json.JSONArray
import ru.pelraro.mailbox.cmd.EmptyResult
import ru.pelraro.mailbox.content.MailBoxFolder
import ru.pelraro.mailbox.content.MailboxContext
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@Authorization(type = "TORNADO_MPOP", authClass = MailAuthorization.MpopAuthorization::class)
@LogConfig(logTag = "FolderLogoutCommand", logLevel = Level.D)
@Url(path = arrayOf("api", "v1", "folders", "close"))
internal class FoldersLogoutCommand(context: Context, params: Params) : EmailServerCommand<FoldersLogoutCommand.Params, EmptyResult>(context, params) {

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): EmptyResult {
        return buildResult(resp)
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    protected fun buildResult(resp: NetworkCommand.Response): EmptyResult {
        return EmptyResult()
    }

    class Params(mailboxContext: MailboxContext, folders: Iterable<MailBoxFolder>) : ServerCommandEmailParams(mailboxContext) {
        @Param(name = "ids", method = HttpMethod.POST)
        val ids: String

        init {
            // For folders with ids 5 and 12 this yields ["5","12"]; a null id becomes the string
            // "null", and an empty iterable gives [].
            ids = JSONArray(folders.map { it.id.toString() }).toString()
        }
    }
}
