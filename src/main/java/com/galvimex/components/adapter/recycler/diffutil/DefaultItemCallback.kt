/*
 * Compares list items for DiffUtil: identity uses uniqueId when both items are UniqueItem and
 * equals otherwise, while contents always use equals.
 */
package com.galvimex.components.adapter.recycler.diffutil

import androidx.recyclerview.widget.DiffUtil

import com.galvimex.components.adapter.recycler.data.UniqueItem

open class DefaultItemCallback<DATA>: DiffUtil.ItemCallback<DATA>() {

    override fun areItemsTheSame(
        oldItem: DATA,
        newItem: DATA
    ): Boolean {
        // If only one of the two items is a UniqueItem, the check falls back to equals.
        return if (oldItem is UniqueItem && newItem is UniqueItem) {
            oldItem.uniqueId == newItem.uniqueId
        } else oldItem == newItem
    }

    override fun areContentsTheSame(
        oldItem: DATA,
        newItem: DATA
    ): Boolean {
        return oldItem == newItem
    }
}
