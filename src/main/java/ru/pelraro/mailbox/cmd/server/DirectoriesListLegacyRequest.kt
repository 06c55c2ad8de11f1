/*
 * Fetches the folder list from the legacy checknew endpoint and turns the JSON response into an
 * unmodifiable list of folders. onPostExecuteRequest hands the response to parseFolders, which
 * reads the nested array, drops entries without an id, stamps each folder with the profile login
 * and runs validateFolders before returning. Any JSON error or failed validation surfaces as a
 * PostExecuteException.
 */
package ru.pelraro.mailbox.cmd.server

import android.content.Context
import org.json.JSONArray
import org.json.JSONException
import ru.pelraro.mailbox.content.MailBoxFolder
import ru.pelraro.mailbox.content.MailboxContext
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.util.Collections

@LogConfig(logTag = "DirectoriesListLegacyRequest", logLevel = Level.I)
@Url(path = arrayOf("cgi-bin", "checknew"))
internal class DirectoriesListLegacyRequest
@JvmOverloads constructor(context: Context, params: Params, listener: CommandListener? = null) :
        ServerNetworkCommand<DirectoriesListLegacyRequest.Params, List<MailBoxFolder>>(context, params, listener) {

    // Read once at construction, so every folder parsed by this instance gets the login the params
    // carried at that time.
    private val login: String = getParams().mailboxContext.profile.login

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): List<MailBoxFolder> {
        return parseFolders(resp)
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    protected fun parseFolders(resp: NetworkCommand.Response): List<MailBoxFolder> {
        try {
            // the folder entries are the array at index 8 of the response
            val jsonArray = JSONArray(resp.getBody()).getJSONArray(8)
            val folders = (0 until jsonArray.length()).asSequence()
                    .map { index -> MailBoxFolder(jsonArray.getJSONArray(index)) }
                    .filter { folder -> folder.id != null }
                    .toList()

            // The login is set before validation, so FoldersValidationResult receives folders
            // already tied to this account.
            folders.forEach { it.accountName = login }
            validateFolders(folders)
            return Collections.unmodifiableList(folders)
        } catch (e: JSONException) {
            // This catch is reached when the body is not a JSON array, has no element at index 8,
            // or has a non-array element there; the cause is not passed on to the thrown
            // exception.
            LOG.e("wtf???", e)
            throw NetworkCommand.PostExecuteException()
        }
    }

    @Throws(NetworkCommand.PostExecuteException::class)
    private fun validateFolders(folders: Collection<MailBoxFolder>) {
        val result = FoldersValidationResult(folders)
        if (!result.isValid) {
            LOG.e(result.message())
            throw NetworkCommand.PostExecuteException(result.message())
        }
    }

    // Force and mobile are each sent as 1 through their @Param annotations.
    internal class Params(mailboxContext: MailboxContext) : ServerCommandParams(mailboxContext) {

        companion object {
            @Param(name = "force")
            private const val FORCE = "1"

            @Param(name = "mobile")
            private const val MOBILE = "1"
        }
    }

    companion object {
        private val LOG = Log.getLog(DirectoriesListLegacyRequest::class.java)
    }
}
