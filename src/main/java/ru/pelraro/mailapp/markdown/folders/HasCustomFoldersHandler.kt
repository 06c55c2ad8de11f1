/*
 * Resolves a variable for the path given to the base class: true when any folder in the cached
 * folder list is not a system folder.
 */
package ru.pelraro.mailapp.markdown.folders

import android.content.Context
import ru.pelraro.mailapp.markdown.variable.BooleanVariable
import ru.pelraro.mailapp.markdown.variable.StringVariable
import ru.pelraro.mailapp.markdown.variable.Variable
import ru.pelraro.mailbox.content.impl.CommonDataManager
import java.util.regex.Matcher

internal class HasCustomFoldersHandler(context: Context) : MarkdownPathHandler("/profile/has_custom_folders", context) {

    override fun resolveVariable(matcher: Matcher): Variable {
        // When login is null the result is the string "undefined" instead of false; an empty
        // folder cache gives false.
        return login?.run {
            val manager = CommonDataManager.from(context)
            val folders = manager.cache.foldersCache.all
            val hasCustomFolders = folders.any { !it.isSystem }
            BooleanVariable(hasCustomFolders)
        } ?: StringVariable("undefined")
    }
}
