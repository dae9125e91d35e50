/*
 * Holds one list item's data with its uniqueId, layout and an optional click callback, and gives
 * overridable hooks for diffing and binding. Identity checks compare layout and id, content checks
 * compare data with equals, and the payload and bind hooks do nothing by default.
 */
package com.galvimex.components.adapter.recycler.data

import android.content.Context
import androidx.annotation.LayoutRes
import com.galvimex.components.adapter.recycler.holder.BindableViewHolder
import com.galvimex.components.adapter.recycler.holder.ClickItem

open class Cell<T>(
        val uniqueId: String,
        val data: T,
        @LayoutRes val layoutId: Int,
        val onClickListener: ((ClickItem<T>) -> Unit)? = null
) {
    /**
     * Builds a ClickItem from the click's context, holder and position plus this cell's data; it
     * does nothing when no onClickListener was given.
     */
    val adapterClickListener: (Context, BindableViewHolder, Int) -> Unit = { context, holder, position ->
        onClickListener?.invoke(ClickItem(context, holder, position, data))
    }

    @Suppress("UNCHECKED_CAST")
    open fun areItemsTheSame(newItem: Cell<*>): Boolean {
        val newUniqueId = newItem.uniqueId
        // A matching uniqueId with a different layoutId still counts as a different item.
        return newItem.layoutId == layoutId && newUniqueId == uniqueId
    }

    @Suppress("UNCHECKED_CAST")
    open fun areContentsTheSame(newItem: Cell<*>): Boolean {
        val newData = newItem.data
        return newData == data
    }

    open fun getChangePayload(newItem: Cell<*>): Any? {
        return null
    }

    open fun onBind(holder: BindableViewHolder, position: Int) {
    }

    open fun onBind(holder: BindableViewHolder, position: Int, payloads: List<Any>): Boolean = false

}
