/*
 * Fetches a folder's mails with a GET to cgi-bin/mails, with the folder name in the query string
 * and the Mpop cookie for authorization. It then parses the JSON answer into MailMessage objects
 * in server order.
 */
package ru.pelraro.mailbox.cmd.server

import android.content.Context
import org.json.JSONArray
import org.json.JSONException
import ru.pelraro.mailbox.content.MailMessage
import ru.pelraro.mailbox.content.MailboxContext
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The mails of one folder, as the mail list shows them.
 */
@Authorization(type = "LEGACY_MPOP", authClass = MailAuthorization.MpopAuthorization::class)
@LogConfig(logTag = "MailsListRequest", logLevel = Level.I)
@Url(path = arrayOf("cgi-bin", "mails"))
class MailsListRequest(context: Context, params: Params) :
        ServerNetworkCommand<MailsListRequest.Params, List<MailMessage>>(context, params) {

    @Throws(NetworkCommand.PostExecuteException::class)
    override fun onPostExecuteRequest(resp: NetworkCommand.Response): List<MailMessage> {
        try {
            // The body must be a JSON array of objects with string id, from and subject and a
            // boolean read. Any missing or mistyped key throws JSONException.
            val mails = JSONArray(resp.getBody())
            // The list keeps the server's order; an empty array gives an empty list.
            return (0 until mails.length()).map { index ->
                val mail = mails.getJSONObject(index)
                MailMessage(mail.getString("id"), mail.getString("from"), mail.getString("subject"), mail.getBoolean("read"))
            }
        } catch (e: JSONException) {
            LOG.e("Broken mail list", e)
            // The exception is logged here, and DelegatingCommand turns the thrown
            // PostExecuteException into an ERROR status.
            throw NetworkCommand.PostExecuteException()
        }
    }

    /**
     * folder uses the default GET method, so it lands in the query string, for example
     * ?folder=inbox.
     */
    class Params(mailboxContext: MailboxContext, @Param(name = "folder") val folder: String) : ServerCommandParams(mailboxContext)

    companion object {
        private val LOG = Log.getLog(MailsListRequest::class.java)
    }
}
