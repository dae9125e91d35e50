package com.galvimex.andmaraphon.utils

import android.os.Build
import android.text.Html

object HtmlUtils {
    /**
     * Returns displayable styled text from the provided HTML string.
     */
    fun fromHtml(html: String?) = if (html == null) {
        null
    } else {
        // FROM_HTML_MODE_LEGACY is needed from API 24 (N); older versions only offer the
        // one-argument call.
        trimTrailingWhitespace(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(html)
        })
    }

    /**
     * Returns a sequence of characters with trailing white space removed.
     */
    private fun trimTrailingWhitespace(source: CharSequence?): CharSequence? {
        // Drops trailing whitespace such as the newlines Html.fromHtml adds after blocks. For
        // example, "ab\n\n" becomes "ab", and all-whitespace input becomes "".
        return try {
            if (source == null) {
                ""
            } else {
                var i = source.length

                // loop back to the first non-white space character
                while (--i >= 0 && Character.isWhitespace(source[i])) {
                }
                source.subSequence(0, i + 1)
            }
        } catch (e: Exception) {
            // On any failure, the untrimmed text is returned.
            source ?: ""
        }
    }
}
