/*
 * Declares one callback, onPreferenceNavigation, with no arguments or result.
 */
package com.galvimex.andmaraphon.abstracts

interface PreferenceInterface {
    fun onPreferenceNavigation()
}
