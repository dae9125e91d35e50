/*
 * Lets a list keep only the items that match search text.
 */
package com.galvimex.andmaraphon.bo.social

interface Filterable {

    fun containsText(text: String): Boolean
}
