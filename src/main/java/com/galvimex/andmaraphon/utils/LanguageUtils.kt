/*
 * Loads the language list from resources; until init runs, readers see the empty defaults.
 */
package com.galvimex.andmaraphon.utils

import android.content.Context
import com.galvimex.andmaraphon.R

object LanguageUtils {

    var appLanguages: List<String> = emptyList()
        private set

    var hasLanguagePicker = true
        private set

    fun init(context: Context) {
        val languages = context.resources.getStringArray(R.array.app_languages)
        appLanguages = languages.toList()
        // True only when two or more languages are configured.
        hasLanguagePicker = languages.size > 1
    }
}
