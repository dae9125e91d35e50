/*
 * Keeps the items in one ArrayList that data, adapterData and getItems all expose. setItems
 * replaces the list with a full refresh, and removeItem sends a single-row removal.
 */
package com.galvimex.andmaraphon.abstracts.adapters

/**
 * Binding adapter over a list of items.
 */
abstract class BaseBindingArrayAdapter<T> : BaseBindingAdapter() {

    val data: MutableList<T> = ArrayList()

    val adapterData: List<T>
        get() = data

    fun getItems(): List<T> = data

    /** Replaces the whole list. */
    fun setItems(items: List<T>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    fun removeItem(item: T) {
        // Removes only the first equal item; an item that is not present changes nothing.
        val index = data.indexOf(item)
        if (index >= 0) {
            data.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    fun getItem(position: Int): T = data[position]

    override fun getItemCount(): Int = data.size
}
