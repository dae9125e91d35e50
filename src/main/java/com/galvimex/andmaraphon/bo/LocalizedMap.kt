/*
 * Map from language code to text. Lookup uses the current language and falls back to "en".
 */
package com.galvimex.andmaraphon.bo

import com.galvimex.andmaraphon.utils.PreferenceUtils
import java.util.Locale

class LocalizedMap : HashMap<String, String>() {

  fun getLocalized(): String? {
    // Returns null when neither the current language nor English has an entry.
    return get(PreferenceUtils.getCurrentLang()) ?: get(Locale.ENGLISH.language)
  }

}
