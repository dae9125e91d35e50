/*
 * Lets DiffUtil compare Cell objects by handing each of its three checks to the old cell, which
 * receives the new cell.
 */
package com.galvimex.components.adapter.recycler.diffutil

import androidx.recyclerview.widget.DiffUtil

import com.galvimex.components.adapter.recycler.data.Cell

open class CellItemCallback<CELL : Cell<*>>: DiffUtil.ItemCallback<CELL>() {

    override fun areItemsTheSame(
        oldItem: CELL,
        newItem: CELL
    ): Boolean {
        return oldItem.areItemsTheSame(newItem)
    }

    override fun areContentsTheSame(
        oldItem: CELL,
        newItem: CELL
    ): Boolean {
        return oldItem.areContentsTheSame(newItem)
    }

    override fun getChangePayload(
        oldItem: CELL,
        newItem: CELL
    ): Any? {
        // DiffUtil passes a non-null result to the adapter as the bind payload; null triggers a
        // full rebind.
        return oldItem.getChangePayload(newItem)
    }
}
