/*
 * Contract for items that expose a string uniqueId.
 */
package com.galvimex.components.adapter.recycler.data

interface UniqueItem {
    val uniqueId: String
}
